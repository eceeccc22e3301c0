package com.fenralia.app.newsmodule.fragment.baoliao;

import com.alibaba.fastjson.JSON;

import io.reactivex.ObservableTransformer;
import okhttp3.ResponseBody;

public class TransUtils {
    /** Parses each answer body, as the server wrote it, into clazz with fastjson. */
    public static <T> ObservableTransformer<ResponseBody, T> fastJSonTransformByWriteOriginData(Class<T> clazz) {
        return upstream -> upstream.map(body -> {
            try {
                return JSON.parseObject(body.string(), clazz);
            } finally {
                body.close();
            }
        });
    }
}
