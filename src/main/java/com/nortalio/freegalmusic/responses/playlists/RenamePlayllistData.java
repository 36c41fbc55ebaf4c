/*
 * The name the playlist carries after renaming, read from the "name" key; null when the reply has
 * no such key.
 */
package com.nortalio.freegalmusic.responses.playlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The renamed playlist.
 */
public class RenamePlayllistData {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
