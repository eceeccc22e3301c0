/*
 * Draws a bitmap cropped to the drawable's aspect ratio and optionally masked to a circle or
 * rounded corners, and caches the processed result. On each draw the cache is checked under a key
 * built from the type and the bounds' width and height. On a miss, adjustBitmap first downscales
 * the source, then adjust centre-crops and masks it through circle or radius. The result is stored
 * in HolderDrawableCache and then stretched to the bounds' size. The key does not include the
 * bitmap, so drawables with the same type and size share one cached result.
 */
package com.fenralia.app.assembly.util.graphic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * radius selects the shape: -1 masks to a circle, 0 only crops, and any other value rounds the
 * corners by that many pixels.
 */
class HolderDrawable(private val type: Int, drawable: BitmapDrawable, private val radius: Int) : Drawable() {

    /**
     * On the first cache miss this is replaced by the downscaled copy, so later misses start from
     * the smaller bitmap.
     */
    var resource: Bitmap
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        resource = drawable.bitmap
    }

    override fun draw(canvas: Canvas) {
        val w = bounds.width()
        val h = bounds.height()
        var id = HolderDrawableCache.ofKey(type, w, h)
        var bitmap = HolderDrawableCache.getInstance().getBitmapFromCache(id)
        if (bitmap == null) {
            // Downscaling before cropping means the mask work runs on a smaller bitmap, and the
            // field keeps that result.
            resource = adjustBitmap(resource)
            bitmap = adjust(resource, radius)!!
            HolderDrawableCache.getInstance().addBitmapToCache(id, bitmap)
        }
        // The source is the whole processed bitmap and the destination is anchored at the canvas
        // origin with the bounds' size, so the image is scaled to fit.
        canvas.drawBitmap(
            bitmap, Rect(0, 0, bitmap.width, bitmap.height),
            Rect(0, 0, w, h), mPaint
        )
    }

    /**
     * Crops a centred region matching the bounds' aspect ratio and masks it according to radius.
     * Example: a 400×200 source in 100×100 bounds gives srcScale 2 > dstScale 1 and width 200, so
     * columns 100 to 300 are kept.
     */
    private fun adjust(resource: Bitmap?, radius: Int): Bitmap? {
        return try {
            val cx = resource!!.width / 2
            val cy = resource.height / 2
            val srcScale = resource.width * 1f / resource.height
            val dstScale = bounds.width() * 1f / bounds.height()
            var bitmap: Bitmap?
            if (srcScale == dstScale) {
                bitmap = if (radius == -1) {
                    circle(resource, Rect(0, 0, resource.width, resource.height))
                } else if (radius == 0) {
                    // The resource is returned unchanged and draw scales it into the bounds.
                    resource
                } else {
                    radius(
                        resource, radius.toFloat(), Rect(
                            0, 0, resource.width, resource.height
                        )
                    )
                }
            } else if (srcScale > dstScale) { //横向裁剪
                val width = (dstScale * resource.height).toInt()
                val height = resource.height
                bitmap = if (radius == -1) {
                    circle(
                        resource, Rect(
                            cx - width / 2, 0, cx + width / 2, height
                        )
                    )
                } else if (radius == 0) {
                    Bitmap.createBitmap(
                        resource, cx - width / 2, 0, width,
                        height
                    )
                } else {
                    radius(
                        resource, radius.toFloat(),
                        Rect(cx - width / 2, 0, cx + width / 2, height)
                    )
                }
            } else { //长图裁剪
                val width = resource.width
                // Taller than bounds: keep full width and crop a centred band of width / dstScale rows.
                val height = (resource.width / dstScale).toInt()
                bitmap = if (radius == -1) {
                    circle(
                        resource, Rect(
                            0, cy - height / 2, width, cy + height / 2
                        )
                    )
                } else if (radius == 0) {
                    Bitmap.createBitmap(resource, 0, cy - height / 2, width, height)
                } else {
                    radius(
                        resource, radius.toFloat(),
                        Rect(0, cy - height / 2, width, cy + height / 2)
                    )
                }
            }
            bitmap
        } catch (e: Exception) {
            // On any exception, for example createBitmap throwing on zero-size bounds, the
            // uncropped resource is used.
            e.printStackTrace()
            resource
        }
    }

    private fun radius(
        bitmap: Bitmap?,
        radius: Float, rect: Rect
    ): Bitmap? {
        // The output has the bounds' size rather than the crop's, so the corner radius is measured
        // in bounds pixels.
        val output =
            Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The default paint is opaque, so this fills the mask shape.
        canvas.drawRoundRect(
            0f, 0f, bounds.width().toFloat(), bounds
                .height().toFloat(), radius, radius, paint
        )
        // SRC_IN keeps source pixels only where the mask is opaque, which clips the image to the
        // rounded rectangle.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(
            bitmap!!, rect,
            Rect(0, 0, bounds.width(), bounds.height()),
            paint
        )
        // Detaches the output from the canvas before it is returned.
        canvas.setBitmap(null)
        return output
    }

    private fun circle(resource: Bitmap?, rect: Rect): Bitmap? {
        try {
            // The side is the shorter edge of the whole resource, not of rect, and the rect region
            // is scaled into this square.
            val size = resource!!.width.coerceAtMost(resource.height)
            val output = Bitmap
                .createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            canvas.drawCircle(
                size / 2f, size / 2f, size / 2f, paint
            )
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(
                resource, rect,
                Rect(0, 0, size, size),
                paint
            )
            canvas.setBitmap(null)
            return output
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
        // This is reached only after an exception, and the unmasked input is returned.
        return resource
    }

    /**
     * Downscales only when the source exceeds the bounds by more than SCALE_THRESHOLD on the axis
     * that cropping keeps whole. Example: 1000×500 into 200×200 is wider, 500 − 200 = 300 > 40,
     * ratio 0.4, giving 400×200. A 300×900 source into 280×280 exceeds the width by only 20 and is
     * kept as is.
     */
    private fun adjustBitmap(resource: Bitmap): Bitmap {
        try { //大尺寸的 降低一次采样率 再尝试裁剪
            val srcWidth = resource.width
            val srcHeight = resource.height
            val dstWidth = bounds.width()
            val dstHeight = bounds.height()
            //宽高比
            val srcScale = srcWidth * 1f / srcHeight
            val dstScale = bounds.width() * 1f / bounds.height()
            if (srcScale > dstScale) { //比目标更宽
                if (srcHeight > dstHeight) { //目标不足，高压缩
                    if (srcHeight - dstHeight > SCALE_THRESHOLD) {
                        val ratio = dstHeight * 1f / srcHeight
                        return Bitmap.createScaledBitmap(
                            resource, (srcWidth * ratio).toInt(), dstHeight,
                            true
                        )
                    }
                }
            } else {
                if (srcWidth > dstWidth) { //目标不足，宽压缩
                    if (srcWidth - dstWidth > SCALE_THRESHOLD) { //超出阈值才压缩
                        val ratio = dstWidth * 1f / srcWidth
                        return Bitmap.createScaledBitmap(
                            resource, dstWidth, (srcHeight * ratio).toInt(),
                            true
                        )
                    }
                }
            }
        } catch (e: Exception) {
            LogTool.e(TAG, e.message.toString())
        }
        return resource
    }

    /**
     * Alpha and colour filters are ignored, and mPaint is never changed.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    companion object {
        /**
         * The excess in pixels that is tolerated before downscaling.
         */
        private const val SCALE_THRESHOLD = 40
        private val TAG = HolderDrawable::class.java.simpleName
    }
}
