package com.fenralia.app.model.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.fenralia.app.reslib.R

/**
 * The state view laid over a screen's content: "loading" while the first answer is awaited,
 * "noContent" when there is nothing to show (tapping it is the screen's retry), gone otherwise.
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    companion object {
        const val TYPE_LOADING = "loading"
        const val TYPE_NO_CONTENT = "noContent"
    }

    /** The state shown, or null when the view is closed. */
    var type: String? = null
        private set

    val textView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#FF667085"))
    }

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = View.GONE
    }

    /** Shows this state; transparent lets the content show through the view. */
    fun show(type: String, transparent: Boolean) {
        this.type = type
        textView.setText(if (type == TYPE_LOADING) R.string.state_loading else R.string.state_no_content)
        setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
        visibility = View.VISIBLE
    }

    fun close() {
        type = null
        visibility = View.GONE
    }
}
