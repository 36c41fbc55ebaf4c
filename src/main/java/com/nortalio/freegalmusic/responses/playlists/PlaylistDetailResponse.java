/*
 * Gson-mapped reply of the playlist details call; the status fields and the "data" object are
 * filled by reflection, and getPlaylistDetailData() returns the nested playlist holder.
 */
package com.nortalio.freegalmusic.responses.playlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of the playlist details call.
 */
public class PlaylistDetailResponse {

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
    private PlaylistDetailData playlistDetailData;

    /**
     * Boxed: null when the key is missing, and unboxing that throws.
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

    public PlaylistDetailData getPlaylistDetailData() {
        return playlistDetailData;
    }
}
