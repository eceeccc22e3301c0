/*
 * Shows the loading state, starts controller.getDetail for the "id" extra, and, as the
 * PoliticsDetailListener, receives either the detail or an error message. The detail fills the
 * title and content views and replaces the adapter's step list, which the RecyclerView draws as a
 * timeline. The adapter exists from construction and stays empty until then.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.dralania.controller.PoliticsDetailListener
import com.dralania.controller.PoliticsListController
import com.dralania.holder.detail.PoliticsProgressItemHolder
import com.dralania.model.detail.PoliticsDetailResult
import com.dralania.model.detail.PoliticsProgress

/**
 * The detail of one politics item, opened by its id: its title, its content and its progress
 * steps, the latest first. A failed load shows the error in the state view. The request ends with
 * the screen.
 */
class PoliticsItemDetailActivity : BaseBackActivity(), PoliticsDetailListener {
    companion object {
        /**
         * Of these extras, this class's onCreate reads "id", which falls back to 0 when it is
         * missing.
         */
        fun startActivity(id: Long, context: Context, isFromPush: Boolean, shareUrl: String?, authorId: String?,
                          catalogItem: CatalogItem) {
            val intent = Intent(context, PoliticsItemDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("isFromPush", isFromPush)
            intent.putExtra("shareUrl", shareUrl)
            intent.putExtra("authorId", authorId)
            intent.putExtra("catalogItem", catalogItem)
            context.startActivity(intent)
        }
    }

    /**
     * One controller per screen, released in onDestroy.
     */
    private val controller = PoliticsListController()
    /**
     * Created with the activity, so getPoliticDetailResult can fill it whenever the answer
     * arrives.
     */
    private val adapter = ProgressAdapter()

    override fun getLayoutResID(): Int = R.layout.activity_politics_item_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("问政详情")
        // Assigned before any state is shown, since getPoliticDetailError writes its message into
        // this view's text.
        loadingView = findViewById(R.id.mLoadingView)
        showStateView("loading", false)
        findViewById<RecyclerView>(R.id.progressRv).apply {
            layoutManager = LinearLayoutManager(this@PoliticsItemDetailActivity)
            adapter = this@PoliticsItemDetailActivity.adapter
        }
        // This activity is the listener, so the answer arrives in one of the two methods below.
        controller.getDetail(intent.getLongExtra("id", 0), this)
    }

    override fun getPoliticDetailResult(result: PoliticsDetailResult) {
        findViewById<TextView>(R.id.detailTitle).text = result.title
        findViewById<TextView>(R.id.detailContent).text = result.content
        // A null progress list becomes empty; the whole list is swapped, so the full
        // notifyDataSetChanged is used.
        adapter.steps = result.progressList ?: emptyList()
        adapter.notifyDataSetChanged()
        // Hides the loading state that onCreate showed.
        closeStateView()
    }

    override fun getPoliticDetailError(error: String) {
        // The "noContent" state is reused for errors, with its text replaced by the message.
        showStateView("noContent", false)
        loadingView.textView.text = error
    }

    override fun onDestroy() {
        controller.destory()
        super.onDestroy()
    }

    /** The progress steps; the first and the last row are drawn as the ends of the timeline. */
    class ProgressAdapter : RecyclerView.Adapter<PoliticsProgressItemHolder>() {
        /**
         * Replaced wholesale by getPoliticDetailResult, and then the whole adapter is refreshed.
         */
        var steps: List<PoliticsProgress> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoliticsProgressItemHolder {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView adds the row itself.
            return PoliticsProgressItemHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_politics_progress, parent, false)
            )
        }

        override fun onBindViewHolder(holder: PoliticsProgressItemHolder, position: Int) {
            // The flags are "first row" and "last row". For example, three steps bind
            // (true,false), (false,false) and (false,true), and a single step is both first and
            // last.
            holder.updateData(steps[position], position == 0, position == steps.size - 1)
        }

        override fun getItemCount(): Int = steps.size
    }
}
