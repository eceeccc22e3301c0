/*
 * Shows a paged list of politics items from the ZiMeiTi API, filtered by an operation status and
 * sorted by an order field passed in through the fragment arguments. initView reads those
 * arguments, wires the refresh layout and row adapter, and starts the first request.
 * Pull-to-refresh resets pageNumber to 1, load-more raises it, and both go through getDataList,
 * whose result either replaces the list on page 1 or appends to it and also drives the refresh
 * footer and the loading or empty state view. Each row is bound by Adapter, which nests an
 * ImageAdapter for videos and images and an ArticleAdapter for related articles, creating each
 * nested adapter once per row view and reusing it on every rebind.
 */
package com.dralania.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.graphic.PosterView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.BaoLiaoMeta
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SimpleGridItemDecoration
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.dralania.model.TYPE_COMPLAINT
import com.dralania.model.TYPE_CONSULT
import com.dralania.model.TYPE_HELP
import com.dralania.model.TYPE_SUGGESTION
import com.dralania.model.TYPE_SUQIU
import com.dralania.model.TYPE_WENZHENG
import com.dralania.model.TYPE_XINFANG
import com.dralania.model.list.MediaItem
import com.dralania.model.list.PoliticListListResult
import com.dralania.model.list.PoliticsArticle
import com.dralania.model.list.PoliticsListItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zimeiti.view.MiddleImageSpan

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

import com.fenralia.app.newsmodule.R

class PoliticsNewsListFragment : BaseFragment(), OnRefreshLoadMoreListener {

    companion object {

        /**
         * Stores the query arguments in a Bundle so they survive fragment recreation; initView
         * reads them back under the same two keys. operationStatus defaults to an empty string
         * when the caller leaves it out.
         */
        fun newInstance(orderField: String, operationStatus: String? = ""): PoliticsNewsListFragment {
            val bundle = Bundle().apply {
                putString("orderField", orderField)
                putString("operationStatus", operationStatus)
            }
            return PoliticsNewsListFragment().apply {
                arguments = bundle
            }
        }

    }

    override fun getLayoutResID(): Int = R.layout.fragment_new_politics_list

    /**
     * One-based page index sent with each request; reset to 1 on refresh or retry, raised by one
     * on load-more, and stepped back when a later page fails.
     */
    private var pageNumber = 1
    private var adapter = Adapter()
    /**
     * Both defaults are overwritten in initView by the argument values, which are null when the
     * fragment was built without newInstance.
     */
    private var orderField: String? = "pushTime"
    private var operationStatus: String? = ""
    /**
     * Handle of the latest request, kept so onDestroyView can dispose it; every new request
     * replaces it, so only the most recent one is disposed.
     */
    private var disposable: Disposable? = null

    override fun initView() {
        orderField = arguments?.getString("orderField")
        operationStatus = arguments?.getString("operationStatus")
        loadingView = requireView().findViewById(R.id.mLoadingView)
        // Tapping the state view retries from the first page, which lets a failed or empty first
        // load be repeated without pulling the list.
        loadingView.setOnClickListener {
            showStateView(TYPE_LOADING, false)
            pageNumber = 1
            getDataList()
        }
        showStateView("loading", false)
        // This fragment is the listener itself, so both gestures land in onRefresh and onLoadMore.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        getDataList()

        // Opens the detail screen for the tapped row using its id and share URL; if getItem
        // returns null for the position, nothing happens.
        adapter.setOnItemClickListener { _, _, i ->
            val item = adapter.getItem(i)
            item?.let {
                PoliticsItemDetailActivity.startActivity(
                    item.id, requireContext(),
                    false, item.shareUrl, "", CatalogItem()
                )
            }
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        getDataList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page counter is advanced before the request, so onNext sees the page being loaded;
        // a failed request moves it back.
        pageNumber += 1
        getDataList()
    }

    private fun getDataList() {
        // Requests 20 items of page pageNumber; the response is parsed into PoliticListListResult
        // and delivered on the schedulers set by RxUtils, then applied in onNext or rolled back in
        // onError.
        DataInvokeUtil.getZiMeiTiApi()
            .getPoliticsList("", operationStatus, pageNumber, 20, orderField, 0)
            .compose(TransUtils.fastJSonTransformByWriteOriginData(PoliticListListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<PoliticListListResult?> {

                override fun onError(e: Throwable) {
                    // Stops both spinners. On a later page the counter goes back, so the next
                    // load-more asks for the same page again; for example, a failure while loading
                    // page 3 leaves pageNumber at 2. On page 1 it stays at 1.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh().finishLoadMore()
                    if (pageNumber > 1) pageNumber--
                    if (adapter.data.isEmpty()) showStateView("noContent", false)
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(list: PoliticListListResult) {
                    // Only the pull spinner is stopped here; the load-more footer is finished
                    // below according to the response.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    if (list.isState) {
                        // hasNextPage decides whether load-more stays available or the footer
                        // switches to its no-more-data state.
                        if (list.data.paging.isHasNextPage) {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        }
                        // Page 1 replaces the whole list, so a refresh drops rows from earlier
                        // pages; any later page is appended after the current rows.
                        if (pageNumber == 1) {
                            adapter.setNewData(list.data.meta)
                        } else {
                            adapter.addData(list.data.meta)
                        }
                        // The state view is decided by the total row count after the merge, so an
                        // empty later page does not hide rows already shown.
                        if (adapter.data.size > 0) {
                            closeStateView()
                        } else {
                            showStateView("noContent", false)
                        }

                    } else {
                        // A response with isState false ends the load-more spinner and shows the
                        // empty state only when nothing is listed.
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        if (pageNumber > 1) pageNumber--
                        if (adapter.data.isEmpty()) showStateView("noContent", false)
                    }
                }

            })
    }

    /**
     * Disposing the pending request stops its callbacks, which call requireView, from arriving
     * after the view is destroyed.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Binds one politics item per row: author avatar, name and time, the content, a title prefixed
     * with a type icon and colored type label, a progress badge chosen by operationStatus, a grid
     * of media and a list of related articles.
     */
    class Adapter : BaseQuickAdapter<PoliticsListItem, BaseViewHolder>(
        R.layout.item_politics_new_list
    ) {

        /**
         * Parsed once per adapter instance and applied to the type label part of every title.
         */
        val typeColor = Color.parseColor("#FF5F88FB");

        override fun convert(helper: BaseViewHolder, item: PoliticsListItem?) {
            val progressIv = helper.getView<ImageView>(R.id.progressIv)
            val progressIcon = helper.getView<ImageView>(R.id.progressIcon)
            val progressTitle = helper.getView<TextView>(R.id.progressTitle)


            val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
            val addUser = helper.getView<TextView>(R.id.addUser)
            val titleText = helper.getView<TextView>(R.id.titleText)
            val timeText = helper.getView<TextView>(R.id.timeText)
            val contentText = helper.getView<TextView>(R.id.contentText)
            val imageRv = helper.getView<RecyclerView>(R.id.imageRv)

            ivAvatar.load(item?.avatar)
            addUser.text = item?.nickName
            timeText.text = item?.createTime
            contentText.text = item?.content

            // Maps the item type to a label; any unknown or null type falls back to the same label
            // as TYPE_WENZHENG.
            var typeTitle = when (item?.type) {
                TYPE_HELP -> "求助｜ "
                TYPE_CONSULT -> "咨询｜ "
                TYPE_COMPLAINT -> "投诉｜ "
                TYPE_SUGGESTION -> "建议｜ "
                TYPE_WENZHENG -> "问政｜ "
                TYPE_SUQIU -> "诉求｜ "
                TYPE_XINFANG -> "信访｜ "
                else -> "问政｜ "
            }

            // the leading "I" is a placeholder replaced by the type icon span
            val title = "I${typeTitle}${item?.title ?: ""}"
            val spanTitle = SpannableString(title)
            // Only four types have their own icon; every other type, including TYPE_WENZHENG,
            // TYPE_SUQIU, TYPE_XINFANG and null, uses the TYPE_CONSULT icon.
            val typeLogo = when (item?.type) {
                TYPE_HELP -> R.drawable.politics_type_icon11
                TYPE_CONSULT -> R.drawable.politics_type_icon12
                TYPE_COMPLAINT -> R.drawable.politics_type_icon13
                TYPE_SUGGESTION -> R.drawable.politics_type_icon14
                else -> R.drawable.politics_type_icon12
            }
            // Bounds must be set before the drawable goes into a span, or it is drawn with no
            // size; if the drawable is missing, the placeholder character stays as plain text.
            val logoDrawable = ContextCompat.getDrawable(mContext, typeLogo).apply {
                this?.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
            }
            if (logoDrawable != null) {
                spanTitle.setSpan(MiddleImageSpan(logoDrawable, 1), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }

            // Colors just the label after the placeholder; for example, a four-character label
            // gives the range 1 to 5, end exclusive, leaving the item title in the default color.
            spanTitle.setSpan(ForegroundColorSpan(typeColor), 1, typeTitle.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            titleText.text = spanTitle


            // Statuses 1, 4 and 9 each set their own image, text and icon; any other status, and
            // null, shows the same as 1.
            when (item?.operationStatus) {
                1 -> {
                    progressIv.setImageResource(R.drawable.politics_progress1)
                    progressTitle.text = "记者跟进中"
                    progressIcon.setImageResource(R.drawable.politics_status1_icon)
                }
                4 -> {
                    progressIv.setImageResource(R.drawable.politics_progress4)
                    progressTitle.text = "记者已回复"
                    progressIcon.setImageResource(R.drawable.politics_status4_icon)
                }
                9 -> {
                    progressIv.setImageResource(R.drawable.politics_progress9)
                    progressTitle.text = "已办结完毕"
                    progressIcon.setImageResource(R.drawable.politics_status9_icon)
                }
                else -> {
                    progressIv.setImageResource(R.drawable.politics_progress1)
                    progressTitle.text = "记者跟进中"
                    progressIcon.setImageResource(R.drawable.politics_status1_icon)
                }
            }

            // Row views are recycled, so the decoration, adapter and click handler are set up only
            // the first time a view is bound; adding the decoration on every bind would stack the
            // spacing.
            if (imageRv.adapter == null) {
                val spanCount = 3;
                // Width taken by two dimen15 widths plus three dimen108 cells; what is left of the
                // screen is split into two gaps. Example: a 1080 px screen with 45 px and 324 px
                // gives 90 + 972 = 1062, leaving 9 px per gap.
                val spaceW = (mContext.resources.getDimensionPixelSize(R.dimen.dimen15) * 2 +
                        mContext.resources.getDimensionPixelSize(R.dimen.dimen108) * spanCount)
                val space = (Utility.getScreenWidth(mContext) - spaceW) / 2
                imageRv.addItemDecoration(SimpleGridItemDecoration(spanCount, space, space, false))
                val itemAdapter = ImageAdapter()
                imageRv.adapter = itemAdapter
                // The handler reads itemAdapter's data at click time, so it stays correct after
                // the row view is rebound to another item.
                itemAdapter.setOnItemClickListener { adapter, view, position ->
                    val item = itemAdapter.getItem(position)
                    // A video opens the video detail screen with a BaoLiaoMeta whose video list
                    // holds one JSON string: the poster plus one ANDROID source in which url and
                    // relativeUrl are both the item URL.
                    if (item is MediaItem) {
                        val bundle = Bundle()
                        bundle.putParcelable("meta", BaoLiaoMeta().apply {
                            this.video = JSONObject().apply {
                                put("poster", item.logo)
                                put("ANDROID", JSONArray().apply {
                                    put(JSONObject().apply {
                                        put("url", item.url)
                                        put("relativeUrl", item.url)
                                        put("image", item.logo)
                                        put("title", "")
                                    })
                                })
                            }.toString().let { mutableListOf(it) }
                        })
                        val intent = Intent()
                        intent.putExtras(bundle)
                        intent.setClass(mContext, BaoLiaoVideoDetailActivity::class.java)
                        mContext.startActivity(intent)
                    } else {
                        // Any other entry opens a gallery built as a type 2 ArticleItem whose
                        // image field is a JSON array of src and info objects, one per String
                        // entry in the grid, with videos left out.
                        val imgs = ArticleItem().apply {
                            this.type = 2
                            this.image = JSONArray().apply {
                                itemAdapter.data.forEach {
                                    if (it is String) {
                                        JSONObject().apply {
                                            put("src", it)
                                            put("info", "")
                                        }.let {
                                            this@apply.put(it)
                                        }
                                    }
                                }
                            }.toString()
                        }
                        // the leading video entries are not part of the image gallery
                        NewsItemClickUtils.OpenItemNewsHandle(
                            mContext,
                            2,
                            imgs,
                            CatalogItem(),
                            position - itemAdapter.data.count { it is MediaItem }
                        )
                    }


                }
            }

            // The block above always installs an ImageAdapter on this view, so the cast holds on
            // the first bind and on every rebind.
            val itemAdapter = imageRv.adapter as ImageAdapter
            if (item?.interactioninfoImageList.isNullOrEmpty()
                && item?.interactioninfoVideoList.isNullOrEmpty()
            ) {
                // The data is cleared as well as hidden, so a recycled view does not keep the
                // previous row's media.
                imageRv.visibility = View.GONE
                itemAdapter.setNewData(null)
            } else {
                imageRv.visibility = View.VISIBLE
                // Videos go first, then images. The gallery click handler relies on this order
                // when it shifts the position past the leading videos.
                itemAdapter.setNewData(ArrayList<Any>().apply {
                    if (item?.interactioninfoVideoList != null) {
                        addAll(item.interactioninfoVideoList)
                    }
                    if (item?.interactioninfoImageList != null) {
                        addAll(item.interactioninfoImageList)
                    }
                })
            }

            // Related articles follow the same once-per-view setup as the media grid, with the
            // handler reading the adapter at click time.
            val articleRv = helper.getView<RecyclerView>(R.id.articleRv)
            if (articleRv.adapter == null) {
                val adapter = ArticleAdapter()
                articleRv.adapter = adapter
                adapter.setOnItemClickListener { _, _, position ->
                    val articleItem = adapter.getItem(position)
                    if (articleItem != null) {
                        // Copies the related article's fields into an ArticleItem so the shared
                        // news click handler can open it by its article type.
                        val newsItem = ArticleItem().apply {
                            this.id = articleItem.articleId
                            this.type = articleItem.articleType
                            this.title = articleItem.title
                            this.logo = articleItem.logo
                            this.publishdate = articleItem.publishDate
                        }
                        NewsItemClickUtils.OpenItemNewsHandle(
                            mContext,
                            newsItem.type,
                            newsItem,
                            CatalogItem()
                        )
                    }
                }
            }
            val articleAdapter = articleRv.adapter as ArticleAdapter
            // Set on every bind, so a null list clears any articles left from a recycled row.
            articleAdapter.setNewData(item?.articleList)

        }
    }


    /**
     * Binds one cell of the media grid, whose data mixes MediaItem videos and String image URLs;
     * entries of any other type leave the cell as it was last bound.
     */
    class ImageAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_politics_list_image) {
        override fun convert(helper: BaseViewHolder, item: Any?) {
            val logoIv = helper.getView<ImageView>(R.id.logoIv)
            val videoTag = helper.getView<ImageView>(R.id.videoTag)

            if (item is MediaItem) {
                videoTag.visibility = View.VISIBLE
                logoIv.load(item.logo)
            } else if (item is String) {
                videoTag.visibility = View.GONE
                logoIv.load(item)
            }
        }
    }


    class ArticleAdapter : BaseQuickAdapter<PoliticsArticle, BaseViewHolder>(
        R.layout.item_politics_list_article
    ) {
        override fun convert(helper: BaseViewHolder, item: PoliticsArticle?) {
            val articleLogo = helper.getView<PosterView>(R.id.articleLogo)
            val videoTag = helper.getView<ImageView>(R.id.videoTag)
            val articleTitle = helper.getView<TextView>(R.id.articleTitle)

            articleTitle.text = item?.title
            // Only articleType 5 shows the video tag; every other type, and a null item, hides it,
            // so a recycled cell never keeps a stale tag.
            if (item?.articleType == 5) {
                videoTag.visibility = View.VISIBLE
            } else {
                videoTag.visibility = View.GONE
            }

            articleLogo.load(item?.logo, 3)
        }
    }

}
