package com.xs.impl;

import org.json.JSONObject;

/**
 * Stand-in for the speech-evaluation SDK's callback interface (the SDK is not served): the
 * callbacks the app implements. The stand-in engine calls them from its own threads.
 */
public interface OnRealTimeResultListener {
    void onBegin();

    void onRealTimeEval(JSONObject jsonObject);

    void onRecordingBuffer(byte[] buffer, int length);

    void onRecordStop();

    void onPlayCompeleted();

    void onUpdateVolume(int volume);

    void onResult(JSONObject result);

    void onEnd(int errCode, String msg);

    void onRecordLengthOut();

    void onFrontVadTimeOut();

    void onBackVadTimeOut();

    void onReady();
}
