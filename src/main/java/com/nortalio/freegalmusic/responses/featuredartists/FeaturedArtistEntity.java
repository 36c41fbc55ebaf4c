/*
 * Gson fills the three fields from an artist's JSON by their keys; only the name has a setter, and
 * Serializable lets the whole object travel in a Bundle, which requires any added non-transient
 * field to be serializable too.
 */
package com.nortalio.freegalmusic.responses.featuredartists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An artist of the catalogue; passed to the artist screens in a Bundle.
 */
public class FeaturedArtistEntity implements Serializable {

    @SerializedName("artistId")
    @Expose
    private String artistId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("artistImage")
    @Expose
    private String artistImage;

    public String getArtistId() {
        return artistId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtistImage() {
        return artistImage;
    }
}
