package com.fenralia.app.reslib.enums;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Settings of the app as a whole. */
public class AppFactoryGlobalConfig {
    /** The image shown while an image loads or when it fails: a plain light grey. */
    public static Drawable getDefaultImageLoadDrawable() {
        return new ColorDrawable(0xFFE4E7EC);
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
        public static class OtherConfig {
            /** How list images fit their views: 2 crops them to fill; any other value fits them whole. */
            public static int img_cut;
        }
    }
}
