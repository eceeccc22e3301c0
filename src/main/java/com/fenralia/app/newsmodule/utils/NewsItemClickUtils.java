package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.NewsItemActivity;

public class NewsItemClickUtils {
    /** Opens a news item by its type; a gallery opens at its first image. */
    public static void OpenItemNewsHandle(Context context, int type, Parcelable item, CatalogItem catalogItem) {
        OpenItemNewsHandle(context, type, item, catalogItem, 0);
    }

    /**
     * Opens a news item by its type in the news item screen: type 2 is a gallery of the item's
     * images, opened at position; any other type is an article, loaded by the item's id.
     */
    public static void OpenItemNewsHandle(Context context, int type, Parcelable item, CatalogItem catalogItem, int position) {
        Intent intent = new Intent(context, NewsItemActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("item", item);
        intent.putExtra("catalogItem", catalogItem);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
