/*
 * Builds one multipart "file" part for each picked item, named after its file. Each part's body is
 * a ProgressRequestBody with the item's MIME type and the callbacks mapped to that item. The parts
 * follow the files map's iteration order, and an item with no callbacks entry gets null.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class CMSApi {
    /** One "file" part per picked item, each telling its progress to that item's callbacks. */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(Map<LocalMediaWithState, File> files,
                                                                    Map<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> callbacks) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<LocalMediaWithState, File> entry : files.entrySet()) {
            File file = entry.getValue();
            parts.add(MultipartBody.Part.createFormData("file", file.getName(),
                    new ProgressRequestBody(file, entry.getKey().getLocalMedia().getMimeType(), callbacks.get(entry.getKey()))));
        }
        return parts;
    }
}
