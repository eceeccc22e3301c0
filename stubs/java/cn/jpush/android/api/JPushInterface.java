package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK: a push service is not rebuilt here; it keeps whether it was started.
 */
public class JPushInterface {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
