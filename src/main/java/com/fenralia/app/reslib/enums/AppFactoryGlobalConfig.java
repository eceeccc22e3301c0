package com.fenralia.app.reslib.enums;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The app's settings from the server.
 */
public class AppFactoryGlobalConfig {
    private static ServerAppConfigInfo serverAppConfigInfo;

    public static synchronized ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        if (serverAppConfigInfo == null) {
            serverAppConfigInfo = new ServerAppConfigInfo();
        }
        return serverAppConfigInfo;
    }

    /** The image shown while an image loads or when it fails: a small plain light grey, stretched. */
    public static Drawable getDefaultImageLoadDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFE4E7EC);
        drawable.setSize(8, 8);
        return drawable;
    }

    /** The address of the device's last location, set by PermissionUtil.getLocation; null until then. */
    public static android.location.Address locationAddress;

    /** locationAddress as one line of text; "" while there is none. */
    public static String getAddressStr() {
        if (locationAddress == null) return "";
        if (locationAddress.getMaxAddressLineIndex() >= 0) return locationAddress.getAddressLine(0);
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{locationAddress.getAdminArea(), locationAddress.getLocality(),
                locationAddress.getSubLocality(), locationAddress.getThoroughfare()}) {
            if (part != null) text.append(part);
        }
        return text.toString();
    }

    /** The configuration the server gives the app. */
    public static class ServerAppConfigInfo {
        /** 0 hides the likes of items. */
        public int cancelSupport;

        public static class OtherConfig {
            /** Key and iv of the items' encrypted CDN config. */
            public static String vms_cdn_key = "";
            public static String vms_cdn_iv = "";
            /** How list images fit their views: 2 crops them to fill; any other value fits them whole. */
            public static int img_cut;
        }
    }
}
