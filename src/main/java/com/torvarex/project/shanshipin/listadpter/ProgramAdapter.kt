/*
 * Binds programme-guide rows: each ProgramListItem gets its start time, its name, and a state
 * label, colour, icon and background chosen from what ProgramListItem.getItemState returns. The
 * public selectedIndex marks one adapter position as the playing row. convert compares it with
 * each row's position only when that row is bound, so a change to selectedIndex shows once the
 * rows are bound again.
 */
package com.torvarex.project.shanshipin.listadpter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R

class ProgramAdapter(layoutResId : Int) : BaseQuickAdapter<ProgramListItem, BaseViewHolder>(layoutResId) {

    /**
     * Starts at -1, which is no bound row's position, so no row takes the playing style until a
     * caller sets it.
     */
    var selectedIndex: Int = -1

    override fun convert(helper: BaseViewHolder, item: ProgramListItem) {
        val tvTime = helper.getView<TextView>(R.id.text_time)
        val tvState = helper.getView<TextView>(R.id.text_state)
        val tvName = helper.getView<TextView>(R.id.text_name)
        val tvBack = helper.getView<LinearLayout>(R.id.layout_back_booking)

        // starttime is formatted with the pattern HH:mm, so only the hour and minute appear.
        tvTime.text = DateParse.getDate(0, 0, 0, 0, item.starttime, null, "HH:mm")
        tvName.text = item.name

        //根据状态，显示不同样式的字体和固定背景框
        val itemState: ProgramListItem.GuideItemState? = ProgramListItem.getItemState(item)

        // Every handled state sets the label, colour, icon and background, because rows are
        // recycled and any property left unset keeps the previous row's look; a null state goes to
        // else and changes none of them.
        when(itemState){

            ProgramListItem.GuideItemState.REPLAY -> {
                // A replay row that is the selected one takes the playing look with no background,
                // the same as a selected live row.
                if (selectedIndex== helper.adapterPosition){
                    tvBack.background = null
                    tvState.text = "播放中"
                    tvState.setTextColor(Color.parseColor("#FFFD9322"))
                    tvState.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_program_playing),null,null,null)
                }
                else{
                    tvState.text = "去回看"
                    tvState.setTextColor(Color.parseColor("#FF5F88FB"))
                    tvState.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_program_lookback),null,null,null)
                    // This branch and the grey states set a background; playing and live rows
                    // clear it.
                    tvBack.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_channel_program_time))
                }
            }
            ProgramListItem.GuideItemState.LIVE -> {
                tvBack.background = null
                // Selected and unselected live rows share colour and icon and differ only in
                // label.
                if (selectedIndex== helper.adapterPosition){
                    tvState.text = "播放中"
                    tvState.setTextColor(Color.parseColor("#FFFD9322"))
                    tvState.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_program_playing),null,null,null)
                }
                else{
                    tvState.text = "直播"
                    tvState.setTextColor(Color.parseColor("#FFFD9322"))
                    tvState.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_program_playing),null,null,null)
                }
            }
            ProgramListItem.GuideItemState.COMING_SOON -> {
                tvBack.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_channel_program_grey))
                tvState.text = "未开始"
                tvState.setTextColor(Color.parseColor("#FF667085"))
                tvState.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_program_future),null,null,null)
            }
            // NONE is drawn exactly like COMING_SOON.
            ProgramListItem.GuideItemState.NONE -> {
                tvBack.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_channel_program_grey))
                tvState.text = "未开始"
                tvState.setTextColor(Color.parseColor("#FF667085"))
                tvState.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_program_future),null,null,null)
            }
            else -> {}
        }
    }
}
