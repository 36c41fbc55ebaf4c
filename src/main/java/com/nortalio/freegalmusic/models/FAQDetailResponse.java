package com.nortalio.freegalmusic.models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the FAQ call. The FAQ is
 * kept as raw JSON because UserManager passes it on untouched.
 */
public class FAQDetailResponse {

    /**
     * Null, not false, when the reply omits it.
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
    /**
     * Any JSON shape is accepted here, since it stays a parsed tree; a reply without data leaves
     * it null.
     */
    @SerializedName("data")
    @Expose
    private JsonElement data;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public JsonElement getData() {
        return data;
    }
}
