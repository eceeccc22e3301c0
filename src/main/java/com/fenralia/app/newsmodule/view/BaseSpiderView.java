package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenralia.app.model.news.ArticleItem;

/**
 * The source line of an item taken from elsewhere; hidden until an item with a source is set.
 */
public class BaseSpiderView extends AppCompatTextView {
    public BaseSpiderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(ArticleItem item) {
        setText("来源：" + item.getSpider());
        setVisibility(View.VISIBLE);
    }
}
