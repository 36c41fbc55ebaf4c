/*
 * Gson maps the top-level keys of the composer search reply onto the four fields, and leaves
 * success, responseCode and responseMessage null when they are absent.
 */
package com.nortalio.freegalmusic.responses.searchcomposer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of a composer search.
 */
public class SearchComposerResponse {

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
    private ComposerData composerData;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public ComposerData getComposerData() {
        return composerData;
    }
}
