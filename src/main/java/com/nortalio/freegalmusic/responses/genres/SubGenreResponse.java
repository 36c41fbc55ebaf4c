/*
 * Gson-mapped reply of the sub genre call: the three status fields and the data payload are filled
 * by reflection from the JSON keys named in @SerializedName. The class has no setters, so after
 * parsing it is only read through its getters.
 */
package com.nortalio.freegalmusic.responses.genres;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the sub genre call.
 */
public class SubGenreResponse {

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
    private SubGenreData subGenreData;

    /**
     * Boxed, so it is null when the reply lacks a success key; unboxing it directly in a condition
     * would then throw.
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

    public SubGenreData getSubGenreData() {
        return subGenreData;
    }
}
