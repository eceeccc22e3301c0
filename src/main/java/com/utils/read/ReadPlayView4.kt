/*
 * Animates four vertical bars as a pulsing level meter. start() runs a Timer task every 40 ms that
 * moves each bar's half-height one pixel toward max or max/3, flipping direction at either bound,
 * then posts a redraw; pause() stops it. onDraw centers every bar on centerVertical, which only
 * onMeasure sets.
 */
package com.utils.read

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.fenralia.app.newsmodule.R
import java.util.Timer
import java.util.TimerTask

class ReadPlayView4 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * value is a bar's half-height in pixels; add says whether the next tick grows or shrinks it.
     */
    class WavMode(var value: Float, var add: Boolean = true)

    private var singleWidth: Float
    private var space: Float
    private var max: Float
    /**
     * Stays 0 until the first measure, so earlier drawing centers the bars on the top edge.
     */
    private var centerVertical = 0
    val lines = ArrayList<WavMode>()
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private val step = 1f
    private val paint = Paint()

    init {
        val resources = context.resources
        singleWidth = resources.getDimension(R.dimen.dimen1)
        space = resources.getDimension(R.dimen.dimen3)
        max = 16f

        paint.color = Color.parseColor("#FFFF5D71")
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        // Staggered starting heights keep the bars out of phase; all begin growing because add
        // defaults to true.
        lines.add(WavMode(max))
        lines.add(WavMode(max * 1f / 3f))
        lines.add(WavMode(max * 2f / 3f))
        lines.add(WavMode(max * 1f / 2f))
    }

    fun setPaintColor(color: Int) {
        paint.color = color
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        lines.forEachIndexed { index, line ->
            canvas?.drawRect(
                index * singleWidth + index * space,
                centerVertical - line.value,
                index * space + index * singleWidth + singleWidth,
                centerVertical + line.value,
                paint
            )
        }
    }

    fun start() {
        // Cancelling any earlier timer first keeps repeated start() calls from running two tasks.
        timer?.cancel()
        timerTask?.cancel()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                lines.forEachIndexed { index, line ->
                    if (line.value == max) {
                        line.add = false
                    }
                    if (line.value == max / 3f) {
                        line.add = true
                    }

                    if (line.add) {
                        line.value = line.value + step
                        if (line.value > max) {
                            line.value = max
                        }
                    } else {
                        line.value = line.value - step
                        if (line.value < max / 3f) {
                            line.value = max / 3f
                        }
                    }
                }
                postInvalidate()
            }
        }
        timerTask = task
        // Runs at once, then every 40 ms on the Timer's own thread, hence postInvalidate.
        timer?.schedule(task, 0, 40)

    }

    fun pause() {
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Under wrap_content, height is three times max (48 px) and width is four bars plus three
        // gaps.
        val contentHeight = max * 3
        val contentWidth = (lines.fold(0f) { acc, item ->
            acc + (singleWidth + space)
        }).let {
            it - space
        }

        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = contentWidth.toInt()
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = contentHeight.toInt()
        }

        centerVertical = heightSize / 2
        setMeasuredDimension(widthSize, heightSize)
    }
}
