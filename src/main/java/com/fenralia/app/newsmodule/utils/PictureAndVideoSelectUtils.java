package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images and videos with Android's picker and keeps the selection: all of it, and the
 * images and videos among it for uploading.
 */
public class PictureAndVideoSelectUtils {
    public interface OnSelectResultListener {
        void selectResult(List<LocalMediaWithState> totalList);
    }

    /** The request code of the picker. */
    public static final int CHOOSE_REQUEST = 188;

    private final Context context;
    private final int maxSelectNum;
    private boolean showSelectionMedia = true;
    private OnSelectResultListener listener;
    private final List<LocalMediaWithState> totalList = new ArrayList<>();
    private final List<LocalMediaWithState> imageList = new ArrayList<>();
    private final List<LocalMediaWithState> videoList = new ArrayList<>();

    public PictureAndVideoSelectUtils(Context context, int maxSelectNum) {
        this.context = context;
        this.maxSelectNum = maxSelectNum;
    }

    /**
     * With true a pick replaces the selection (the picker shows what was chosen before); with
     * false what is picked is added to it.
     */
    public void setShowSelectionMedia(boolean showSelectionMedia) {
        this.showSelectionMedia = showSelectionMedia;
    }

    public void setSelectResultListener(OnSelectResultListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the picker for images and videos (mode 0), images (1) or videos (2). Android's
     * document picker needs no storage permission, so there is nothing to ask first.
     */
    public void checkPermission(int chooseMode, Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(chooseMode == 1 ? "image/*" : chooseMode == 2 ? "video/*" : "*/*");
        if (chooseMode == 0) intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        activity.startActivityForResult(intent, CHOOSE_REQUEST);
    }

    /** Takes the picker's result into the selection (at most maxSelectNum); false for any other result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CHOOSE_REQUEST) return false;
        if (resultCode != Activity.RESULT_OK || data == null) return true;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (showSelectionMedia) {
            totalList.clear();
            imageList.clear();
            videoList.clear();
        }
        for (Uri uri : uris) {
            if (totalList.size() >= maxSelectNum) break;
            LocalMedia media = toLocalMedia(uri);
            if (media == null) continue;
            LocalMediaWithState item = new LocalMediaWithState(media);
            totalList.add(item);
            if (PictureMimeType.isHasVideo(media.getMimeType())) videoList.add(item);
            else if (PictureMimeType.isHasImage(media.getMimeType())) imageList.add(item);
        }
        if (listener != null) listener.selectResult(totalList);
        return true;
    }

    /** A file address is used in place; content is copied to the cache, where it can be uploaded. */
    private LocalMedia toLocalMedia(Uri uri) {
        String name = uri.getLastPathSegment() == null ? "media" : new File(uri.getLastPathSegment()).getName();
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(name);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (mimeType == null) mimeType = URLConnection.guessContentTypeFromName(name);
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new LocalMedia(uri.toString(), uri.getPath(), mimeType);
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File copy = new File(dir, System.nanoTime() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new LocalMedia(uri.toString(), copy.getAbsolutePath(), mimeType);
    }

    public void removeItem(LocalMediaWithState item) {
        totalList.remove(item);
        imageList.remove(item);
        videoList.remove(item);
        if (listener != null) listener.selectResult(totalList);
    }

    public List<LocalMediaWithState> getTotalList() {
        return totalList;
    }

    public List<LocalMediaWithState> getImageList() {
        return imageList;
    }

    public List<LocalMediaWithState> getVideoList() {
        return videoList;
    }
}
