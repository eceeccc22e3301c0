/*
 * Builds a GET url from the configured host, the path segments and name/value pairs, and sends it
 * on one OkHttpClient shared by all invokers. Every outcome, including a missing host, goes
 * through deliver to the main looper. Each call is kept in calls so destory can cancel it. Because
 * destory also nulls callBack, which deliver reads only when the posted message runs, an answer
 * already posted is dropped as well.
 */
package com.fenralia.app.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.model.activity.ConfigHolder;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the app's server (the host in ConfigHolder, read at call time). Answers reach the
 * callback on the main thread, as the reciver the parse function makes of the JSON, unless
 * destory was called first.
 */
public class HttpInvoker<T> {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Touched from the caller's thread and from destory, so both sides lock on the list.
     */
    private final List<Call> calls = new ArrayList<>();
    private DataInvokeCallBack<T> callBack;
    private final Function<JSONObject, T> parse;

    public HttpInvoker(DataInvokeCallBack<T> callBack, Function<JSONObject, T> parse) {
        this.callBack = callBack;
        this.parse = parse;
    }

    /** GET path with the query parameters given in name, value pairs. */
    protected void get(String path, Object... params) {
        HttpUrl base = HttpUrl.parse(ConfigHolder.INSTANCE.getHost());
        if (base == null) {
            // An unparseable host becomes a fault without any request being made.
            deliver(null, new IOException("no host: " + ConfigHolder.INSTANCE.getHost()));
            return;
        }
        // addPathSegments splits on '/', so "api/article/detail" is appended as three segments
        // after the host's own path.
        HttpUrl.Builder url = base.newBuilder().addPathSegments(path);
        // Values are read in pairs, and a trailing name without a value is skipped. For example,
        // ("id", 5, "userId", null) gives id=5&userId= because a null value becomes "".
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.addQueryParameter(String.valueOf(params[i]), params[i + 1] == null ? "" : String.valueOf(params[i + 1]));
        }
        Call call = client.newCall(new Request.Builder().url(url.build()).build());
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes a fault, for example "HTTP 404". Bad JSON or a
                    // parse exception also falls through to fault.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    deliver(parse.apply(new JSONObject(response.body().string())), null);
                } catch (Exception e) {
                    deliver(null, e);
                } finally {
                    // Always closed, so the connection is released on every path.
                    response.close();
                }
            }
        });
    }

    private void deliver(T answer, Exception error) {
        main.post(() -> {
            // Checked on the main thread at delivery time, so destory drops even answers posted
            // before it ran.
            if (callBack == null) return;
            if (error == null) {
                callBack.success(answer);
            } else {
                callBack.fault(error);
            }
        });
    }

    /** Cancels what is under way; no answer is delivered afterwards. */
    public void destory() {
        callBack = null;
        synchronized (calls) {
            for (Call call : calls) call.cancel();
            calls.clear();
        }
    }
}
