/*
 * Reads a streamed answer, such as the one getContentList returns, wholly into memory and parses
 * it as a JSONObject.
 */
package com.mediaclound.appfactnet.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import io.reactivex.ObservableTransformer;

public class RxTransformerUtils {
    /** An answer's stream read as JSON text into a JSONObject. */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<InputStream, T> rsj2j() {
        return upstream -> upstream.map(stream -> {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The stream is closed whether reading ends or fails.
            try (InputStream in = stream) {
                for (int n; (n = in.read(buffer)) != -1; ) text.write(buffer, 0, n);
            }
            // The cast is unchecked, so T must accept a JSONObject; text that is not a JSON object
            // makes map emit the JSONException as an error.
            return (T) new JSONObject(new String(text.toByteArray(), StandardCharsets.UTF_8));
        });
    }
}
