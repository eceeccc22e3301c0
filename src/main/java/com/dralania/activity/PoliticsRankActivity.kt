/*
 * Shows a hot-ranking list of politics items, fetched 20 per page from getPoliticsList with the
 * "hitCount" argument and parsed into PoliticListListResult. Refresh and load-more share
 * pageNumber the same way as the related-article list. Page 1 replaces the rows and later pages
 * append, and onError rolls the page back. The adapter numbers each row from its position and
 * styles the first three apart from the rest, and a tap opens PoliticsItemDetailActivity with the
 * item's id and shareUrl.
 */
package com.dralania.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.dralania.model.list.PoliticListListResult
import com.dralania.model.list.PoliticsListItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PoliticsRankActivity : BaseBackActivity(), OnRefreshLoadMoreListener {
    /**
     * Page to request next. 1 means the reply replaces the list, and higher values append.
     */
    private var pageNumber = 1
    private val adapter = Adapter()
    private var disposable: Disposable? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_politics_rank
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("热点排行")
        loadingView = findViewById(R.id.mLoadingView)
        // Tapping the state view after a failed first load retries from page 1.
        loadingView.setOnClickListener {
            showStateView("loading", false)
            pageNumber = 1
            getRankList()
        }
        showStateView("loading", false)

        findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(this)

        // The qualified reference is needed because inside apply a bare adapter would refer to the
        // RecyclerView's own property.
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@PoliticsRankActivity)
            adapter = this@PoliticsRankActivity.adapter
        }

        getRankList()

        // A null item at the tapped position is skipped. Otherwise the detail screen gets the id,
        // the share URL, an empty string and an empty CatalogItem.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.run {
                PoliticsItemDetailActivity.startActivity(
                    id,
                    this@PoliticsRankActivity,
                    false,
                    shareUrl,
                    "",
                    CatalogItem()
                )
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        getRankList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advanced before the request is made; onError moves it back.
        pageNumber++
        getRankList()
    }

    private fun getRankList() {
        // The request carries the current page and a page size of 20. The reply goes through
        // TransUtils into PoliticListListResult before the scheduler transform.
        DataInvokeUtil.getZiMeiTiApi().getPoliticsList("", "", pageNumber, 20, "hitCount", 0)
            .compose(TransUtils.fastJSonTransformByWriteOriginData(PoliticListListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<PoliticListListResult> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(result: PoliticListListResult) {
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                    // When there is no next page, the footer shows no-more-data, and load-more
                    // stops being triggered.
                    if (result.data.paging.isHasNextPage) {
                        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    } else {
                        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                    }

                    // pageNumber is read when the reply arrives: a refresh replaces the rows and
                    // load-more appends result.data.meta.
                    if (pageNumber == 1) {
                        adapter.setNewData(result.data.meta)
                    } else {
                        adapter.addData(result.data.meta)
                    }

                    if (adapter.data.size > 0) {
                        closeStateView()
                    } else {
                        showStateView("noContent", false)
                    }
                }

                // An error ends the refresh header and load-more; with nothing listed the loading
                // view shows no content.
                override fun onError(e: Throwable) {
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh().finishLoadMore()
                    // Example: load-more moved the page from 2 to 3 and the request failed, so the
                    // page goes back to 2. Page 1 stays at 1.
                    if (pageNumber > 1) pageNumber--
                    if (adapter.data.isEmpty()) showStateView("noContent", false)
                }

                override fun onComplete() {

                }
            })
    }


    override fun onDestroy() {
        // Cancels a pending request so its callbacks do not touch the views of a destroyed
        // activity.
        disposable?.dispose()
        super.onDestroy()
    }

    class Adapter : BaseQuickAdapter<PoliticsListItem, BaseViewHolder>(R.layout.item_politics_rank) {
        /**
         * Parsed once per adapter instead of on every bind.
         */
        private val rankIndexColor = Color.parseColor("#101828")

        override fun convert(helper: BaseViewHolder, item: PoliticsListItem?) {
            val rankIndexText = helper.getView<TextView>(R.id.rankIndex)
            val titleText = helper.getView<TextView>(R.id.titleText)
            val timeText = helper.getView<TextView>(R.id.timeText)
            val hotTagImage = helper.getView<View>(R.id.hotTag)
            titleText?.text = item?.title
            // The rank comes from list position: the first row shows 1, and the tenth row shows
            // 10.
            var rankIndex = helper.adapterPosition + 1
            rankIndexText?.text = rankIndex.toString()

            // Ranks 1 to 3 get the hot tag, white text and a background for each rank. Every other
            // rank clears the background and resets the color, because a recycled holder may still
            // carry top-three styling.
            when (rankIndex) {
                1, 2, 3 -> {
                    hotTagImage?.visibility = View.VISIBLE
                    rankIndexText?.setTextColor(Color.WHITE)


                    rankIndexText?.background = when (rankIndex) {
                        1 -> ContextCompat.getDrawable(mContext, R.drawable.shape_politics_rank1)
                        2 -> ContextCompat.getDrawable(mContext, R.drawable.shape_politics_rank2)
                        else -> ContextCompat.getDrawable(mContext, R.drawable.shape_politics_rank3)
                    }
                }
                else -> {
                    hotTagImage?.visibility = View.GONE
                    rankIndexText?.run {
                        background = null
                        setTextColor(rankIndexColor)
                    }
                }
            }

            // Every hyphen becomes a slash, so "a-b-c" shows as "a/b/c". A null item or time
            // leaves the text null.
            timeText?.text = item?.createTime?.replace("-", "/")
        }

    }
}
