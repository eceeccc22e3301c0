/*
 * Shows program schedule dates as selectable tabs using the same selectedIndex pattern as the
 * channel list. Setting selectedIndex redraws all rows. Each bind styles a row as selected only
 * when its position matches. Selected rows use blue text, the others grey.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class NavLiveProgramDateAdapter(context: Context) : BaseRecyclerAdapterX<NavDateItem>(context) {

    /**
     * Defaults to 0, so the first date is highlighted. Every assignment rebinds the whole list,
     * and an index past the last item leaves every row unselected.
     */
    var selectedIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProgramDateHolder(LayoutInflater.from(context).inflate(R.layout.navprogram_dateitem, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgramDateHolder) {
            val isSelected = position == selectedIndex
            holder.update(isSelected, getItem(position))
        }
    }

    class ProgramDateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val navDayTxt: TextView = itemView.findViewById(R.id.navDayTxt)
        val navDateTxt: TextView = itemView.findViewById(R.id.navDateTxt)

        fun update(isSelected: Boolean, dateItem: NavDateItem) {
            // Unselected rows use two greys and selected rows two blues, with the day line always
            // darker than the date line.
            if (!isSelected) {
                navDateTxt.setTextColor(Color.parseColor("#98A2B3"))
                navDayTxt.setTextColor(Color.parseColor("#475467"))
            } else {
                navDateTxt.setTextColor(Color.parseColor("#FF85A7FF"))
                navDayTxt.setTextColor(Color.parseColor("#2970FF"))
            }
            // The item's summary fills the date text and its title fills the day text.
            navDateTxt.text = dateItem.summary
            navDayTxt.text = dateItem.title
        }
    }
}
