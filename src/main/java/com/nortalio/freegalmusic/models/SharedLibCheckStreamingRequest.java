package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query that asks whether a shared playlist can be streamed; type tells what is
 * checked (the playlist screen sends 2).
 */
public class SharedLibCheckStreamingRequest {

    @SerializedName("playlistId")
    @Expose
    private Integer playlistId;
    @SerializedName("type")
    @Expose
    private int type;

    public void setPlaylistId(Integer playlistId) {
        this.playlistId = playlistId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * type is 0 when never set, and a null playlistId is written as "null". Id 7 with type 2 gives
     * "?playlistId=7&type=2".
     */
    @Override
    public String toString() {
        return "?playlistId=" + playlistId + "&type=" + type;
    }
}
