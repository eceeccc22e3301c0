/*
 * Shows a list of politics items inside a news component row. Binding a ComponentItem requests the
 * first page of items sorted by pushTime and hands the result to the inner Adapter. Each item row
 * shows a colored type prefix before its title, a status label and icon derived from
 * operationStatus, and an optional nested list of related articles drawn by ArticleAdapter. Item
 * clicks open the item's detail screen, article clicks go through NewsItemClickUtils, and the
 * holder's more action opens the politics home screen. The holder keeps the last bound
 * ComponentItem, so rebinding an equal one sends no new request.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.dralania.activity.PoliticsHomeActivity
import com.dralania.activity.PoliticsItemDetailActivity
import com.dralania.model.TYPE_COMPLAINT
import com.dralania.model.TYPE_CONSULT
import com.dralania.model.TYPE_HELP
import com.dralania.model.TYPE_SUGGESTION
import com.dralania.model.TYPE_SUQIU
import com.dralania.model.TYPE_WENZHENG
import com.dralania.model.TYPE_XINFANG
import com.dralania.model.list.PoliticListListResult
import com.dralania.model.list.PoliticsArticle
import com.dralania.model.list.PoliticsListItem
import com.sobey.tmkit.dev.track2.AutoTrackerAgent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class Component166Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Last bound component; setViewHolderData compares against it to skip duplicate binds, and
     * getDataList reads its page value for the request.
     */
    var componentItem: ComponentItem? = null
    private var rootTitle: View = Utility.findViewById(itemView, R.id.root_title)
    var catalogItem = CatalogItem()
    var adapter = Adapter()
    /**
     * Wraps the same itemView with the shared component header logic; setComponent and
     * setMoreListener on it drive the title area.
     */
    var holder: BaseComponentHolder = BaseComponentHolder(itemView, R.layout.component_type166)
    var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)

    init {
        itemView.setBackgroundColor(Color.WHITE)
        itemView.findViewById<View>(R.id.politics_cmp_info).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.politics_cmp_icon).visibility = View.VISIBLE

        // Vertical list; the adapter is attached once here, and later binds only replace its data.
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        recyclerView.adapter = adapter

        // Opens the detail screen for the tapped item using its id and shareUrl; the null check
        // skips a position that has no item.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                PoliticsItemDetailActivity.startActivity(item.id, itemView.context, false, item.shareUrl, "", CatalogItem())
            }
        }

        // The more action records the click with the tracker before it launches the politics home
        // screen.
        holder.setMoreListener {
            AutoTrackerAgent.onViewClick(it)

            val intent = Intent(itemView.context, PoliticsHomeActivity::class.java)
            itemView.context.startActivity(intent)
        }
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        // The equality check is on the whole ComponentItem, so a rebind with an equal item keeps
        // the current list and makes no network call.
        if (this.componentItem == componentItem) return
        this.componentItem = componentItem
        holder.setComponent(componentItem)
        // Must run after componentItem is assigned, because the request reads its page value.
        getDataList()
    }

    private fun getDataList() {
        // Requests page 1 ordered by pushTime. The fourth argument comes from componentItem.page
        // and falls back to 3 when the item or its page is null, so a bind with page = 5 passes 5
        // and one with no page passes 3.
        DataInvokeUtil.getZiMeiTiApi().getPoliticsList(
                "",
                "",
                1,
                componentItem?.page ?: 3,
                "pushTime",
                0
        )
                .compose(TransUtils.fastJSonTransformByWriteOriginData(PoliticListListResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : Observer<PoliticListListResult> {
                    override fun onError(p0: Throwable) {
                    }

                    override fun onNext(result: PoliticListListResult) {
                        // Replaces the whole list with result.data.meta, so each successful
                        // response drops the previous rows.
                        adapter.setNewData(result.data.meta)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(p0: Disposable) {
                    }
                })
    }


    /**
     * Renders one politics item. Every status branch sets all four status views, so a recycled row
     * never keeps a previous item's status.
     */
    class Adapter : BaseQuickAdapter<PoliticsListItem, BaseViewHolder>(R.layout.component_166_item) {
        private val typeColor: Int = Color.parseColor("#FF5F88FB")
        private val statusColor1: Int = Color.parseColor("#EAAA08")
        private val statusColor4: Int = Color.parseColor("#2E90FA")
        private val statusColor9: Int = Color.parseColor("#16B364")
        override fun convert(helper: BaseViewHolder, data: PoliticsListItem?) {
            val progressIcon = helper.getView<ImageView>(R.id.progressIcon)
            val progressTitle = helper.getView<TextView>(R.id.progressTitle)
            val statusText = helper.getView<TextView>(R.id.statusText)
            val titleText = helper.getView<TextView>(R.id.titleText)
            val articleRv = helper.getView<RecyclerView>(R.id.articleRv)
            val articleContainer = helper.getView<View>(R.id.articleContainer)


            // Maps the item type to a label prefix; unknown types and a null item get the same
            // prefix as TYPE_WENZHENG.
            val type = when (data?.type) {
                TYPE_WENZHENG -> "问政｜ "
                TYPE_SUQIU -> "诉求｜ "
                TYPE_XINFANG -> "信访｜ "
                TYPE_HELP -> "求助｜ "
                TYPE_CONSULT -> "咨询｜ "
                TYPE_COMPLAINT -> "投诉｜ "
                TYPE_SUGGESTION -> "建议｜ "
                else -> "问政｜ "
            }

            var spanStr = SpannableString(type + (data?.title ?: ""))
            // Colors only the prefix. Each prefix here is 4 characters, so for the title "abc" the
            // 7-character text gets typeColor on [0, 4), and the title keeps the default color.
            spanStr.setSpan(
                ForegroundColorSpan(typeColor),
                0,
                type.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            titleText.text = spanStr

            // Row views are recycled, so the nested adapter and its click listener are created
            // only the first time this articleRv is bound and are reused afterwards.
            if (articleRv.adapter == null) {
                val articleTypeAdapter = ArticleAdapter()
                articleRv.adapter = articleTypeAdapter
                articleTypeAdapter.setOnItemClickListener { _, _, position ->
                    articleTypeAdapter.getItem(position)?.let { data ->
                        val item = ArticleItem()
                        item.id = data.articleId
                        item.type = data.articleType
                        item.title = data.title
                        item.logo = data.logo
                        item.publishdate = data.publishDate

                        NewsItemClickUtils.OpenItemNewsHandle(mContext, item.type, item, CatalogItem());
                    }
                }
            }

            // A null or empty articleList hides the whole article area. Otherwise the cast is
            // sound, because the block above has already set an ArticleAdapter on articleRv.
            if (data?.articleList.isNullOrEmpty()) {
                articleContainer.visibility = View.GONE
            } else {
                articleContainer.visibility = View.VISIBLE
                (articleRv.adapter as ArticleAdapter).setNewData(data?.articleList)
            }



            // Statuses 1, 4 and 9 each get their own text, color, background and icon; any other
            // value, including a null item, falls back to the status 1 look.
            when (data?.operationStatus) {
                1 -> {
                    progressTitle.text = "记者跟进中"
                    statusText.text = "跟进中"
                    statusText.setTextColor(statusColor1)
                    statusText.background =
                        ContextCompat.getDrawable(mContext, R.drawable.cmp_politics_status1)
                    progressIcon.setImageResource(R.drawable.politics_status1_icon)
                }
                4 -> {
                    progressTitle.text = "记者已回复"
                    statusText.text = "已回复"
                    statusText.setTextColor(statusColor4)
                    statusText.background =
                        ContextCompat.getDrawable(mContext, R.drawable.cmp_politics_status4)
                    progressIcon.setImageResource(R.drawable.politics_status4_icon)
                }
                9 -> {
                    progressTitle.text = "已办结完毕"
                    statusText.text = "已办结"
                    statusText.setTextColor(statusColor9)
                    statusText.background =
                        ContextCompat.getDrawable(mContext, R.drawable.cmp_politics_status9)
                    progressIcon.setImageResource(R.drawable.politics_status9_icon)
                }
                else -> {
                    progressTitle.text = "记者跟进中"
                    statusText.text = "跟进中"
                    statusText.setTextColor(statusColor1)
                    statusText.background = ContextCompat.getDrawable(
                        mContext,
                        R.drawable.cmp_politics_status1
                    )
                    progressIcon.setImageResource(R.drawable.politics_status1_icon)
                }
            }
        }
    }

    /**
     * Draws one related article with its title, its logo and a video tag.
     */
    class ArticleAdapter :
        BaseQuickAdapter<PoliticsArticle, BaseViewHolder>(R.layout.c166_politics_list_article) {
        override fun convert(helper: BaseViewHolder, data: PoliticsArticle?) {
            val articleLogo = helper.getView<CornerBlurView>(R.id.articleLogo)
            val videoTag = helper.getView<ImageView>(R.id.videoTag)
            val articleTitle = helper.getView<TextView>(R.id.articleTitle)

            articleTitle.text = data?.title

            // Article type 5 shows the video tag; the else branch hides it again so recycled rows
            // don't keep it.
            if (data?.articleType == 5) {
                videoTag.visibility = View.VISIBLE
            } else {
                videoTag.visibility = View.GONE
            }

            // Loads the logo with the dimen5 pixel size as the second argument; a null item passes
            // a null logo.
            articleLogo.load(
                data?.logo,
                mContext.resources.getDimensionPixelSize(R.dimen.dimen5)
            )
        }
    }
}
