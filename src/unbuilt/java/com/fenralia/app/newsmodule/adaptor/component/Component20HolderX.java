/*
 * Banner variant of the Component7HolderX carousel that hides the page indicator, applies a
 * gallery effect and binds each page by loading its logo.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.utils.ImageToolKt;
import com.fenralia.app.newsmodule.view.BannerImageHolder3;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class Component20HolderX extends Component7HolderX {
	public Component20HolderX(View view) {
		super(view);

		// Set once in the constructor, so these settings hold for every adapter installed later by
		// setAdapter.
		banner.showIndicator = false;
		banner.setBannerGalleryEffect(25, 10, 0f);
	}

	@Override
	public void onBindViewX(BannerImageHolder3 viewHolder, ArticleItem data, int position, int size) {
		ImageToolKt.load(viewHolder.imageView, data.getLogo(), 0, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),null);
	}
}
