package com.jaeger.library;

import android.app.Activity;

/** Stand-in for StatusBarUtil (not served): colours the status bar. */
public class StatusBarUtil {
    public static void setColorNoTranslucent(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
