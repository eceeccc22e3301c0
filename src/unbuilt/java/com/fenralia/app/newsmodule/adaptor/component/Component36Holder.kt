/*
 * Shows a vertical list of article titles parsed from a component's JSON element, and opens the
 * tapped article through NewsItemClickUtils according to its type.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

class Component36Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerview)
    var adapter = Adapter()

    init {
        // Binding here attaches the adapter to the list once, so later binds only swap data.
        adapter.bindToRecyclerView(recyclerView)
        // Casts the tapped list item back to ArticleItem and passes its type to choose how the
        // article opens.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ArticleItem?
            NewsItemClickUtils.OpenItemNewsHandle(itemView.context, item!!.type, item, CatalogItem())
        }

        itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        // Malformed JSON is caught and printed, and the list is emptied instead of crashing the
        // bind.
        try {
            val dataObject = componentItem.orginDataObject
            // element is parsed as a JSON array of ArticleItem; setNewData replaces any rows from
            // the previous bind.
            val newDatas = JSON.parseArray(componentItem.element, ArticleItem::class.java)
            // The layout manager is reassigned on every bind, as vertical and not reversed.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            adapter.setNewData(newDatas)
        } catch (e: Exception) {
            e.printStackTrace()
            adapter.setNewData(null)
        }
    }


    class Adapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.item_component_36) {
        override fun convert(helper: BaseViewHolder, data: ArticleItem?) {
            // Only the title is shown; a null item clears the text.
            helper.getView<TextView>(R.id.titleTv).text = data?.title
        }
    }
}
