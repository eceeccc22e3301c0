/*
 * Builds Glide requests for an ImageView and starts them. Each public variant gets the same base
 * request from request (url, placeholder, error drawable, listener, optional cross-fade and square
 * size), adds its own transformation (none, circle crop, rounded corners or the private Blur) and
 * passes it to into. Glide.with(imageView) ties each request to that view's lifecycle. Blur bases
 * both equality and its cache key on the radius alone, so results are cached per radius.
 */
package com.fenralia.app.assembly.util.graphic

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.google.android.renderscript.Toolkit

import java.security.MessageDigest

/** Loads images into views with Glide. */
object GraphicLoader {

    /**
     * Plain load with no transformation; ImageView.load calls it with the default image as both
     * placeholder and error.
     */
    fun load(imageView: ImageView, url: String?, placeholder: Drawable?, error: Drawable?,
             transitionAnim: Boolean, overrideSize: Int, listener: RequestListener<Drawable>?) {
        into(imageView, request(imageView, url, placeholder, error, transitionAnim, overrideSize, listener))
    }

    fun loadCircle(imageView: ImageView, url: String?, placeholder: Drawable?, error: Drawable?,
                   transitionAnim: Boolean, overrideSize: Int, listener: RequestListener<Drawable>?) {
        into(imageView, request(imageView, url, placeholder, error, transitionAnim, overrideSize, listener).circleCrop())
    }

    fun loadRoundCorner(imageView: ImageView, url: String?, radius: Int, placeholder: Drawable?, error: Drawable?,
                        transitionAnim: Boolean, overrideSize: Int, listener: RequestListener<Drawable>?) {
        // RoundedCorners rounds the corners by radius pixels without cropping the image first.
        into(imageView, request(imageView, url, placeholder, error, transitionAnim, overrideSize, listener)
            .transform(RoundedCorners(radius)))
    }

    fun loadBlur(imageView: ImageView, url: String?, placeholder: Drawable?, error: Drawable?, radius: Int,
                 transitionAnim: Boolean, overrideSize: Int, listener: RequestListener<Drawable>?) {
        into(imageView, request(imageView, url, placeholder, error, transitionAnim, overrideSize, listener)
            .transform(Blur(radius)))
    }

    private fun request(imageView: ImageView, url: String?, placeholder: Drawable?, error: Drawable?,
                        transitionAnim: Boolean, overrideSize: Int,
                        listener: RequestListener<Drawable>?): RequestBuilder<Drawable> {
        var request = Glide.with(imageView).load(url).placeholder(placeholder).error(error).listener(listener)
        if (transitionAnim) request = request.transition(DrawableTransitionOptions.withCrossFade())
        // A positive size is used as both width and height; ImageView.load passes -1, so Glide
        // sizes the image from the view.
        if (overrideSize > 0) request = request.override(overrideSize)
        return request
    }

    private fun into(imageView: ImageView, request: RequestBuilder<Drawable>) {
        request.into(imageView)
    }

    /** Blurs the loaded bitmap with the toolkit; radius 1 to 25. */
    private class Blur(private val radius: Int) : BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // Other configs are copied to ARGB_8888 first; a bitmap already in that config goes to
            // Toolkit.blur as it is.
            val argb = if (toTransform.config == Bitmap.Config.ARGB_8888) toTransform
            else toTransform.copy(Bitmap.Config.ARGB_8888, false)
            return Toolkit.blur(argb, radius)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // The radius enters the disk cache key, e.g. 10 gives "blur10", keeping different
            // radii of one image apart.
            messageDigest.update("blur$radius".toByteArray())
        }

        /**
         * Equality and hashCode by radius alone agree with the cache key.
         */
        override fun equals(other: Any?) = other is Blur && other.radius == radius

        override fun hashCode() = radius
    }
}
