/*
 * Gson-mapped reply of the recommended top genres call, filled by reflection from the keys in
 * @SerializedName; the payload sits under "data" and is reached through getTopGenreData().
 */
package com.nortalio.freegalmusic.responses.genres;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the recommended top genres call.
 */
public class TopGenreResponse {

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
    private TopGenreData topGenreData;

    /**
     * Boxed: null when the reply has no success key, so check it before unboxing.
     */
    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public TopGenreData getTopGenreData() {
        return topGenreData;
    }
}
