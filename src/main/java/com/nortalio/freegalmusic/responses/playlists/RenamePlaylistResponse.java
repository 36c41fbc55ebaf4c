/*
 * Gson-mapped reply of renaming a playlist; the status fields and the "data" object with the new
 * name are filled by reflection and read through getters.
 */
package com.nortalio.freegalmusic.responses.playlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of renaming a playlist.
 */
public class RenamePlaylistResponse {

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
    private RenamePlayllistData data;

    /**
     * Boxed: null when the key is absent, so unboxing it directly throws.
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

    public RenamePlayllistData getData() {
        return data;
    }
}
