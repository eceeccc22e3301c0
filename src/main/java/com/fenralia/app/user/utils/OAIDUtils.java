/*
 * Supplies a single device identifier, the OAID, which is cached in a volatile field and persisted
 * in an MMKV store named "OAID". The callback form checks memory, then MMKV, and only then asks
 * the DeviceID library. It falls back to the Android ID when the OAID is unsupported, empty or
 * fails, and it saves each result so later reads skip the lookup. The parameterless getOAID only
 * reads these caches and never starts a lookup, so it returns null until the callback form has
 * stored a value.
 */
package com.fenralia.app.user.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;

public class OAIDUtils {
    private static volatile String oaid;
    private final static MMKV kv = MMKV.mmkvWithID("OAID");

    public static String getOAID() {
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        // When nothing is stored this yields null, which is also kept in the field and checked
        // again on the next call.
        oaid = kv.getString("OAID", null);
        return oaid;
    }

    /**
     * The consumer may run at once on the calling thread or later on the library's callback
     * thread.
     */
    public static void getOAID(Context context, Consumer<String> consumer) {
        if (!TextUtils.isEmpty(oaid)) {
            consumer.accept(oaid);
            return;
        }
        synchronized (OAIDUtils.class) {
            // The recheck inside the lock picks up a value that another thread stored while this
            // one was waiting.
            if (!TextUtils.isEmpty(oaid)) {
                consumer.accept(oaid);
                return;
            }
            oaid = kv.getString("OAID", null);
            if (!TextUtils.isEmpty(oaid)) {
                consumer.accept(oaid);
                return;
            }
            if (DeviceID.supportedOAID(context)) {
                DeviceID.getOAID(context, new IGetter() {
                    final AtomicBoolean called = new AtomicBoolean(false);

                    @Override
                    public void onOAIDGetComplete(String result) {
                        // A result that is empty or begins with eight '0' characters is replaced
                        // by the Android ID.
                        if (TextUtils.isEmpty(result) || result.startsWith("00000000")) {
                            oaid = DeviceIdentifier.getAndroidID(context);
                        } else {
                            oaid = result;
                        }
                        kv.putString("OAID", oaid);
                        // called makes the consumer run at most once, even if the library reports
                        // both completion and error; the cache is still overwritten on every
                        // report.
                        if (called.compareAndSet(false, true)) {
                            consumer.accept(oaid);
                        }
                    }

                    @Override
                    public void onOAIDGetError(Exception error) {
                        oaid = DeviceIdentifier.getAndroidID(context);
                        kv.putString("OAID", oaid);
                        if (called.compareAndSet(false, true)) {
                            consumer.accept(oaid);
                        }

                    }
                });
            } else {
                // Without OAID support, the Android ID is used and handed to the consumer at once.
                oaid = DeviceIdentifier.getAndroidID(context);
                kv.putString("OAID", oaid);
                consumer.accept(oaid);
            }
        }

    }
}
