/*
 * Handles web requests and link taps for ImageTextDetailFragment2's web view and finishes the
 * fragment's setup once a page loads. URLs carrying the delayed-login parameter, checked with mode
 * 2, send a logged-out user to login. Other tapped links go first to the CMS news handler, then to
 * the SDK jump check, and otherwise open as a generic type-4 article. Page-finished setup reads
 * and writes the fragment's flags isOtherAdded, isDispose and onDetailNext.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.SDKNewsItemJump
import com.fenralia.app.model.utils.WebViewUtils
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle
import com.fenralia.app.user.model.UserInfo
import java.util.concurrent.FutureTask

class ImageTextWebClient(private val fragment: ImageTextDetailFragment2,
	activity: FragmentActivity?, browser: WebBrowser?
) : WebBrowser.WebClient(activity, browser) {
	override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
		var url = url
		if (fragment.activity != null) {
			val map = WebViewUtils.getUrlParms(url)
			if (WebViewUtils.judgeDelayLoginParam(fragment.activity, 2, map)) {
				if (WebViewUtils.judgeDelayLoginParamAndRefresh(fragment.activity, 2, map)) {
					// Requests are intercepted off the UI thread; the web view's URL is read on it.
					val current = FutureTask { fragment.mWebView.url }
					Handler(Looper.getMainLooper()).post(current)
					// get() blocks the request thread until the main looper runs the task.
					// Interception therefore waits on the UI thread before super receives the
					// current page URL.
					url = current.get()
				}
				if (!UserInfo.isLogin(fragment.activity)) {
					fragment.intoLogin(fragment.activity)
				}
			}
		}
		return super.shouldInterceptRequest(view, url)
	}

	/**
	 * Always returns true, so the web view never loads a tapped link itself. Each link is either
	 * handled by the login check or opened through the app.
	 */
	public override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
		Log.w("XXX", "shouldOverrideUrlLoading$url")
		// Repeated question marks are normalized before the query parameters are parsed.
		val url = WebViewUtils.replaceDoubleQuesMark(url)
		var item: ArticleItem?
		val parm = WebViewUtils.getUrlParms(url)
		if (WebViewUtils.judgeDelayLoginParam(fragment.activity, 2, parm)) {
			if (WebViewUtils.judgeDelayLoginParamAndRefresh(fragment.activity, 2, parm)) {
				val url = fragment.mWebView.url
			}
			if (!UserInfo.isLogin(fragment.activity)) {
				fragment.intoLogin(fragment.activity)
			}
		} else {
			// The handlers are tried in order; the first one that accepts the URL ends handling.
			if (WebViewLinkCMSNewsHandle.handleCMSNews(url, fragment.activity, fragment.article, fragment.catalogItem)) {
				return true
			}
			if (SDKNewsItemJump.isMoreFunSDK(fragment.activity, url)) {
				return true
			}
			// A placeholder article is built for the link, with comments off, type 4, the link as
			// its URL and a blank title.
			item = ArticleItem()
			item.isComment = "0"
			item.content = "APPTAG"
			item.isLinkNews = false
			item.type = 4
			item.url = url
			item.title = "  "
			val needTokenTag = WebViewUtils.getNeedTokenTag(url)
			// A CatalogItem is created when missing, because OpenItemNewsHandle is given the
			// fragment's catalog item.
			if (fragment.catalogItem == null) {
				fragment.catalogItem = CatalogItem()
			}
			val intent = Intent()
			intent.putExtra(Intent.EXTRA_REFERRER, 1)
			NewsItemClickUtils.OpenItemNewsHandle(
				fragment.activity, item!!.type, item, fragment.catalogItem, intent, needTokenTag,
				false,
				true
			)
		}
		return true
	}

	public override fun onPageFinished(view: WebView?, url: String?) {
		super.onPageFinished(view, url)
		// The guard makes the setup run at most once per fragment. Because isOtherAdded is set
		// before the setup calls, later page loads such as redirects skip it, and a disposed
		// fragment is left alone.
		if (fragment.isOtherAdded || fragment.isDispose) {
			return
		}
		fragment.isOtherAdded = true
		if (fragment.isQuickData) {
			fragment.initReadNews()
		}
		setDisclaimer(fragment)
		zerenbianji(fragment)
		initReward(fragment)
		setKeyWord(fragment)
		setLikeReportView(fragment)
		// Components are added only when the article detail data has arrived; otherwise
		// onDetailNext records that adding them is still pending.
		if (fragment.mArticleItemReciver != null) {
			fragment.onDetailNext = false
			addComponent(fragment)
		} else {
			fragment.onDetailNext = true
		}
	}
}
