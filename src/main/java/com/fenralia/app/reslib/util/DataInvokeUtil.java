package com.fenralia.app.reslib.util;

import com.fenralia.app.model.activity.ConfigHolder;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app's server APIs. The host and tenant are read from ConfigHolder on every call, so a host
 * configuration chosen after start takes effect on the next request.
 */
public class DataInvokeUtil {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("tenantId", ConfigHolder.INSTANCE.getTenantId())
                    .build()))
            .build();

    /** A Retrofit on this base URL (ending in "/"): bodies as ResponseBody or parsed with fastjson. */
    public static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new FastJsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // Call callbacks on the main thread, as Retrofit does on a device.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    public static ZiMeiTiApi getZiMeiTiApi() {
        return getRetrofit(ConfigHolder.INSTANCE.getHost()).create(ZiMeiTiApi.class);
    }
}
