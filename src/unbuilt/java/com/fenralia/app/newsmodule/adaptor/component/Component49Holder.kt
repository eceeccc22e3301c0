/*
 * Holds a ComponentView49 found in the row layout and forwards each ComponentItem bind to it,
 * which does all the display work.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.newsmodule.R

class Component49Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val item: ComponentView49 = itemView.findViewById(R.id.item)

    fun setViewHolderData(componentItem: ComponentItem) {
        item.setViewHolderData(componentItem)
    }
}
