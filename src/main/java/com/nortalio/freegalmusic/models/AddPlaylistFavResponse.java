package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply envelope (success, responseCode, responseMessage) of adding a playlist to the
 * favourites, with the added playlist under "data".
 */
public class AddPlaylistFavResponse {

    /**
     * Boxed, so a reply without the key leaves it null, not false.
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
    private Data data;

    /**
     * Can be null; check it before unboxing.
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

    public Data getData() {
        return data;
    }

    /**
     * The added playlist.
     */
    public static class Data {

        /**
         * One playlist object under the plural key; a JSON array here would fail parsing.
         */
        @SerializedName("playlists")
        @Expose
        private Playlist playlists;

        public Playlist getPlaylists() {
            return playlists;
        }
    }

    /**
     * The playlist's id.
     */
    public static class Playlist {

        /**
         * A missing playlistId reads as 0, since the field is primitive.
         */
        @SerializedName("playlistId")
        @Expose
        private long playlistId;

        public long getPlaylistId() {
            return playlistId;
        }
    }
}
