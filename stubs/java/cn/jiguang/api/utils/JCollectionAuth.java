package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for JPush's data collection switch: a push service is not rebuilt here; it keeps what
 * it is told.
 */
public class JCollectionAuth {
    private static boolean auth = true;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }

    public static boolean getAuth(Context context) {
        return auth;
    }
}
