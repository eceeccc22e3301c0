/*
 * ImageView extensions for image loading that mostly delegate to GraphicLoader. Each shape (plain,
 * circle, rounded corner) has two overloads. One takes a single drawable and passes it as both
 * placeholder and error to the other, which hands every argument unchanged to GraphicLoader with
 * this view as the target. The blur loader has only the second form, and preload calls Glide
 * directly. Defaults throughout are transitionAnim true, overrideSize -1 and no listener.
 */
package com.fenralia.app.assembly.util.graphic

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/** Glide图片加载相关扩展函数 */

/** 预加载图片 */
fun ImageView.preload(url: String?){
    // Starts the request through Glide with no target, so the result goes only into Glide's caches
    // and nothing is set on this view.
    Glide.with(context).load(url).preload()
}

/** 加载普通图片 */
fun ImageView.load(
    url: String?,
    drawable: Drawable? = null,
    transitionAnim: Boolean = true,
    overrideSize: Int = -1,
    listener: RequestListener<Drawable>? = null
){
    // Named arguments pick the placeholder/error overload, and the same drawable is shown while
    // loading and on failure.
    load(
        url = url,
        placeholder = drawable,
        error = drawable,
        transitionAnim = transitionAnim,
        overrideSize = overrideSize,
        listener = listener
    )
}
/**
 * Adds no logic of its own; every option, including overrideSize -1, is passed unchanged for
 * GraphicLoader to interpret.
 */
fun ImageView.load(
    url: String?,
    placeholder: Drawable? = null,
    error: Drawable? = null,
    transitionAnim: Boolean = true,
    overrideSize: Int = -1,
    listener: RequestListener<Drawable>? = null
){
    GraphicLoader.load(
        imageView = this,
        url = url,
        placeholder = placeholder,
        error = error,
        transitionAnim = transitionAnim,
        overrideSize = overrideSize,
        listener = listener
    )
}

/** 加载圆图 */
fun ImageView.loadCircle(
    url: String?,
    drawable: Drawable? = null,
    overrideSize: Int = -1,
    transitionAnim: Boolean = true,
    listener: RequestListener<Drawable>? = null
){
    // The single-drawable loadCircle lists overrideSize before transitionAnim, unlike load.
    // Positional calls therefore differ between them, while the named forwarding here keeps each
    // value in its place.
    loadCircle(
        url = url,
        placeholder = drawable,
        error = drawable,
        transitionAnim = transitionAnim,
        overrideSize = overrideSize,
        listener = listener
    )
}
fun ImageView.loadCircle(
    url: String?,
    placeholder: Drawable? = null,
    error: Drawable? = null,
    transitionAnim: Boolean = true,
    overrideSize: Int = -1,
    listener: RequestListener<Drawable>? = null
){
    GraphicLoader.loadCircle(
        imageView = this,
        url = url,
        placeholder = placeholder,
        error = error,
        transitionAnim = transitionAnim,
        overrideSize = overrideSize,
        listener = listener
    )
}

/** 加载圆角图 */
fun ImageView.loadRoundCorner(
    url: String?,
    radius: Int,
    drawable: Drawable? = null,
    transitionAnim: Boolean = true,
    overrideSize: Int = -1,
    listener: RequestListener<Drawable>? = null
){
    // radius is passed through untouched in both overloads; its unit and effect are decided by
    // GraphicLoader.loadRoundCorner.
    loadRoundCorner(
        url = url,
        radius = radius,
        placeholder = drawable,
        error = drawable,
        transitionAnim = transitionAnim,
        overrideSize = overrideSize,
        listener = listener
    )
}
fun ImageView.loadRoundCorner(
    url: String?,
    radius: Int,
    placeholder: Drawable? = null,
    error: Drawable? = null,
    transitionAnim: Boolean = true,
    overrideSize: Int = -1,
    listener: RequestListener<Drawable>? = null
){
    GraphicLoader.loadRoundCorner(
        imageView = this,
        url = url,
        radius = radius,
        placeholder = placeholder,
        error = error,
        transitionAnim = transitionAnim,
        overrideSize = overrideSize,
        listener = listener
    )
}

/** 加载模糊图片 */
fun ImageView.loadBlur(
    url: String?,
    radius: Int = 20,
    placeholder: Drawable? = null,
    error: Drawable? = null,
    transitionAnim: Boolean = true,
    overrideSize: Int = -1,
    listener: RequestListener<Drawable>? = null
){
    // The blur radius defaults to 20 and, like the other options, goes to GraphicLoader.loadBlur
    // as given.
    GraphicLoader.loadBlur(
        imageView = this,
        url = url,
        placeholder = placeholder,
        error = error,
        radius = radius,
        transitionAnim = transitionAnim,
        overrideSize = overrideSize,
        listener = listener
    )
}

/**
 * 1. 预加载图片
 * 2. 加载图片
 * 3. 加载圆角图片
 * 4. 加载圆图
 * 5. 加载模糊图
 *
 */
