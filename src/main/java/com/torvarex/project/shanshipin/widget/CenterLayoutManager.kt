/*
 * Replaces LinearLayoutManager's smooth scroller with one whose distance formula lines the target
 * view's centre up with the list's centre.
 */
package com.torvarex.project.shanshipin.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager whose smooth scroll brings the position to the middle of the list.
 */
class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = CenterSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // This is the distance from the view's centre to the box's centre: box 0..1000 and
            // view 100..300 give 500 - 200 = 300, which moves the view to 400..600.
            return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
        }
    }
}
