/*
 * Binds program guide entries into list rows. Each row shows a start time, a name and a status
 * badge, and the badge's look depends on the entry's state and on whether the row is the chosen
 * one. onCreateViewHolder inflates the row layout into a ProgramListHolder. onBindViewHolder then
 * passes the item and a selection flag, taken from chooseIndex, into the holder's update, which
 * styles the badge before filling in the name and time. A change to chooseIndex shows up on each
 * row the next time that row is bound.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.utils.read.ReadPlayView4
import java.text.SimpleDateFormat
import java.util.Locale

class NavLiveProgramListAdapter(context: Context) : BaseRecyclerAdapterX<ProgramListItem>(context) {

    var livingIndex = -1

    /**
     * Adapter position of the chosen row; the default -1 matches no position, so no row is shown
     * as selected until it is set.
     */
    var chooseIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProgramListHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.aappfactory_itemprogram1, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgramListHolder) {
            // The selection flag is true only for the row whose position equals chooseIndex; for
            // example, with chooseIndex = 2 only the third row gets the playing style.
            holder.update(getItem(position), chooseIndex == position)
        }
    }

    /**
     * Declared inner so update can reach the adapter's context when it loads background and icon
     * drawables.
     */
    inner class ProgramListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val time: TextView = itemView.findViewById(R.id.time)
        val programName: TextView = itemView.findViewById(R.id.programName)
        val state: TextView = itemView.findViewById(R.id.tv_back_booking)
        val layout_back_booking: LinearLayout = itemView.findViewById(R.id.layout_back_booking)
        val liveTag: ImageView = itemView.findViewById(R.id.liveTag)
        /**
         * Each holder keeps its own formatter, which renders start times as 24-hour hours and
         * minutes.
         */
        private val dateFormat = SimpleDateFormat("HH:mm", Locale.CHINA)
        val readPlay: ReadPlayView4 = itemView.findViewById(R.id.readPlay)

        /**
         * Sets the live tag, the play view, the badge background, text, colour and left icon
         * according to the item's state, then sets the name and start time for every state.
         */
        fun update(item: ProgramListItem, isSelected: Boolean) {
            // The !! throws if getItemState returns null, so every item bound here needs a state
            // it can resolve.
            val itemState = ProgramListItem.getItemState(item)!!
            when (itemState) {
                ProgramListItem.GuideItemState.LIVE -> {
                    liveTag.visibility = View.VISIBLE
                    // A selected live row and a selected replay row are styled the same, except
                    // that the live tag shows only for live entries.
                    if (isSelected) {
                        readPlay.start()
                        readPlay.visibility = View.VISIBLE
                        layout_back_booking.background =
                            ContextCompat.getDrawable(context, R.drawable.bg_channel_program_red)
                        state.text = "播放中"
                        state.setTextColor(Color.parseColor("#FFFF5D71"))
                        // The selected style clears all compound drawables, so no icon is left
                        // over from an earlier bind of this recycled view.
                        state.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            null,
                            null
                        )
                    } else {
                        // Unselected rows pause and hide the play view, because a recycled holder
                        // may have been started while it showed the selected row.
                        readPlay.pause()
                        readPlay.visibility = View.GONE
                        layout_back_booking.background =
                            ContextCompat.getDrawable(context, R.drawable.bg_channel_program_red)
                        state.text = "直播中"
                        state.setTextColor(Color.parseColor("#FFFF5D71"))
                        state.setCompoundDrawablesWithIntrinsicBounds(
                            context.getDrawable(R.drawable.icon_program_playing),
                            null,
                            null,
                            null
                        )
                    }
                }
                ProgramListItem.GuideItemState.REPLAY -> {
                    liveTag.visibility = View.GONE
                    if (isSelected) {
                        readPlay.start()
                        readPlay.visibility = View.VISIBLE
                        layout_back_booking.background =
                            ContextCompat.getDrawable(context, R.drawable.bg_channel_program_red)
                        state.text = "播放中"
                        state.setTextColor(Color.parseColor("#FFFF5D71"))
                        state.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            null,
                            null
                        )
                    } else {
                        readPlay.pause()
                        readPlay.visibility = View.GONE
                        // An unselected replay uses the time background and a blue colour, which
                        // sets it apart from the red live style.
                        layout_back_booking.background =
                            ContextCompat.getDrawable(context, R.drawable.bg_channel_program_time)
                        state.text = "去回看"
                        state.setTextColor(Color.parseColor("#FF5F88FB"))
                        state.setCompoundDrawablesWithIntrinsicBounds(
                            context.getDrawable(R.drawable.icon_program_lookback),
                            null,
                            null,
                            null
                        )
                    }
                }
                // Not-yet-started and booked entries share the grey background, grey text and
                // future icon; only the label differs, and neither checks isSelected.
                ProgramListItem.GuideItemState.COMING_SOON -> {
                    liveTag.visibility = View.GONE
                    readPlay.pause()
                    readPlay.visibility = View.GONE
                    layout_back_booking.background =
                        ContextCompat.getDrawable(context, R.drawable.bg_channel_program_grey)
                    state.text = "未开始"
                    state.setTextColor(Color.parseColor("#FF667085"))
                    state.setCompoundDrawablesWithIntrinsicBounds(
                        context.getDrawable(R.drawable.icon_program_future),
                        null,
                        null,
                        null
                    )
                }
                ProgramListItem.GuideItemState.APPOINTMENTED -> {
                    liveTag.visibility = View.GONE
                    readPlay.pause()
                    readPlay.visibility = View.GONE
                    layout_back_booking.background =
                        ContextCompat.getDrawable(context, R.drawable.bg_channel_program_grey)
                    state.text = "已预约"
                    state.setTextColor(Color.parseColor("#FF667085"))
                    state.setCompoundDrawablesWithIntrinsicBounds(
                        context.getDrawable(R.drawable.icon_program_future),
                        null,
                        null,
                        null
                    )
                }
                else -> {

                }
            }
            programName.text = item.name
            // The stored start time is parsed with the shared DateParse format and reformatted, so
            // a start at 20:30 is shown as 20:30 whatever the stored pattern.
            time.text = dateFormat.format(DateParse.mDateFormat.parse(item.starttime))
        }
    }
}
