/*
 * Gson fills this object from the JSON reply to a download or re-download by each field's key; the
 * download id, file URL and remaining count sit in the DownloadData under "data".
 */
package com.nortalio.freegalmusic.responses.downloads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the download and re-download calls.
 */
public class DownloadResponse {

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
     * Null when the reply carries no "data" key.
     */
    @SerializedName("data")
    @Expose
    private DownloadData data;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public DownloadData getData() {
        return data;
    }
}
