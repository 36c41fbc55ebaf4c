/*
 * Gson fills this object from the JSON reply to an album list call by each field's key; the Java
 * field for the "data" key is named featuredAlbumData, so the SerializedName annotation, not the
 * field name, decides the JSON match.
 */
package com.nortalio.freegalmusic.responses.featuredalbums;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of every album list call.
 */
public class FeaturedAlbumResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("responseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;
    @SerializedName("data")
    @Expose
    private FeaturedAlbumData featuredAlbumData;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public FeaturedAlbumData getFeaturedAlbumData() {
        return featuredAlbumData;
    }
}
