package com.sobey.tmkit.dev.track2;

import android.view.View;

/** Stand-in for the com.sobey click tracker (not served): records nothing. */
public class AutoTrackerAgent {
    public static void onViewClick(View view) {
    }
}
