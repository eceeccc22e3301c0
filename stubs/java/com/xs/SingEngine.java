package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.xs.impl.OnRealTimeResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the speech-evaluation SDK's engine, a recording device and a cloud scoring service
 * that are not served: the members the app calls. Between start() and stop() it records 16 kHz
 * mono PCM from the microphone and scores each character of the start config's refText from what
 * it heard: the n-th stretch of speech (20 ms frames at VOICED_RMS or louder, ended by GAP_FRAMES
 * quiet frames) stands for the n-th character and scores by its mean level, FULL_RMS or louder
 * earning the config's rank; a character with no stretch scores 0 and overall is the mean. For
 * sentence core types each finished stretch reports the characters heard so far to onRealTimeEval.
 * The result comes after stop(); playback() plays the last recording.
 */
public class SingEngine {
    private static final int RATE = 16000;
    private static final int FRAME = RATE / 50;
    private static final double VOICED_RMS = 500;
    private static final int GAP_FRAMES = 5;
    private static final double FULL_RMS = 8000;
    private static final int MAX_FRAMES = 60 * 50;

    private OnRealTimeResultListener mListener;
    private JSONObject mStartCfg;
    private CountDownLatch mStopped = new CountDownLatch(0);
    private volatile boolean mDeleted;
    private volatile byte[] mLastRecording;

    public static SingEngine newInstance(Context context) {
        return new SingEngine();
    }

    public void setListener(OnRealTimeResultListener listener) {
        mListener = listener;
    }

    // Scoring runs here whichever server type, offline source and keys are given.
    public void setServerType(CoreProvideTypeEnum type) {
    }

    public void setOffLineSource(OffLineSourceEnum source) {
    }

    public void setNewCfg(JSONObject initCfg) {
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        return new JSONObject().put("appKey", appKey).put("secretKey", secretKey);
    }

    public void createEngine() {
        mListener.onReady();
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        return new JSONObject().put("app", new JSONObject().put("userId", userId)).put("request", request);
    }

    public void setStartCfg(JSONObject startCfg) {
        mStartCfg = startCfg;
    }

    public void start() throws JSONException {
        JSONObject request = mStartCfg.getJSONObject("request");
        final boolean realTime = request.getString("coreType").startsWith("cn.sent");
        final String chars = characters(request.getString("refText"));
        final int rank = request.optInt("rank", 100);
        final CountDownLatch stopped = new CountDownLatch(1);
        mStopped = stopped;
        mListener.onBegin();
        new Thread() {
            @Override
            public void run() {
                record(realTime, chars, rank, stopped);
            }
        }.start();
    }

    public void stop() {
        mStopped.countDown();
    }

    public void playback() {
        final byte[] pcm = mLastRecording;
        if (pcm == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(FRAME * 2, AudioTrack.getMinBufferSize(RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)), AudioTrack.MODE_STREAM);
                try {
                    track.play();
                    track.write(pcm, 0, pcm.length);
                    track.stop();
                } finally {
                    track.release();
                }
                if (!mDeleted) {
                    mListener.onPlayCompeleted();
                }
            }
        }.start();
    }

    public void deleteSafe() {
        mDeleted = true;
        mStopped.countDown();
    }

    private void record(boolean realTime, String chars, int rank, CountDownLatch stopped) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        List<Double> heard = new ArrayList<>();
        double levels = 0;
        int voiced = 0;
        int quiet = 0;
        String error = null;
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(FRAME * 2, AudioRecord.getMinBufferSize(RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
            recorder.startRecording();
            short[] frame = new short[FRAME];
            for (int frames = 0; stopped.getCount() > 0; frames++) {
                if (frames == MAX_FRAMES) {
                    mListener.onRecordLengthOut();
                    break;
                }
                int n = recorder.read(frame, 0, FRAME);
                if (n <= 0) {
                    break;
                }
                double squares = 0;
                for (int i = 0; i < n; i++) {
                    pcm.write(frame[i]);
                    pcm.write(frame[i] >> 8);
                    squares += (double) frame[i] * frame[i];
                }
                double rms = Math.sqrt(squares / n);
                if (rms >= VOICED_RMS) {
                    levels += rms;
                    voiced++;
                    quiet = 0;
                } else if (voiced > 0 && ++quiet == GAP_FRAMES) {
                    heard.add(levels / voiced);
                    levels = 0;
                    voiced = 0;
                    if (realTime) {
                        mListener.onRealTimeEval(result(chars.substring(0, Math.min(heard.size(), chars.length())), heard, rank));
                    }
                }
            }
        } catch (RuntimeException | JSONException e) {
            error = e.toString();
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
        if (voiced > 0) {
            heard.add(levels / voiced);
        }
        mLastRecording = pcm.toByteArray();
        try {
            stopped.await();
            if (mDeleted) {
                return;
            }
            if (error == null) {
                mListener.onResult(result(chars, heard, rank));
            }
            mListener.onEnd(error == null ? 0 : -1, error == null ? "" : error);
        } catch (InterruptedException | JSONException e) {
            mListener.onEnd(-1, e.toString());
        }
    }

    private static String characters(String refText) {
        StringBuilder chars = new StringBuilder();
        for (char c : refText.toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                chars.append(c);
            }
        }
        return chars.toString();
    }

    private static JSONObject result(String chars, List<Double> heard, int rank) throws JSONException {
        JSONArray details = new JSONArray();
        int total = 0;
        for (int i = 0; i < chars.length(); i++) {
            int score = i < heard.size() ? (int) Math.round(rank * Math.min(1, heard.get(i) / FULL_RMS)) : 0;
            details.put(new JSONObject().put("char", chars.substring(i, i + 1)).put("score", score));
            total += score;
        }
        return new JSONObject().put("refText", chars).put("result",
                new JSONObject().put("overall", total / Math.max(1, chars.length())).put("details", details));
    }
}
