package com.fenralia.app.reslib.enums;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Settings of the app as a whole. */
public class AppFactoryGlobalConfig {
    /** The image shown while an image loads or when it fails: a small plain light grey, stretched. */
    public static Drawable getDefaultImageLoadDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFE4E7EC);
        drawable.setSize(8, 8);
        return drawable;
    }

    /** The configuration the server gives the app. */
    public static class ServerAppConfigInfo {
        public static class OtherConfig {
            /** How list images fit their views: 2 crops them to fill; any other value fits them whole. */
            public static int img_cut;
        }
    }
}
