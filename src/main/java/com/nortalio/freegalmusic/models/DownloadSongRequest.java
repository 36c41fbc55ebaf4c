/*
 * Holds a song id and provider and writes them in toString as a JSON body, for example
 * {"songId":42,"provider":1}.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body for downloading a song.
 */
public class DownloadSongRequest {

    @SerializedName("songId")
    @Expose
    private long songId;
    @SerializedName("provider")
    @Expose
    private Integer provider;

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setProvider(Integer provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // songId is a primitive long, so it is always written, as 0 if never set, while a null
            // provider drops its key from the body.
            jsonObject.put("songId", songId);
            jsonObject.put("provider", provider);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
