package com.luck.picture.lib.config;

/** Stand-in for PictureSelector 2.x's PictureMimeType (not served): the mime type checks called. */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }
}
