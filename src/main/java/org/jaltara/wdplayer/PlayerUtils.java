package org.jaltara.wdplayer;

import android.content.Context;

import java.util.Locale;

import app.network.NetworkUtils;

/**
 * Small helpers of the wdplayer control panels: play time text and the network check before a
 * video is prepared.
 */
public final class PlayerUtils {

    private PlayerUtils() {
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; a negative time shows as 00:00. */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
