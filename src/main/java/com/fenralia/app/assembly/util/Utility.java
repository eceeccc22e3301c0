package com.fenralia.app.assembly.util;

import android.content.Context;
import android.widget.Toast;

public class Utility {
    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A mainland mobile number: 11 digits, 1 then 3 to 9. */
    public static boolean isMobileNO(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /** A short toast; nothing when there is no context or text. */
    public static void showToast(Context context, String text) {
        if (context == null || text == null || text.isEmpty()) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
