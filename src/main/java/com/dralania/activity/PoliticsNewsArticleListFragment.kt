/*
 * Loads a paged list of related articles from a CMS endpoint, 20 per page, by POSTing a JSON body,
 * and shows it in a pull-to-refresh list. Refresh resets pageNumber to 1 and replaces the list,
 * while load-more raises it and appends. The response handler reads pageNumber when the reply
 * arrives to decide between replacing and appending, and rolls it back on failure. Tapping a row
 * turns it into an ArticleItem and opens it through NewsItemClickUtils.
 */
package com.dralania.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.graphic.PosterView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.dralania.model.cms.CMSResponse
import com.dralania.model.list.PoliticsRelevanceArticle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class PoliticsNewsArticleListFragment : BaseFragment(), OnRefreshLoadMoreListener {
    /**
     * Page to request next. When a reply arrives, 1 means replace the list and anything higher
     * means append.
     */
    private var pageNumber = 1
    private val adapter = Adapter()
    /**
     * Subscription of the latest request. Each new request overwrites it, and it is disposed in
     * onDestroyView.
     */
    private var disposable: Disposable? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_new_politics_list
    }

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        // Tapping the state view after an empty or failed load retries from page 1.
        loadingView.setOnClickListener {
            showStateView(TYPE_LOADING, false)
            pageNumber = 1
            getDataList()
        }
        showStateView("loading", false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        getDataList()
        // Copies the row's fields into a new ArticleItem so the shared opener can handle it,
        // passing its type and an empty CatalogItem. A null row is ignored.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PoliticsRelevanceArticle?
            item?.apply {
                val item = ArticleItem()
                item.id = articleId
                item.type = articleType
                item.title = title
                item.logo = logo
                item.publishdate = publishDate
                NewsItemClickUtils.OpenItemNewsHandle(requireContext(), item.type, item, CatalogItem())

            }
        }
    }

    /**
     * Pull-to-refresh restarts at page 1, so the reply replaces the whole list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        getDataList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advanced before the request is made; a failed request moves it back.
        pageNumber++
        getDataList()
    }

    private fun getDataList() {
        // For the third page the body is {"pageNumber":3,"pageSize":20}.
        val jsonObject = JSONObject()
        jsonObject.put("pageNumber", pageNumber)
        jsonObject.put("pageSize", 20)
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )

        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .findArticleRelationByPage(body)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<CMSResponse<PoliticsRelevanceArticle>> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so onDestroyView can cancel a reply that arrives after the view is
                    // gone.
                    disposable = d
                }

                override fun onNext(response: CMSResponse<PoliticsRelevanceArticle>) {
                    // The refresh header is ended on every reply, whether or not it succeeded.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                    if (response.success) {
                        // A reply without a body only ends load-more.
                        response.data?.run {
                            // When hasNextPage is false, the footer is marked as having no more
                            // data, and the layout then stops triggering load-more.
                            if (hasNextPage) {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                    .finishLoadMore()
                            } else {
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                    .finishLoadMoreWithNoMoreData()
                            }
                            // The label makes sure the fragment's field is read, so a pageNumber
                            // member of the data receiver, if there is one, cannot shadow it.
                            if (this@PoliticsNewsArticleListFragment.pageNumber == 1) {
                                adapter.setNewData(pageRecords)
                            } else {
                                // Later pages append only non-null records, so a null page leaves
                                // the list as it is.
                                pageRecords?.let { adapter.addData(it) }
                            }

                            // The check uses the adapter's whole list, so an empty later page
                            // still keeps the earlier rows visible.
                            if (adapter.data.size > 0) {
                                closeStateView()
                            } else {
                                showStateView("noContent", false)
                            }
                        } ?: requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                        // Example: load-more raised the page from 3 to 4, and an unsuccessful
                        // reply puts it back to 3, so the next load-more asks for 4 again. Page 1
                        // is never lowered.
                        if (pageNumber > 1) pageNumber--
                        // A reply without success shows no-content only when nothing is listed.
                        if (adapter.data.isEmpty()) showStateView("noContent", false)
                    }
                }

                override fun onError(error: Throwable) {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh().finishLoadMore()
                    if (pageNumber > 1) pageNumber--
                    if (adapter.data.isEmpty()) showStateView("noContent", false)
                }

                override fun onComplete() {
                }
            })
    }

    override fun onDestroyView() {
        // Disposed before the view is torn down because the handlers call requireView, which
        // throws once the view is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    class Adapter : BaseQuickAdapter<PoliticsRelevanceArticle, BaseViewHolder>(R.layout.item_politics_new_list_article) {

        /**
         * Binds the title, shows the video tag only for articleType 5, and passes the logo to
         * PosterView.load with the mode 3. A null item hides the tag and passes a null logo.
         */
        override fun convert(helper: BaseViewHolder, item: PoliticsRelevanceArticle?) {
            val logoView = helper.getView<PosterView>(R.id.articleLogo)
            val videoTagView = helper.getView<ImageView>(R.id.videoTag)
            val titleText = helper.getView<TextView>(R.id.articleTitle)
            titleText.text = item?.title

            if (item != null && item.articleType == 5) {
                videoTagView.visibility = View.VISIBLE
            } else {
                videoTagView.visibility = View.GONE
            }

            logoView.load(item?.logo, 3)

        }

    }
}
