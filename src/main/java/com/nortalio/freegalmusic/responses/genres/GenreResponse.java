/*
 * Gson fills this object from the JSON reply to a genre list call by each field's key; the "data"
 * key lands in the field genreData through its SerializedName, and that object holds the page
 * under "genres".
 */
package com.nortalio.freegalmusic.responses.genres;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the genre list calls.
 */
public class GenreResponse {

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
    private GenreData genreData;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public GenreData getGenreData() {
        return genreData;
    }
}
