/*
 * Gson maps the top-level keys of the search reply onto these fields, and getData leads on to the
 * four result pages held in AllData.
 */
package com.nortalio.freegalmusic.responses.searchall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the search over everything.
 */
public class AllSearchResponse {

    /**
     * Boxed types keep a missing key apart from false or zero: an absent key leaves the field
     * null, and unboxing getSuccess straight into a boolean would then throw.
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
    private AllData data;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public AllData getData() {
        return data;
    }
}
