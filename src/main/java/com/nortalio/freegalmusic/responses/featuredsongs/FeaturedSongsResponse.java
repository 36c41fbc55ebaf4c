/*
 * Gson fills this object from the JSON reply to a song list call by each field's key; the "data"
 * key lands in featuredSongsData through its SerializedName, and that object's "songs" page holds
 * the SongEntity list.
 */
package com.nortalio.freegalmusic.responses.featuredsongs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of every song list call.
 */
public class FeaturedSongsResponse {

    /**
     * Boxed, so null when the key is absent.
     */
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
    private FeaturedSongsData featuredSongsData;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public FeaturedSongsData getFeaturedSongsData() {
        return featuredSongsData;
    }
}
