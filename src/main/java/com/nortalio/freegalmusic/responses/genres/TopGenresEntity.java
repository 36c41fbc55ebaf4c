package com.nortalio.freegalmusic.responses.genres;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A recommended top genre; passed to the genre detail screen in a Bundle.
 */
public class TopGenresEntity implements Serializable {

    /**
     * This is the only field, and it is null when the reply has no title key.
     */
    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
