/*
 * Carousel holder that clears the item background and feeds a list of articles into the banner.
 * setAdapter wraps the list in an anonymous BannerImageAdapter3 whose onBindView forwards to
 * onBindViewX, so a subclass changes page binding by overriding that one method.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.utils.ImageToolKt;
import com.fenralia.app.newsmodule.view.BannerImageAdapter3;
import com.fenralia.app.newsmodule.view.BannerImageHolder3;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

/**
 * 轮播
 */
public class Component7HolderX extends BaseBannerComponentHolder<BannerImageAdapter3<ArticleItem>> {

	public Component7HolderX(View linearLayout) {
		super(linearLayout);
		itemView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void setAdapter(List<ArticleItem> mDatas) {
		// The background is cleared again on every setAdapter, not only in the constructor.
		itemView.setBackgroundColor(Color.TRANSPARENT);
		banner.setAdapter(new BannerImageAdapter3<ArticleItem>(mDatas) {
			@Override
			public void onBindView(BannerImageHolder3 holder, ArticleItem data, int position, int size) {
				// Calling through Component7HolderX.this dispatches to any subclass override, such
				// as the one in Component20HolderX.
				Component7HolderX.this.onBindViewX(holder, data, position, size);
			}

		}, is_loop == 1);
	}

	/**
	 * Default page binding loads the article logo into the holder's image view, with the default
	 * placeholder drawable.
	 */
	public void onBindViewX(BannerImageHolder3 holder, ArticleItem data, int position, int size) {

		ImageToolKt.load(holder.imageView, data.getLogo(), 0, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),null);
	}
}
