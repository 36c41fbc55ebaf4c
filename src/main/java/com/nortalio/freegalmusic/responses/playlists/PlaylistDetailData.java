/*
 * Maps the "playlist" object of a details reply; the playlist arrives as the element of its items
 * list, so callers read getPlaylist().getItems().get(0), which throws on an empty list.
 */
package com.nortalio.freegalmusic.responses.playlists;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The details of one playlist.
 */
public class PlaylistDetailData {

    @SerializedName("playlist")
    @Expose
    private Playlist playlist;

    public Playlist getPlaylist() {
        return playlist;
    }

    /**
     * The playlist, as a one-item list.
     */
    public static class Playlist {

        @SerializedName("items")
        @Expose
        private ArrayList<PlaylistEntity> items;

        public ArrayList<PlaylistEntity> getItems() {
            return items;
        }
    }
}
