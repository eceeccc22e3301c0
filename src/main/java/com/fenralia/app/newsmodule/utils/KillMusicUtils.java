package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.newsmodule.service.AudioLivePlayService;

/**
 * Commands to the audio players. This app has only the live audio player; the on-demand calls
 * have no player to reach.
 */
public class KillMusicUtils {
    public static void audioLiveAction(Context context, int action) {
        Intent intent = new Intent(context, AudioLivePlayService.class);
        intent.putExtra("Action", action);
        context.startService(intent);
    }

    public static void audioVodAction(Context context, int action) {
    }

    public static void stopAudioVod(Context context) {
    }

    /** Stops the live line and the live player service. */
    public static void stopAudioLive(Context context) {
        audioLiveAction(context, 5);
        context.stopService(new Intent(context, AudioLivePlayService.class));
    }

    /** Stops whatever plays before something else starts. */
    public static void stopAudioPlay(Context context) {
        stopAudioVod(context);
        audioLiveAction(context, 5);
    }
}
