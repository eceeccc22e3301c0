/*
 * Handles the two actions the program table sends. "PlayAction" hands the program from the "data"
 * extra to liveReplayHandle, and "ToggleAction" calls toggleHandle. Either is dropped while its
 * handler is unset. The program is read as a Serializable, so senders must put it as one.
 */
package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.news.ProgramListItem;

/**
 * In-app commands from the program table: "PlayAction" plays the program in "data",
 * "ToggleAction" toggles play and pause.
 */
public class LiveReplayBroadcast extends BroadcastReceiver {
    public boolean registed;
    public LiveReplayHandle liveReplayHandle;
    private ToggleHandle toggleHandle;

    public interface LiveReplayHandle {
        void handleItem(ProgramListItem programListItem);
    }

    public interface ToggleHandle {
        void toggle();
    }

    public void setToggleHandle(ToggleHandle toggleHandle) {
        this.toggleHandle = toggleHandle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("PlayAction".equals(intent.getAction()) && liveReplayHandle != null) {
            liveReplayHandle.handleItem((ProgramListItem) intent.getSerializableExtra("data"));
        } else if ("ToggleAction".equals(intent.getAction()) && toggleHandle != null) {
            toggleHandle.toggle();
        }
    }
}
