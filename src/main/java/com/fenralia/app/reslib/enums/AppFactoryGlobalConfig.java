package com.fenralia.app.reslib.enums;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Settings of the app as a whole. */
public class AppFactoryGlobalConfig {
    /** The image shown while an image loads or when it fails: a plain light grey. */
    public static Drawable getDefaultImageLoadDrawable() {
        return new ColorDrawable(0xFFE4E7EC);
    }

    /** The configuration the server gives the app. */
    public static class ServerAppConfigInfo {
        public static class OtherConfig {
            /** How list images fit their views: 2 crops them to fill; any other value fits them whole. */
            public static int img_cut;
        }
    }
}
