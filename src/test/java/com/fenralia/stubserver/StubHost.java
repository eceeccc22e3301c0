package com.fenralia.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenralia.app.appfactory.dexapplication.MultipleDexApplication;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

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
}
