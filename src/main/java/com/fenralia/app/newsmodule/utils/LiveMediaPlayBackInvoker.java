package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;

/**
 * The playback url of a live line for a past time window; the answer holds {"data":{"url":..}}.
 */
public class LiveMediaPlayBackInvoker extends HttpInvoker<BaseMessageReciver> {
    public LiveMediaPlayBackInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        super(callBack, BaseMessageReciver::new);
    }

    public void getLiveUrlPlayBackUrl(String url, String decryptId, long start, long end) {
        get("api/live/playback", "url", url, "decryptId", decryptId, "start", start, "end", end);
    }
}
