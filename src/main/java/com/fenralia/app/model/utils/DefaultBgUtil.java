package com.fenralia.app.model.utils;

import android.content.Context;
import android.util.TypedValue;

public class DefaultBgUtil {
    /** The app's template colour: the theme's colorPrimary. */
    public static int getTintColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(com.fenralia.app.reslib.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
