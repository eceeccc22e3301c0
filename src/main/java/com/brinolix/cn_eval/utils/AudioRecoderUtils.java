/*
 * Starts a MediaRecorder that writes AMR narrowband from the microphone. It then polls the peak
 * amplitude on the main thread and hands it to the listener in decibels until stopRecord cancels
 * the polling and releases the recorder. mMediaRecorder is non-null only while a recording runs,
 * and stopRecord checks exactly that. The listener must be set before startRecord, because the
 * first level is reported at once.
 */
package com.brinolix.cn_eval.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具类: records the microphone with MediaRecorder into record.amr in the app's cache
 * (java.io.tmpdir, which Android points at the cache directory), and while recording reports
 * the level in dB every SPACE ms.
 */
public class AudioRecoderUtils {

    private static final int SPACE = 100;

    /**
     * Bound to the main looper, so every level after the first reaches the listener on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in stopRecord can find and cancel the pending
     * poll.
     */
    private final Runnable mUpdateStatus = new Runnable() {
        @Override
        public void run() {
            updateStatus();
        }
    };
    private MediaRecorder mMediaRecorder;
    private OnAudioStatusUpdateListener mListener;

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mListener = listener;
    }

    public void startRecord() {
        mMediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs the source, then the format, then the encoder and the file
            // before prepare; any other order throws IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The path is the same on every call, so each new recording overwrites the last one.
            mMediaRecorder.setOutputFile(new File(System.getProperty("java.io.tmpdir"), "record.amr").getPath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            updateStatus();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On failure the recorder is released and cleared before any poll is posted, so a
            // later stopRecord does nothing.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        // Cancelled before the release, so no pending poll calls getMaxAmplitude on a released or
        // null recorder.
        mHandler.removeCallbacks(mUpdateStatus);
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // A stop right after the start has recorded nothing.
            e.printStackTrace();
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
    }

    private void updateStatus() {
        int amplitude = mMediaRecorder.getMaxAmplitude();
        // getMaxAmplitude returns the peak since the previous call. For example, 1000 gives
        // 20·log10(1000) = 60 dB and 32767 gives about 90.3 dB, while 0 and 1 both give 0, which
        // keeps log10(0) = -Infinity out.
        mListener.onUpdate(amplitude > 1 ? 20 * Math.log10(amplitude) : 0);
        // Reschedules itself every SPACE (100) ms, which is about ten levels a second.
        mHandler.postDelayed(mUpdateStatus, SPACE);
    }

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db);
    }
}
