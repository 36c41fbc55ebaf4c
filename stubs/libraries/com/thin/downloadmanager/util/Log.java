// Stand-in for the ThinDownloadManager library's logger (not served by any registry here):
// written from its callers in this app.
package com.thin.downloadmanager.util;

/**
 * Writes the library's debug and error lines to the Android log.
 */
public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
