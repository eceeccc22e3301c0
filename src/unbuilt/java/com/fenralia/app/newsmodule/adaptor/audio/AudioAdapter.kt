/*
 * Shows each article's logo in a RecyclerView list that looks endless. When isLoop is on and data
 * is not empty, getItemCount reports Int.MAX_VALUE. getItem, both bind methods and the view-type
 * lookup then fold the adapter position back into the data with modulo. When looping is off or the
 * list is empty, every call passes the raw position through unchanged.
 */
package com.fenralia.app.newsmodule.adaptor.audio

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.load
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class AudioAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {

    /**
     * Setting this to false makes the adapter report the real item count and use positions
     * unchanged.
     */
    var isLoop = true

    override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
        val imageView = helper.getView<ImageView>(R.id.imageView)
        if (item != null) {
            load(imageView, item.logo, 0, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), null)
        }
    }

    /**
     * Example: with 3 items, position 7 maps to item 7 % 3 = 1.
     */
    override fun getItem(position: Int): ArticleItem? {
        return if (isLoop && data.size > 0) {
            super.getItem(position % data.size)
        } else {
            super.getItem(position)
        }

    }
    /**
     * Returns -1 for an empty list. Otherwise it wraps the position the same way getItem does,
     * even when isLoop is false.
     */
    fun getRealPosition(position: Int):Int{
        if (data.size==0)return -1
        return position%data.size
    }

    override fun getItemCount(): Int {
        return if (isLoop && data.size > 0) {
            Int.MAX_VALUE
        } else {
            super.getItemCount()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (isLoop && data.size > 0) {
            super.onBindViewHolder(holder, position % data.size)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (isLoop && data.size > 0) {
            super.onBindViewHolder(holder, position % data.size, payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isLoop && data.size > 0) {
            super.getItemViewType(position % data.size)
        } else {
            super.getItemViewType(position)
        }
    }

}
