package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the query for an artist's image; the artist is its id.
 */
public class ArtistImageRequest {

    @SerializedName("artist")
    @Expose
    private String artist;

    public void setArtist(String artist) {
        this.artist = artist;
    }

    @Override
    public String toString() {
        // The id is appended as given; unset, it goes out as "?artist=null".
        return "?artist=" + artist;
    }
}
