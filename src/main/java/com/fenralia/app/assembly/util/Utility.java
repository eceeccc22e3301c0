package com.fenralia.app.assembly.util;

import android.content.Context;

public class Utility {
    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
