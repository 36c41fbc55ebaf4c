package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The patron's downloaded content as the server last reported it (the all-download-ids call),
 * kept in SharedPreferences: one entry per downloaded song or video id, whose value is how many
 * more times that content may be downloaded again. An id without an entry was never downloaded.
 */
public class DownloadIDCache {

    private static final String PREFERENCES_NAME = "download_id_cache";

    private final SharedPreferences mPreferences;

    public DownloadIDCache(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True when the content has been downloaded at least once.
     */
    public boolean isDownloaded(int contentId) {
        return mPreferences.contains(String.valueOf(contentId));
    }

    /**
     * True when the content was downloaded and may not be downloaded again.
     */
    public boolean isDownloadLimitMet(int contentId) {
        return isDownloaded(contentId) && mPreferences.getInt(String.valueOf(contentId), 0) <= 0;
    }
}
