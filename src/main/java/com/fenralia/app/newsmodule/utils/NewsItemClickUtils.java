package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.os.Parcelable;

import com.fenralia.app.model.news.CatalogItem;

public class NewsItemClickUtils {
    /** Opens a news item by its type (article, gallery, video...). */
    public static void OpenItemNewsHandle(Context context, int type, Parcelable item, CatalogItem catalogItem) {
        OpenItemNewsHandle(context, type, item, catalogItem, 0);
    }

    /**
     * Opens a news item by its type; position is the image a gallery opens at. The screens of the
     * types are still to be made, so nothing opens yet.
     */
    public static void OpenItemNewsHandle(Context context, int type, Parcelable item, CatalogItem catalogItem, int position) {
    }
}
