/*
 * Stores the playlist id given to its setter and builds a one-key JSON body from it in toString.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body for taking one of the patron's playlists back from the library.
 */
public class UnshareUserPlaylistRequest {

    @SerializedName("playlistId")
    @Expose
    private Integer playlistId;

    public void setPlaylistId(Integer playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public String toString() {
        // JSONObject.put leaves out a null value, so an unset id sends "{}", and id 15 sends
        // {"playlistId":15}. The checked JSONException of put is only printed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("playlistId", playlistId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
