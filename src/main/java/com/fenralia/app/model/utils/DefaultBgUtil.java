/*
 * Reads the app's tint colour resource for the given context.
 */
package com.fenralia.app.model.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.fenralia.app.newsmodule.R;

public class DefaultBgUtil {
    /** The app's tint colour. */
    public static int getTintColor(Context context) {
        // ContextCompat resolves the colour against the context's theme.
        return ContextCompat.getColor(context, R.color.app_tint_color);
    }
}
