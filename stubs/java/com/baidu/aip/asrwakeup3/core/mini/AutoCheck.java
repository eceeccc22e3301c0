package com.baidu.aip.asrwakeup3.core.mini;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baidu speech SDK sample's AutoCheck (not served): checks the recognition params
 * it is given (appid, key and secret set; a grammar file that exists; a grammar when offline is
 * enabled) and posts what 100 with itself to the handler; obtainErrorMessage gives its findings.
 */
public class AutoCheck {
    private final Handler handler;
    private final boolean enableOffline;
    private final List<String> findings = new ArrayList<>();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(Map<String, Object> params) {
        synchronized (this) {
            findings.clear();
            for (String key : new String[] {"appid", "key", "secret"}) {
                Object value = params.get(key);
                if (value == null || value.toString().isEmpty()) findings.add("missing " + key);
            }
            Object grammar = params.get("grammar");
            if (grammar != null && !new File(grammar.toString()).isFile()) {
                findings.add("grammar file not found: " + grammar);
            } else if (grammar == null && enableOffline) {
                findings.add("offline enabled but no grammar given");
            }
        }
        handler.obtainMessage(100, this).sendToTarget();
    }

    public synchronized String obtainErrorMessage() {
        return findings.isEmpty() ? "AutoCheck: no problem found"
                : "AutoCheck: " + String.join("; ", findings);
    }
}
