/*
 * The id and name of the newly created playlist; the id is a primitive int, so a reply without it
 * gives 0 rather than null.
 */
package com.nortalio.freegalmusic.responses.playlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The playlist the server created.
 */
public class CreatePlaylistData {

    @SerializedName("playlistId")
    @Expose
    private int playlistId;
    @SerializedName("name")
    @Expose
    private String name;

    public int getPlaylistId() {
        return playlistId;
    }

    public String getName() {
        return name;
    }
}
