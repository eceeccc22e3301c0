package com.sobey.tmkit.dev.track2;

import android.view.View;

/** Stand-in for the usage tracker (not served): a plain stand-in that records nothing. */
public final class AutoTrackerAgent {
    private AutoTrackerAgent() {
    }

    public static void onViewClick(View view) {
    }
}
