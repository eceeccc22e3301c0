package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.content.Context;

import com.fenralia.app.model.activity.ConfigHolder;
import com.fenralia.app.reslib.util.DataInvokeUtil;

public class SpiderCmsApi {
    /** The CMS API on the configured host, read on every call. */
    public static ISpiderCmsApi getSpiderCmsApi(Context context) {
        return DataInvokeUtil.getRetrofit(ConfigHolder.INSTANCE.getHost()).create(ISpiderCmsApi.class);
    }
}
