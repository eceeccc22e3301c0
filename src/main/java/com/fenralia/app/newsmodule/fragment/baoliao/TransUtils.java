package com.fenralia.app.newsmodule.fragment.baoliao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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

    /**
     * Parses each answer body {"state":..,"message":..,"data":..} and hands on its data as clazz;
     * a refused answer (state false) ends in a ServerError with the server's message.
     */
    public static <T> ObservableTransformer<ResponseBody, T> fastJSonTransform(Class<T> clazz) {
        return upstream -> upstream.map(body -> {
            try {
                JSONObject answer = JSON.parseObject(body.string());
                if (!answer.getBooleanValue("state")) throw new ServerError(answer.getString("message"));
                return answer.getObject("data", clazz);
            } finally {
                body.close();
            }
        });
    }

    /** A request the server refused; its text is the server's message. */
    public static class ServerError extends RuntimeException {
        public ServerError(String message) {
            super(message);
        }

        @Override
        public String toString() {
            return getMessage();
        }
    }
}
