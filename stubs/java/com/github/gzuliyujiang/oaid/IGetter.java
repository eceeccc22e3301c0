package com.github.gzuliyujiang.oaid;

/** Stand-in for Android_CN_OAID (not served): the answer of an OAID request. */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
