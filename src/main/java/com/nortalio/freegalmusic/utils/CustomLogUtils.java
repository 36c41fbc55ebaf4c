package com.nortalio.freegalmusic.utils;

/**
 * The app's log switches, set once at start by FreegalNovaApplication.
 */
public class CustomLogUtils {

    /**
     * Both switches stay off until their setters run. Storage is switched on its own and does not
     * depend on sLogsEnabled.
     */
    private static boolean sLogsEnabled = false;
    private static boolean sLogsStorageEnabled = false;

    private CustomLogUtils() {
    }

    public static void enableLogs(boolean enable) {
        sLogsEnabled = enable;
    }

    public static void enableLogsStorage(boolean enable) {
        sLogsStorageEnabled = enable;
    }
}
