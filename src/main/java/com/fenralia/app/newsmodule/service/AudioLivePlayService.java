/*
 * Keeps at most one MediaPlayer and drives it from start commands, player callbacks and the audio
 * focus listener. isPlay tells whether sound is meant to be playing, and screenShown tells whether
 * a player screen is listening; the tick runs only while both are true. release is the common
 * teardown: it stops the tick, frees the player and gives up focus. play, onCompletion, onError,
 * command 5 and onDestroy all go through it.
 */
package com.fenralia.app.newsmodule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.fenralia.app.model.news.ArticleItem;
import com.tencent.mmkv.MMKV;

/**
 * Plays live audio. Commands come as the "Action" extra: 1 plays "url" (with the item in "data"),
 * 2 pauses, 3 resumes, 5 stops the line, 6 drops the player's notification, 65284 and 65283 tell
 * that a player screen is shown or gone. While a screen is shown and audio plays, the time played
 * goes out each second as "AudioLive_UpdateTime" ("time" in ms); the end goes out as
 * "AudioLiveComplete"; losing the audio focus asks the screen to pause with "toggle_live_audio".
 */
public class AudioLivePlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "AudioLivePlayService";
    private final AudioBinder binder = new AudioBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * Set true only once the player is prepared or resumed. Cleared by pause, by permanent focus
     * loss while no screen is shown, and by release.
     */
    private boolean isPlay;
    private boolean screenShown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick reschedules itself only while both flags hold, so clearing either one stops
            // it after at most one more run.
            if (isPlay && screenShown) {
                Intent intent = new Intent("AudioLive_UpdateTime");
                intent.putExtra("time", (long) mediaPlayer.getCurrentPosition());
                sendBroadcast(intent);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Gives bound clients read-only access to isPlay.
     */
    public class AudioBinder extends Binder {
        public boolean isPlay() {
            return isPlay;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        switch (intent.getIntExtra("Action", 0)) {
            case 1:
                ArticleItem item = intent.getParcelableExtra("data");
                if (item != null) {
                    // The id is stored before playback starts, so it is kept even if the url then
                    // fails.
                    MMKV.defaultMMKV().putLong("Audio_ID", item.getId());
                }
                play(intent.getStringExtra("url"));
                break;
            case 2:
                // Guarded by isPlaying so a player that is still preparing or already paused is
                // not paused again. isPlay is cleared either way.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
                isPlay = false;
                break;
            case 3:
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    isPlay = true;
                    startTicks();
                }
                break;
            case 5:
                release();
                break;
            case 6:
                // true also removes the notification.
                stopForeground(true);
                break;
            case 65284:
                screenShown = true;
                // startTicks alone broadcasts nothing unless isPlay is also true.
                startTicks();
                break;
            case 65283:
                screenShown = false;
                handler.removeCallbacks(tick);
                break;
        }
        return START_NOT_STICKY;
    }

    private void play(String url) {
        // Frees any previous player first, so two streams never overlap.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + url, e);
            // A bad data source is handled like the end of playback: the player is released and
            // AudioLiveComplete is broadcast.
            onCompletion(mediaPlayer);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested before start, so onAudioFocusChange can report a later loss.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mp.start();
        isPlay = true;
        startTicks();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        release();
        sendBroadcast(new Intent("AudioLiveComplete"));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "play error " + what + "," + extra);
        onCompletion(mp);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a permanent loss acts; transient losses are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && isPlay) {
            if (screenShown) {
                // Pausing is left to the screen, which receives toggle_live_audio; isPlay stays
                // true until a pause command arrives.
                sendBroadcast(new Intent("toggle_live_audio"));
            } else {
                mediaPlayer.pause();
                isPlay = false;
            }
        }
    }

    private void startTicks() {
        // Removed before posting, so repeated calls never leave two ticks queued.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void release() {
        isPlay = false;
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
