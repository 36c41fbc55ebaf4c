package com.nortalio.freegalmusic.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;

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

    /**
     * Replaces the cache with the all-download-ids reply: each song and video id the patron has
     * downloaded, each of which may be downloaded again (the server counts re-downloads outside
     * the weekly limit), and the downloads left this week, kept in the preferences the download
     * menu reads.
     */
    public void setAllDownloads(JsonObject data, FreegalNovaPreferences preferences) {
        // The editor's clear() takes effect before its puts when applied, so ids the server no
        // longer reports are dropped and the rest are rewritten.
        SharedPreferences.Editor editor = mPreferences.edit().clear();
        for (String key : new String[]{"songIds", "videoIds"}) {
            if (data.has(key)) {
                for (JsonElement id : data.getAsJsonArray(key)) {
                    // Every reported id gets 1, meaning one more download allowed. A duplicate id
                    // just rewrites its entry.
                    editor.putInt(id.getAsString(), 1);
                }
            }
        }
        editor.apply();
        // Example: a limit of 3 with 1 download this week leaves 2. A missing count field throws
        // here, after the cache has already been replaced.
        preferences.setUserAvailableDownload(data.get("downloadLimit").getAsInt() - data.get("downloadsThisWeek").getAsInt());
    }
}
