/*
 * Streams a file into an OkHttp request in 8 KB chunks and, after each chunk, posts the percentage
 * sent so far to the callbacks on the main looper. A read or write failure posts onError and
 * rethrows, and a complete write posts onFinish. Callbacks may be null, in which case nothing is
 * reported.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** A file as a request body that tells, on the main thread, how much of it has been sent. */
public class ProgressRequestBody extends RequestBody {
    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File file;
    private final MediaType contentType;
    private final UploadCallbacks callbacks;

    public ProgressRequestBody(File file, String contentType, UploadCallbacks callbacks) {
        this.file = file;
        // A null type string falls back to application/octet-stream before parsing.
        this.contentType = MediaType.parse(contentType == null ? "application/octet-stream" : contentType);
        this.callbacks = callbacks;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // Reported as the Content-Length, so it has to match the bytes writeTo sends.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long sent = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                sink.write(buffer, 0, n);
                sent += n;
                // Long arithmetic, so 100 * sent does not overflow int. For example, with total
                // 20000, the first 8192-byte chunk gives 819200 / 20000 = 40. An empty file never
                // enters the loop, so total 0 is never divided by.
                int percentage = (int) (100 * sent / total);
                // percentage is a fresh local per chunk, so each posted lambda reports its own
                // value.
                if (callbacks != null) MAIN.post(() -> callbacks.onProgressUpdate(percentage));
            }
        } catch (IOException e) {
            if (callbacks != null) MAIN.post(callbacks::onError);
            // Rethrown so OkHttp fails the call as well.
            throw e;
        }
        // Posted after every progress message on the same handler, so it arrives last.
        if (callbacks != null) MAIN.post(callbacks::onFinish);
    }
}
