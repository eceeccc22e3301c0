package com.fenralia.app.newsmodule.utils;

import android.net.Uri;
import android.text.TextUtils;

public class DomainUtil {
    /** The host of the url, "" when there is none. */
    public static String getDomain(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
