/*
 * Holds one small-video list row, loading the article's logo into a PosterView and setting its
 * title text; setBaseNewsItemData must run on each bind so that a recycled row shows its new
 * article.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.graphic.PosterView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class SmallVideoHolder(itemView: View,var context: Context) : RecyclerView.ViewHolder(itemView) {
    var logo: PosterView = itemView.findViewById(R.id.logo)
    var title: TextView = itemView.findViewById(R.id.title)

    fun setBaseNewsItemData(articleItem: ArticleItem) {
        logo.load(articleItem.logo, 2, true)
        title.text = articleItem.title
    }
}
