package com.nortalio.freegalmusic.responses.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The library a LibraryDetailRequest named by its sub-domain: the id the patron login is sent
 * with, and the name shown to the patron.
 */
public class LibraryDetailData {

    /**
     * Null when the key is absent, and unboxing it to send with the patron login then throws
     * NullPointerException.
     */
    @SerializedName("libraryId")
    @Expose
    private Integer libraryId;
    @SerializedName("libraryName")
    @Expose
    private String libraryName;

    public Integer getLibraryId() {
        return libraryId;
    }

    public String getLibraryName() {
        return libraryName;
    }
}
