package com.fenralia.app.assembly.util

import android.widget.ImageView

import com.fenralia.app.assembly.util.graphic.GraphicLoader
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/** Loads the image at url, with the app's default image while it loads or when it fails. */
fun ImageView.load(url: String?) {
    val holder = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
    GraphicLoader.load(this, url, holder, holder, true, -1, null)
}
