package com.fenralia.app.user.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network and operator the device is on, for the device facts sent to the server.
 */
public class NetWorkUtil {
    /** "WIFI" or "MOBILE", "" when offline. */
    public static String getNetWay(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    /** The mobile network type ("LTE", ...), or the connection's type, "" when offline. */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) return "";
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtypeName() : info.getTypeName();
    }

    /** The SIM's operator code (MCC and MNC, e.g. "46000"), "" without one. */
    public static String getProvider(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null || manager.getSimOperator() == null ? "" : manager.getSimOperator();
    }

    /** The operator's name for its code, "" when unknown. */
    public static String getProviderMNC(String provider) {
        switch (provider) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "中国移动";
            case "46001": case "46006": case "46009":
                return "中国联通";
            case "46003": case "46005": case "46011":
                return "中国电信";
            default:
                return "";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }
}
