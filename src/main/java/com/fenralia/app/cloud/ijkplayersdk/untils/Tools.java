/*
 * Formats a second count as a zero-padded clock string.
 */
package com.fenralia.app.cloud.ijkplayersdk.untils;

import java.util.Locale;

public class Tools {
    /** Seconds as "HH:mm:ss", e.g. 3723 gives "01:02:03". */
    public static String convertTimeFormat(int seconds) {
        // Hours do not wrap: 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
