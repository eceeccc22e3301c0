/*
 * Lists live channels, each an ArticleItem, in a recycler with one highlighted row. Changing
 * selectedIndex redraws every row. Each bind compares the row's position with selectedIndex to
 * choose the styling. The selected row shows a dark title plus a visible playing indicator and
 * label; the other rows show a grey title with both hidden.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class NavLiveChannelTableAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {

    /**
     * Position of the highlighted row; the default 0 highlights the first item. Setting it calls
     * notifyDataSetChanged, so both the old and the new row are rebound. No range check is made,
     * so an index outside the list highlights no row.
     */
    var selectedIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChannelTableHolder(LayoutInflater.from(context).inflate(R.layout.navchanletableitem, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base adapter's bind runs first, then styling is applied only to this adapter's own
        // holder type.
        super.onBindViewHolder(holder, position)
        if (holder is ChannelTableHolder) {
            holder.update(selectedIndex == position, getItem(position))
        }
    }

    private class ChannelTableHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tableChannelName: TextView = itemView.findViewById(R.id.tableChannelName)
        val img_logo: CornerBlurView = itemView.findViewById(R.id.img_logo)
        val view_playing: View = itemView.findViewById(R.id.view_playing)
        val text_playing: TextView = itemView.findViewById(R.id.text_playing)

        fun update(isSelected: Boolean, item: ArticleItem) {
            if (isSelected) {
                tableChannelName.setTextColor(Color.parseColor("#FF333333"))
                view_playing.visibility = View.VISIBLE
                text_playing.visibility = View.VISIBLE
            } else {
                tableChannelName.setTextColor(Color.parseColor("#FF909090"))
                // INVISIBLE rather than GONE keeps the indicator's space, so row layout does not
                // shift when the selection moves.
                view_playing.visibility = View.INVISIBLE
                text_playing.visibility = View.INVISIBLE
            }
            // The channel logo is loaded with the pixel size of dimen2 from the item's resources,
            // and the title comes from the item.
            img_logo.load(item.logo, itemView.context.resources.getDimensionPixelOffset(R.dimen.dimen2))
            tableChannelName.text = item.title
        }
    }
}
