/*
 * Draws a text label, by default a zero time, beside the thumb of a SeekBar with custom track and
 * thumb drawables. updateText redraws only on a real change, and onDraw skips empty text. With
 * enableDrag false, touches are ignored and only code moves the bar.
 */
package com.utils.seek

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.fenralia.app.newsmodule.R

/**
 * 为seekbar在进度位置绘制文字
 */
class TextSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, android.R.style.Widget_DeviceDefault_ProgressBar_Horizontal) {
    var offset = resources.getDimension(R.dimen.dimen60)
    val paint = Paint()
    var text: String? = "00:00:00"
    var enableDrag: Boolean = true

    init {
        paint.isDither = true
        paint.isAntiAlias = true
        paint.textSize = resources.getDimension(R.dimen.dimen10)
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        setProgressDrawableTiled(ContextCompat.getDrawable(context, R.drawable.text_seek_bar_bg))
        thumb = ContextCompat.getDrawable(context, R.drawable.text_seek_bar_thumb)

        // 设置seekbar的左右边距
        val padding = resources.getDimensionPixelSize(R.dimen.dimen30)
        setPadding(padding, 0, padding, 0)
    }

    fun updateText(text: String?) {
        if (text == this.text) return
        this.text = text

        // Redraws only when onDraw draws text, so that new or cleared text shows.
        if (max != 0)
            postInvalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false reports the event unhandled, so the base class never moves the thumb.
        if (!enableDrag)
            return false
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // A zero max would divide by zero in the position formula below.
        if (text.isNullOrEmpty() || max == 0) return

        val textWidth = paint.measureText(text)

        // Progress 50 of 100, 600 px between paddings, offset 120, text 80 wide: x = 300 + 20 =
        // 320.
        canvas?.drawText(
            text!!,
            (progress * 1.0f / max) * (width - paddingStart - paddingEnd) + (offset - textWidth) / 2,
            height / 2f + 10,
            paint
        )
    }
}
