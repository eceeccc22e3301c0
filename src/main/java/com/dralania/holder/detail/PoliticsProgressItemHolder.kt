/*
 * Binds one entry of a vertical progress timeline. The status label and icon come from the entry's
 * operation status, and the time comes from its formatted creation time. Connector lines,
 * background and row height depend on whether the entry is first, last, both or neither. Views are
 * looked up once in init, and updateData must run on every bind because each branch rewrites the
 * row's variable state.
 */
package com.dralania.holder.detail

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.dralania.model.IPoliticsProgress

class PoliticsProgressItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var statusIcon: ImageView
    var statusTitle: TextView
    var statusTime: TextView
    var ovalIcon: View
    var topLine: View
    var bottomLine: View
    /**
     * Supplies the Context for colors and dimensions, and is the view whose background and height
     * change with position.
     */
    var parent: View

    init {
        statusIcon = itemView.findViewById(R.id.statusIcon)
        statusTitle = itemView.findViewById(R.id.statusTitle)
        statusTime = itemView.findViewById(R.id.statusTime)
        ovalIcon = itemView.findViewById(R.id.ovalIcon)
        topLine = itemView.findViewById(R.id.topLine)
        bottomLine = itemView.findViewById(R.id.bottomLine)
        parent = itemView.findViewById(R.id.parent)
    }

    /**
     * 更新数据
     */
    fun updateData(
        data: IPoliticsProgress,
        isFirst: Boolean = false,
        isLast: Boolean = false
    ) {
        var icon: Drawable?
        statusTime.text = data.createTime_format
        // The dot is marked selected on every bind, whatever the position; only its visibility
        // changes below.
        ovalIcon.isSelected = true
        val context = parent.context
        // Here operationStatus is compared as a string ("1", "4", "9"). Any other value clears the
        // title and gives a null drawable, which clears the icon.
        icon = when (data.operationStatus) {
            "1" -> {
                statusTitle.text = "跟进中"
                ContextCompat.getDrawable(itemView.context, R.drawable.detail_isprocess)
            }
            "4" -> {
                statusTitle.text = "已回复"
                ContextCompat.getDrawable(itemView.context, R.drawable.detail_replied)
            }
            "9" -> {
                statusTitle.text = "已办结"
                ContextCompat.getDrawable(itemView.context, R.drawable.detail_deal)
            }
            else -> {
                statusTitle.text = ""
                null
            }
        }
        // A null drawable is still passed here, so a recycled row never keeps an earlier entry's
        // icon.
        statusIcon.setImageDrawable(icon)

        // Each branch sets the visibility of the dot, status icon and both lines, plus background,
        // title color and height, so nothing carries over from a reused row. A single-entry list
        // is both first and last: it gets the fully rounded background, no lines or dot, and the
        // taller dimen50 height.
        if (isFirst && isLast){
            parent.setBackgroundResource(R.drawable.f9f9f9_5_bg)
            topLine.visibility = View.GONE
            bottomLine.visibility = View.GONE
            ovalIcon.visibility = View.GONE
            statusIcon.visibility = View.VISIBLE

            statusTitle.setTextColor(ContextCompat.getColor(context,R.color.style_blue))
            parent.layoutParams.height = context.resources.getDimension(R.dimen.dimen50).toInt()
        }else if (isFirst){
            parent.setBackgroundResource(R.drawable.f9f9f9_top5_bg)

            topLine.visibility = View.GONE
            ovalIcon.visibility = View.INVISIBLE
            statusIcon.visibility = View.VISIBLE
            bottomLine.visibility = View.VISIBLE
            bottomLine.isSelected = true

            statusTitle.setTextColor(ContextCompat.getColor(context,R.color.style_blue))
            parent.layoutParams.height = context.resources.getDimension(R.dimen.dimen50).toInt()
        }else if (isLast){
            bottomLine.visibility = View.GONE
            ovalIcon.visibility = View.VISIBLE

            topLine.visibility = View.VISIBLE
            topLine.isSelected = true

            parent.setBackgroundResource(R.drawable.f9f9f9_bottom5_bg)
            statusIcon.visibility = View.INVISIBLE

            statusTitle.setTextColor(ContextCompat.getColor(context,R.color._999))
            parent.layoutParams.height = context.resources.getDimension(R.dimen.dimen50).toInt()
        } else{
            topLine.visibility = View.VISIBLE
            topLine.isSelected = true
            ovalIcon.visibility = View.VISIBLE

            bottomLine.visibility = View.VISIBLE
            bottomLine.isSelected = true

            statusTitle.setTextColor(ContextCompat.getColor(context,R.color._999))
            statusIcon.visibility = View.INVISIBLE
            parent.setBackgroundResource(R.drawable.f9f9f9_bg)
            parent.layoutParams.height = context.resources.getDimension(R.dimen.dimen25).toInt()
        }
    }
}
