/*
 * Binds one row of a politics list. It shows a title with an optional leading top-flag image and
 * either body text or a rounded thumbnail. It also shows view and comment counts, a status label
 * and icon whose color may come from server configuration, publish dates and the first task's
 * nickname. The fromUserCenter flag picks one of two row sections once in init. After that,
 * updateData fills the views on each bind from the item and the catalog navigation passed with it.
 */
package com.dralania.holder.list

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.model.IPoliticsItemHolder
import com.dralania.model.IPoliticsListItem
import com.dralania.model.TYPE_SHUJI_XINXIANG
import com.dralania.model.TYPE_ZHUANYUAN_XINXIANG
import com.dralania.model.list.PoliticstaskDtoList

/**
 * fromUserCenter is read only in init, so changing it later does not switch the visible section.
 */
open class PoliticsListItemHolderBase(itemView: View, var fromUserCenter: Boolean = false) :
    RecyclerView.ViewHolder(itemView), IPoliticsItemHolder {
    var title: TextView
    /**
     * Nullable because a layout may lack the thumbnail or content view, and updateData uses
     * whichever one exists to pick between image and text.
     */
    var title_image: ImageView?
    var status: TextView
    var status_icon: ImageView
    var view_count: TextView
    var content: TextView?
    var comment_count: TextView
    var publish_date: TextView
    var mypolitics_publish_date: TextView
    var politics_object: TextView
    var normal_politicslist: View
    var user_politicslist: View
    /**
     * Tinted once per holder with the app tint color and reused on every bind that needs the top
     * flag.
     */
    var politics_top_flag: Drawable

    init {
        title = itemView.findViewById(R.id.title)
        status_icon = itemView.findViewById(R.id.status_icon)
        status = itemView.findViewById(R.id.status)
        view_count = itemView.findViewById(R.id.view_count)
        comment_count = itemView.findViewById(R.id.comment_count)
        publish_date = itemView.findViewById(R.id.publish_date)
        mypolitics_publish_date = itemView.findViewById(R.id.mypolitics_publish_date)
        normal_politicslist = itemView.findViewById(R.id.normal_politicslist)
        user_politicslist = itemView.findViewById(R.id.user_politicslist)
        politics_object = itemView.findViewById(R.id.politics_object)
        title_image = itemView.findViewById(R.id.title_image)
        content = itemView.findViewById(R.id.content)
        politics_top_flag = Utility.tintDrawable(
            DefaultBgUtil.getTintColor(itemView.context),
            ContextCompat.getDrawable(itemView.context, R.drawable.politics_top_flag)
        )
        if (fromUserCenter){
            user_politicslist.visibility = View.VISIBLE
            normal_politicslist.visibility = View.GONE
        }else{
            user_politicslist.visibility = View.GONE
            normal_politicslist.visibility = View.VISIBLE
        }
    }

    override fun updateData(data: IPoliticsListItem, navigate: ICatalogNav) {
        // Only the exact string "0" means not on top; any other value gets the flag.
        if (data.topFlag == "0") {
            title.text = data.title
        } else {
            // Two tabs are prepended so the ImageSpan can replace the first one (range 0 to 1),
            // which leaves the second as a gap before the title. Bounds must be set because
            // ImageSpan draws the drawable at its bounds, here dimen42 wide by dimen21 high.
            val sb = SpannableStringBuilder("\t\t" + data.title)
            politics_top_flag.setBounds(
                0,
                0,
                itemView.context.resources.getDimensionPixelSize(R.dimen.dimen42),
                itemView.context.resources.getDimensionPixelSize(R.dimen.dimen21)
            )
            sb.setSpan(ImageSpan(politics_top_flag), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            title.text = sb
        }

        /**
         * 1 跟进中
         * 4 已回复
         * 9 已办结
         */
        var iconColorSpecified = false

        // A placeholder that is read only when iconColorSpecified is true.
        var iconColor: Int = Int.MAX_VALUE
        var icon: Drawable?
        try {
            val config = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
            // The style is keyed by the status as a string, so status 4 reads key "4". A missing
            // style map or key gives an empty string.
            val statusStyle = config.politics_list_status_style?.optString(data.operationStatus.toString(),"") ?: ""
            // Only values starting with '#' count as colors. If parseColor throws on a malformed
            // one, the catch turns it back into no color.
            iconColorSpecified = statusStyle.startsWith("#")
            if (iconColorSpecified) {
                iconColor = Color.parseColor(statusStyle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            iconColorSpecified = false
        }
        // With a thumbnail view, a null image list leaves the image untouched, while an empty list
        // loads a fixed default image instead of the first entry.
        if (title_image == null) {
            content?.let {
                it.text = data.content
            }
        } else {
            val images = data.getInteractioninfoImageList()
            if (images != null) {
                val img: Any? = if (images.size == 0) {
                    "https://app.example/default_images/wenzheng.png"
                } else {
                    images[0]
                }

                title_image?.let {
                    val requestOptions: RequestOptions = RequestOptions
                        .bitmapTransform(RoundedCorners(12))
                    Glide.with(it.context).load(img as String).apply(requestOptions)
                        .into(it)
                }
            }
        }

        view_count.text = data.getHitCount_format() + "浏览"
        comment_count.text = data.getCommentCount_format() + "评"
        // Here operationStatus is matched as an integer; any other value shows the fallback label.
        status.text = when (data.operationStatus) {
            1 -> "跟进中"
            4 -> "已回复"
            9 -> "已办结"
            else -> "未知"
        }
        if (iconColorSpecified) status.setTextColor(iconColor)
        publish_date.text = data.pushTime_format
        mypolitics_publish_date.text = data.createTime_format
        val obj_list = data.politicstaskDtoList
        // Only the first task entry is used. The label is hidden when the list is null or empty,
        // or when that entry's nickname is null or empty.
        if (obj_list != null && obj_list.isNotEmpty()) {
            val obj: PoliticstaskDtoList? = data.politicstaskDtoList?.get(0)
            if (!obj?.nickName.isNullOrEmpty()) {
                // For TYPE_SHUJI_XINXIANG and TYPE_ZHUANYUAN_XINXIANG the first format argument is
                // a fixed word; other types pass navigate.politics_identification.
                if (navigate.politics_type == TYPE_SHUJI_XINXIANG || navigate.politics_type == TYPE_ZHUANYUAN_XINXIANG) {
                    politics_object.text = itemView.resources
                        .getString(
                            R.string.politics_object,
                            "处理",
                            obj?.nickName ?: ""
                        )
                } else {
                    politics_object.text = itemView.resources
                        .getString(
                            R.string.politics_object,
                            navigate.politics_identification.toString(),
                            obj?.nickName ?: ""
                        )
                }
                politics_object.visibility = View.VISIBLE
            } else {
                politics_object.visibility = View.GONE
            }
        } else {
            politics_object.visibility = View.GONE
        }
        // Every status other than 1 and 4, unknown ones included, gets the detail_deal drawable.
        icon = when (data.operationStatus) {
            1 -> ContextCompat.getDrawable(itemView.context, R.drawable.detail_isprocess)
            4 -> ContextCompat.getDrawable(itemView.context, R.drawable.detail_replied)
            else -> ContextCompat.getDrawable(itemView.context, R.drawable.detail_deal)
        }
        // When a config color exists, the icon is tinted with it so it matches the status text
        // color set above.
        if (!iconColorSpecified) status_icon.setImageDrawable(icon) else status_icon.setImageDrawable(
            Utility.tintDrawable(
                iconColor,
                icon
            )
        )
    }
}
