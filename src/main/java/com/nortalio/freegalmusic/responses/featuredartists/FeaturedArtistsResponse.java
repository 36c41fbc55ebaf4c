/*
 * Gson fills this object from the JSON reply to an artist list call by each field's key; the
 * "data" key lands in the field featuredArtistsData because of its SerializedName, and that object
 * holds the page under "artists" or "artist".
 */
package com.nortalio.freegalmusic.responses.featuredartists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of every artist list call.
 */
public class FeaturedArtistsResponse {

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
    private FeaturedArtistsData featuredArtistsData;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public FeaturedArtistsData getFeaturedArtistsData() {
        return featuredArtistsData;
    }
}
