/*
 * Binds each day of the schedule to a date-strip cell that shows a weekday label and a day text,
 * with the cell at selectPosition colored as selected. The day text comes from parsing the
 * yyyyMMdd date to a timestamp and formatting that as month/day.
 */
package com.torvarex.project.shanshipin.activity

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.newsmodule.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ProgramDataAdapter(layoutResId: Int) :
    BaseQuickAdapter<LiveProgramListReciver.ProgramWeekItem, BaseViewHolder>(layoutResId) {
    /**
     * -1 matches no cell, so nothing is highlighted until PopActivity sets a position and notifies
     * the adapter.
     */
    var selectPosition = -1

    override fun convert(helper: BaseViewHolder, item: LiveProgramListReciver.ProgramWeekItem) {
        val tvWeek = helper.getView<TextView>(R.id.text_week)
        val tvDay = helper.getView<TextView>(R.id.text_day)
        val week: String = item.week
        tvWeek.text = getWeek(week)
        var dayText: String = item.date
        // The stamp is turned into a String and parsed back to a Long; the result is month/day
        // text.
        dayText = stampToTime(timeToStamp(dayText).toString())
        // Drop the leading zero of the month
        if (dayText.startsWith("0")) {
            dayText = dayText.substring(1, dayText.length)
        }
        tvDay.text = dayText
        // The selected color matches the tab's selected text color; unselected cells give the
        // weekday and the day different colors.
        if (helper.layoutPosition == selectPosition) {
            tvWeek.setTextColor(Color.parseColor("#FF2970FF"))
            tvDay.setTextColor(Color.parseColor("#FF2970FF"))
        } else {
            tvWeek.setTextColor(Color.parseColor("#FF475467"))
            tvDay.setTextColor(Color.parseColor("#FF98A2B3"))
        }
    }

    fun getWeek(week: String): String {
        var week = week
        when (week) {
            "0" -> week = "周日"
            "1" -> week = "周一"
            "2" -> week = "周二"
            "3" -> week = "周三"
            "4" -> week = "周四"
            "5" -> week = "周五"
            else -> week = "周六"
        }
        return week
    }

    private fun stampToTime(stamp: String): String {
        val sdf = SimpleDateFormat("MM/dd")
        val date = Date(stamp.toLong())
        return sdf.format(date)
    }

    private fun timeToStamp(timers: String): Long {
        var date = Date()
        try {
            val sdf = SimpleDateFormat("yyyyMMdd")
            date = sdf.parse(timers)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date.time
    }

}
