package com.fenralia.app.msgpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts the push service.
 */
public class AppPush {
    public static void initJGPush(Context context) {
        // Hands the context to JPushInterface.init, the SDK's own initialisation.
        JPushInterface.init(context);
    }
}
