package com.nortalio.freegalmusic.responses.featuredartists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The artist of an album, audiobook or video (only its name).
 */
public class Artist implements Serializable {

    /**
     * Null when the key is absent. It stays Serializable so that an album holding it can go into a
     * Bundle.
     */
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
