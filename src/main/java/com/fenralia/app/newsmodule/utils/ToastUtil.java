package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    /** A short toast at the bottom; nothing without a context. */
    public static void show(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int textId) {
        if (context == null) return;
        show(context, context.getString(textId));
    }

    /** A short toast in the middle of the screen. */
    public static void showCustomView(Context context, String text) {
        if (context == null) return;
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCustomView(Context context, int textId) {
        if (context == null) return;
        showCustomView(context, context.getString(textId));
    }
}
