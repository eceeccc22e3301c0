package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for Android_CN_OAID (not served): the device's Android ID. */
public class DeviceIdentifier {
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
