package com.nortalio.freegalmusic.musicplayer;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Locale;

/**
 * Helpers of the player: whether a service runs, and durations as text.
 */
public class UtilFunctions {

    /**
     * Whether the service of the given class name is running in this app.
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningServices still lists the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // The full class name must match exactly: SongServiceNewWithExo does not match
            // SongService.
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats seconds as "m:ss", or "h:mm:ss" from one hour on: 600 gives "10:00", 3725 gives
     * "1:02:05".
     */
    public static String getHoursMinDuration(int seconds) {
        // Minutes are not padded below an hour: 65 gives "1:05".
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }
}
