/*
 * Holds a playlist id and type, supports Java serialisation, and toString() renders both as a JSON
 * object.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPlaylistToFavRequest implements Serializable {

    @SerializedName("playlistId")
    private Integer playlistId;

    @SerializedName("playlistType")
    private String playlistType;

    public Integer getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(Integer playlistId) {
        this.playlistId = playlistId;
    }

    public String getPlaylistType() {
        return playlistType;
    }

    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
    }


    @Override
    public String toString() {
        JSONObject jsonRequest = new JSONObject();
        try {
            // A field left null is dropped from the JSON; for example, id 12 with type null gives
            // {"playlistId":12}.
            jsonRequest.put("playlistId", playlistId);
            jsonRequest.put("playlistType", playlistType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRequest.toString();
    }
}
