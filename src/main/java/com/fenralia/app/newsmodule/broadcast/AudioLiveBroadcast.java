/*
 * Dispatches three actions to the handler in audioLiveBroadHanlder: "AudioLive_UpdateTime" to
 * updateCurrentTime, "AudioLiveComplete" to audioComplete and "toggle_live_audio" to
 * togglePauseAudio, each with the whole intent. A broadcast is ignored when no handler is set or
 * the intent has no action, and any other action falls through the switch.
 */
package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * What the live audio service tells the screen: the time played, the end, and a toggle request.
 */
public class AudioLiveBroadcast extends BroadcastReceiver {
    public boolean registed;
    public AudioLiveBroad audioLiveBroadHanlder;

    public interface AudioLiveBroad {
        void updateCurrentTime(Intent intent);

        void audioComplete(Intent intent);

        void togglePauseAudio(Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (audioLiveBroadHanlder == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case "AudioLive_UpdateTime":
                audioLiveBroadHanlder.updateCurrentTime(intent);
                break;
            case "AudioLiveComplete":
                audioLiveBroadHanlder.audioComplete(intent);
                break;
            case "toggle_live_audio":
                audioLiveBroadHanlder.togglePauseAudio(intent);
                break;
        }
    }
}
