/*
 * Binds channel rows from ArticleItem: the logo is loaded by URL into a circular image, the title
 * is shown as the name, and a marker view appears only for an item flagged isPlayNow.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

import de.hdodenhof.circleimageview.CircleImageView

class ChannelAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        val ivLogo = helper.getView<CircleImageView>(R.id.img_logo)
        val tvName = helper.getView<TextView>(R.id.text_name)
        val vChoose = helper.getView<View>(R.id.view_choose)
        GlideUtils.loadUrl(item.logo, ivLogo as ImageView)
        // Both branches set visibility, because a recycled row would otherwise keep the previous
        // item's marker.
        if (item.isPlayNow) {
            vChoose.visibility=View.VISIBLE
        }else{
            vChoose.visibility=View.GONE
        }
        tvName.text=item.title
    }

}
