/*
 * Holds one song id and provider and renders them in toString as a query string with two
 * parameters.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for the sample preview address of one song.
 */
public class SongSampleRequest {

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
        // The long id prints in full and an unset provider prints as "null". Song 12345 with
        // provider 1 gives ?songId=12345&provider=1.
        return "?songId=" + songId + "&provider=" + provider;
    }
}
