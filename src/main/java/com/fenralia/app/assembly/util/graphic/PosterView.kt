/*
 * Shows a rounded, bordered poster image. Unless server config img_cut is 2, the space around the
 * fitted image is filled with a blurred copy of it. load sets the corner radius, appends a
 * picturesize width chosen by level, and passes the URL on to another load overload. Every
 * drawable set on the view then goes through setImageDrawable, which moves holder drawables to the
 * background and sends real images to setBlurBackground.
 */
package com.fenralia.app.assembly.util.graphic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.google.android.renderscript.Toolkit
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo
import com.qmuiteam.qmui.kotlin.dimen
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

open class PosterView constructor(context: Context, attrs: AttributeSet? = null) :
    QMUIRadiusImageView2(context, attrs), IPosterView
{
    fun cornerRadius(): Int = dimen(R.dimen.list_poster_radius)
    companion object {
        private const val holderDrawable = "com.fenralia.app.assembly.util.graphic.HolderDrawable"
    }

    init {
        if (isInEditMode) {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tools_preview_logo))
        }

        // With img_cut 2 the crop fills the view, which matches setImageDrawable skipping the
        // blurred background in that mode.
        scaleType = if (ServerAppConfigInfo.OtherConfig.img_cut == 2) ScaleType.CENTER_CROP
        else ScaleType.FIT_CENTER

        borderWidth = 1
        borderColor = color(R.color.back5)
    }

    override fun load(url: String?, level: Int ,isRoundCorner:Boolean): PosterView {
        this.radius = if (isRoundCorner) cornerRadius() else dimen(R.dimen.dimen2)
        val holder = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        val screenWidth = Utility.getScreenWidth(context)

        if (url != null) {
            // The requested width is screen width times 3/4, 1/2 or 1/4 for levels 1, 2 and 3,
            // with height 0. For a 1080 px screen at level 2, a URL without a query gets
            // ?picturesize=540x0 and one with a query gets &picturesize=540x0. Any other level
            // throws.
            val imgUrl = when (level) {
                1 -> if (url.contains("?")) url + "&picturesize=" + screenWidth * 3 / 4 + "x0" else url + "?picturesize=" + screenWidth * 3 / 4 + "x0"
                2 -> if (url.contains("?")) url + "&picturesize=" + screenWidth / 2 + "x0" else url + "?picturesize=" + screenWidth / 2 + "x0"
                3 -> if (url.contains("?")) url + "&picturesize=" + screenWidth / 4 + "x0" else url + "?picturesize=" + screenWidth / 4 + "x0"
                else -> throw Exception("level=$level 范围错误")
            }

            drawable(R.drawable.tools_preview_logo)
            load(imgUrl, holder, holder)
        } else {
            // A null URL goes to the same overload as an empty string, with the same holder
            // arguments.
            load("", holder, holder)
        }
        return this
    }

    // Marked final so that subclasses cannot skip the holder routing and blurring below.
    final override fun setImageDrawable(drawable: Drawable?) {
        if (ServerAppConfigInfo.OtherConfig.img_cut == 2) {
            super.setImageDrawable(drawable)
            return
        }

        if (drawable != null) {
            // Holder drawables are recognised by class name. They go to the background in place of
            // the previous image, so the blur step is skipped for them.
            if (drawable.javaClass.name == holderDrawable) {
                super.setImageDrawable(null)
                this.background = drawable
            } else {
                super.setImageDrawable(drawable)
                setBlurBackground(drawable)
            }
        } else {
            // Null clears only the image; the blurred background from the previous image stays.
            super.setImageDrawable(null)
        }
    }

    private fun setBlurBackground(drawable: Drawable?) {
        if (drawable != null) {
            // A BitmapDrawable's bitmap is used as is. A TransitionDrawable is rendered from layer
            // 1, the second layer, at the transition's own intrinsic size. Any other drawable is
            // rendered whole.
            val bitmap = when (drawable) {
                is BitmapDrawable -> {
                    drawable.bitmap
                }
                is TransitionDrawable -> {
                    if (drawable.numberOfLayers > 1)
                        drawable.getDrawable(1)
                            .toBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight)
                    else null
                }
                else -> drawable
                    .toBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight)
            }

            // A single-layer transition yields null, which leaves the current background
            // untouched.
            if (bitmap != null) {
                if (bitmap.config == Bitmap.Config.ARGB_8888) {
                    // Blur radius 25 is passed to the toolkit, and the result becomes a new
                    // background drawable.
                    this.background = BitmapDrawable(context.resources, Toolkit.blur(bitmap, 25))
                }
                else {
                    // 模糊只支持 ARGB_8888，先转换
                    val argbBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                    this.background = BitmapDrawable(
                        context.resources, Toolkit.blur(argbBitmap, 25)
                    )
                }
            }
        }
    }


}
