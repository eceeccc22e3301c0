package com.fenralia.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenralia.app.appfactory.dexapplication.MultipleDexApplication;
import com.fenralia.app.model.activity.ConfigHolder;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Points the app at the server stand-in, as a saved HOST_CONFIG does, and waits on its answers. */
public final class StubHost {
    private StubHost() {
    }

    /** Starts the server, saves HOST_CONFIG with its address and starts the application again. */
    public static String use() throws Exception {
        String url = StubServer.start();
        MMKV.defaultMMKV().putString("HOST_CONFIG",
                "{\"host\":\"" + url + "\",\"tenantId\":\"fenralia\",\"appid\":\"1\",\"sign\":\"appfactory\"}");
        ((MultipleDexApplication) RuntimeEnvironment.getApplication()).onCreate();
        return url;
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the app at a host whose every request fails with a server error, counted in failed. */
    public static void failing(AtomicInteger failed) {
        StubServer.route("/down/*", request -> {
            failed.incrementAndGet();
            throw new IllegalStateException("down");
        });
        pointAt(StubServer.baseUrl() + "down/");
    }

    /** Points the app at a host that holds every request until released, then fails it. */
    public static void holding(CountDownLatch release) {
        StubServer.route("/held/*", request -> {
            release.await();
            throw new IllegalStateException("held");
        });
        pointAt(StubServer.baseUrl() + "held/");
    }

    /** Points the app at the server stand-in again. */
    public static void restore() {
        pointAt(StubServer.baseUrl());
    }

    private static void pointAt(String host) {
        ConfigHolder.INSTANCE.setValue(host, "fenralia", "1", "appfactory");
    }
}
