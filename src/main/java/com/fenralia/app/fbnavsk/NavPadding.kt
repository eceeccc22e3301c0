package com.fenralia.app.fbnavsk

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/**
 * Keeps the fragment's view clear of the status bar: its top padding follows the status bar's
 * height whenever the window's insets change (0 where the host does not draw under it).
 */
fun navPaddingTopMatch(fragment: Fragment) {
    val view = fragment.view ?: return
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        v.setPadding(v.paddingLeft, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.paddingRight, v.paddingBottom)
        insets
    }
    ViewCompat.requestApplyInsets(view)
}
