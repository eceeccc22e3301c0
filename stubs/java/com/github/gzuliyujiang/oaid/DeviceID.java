package com.github.gzuliyujiang.oaid;

import android.content.Context;

/**
 * Stand-in for Android_CN_OAID (not served). The OAID comes from a phone maker's service that
 * this host does not have, so no device here supports it.
 */
public class DeviceID {
    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID not supported"));
    }
}
