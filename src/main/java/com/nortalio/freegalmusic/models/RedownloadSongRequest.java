package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for downloading again a song downloaded before; both values are given to the constructor.
 */
public class RedownloadSongRequest {
    @SerializedName("songId")
    @Expose
    long songId;

    @SerializedName("provider")
    @Expose
    int provider;

    public RedownloadSongRequest(long songId, int provider) {
        this.songId = songId;
        this.provider = provider;
    }

    /**
     * The JSON is built by hand, with the numbers unquoted: songId 42 and provider 1 give
     * {"songId":42, "provider":1}.
     */
    @Override
    public String toString() {
        return "{\"songId\":" + songId + "," +
                " \"provider\":" + provider + "}";
    }
}
