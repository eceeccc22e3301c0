/*
 * Binds one ArticleItem onto a news list row: the title, tip, info row, VR or live tag, summary
 * and cover image, and for some catalog types an author strip with a follow button.
 * setBaseNewsItemData is the full entry point: it calls setBaseInfo, fills the summary, sizes the
 * image box and loads the cover. setBaseInfo also stores the item and, for catalog types "37" or
 * "30", registers the holder with SpiderKit. onChanged then receives follow-status updates and
 * updates the button only for the stored item's user, and destroy unregisters the holder. Several
 * views come from optional layout ids, so they are null-checked before use.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.util.graphic.PosterView;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.NewsListUtil;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.utils.spider.SpiderObserver;
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus;
import com.fenralia.app.newsmodule.view.NewInfoView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.utils.read.ReadPlayView2;

public class NewsListViewBaseStyleHolder extends BaseStyleViewHolder implements Observer<SpiderStatus>, SpiderObserver {

	/**
	 * Non-final statics, so the values are shared by every holder and any caller can change them
	 * at runtime; both start at 3.
	 */
	public static int MAX_LINES_LONG = 3;
	public static int MAX_LINES_SHORT = 3;

	public View contentView;
	public View logoLayout;
	public View logoView;
	//第一个界面排名标记
	public ImageView baoliaoRankFlag;
	public View txtLayout;
	private TextView tvNewsTip;
	private ImageView vrTag;
	public TextView newsDescription;
	public TextView newsTitle;

	//阅读数量
	protected ViewGroup stateLayout;
	protected ReadPlayView2 readPlayView;
	protected TextView stateText;
	protected NewInfoView infoView;
	protected View listSpider;
	private ImageView spiderAvatar;
	private TextView spiderName;
	private TextView spiderTime;
	private TextView spiderAttention;

	/**
	 * Item from the last setBaseInfo call; onChanged compares incoming status against it, so a
	 * recycled holder reacts only to the row it currently shows.
	 */
	private ArticleItem item;

	private ImageView videoIcon;

	/**
	 * Each findViewById yields null when the inflated layout lacks that id, which is why later
	 * code checks views such as readPlayView, vrTag, videoIcon and listSpider.
	 */
	public NewsListViewBaseStyleHolder(View view, CatalogItem item) {
		super(view, item);

		contentView = (View) Utility.findViewById(view, R.id.contentView);
		logoLayout = view.findViewById(R.id.imgLayout);
		logoView = view.findViewById(R.id.guideImg);
		baoliaoRankFlag = view.findViewById(R.id.tv_topflag);
		txtLayout = view.findViewById(R.id.txtLayout);
		tvNewsTip = view.findViewById(R.id.tvNewsTip);
		vrTag = view.findViewById(R.id.vrTag);
		newsDescription = view.findViewById(R.id.newsDescription);
		newsTitle = view.findViewById(R.id.newsTitle);
		stateLayout = view.findViewById(R.id.stateLayout);
		readPlayView = view.findViewById(R.id.readPlayView);
		stateText = view.findViewById(R.id.stateText);
		infoView = view.findViewById(R.id.infoView);
		listSpider = view.findViewById(R.id.listSpider);
		spiderAvatar = view.findViewById(R.id.spiderAvatar);
		spiderName = view.findViewById(R.id.spiderName);
		spiderTime = view.findViewById(R.id.spiderTime);
		spiderAttention = view.findViewById(R.id.spiderAttention);
		videoIcon = view.findViewById(R.id.videoPlayIcon);

	}

	public void setBaseInfo(ArticleItem item) {

		Log.e("AAVVBB", " " + hashCode());

		this.item = item;
		// The presence of readPlayView picks the title path: with it, NewsListUtil fills the title
		// together with the state views; without it, the title is set directly and the video icon
		// is toggled by type.
		if (readPlayView != null) {
			NewsListUtil.INSTANCE.setNewsTitle(item, newsTitle, stateLayout, readPlayView, stateText);
		} else {
			newsTitle.setText(item.getTitle());
			if(videoIcon != null) {
				// For example, type 5 shows the play icon and type 4 hides it.
				videoIcon.setVisibility((item.getType() == 3 || item.getType() == 5 || item.getType() == 6 || item.getType() == 10 || item.getType() == 15) ? View.VISIBLE : View.GONE);
			}
		}
		NewsListUtil.INSTANCE.setNewsItemTip(item, tvNewsTip, this);
		NewsListUtil.INSTANCE.setInfoView(item, infoView, this);
		// Types 12 and 13 show the tag, tinted with the theme color; 13 gets the VR icon and 12
		// the live icon.
		if (item.getType() == 13 || item.getType() == 12) {
			if (vrTag != null) {
				vrTag.setVisibility(View.VISIBLE);
				// The cast requires vrTag's background to be a GradientDrawable, otherwise a
				// ClassCastException is thrown.
				GradientDrawable drawable = (GradientDrawable) vrTag.getBackground();
				drawable.setColor(DefaultBgUtil.getTintColor(getContext()));
				vrTag.setBackground(drawable);

				if (item.getType() == 13) {
					vrTag.setImageResource(R.drawable.vr_tag_ico);
				} else {
					vrTag.setImageResource(R.drawable.vr_tag_live);
				}
			}
		} else {
			if (vrTag != null) vrTag.setVisibility(View.GONE);
		}

		// The author strip appears only when the catalog type is exactly "37" or "30"; a missing
		// catalog or an empty type hides it.
		if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type()) && (catalogItem.getCatalog_type().equals("37") || catalogItem.getCatalog_type().equals("30"))) {
			// Observation is scoped to the host activity found from the item view's context and
			// keyed by the spider user id, so item.getSpider() must be non-null for these
			// catalogs.
			SpiderKit.INSTANCE.observer(ViewUtils.searchTintContextHostActivity(itemView.getContext()), this, item.getSpider().getUserId());
			if (listSpider != null) listSpider.setVisibility(View.VISIBLE);
			NewsListUtil.INSTANCE.spiderAction(item, catalogItem, listSpider, spiderAvatar, spiderName, spiderTime, spiderAttention);
		} else {
			if (listSpider != null) listSpider.setVisibility(View.GONE);
		}


	}

	/**
	 * Removes this holder from SpiderKit so it no longer receives follow-status callbacks.
	 */
	@Override
	public void destroy() {
		SpiderKit.INSTANCE.unObserver(this);
	}

	/**
	 * @param ltemV       当前要显示数据的控件
	 * @param item        当前数据
	 * @param newsContent 图片新闻和无图新闻是否有新闻简介
	 * @param isImgRight  图片是否居右显示
	 */
	public void setBaseNewsItemData(ViewGroup ltemV, ArticleItem item, boolean newsContent, boolean isImgRight) {

		// A null item returns before anything changes, so the row keeps its previous content and
		// visibility.
		if (item == null) return;
		setBaseInfo(item);
		ltemV.setVisibility(View.VISIBLE);
		logoLayout.setVisibility(View.VISIBLE);
		// Type 19 clears the summary rather than leaving text from a previously bound item.
		if (item.getType() == 19) {
			newsDescription.setText("");
		} else {
			newsDescription.setText(item.getSummary());
		}
		setImageDirection(isImgRight);
		// logoView must be either a PosterView or a CornerBlurView; the blur view takes its
		// rounding flag from the server config.
		if (logoView instanceof PosterView) {
			PosterView posterview = (PosterView) logoView;

			posterview.load(item.getLogo(), 3, true);

		} else {
			CornerBlurView blurView = (CornerBlurView) logoView;
			blurView.load(item.getLogo(), AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
		}
	}

	/**
	 * The result depends only on the server config's round flag: true when it is set, false
	 * otherwise.
	 */
	protected boolean setappfacStyleLabel(ArticleItem item) {
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound()) {
			if (item.mShowSwitch != null) {
				if (item.mShowSwitch.allowShowPublishDate) {

				} else {

				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Set after the first sizing so later binds of a recycled holder skip the layout change.
	 */
	private boolean isSedImageDirection = false;

	/**
	 * 图片位置
	 *
	 * @param isImgRight
	 */
	protected final void setImageDirection(boolean isImgRight) {
		// Because of this guard, only the first call resizes, whatever isImgRight is.
		if (isSedImageDirection) return;
		// The cast requires logoLayout's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoLayout.getLayoutParams();
		int h = layoutParams.height;
		layoutParams.height = h;
		// Width is 4/3 of the height, truncated to int: a height of 300 gives 400, and 100 gives
		// 133.
		layoutParams.width = (int) (h * (4 * 1.0f / 3));
		logoLayout.setLayoutParams(layoutParams);
		isSedImageDirection = true;
	}

	@Override
	public void onChanged(SpiderStatus spiderStatus) {
		// Without a bound item or spider user there is nothing to match, so the update is dropped.
		if (item == null || null == item.getSpider_user()) {
			return;
		}
		if (item.getSpider_user().getUserId().equals(spiderStatus.getId())) {
			// The selected state mirrors the incoming status and then selects which of the two
			// follow labels is shown.
			spiderAttention.setSelected(spiderStatus.getStatus());
			Log.d("AAXXCC",hashCode()+" "+item.getTitle());
			if (spiderAttention.isSelected()) {
				spiderAttention.setText("已关注");
			} else {
				spiderAttention.setText("+ 关注");
			}
		}
	}

	/**
	 * Always returns null in this class.
	 */
	public String getNewsTypeListStyle(Context context) {

		return null;
	}
}
