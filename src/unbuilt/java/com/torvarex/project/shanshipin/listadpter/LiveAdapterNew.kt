/*
 * Binds live-feed rows from ArticleItem: the title, a poster loaded from the "poster" field of the
 * item's media JSON, and, for audio items, a background image. Type 10 items take their JSON from
 * audio and show the adapter-wide live_bitmap image; every other type takes it from video and
 * hides that image. live_bitmap is read at each bind, so a new value shows only on rows bound
 * after it is set.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.load

import org.json.JSONObject

class LiveAdapterNew(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    var live_bitmap: String = ""//bitmap地址
    var poster = "";
    var isFirst = true;
    var navigateId = 0;
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        val constraintLayout = helper.itemView.findViewById<ConstraintLayout>(R.id.content_container)
        // The cast requires content_container to be the row's root view inside the RecyclerView;
        // layout params of any other parent type throw ClassCastException.
        val layoutParams = constraintLayout.layoutParams as RecyclerView.LayoutParams

        //标题
        helper.getView<TextView>(R.id.tv_title).text = item.title

        val ivBg = helper.getView<ImageView>(R.id.audioBg)
        //高斯模糊
        var mediaJson: String? = null;
        if (item.type == 10) {
            mediaJson = item.audio
        } else {
            mediaJson = item.video
        }
        // When the chosen JSON is null, the poster view is not reloaded. Empty or malformed JSON,
        // like a missing "poster" key, yields an empty string.
        if (mediaJson != null) {
            // For example, {"poster":"a.jpg"} yields "a.jpg".
            val posterUrl = runCatching { JSONObject(mediaJson).optString("poster") }.getOrDefault("")
            val posterView = helper.getView<CornerBlurView>(R.id.posterView)
            posterView.load(posterUrl)
        }
        if (item.type == 10) {
            ivBg.visibility = View.VISIBLE
            ivBg.load(live_bitmap, false, null, null)
        } else {
            ivBg.visibility = View.GONE
        }
    }

    /**
     * Maps a position to a fixed media URL: 0, 1 and 2 each have their own, and any other value,
     * negatives included, gets the last one.
     */
    fun getTestUrl(pos: Int): String {
        when (pos) {
            0 -> return  "http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4"
            1 -> return  "https://media.example/b92d429b70dab52b830d99124d908f73.mp4"
            2 -> return  "https://media.example/3f4a65314ae666962dd1870d4d390d56.mp4"
            else -> return "https://media.example/f2cd4ce84bc6c8948198c93d74856ffb.mp4"
        }

    }
}
