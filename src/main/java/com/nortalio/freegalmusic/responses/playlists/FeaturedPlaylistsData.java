/*
 * Maps the "playlists" object of a playlist reply to one page: its offset, limit, next marker and
 * entries. Callers reach the entries through getPlaylists().getPlaylistEntity().
 */
package com.nortalio.freegalmusic.responses.playlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A playlist page; next is the text "null" on the last page.
 */
public class FeaturedPlaylistsData {

    @SerializedName("playlists")
    @Expose
    private Playlists playlists;

    public Playlists getPlaylists() {
        return playlists;
    }

    /**
     * One page of playlists.
     */
    public static class Playlists {

        /**
         * offset and limit are primitives, so both read 0 when their keys are missing.
         */
        @SerializedName("offset")
        @Expose
        private int offset;
        @SerializedName("limit")
        @Expose
        private int limit;
        @SerializedName("next")
        @Expose
        private String next;
        @SerializedName("playlistEntity")
        @Expose
        private ArrayList<PlaylistEntity> playlistEntity;

        public int getOffset() {
            return offset;
        }

        public int getLimit() {
            return limit;
        }

        /**
         * The last page is marked by the text "null", so test with equals on that string; a
         * missing key still yields a real null reference.
         */
        public String getNext() {
            return next;
        }

        public ArrayList<PlaylistEntity> getPlaylistEntity() {
            return playlistEntity;
        }
    }
}
