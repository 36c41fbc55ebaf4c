/*
 * Gson fills this class from the removal reply by the @SerializedName keys; the removed playlist
 * ids are reached through getData, then getPlaylists, then each Playlist's getPlaylistId.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The common reply envelope (success, responseCode, responseMessage) of removing a playlist from the
 * favourites, with the removed playlists under "data".
 */
public class RemovePlaylistFavResponse {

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
    private Data data;

    /**
     * Null when the reply has no success key; unboxing it then throws NullPointerException.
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

    /**
     * Null when the reply has no data object, so check it before calling getPlaylists.
     */
    public Data getData() {
        return data;
    }

    /**
     * The removed playlists.
     */
    public static class Data {

        @SerializedName("playlists")
        @Expose
        private List<Playlist> playlists;

        public List<Playlist> getPlaylists() {
            return playlists;
        }
    }

    /**
     * The playlist's id.
     */
    public static class Playlist {

        /**
         * A primitive long, so a playlist entry without playlistId reads as 0.
         */
        @SerializedName("playlistId")
        @Expose
        private long playlistId;

        public long getPlaylistId() {
            return playlistId;
        }
    }
}
