package com.fenralia.app.reslib.enums;

import android.content.Context;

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

    public static class ServerAppConfigInfo {
        /** 0 hides the likes of items. */
        public int cancelSupport;

        public static class OtherConfig {
            /** Key and iv of the items' encrypted CDN config. */
            public static String vms_cdn_key = "";
            public static String vms_cdn_iv = "";
        }
    }
}
