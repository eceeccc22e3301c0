/*
 * Shows one news item, either as an image gallery or as an article. getLayoutResID and onCreate
 * both ask isGallery, which reads the intent each time, so the layout and the content path match.
 * The gallery path parses the item's image JSON and backs a ViewPager with one ImageView per
 * entry, and the caption follows each page change. The article path fetches the detail by id,
 * parses it with TransUtils.fastJSonTransform, and fills in the title and content, or shows the
 * error text in the loading view. onDestroy disposes a pending request.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenralia.app.assembly.util.ImageViewsKt;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.disposables.Disposable;

/**
 * One news item, as NewsItemClickUtils opens it (extras "type", "item", "position"): type 2 is a
 * gallery of the item's images (a JSON array of {"src","info"}) opened at position; any other type
 * is an article, loaded by the item's id and shown as its title and content.
 */
public class NewsItemActivity extends BaseBackActivity {
    private ArticleItem item;
    /**
     * Kept so that onDestroy can dispose a request still running; it stays null in gallery mode.
     */
    private Disposable request;

    @Override
    public int getLayoutResID() {
        // isGallery reads the intent itself, not the field item, so it gives the same answer
        // whenever the base class asks for the layout.
        return isGallery() ? R.layout.activity_news_gallery : R.layout.activity_news_article;
    }

    /** A type 2 item that carries its images; any other item is loaded as an article by id. */
    private boolean isGallery() {
        ArticleItem opened = getIntent().getParcelableExtra("item");
        // Both conditions must hold: type 2 and a non-null image string. A type 2 item without
        // images is loaded as an article.
        return getIntent().getIntExtra("type", 0) == 2 && opened.getImage() != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = getIntent().getParcelableExtra("item");
        setTitle(item.getTitle());
        if (isGallery()) {
            // fastjson turns the image string into an array whose entries carry "src" and "info";
            // the start page defaults to 0.
            showGallery(JSON.parseArray(item.getImage()), getIntent().getIntExtra("position", 0));
        } else {
            loadArticle();
        }
    }

    private void showGallery(JSONArray images, int position) {
        ViewPager pager = findViewById(R.id.galleryPager);
        TextView info = findViewById(R.id.galleryInfo);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is its own ImageView, because instantiateItem returns the view itself
                // as the page key.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                // A fresh view is made for each page and removed again in destroyItem, so only the
                // pages the pager keeps alive hold images.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageViewsKt.load(image, images.getJSONObject(index).getString("src"));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showInfo(info, images, index);
            }
        });
        // Passing false jumps to the page without a scroll animation.
        pager.setCurrentItem(position, false);
        // The caption is also set directly, since the listener may not fire when the pager already
        // stands on the start page, for example position 0.
        showInfo(info, images, position);
    }

    /** "2/5 text": which image is shown among all, then its text. */
    private static void showInfo(TextView info, JSONArray images, int index) {
        // The index is zero-based, hence the +1. Index 1 of 5 images reads "2/5", then two spaces
        // and that image's "info".
        info.setText((index + 1) + "/" + images.size() + "  " + images.getJSONObject(index).getString("info"));
    }

    private void loadArticle() {
        setLoadingView(findViewById(R.id.mLoadingView));
        showStateView("loading", false);
        // fastJSonTransform turns the answer's "data" into an ArticleItem, and a refused answer
        // reaches the error branch as a ServerError.
        request = DataInvokeUtil.getZiMeiTiApi().getArticleDetail(item.getId())
                .compose(TransUtils.fastJSonTransform(ArticleItem.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(article -> {
                    ((TextView) findViewById(R.id.articleTitle)).setText(article.getTitle());
                    ((TextView) findViewById(R.id.articleContent)).setText(article.getContent());
                    // The loading state is removed only after both texts are set.
                    closeStateView();
                }, error -> {
                    // Any error switches the state view to no content, and its text shows the
                    // error; for a ServerError, toString is the server's message.
                    showStateView("noContent", false);
                    getLoadingView().getTextView().setText(error.toString());
                });
    }

    @Override
    protected void onDestroy() {
        // The request is null in gallery mode, where no request is made; disposing it stops
        // callbacks into the destroyed activity.
        if (request != null) request.dispose();
        super.onDestroy();
    }
}
