/*
 * Extension functions that read drawable, color, dimension, boolean and integer resources from a
 * Context, Fragment or View in one call. Drawables and colors go through ContextCompat; the rest
 * read the receiver's Resources directly.
 */
package com.fenralia.app.assembly.util.graphic

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

//region ----resources----

/**
 * 获取图片资源
 */
fun Context.drawable(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(this, id)
}

fun Fragment.drawable(@DrawableRes id: Int): Drawable? {
    // requireContext throws IllegalStateException when the fragment is not attached, so call this
    // only while it is attached.
    return ContextCompat.getDrawable(requireContext(), id)
}

fun View.drawable(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(context, id)
}

/**
 * 获取色值资源
 */
fun Context.color(@ColorRes id: Int):Int {
    return ContextCompat.getColor(this, id)
}

fun Fragment.color(@ColorRes id: Int):Int {
    return ContextCompat.getColor(requireContext(), id)
}

fun View.color(@ColorRes id: Int):Int {
    return ContextCompat.getColor(context, id)
}

/**
 * getDimension converts the value to pixels and does not round, e.g. 10dp at density 2.0 gives
 * 20.0f.
 */
fun Context.dimenFloat(@DimenRes resource: Int): Float {
    return resources.getDimension(resource)
}

fun Fragment.dimenFloat(@DimenRes resource: Int): Float {
    // Fragment.resources also goes through requireContext, so this and the other Fragment variants
    // fail on a detached fragment as well.
    return resources.getDimension(resource)
}

fun View.dimenFloat(@DimenRes resource: Int): Float {
    return resources.getDimension(resource)
}

fun Context.bool(@BoolRes resource: Int): Boolean {
    return resources.getBoolean(resource)
}

fun Fragment.bool(@BoolRes resource: Int): Boolean {
    return resources.getBoolean(resource)
}

fun View.bool(@BoolRes resource: Int): Boolean {
    return resources.getBoolean(resource)
}

fun Context.integer(@IntegerRes resource: Int): Int {
    return resources.getInteger(resource)
}

fun Fragment.integer(@IntegerRes resource: Int): Int {
    return resources.getInteger(resource)
}

fun View.integer(@IntegerRes resource: Int): Int {
    return resources.getInteger(resource)
}


//endregion
