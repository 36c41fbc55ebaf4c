package com.nortalio.freegalmusic.models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import java.util.ArrayList;

/**
 * Removes songs from one of the patron's playlists. The playlist id goes in the query of the PUT
 * (see PlaylistManager); toString is the body with the songs, for example
 * {"playlistId":7,"ids":[{"id":42,"provider":1}]}.
 */
public class RemoveSongFromPlaylistRequest {

    @SerializedName("playlistId")
    @Expose
    private Integer playlistId;

    /**
     * Has no annotations and is written by toString under "ids". Duplicates are kept, and an empty
     * list sends "ids":[].
     */
    ArrayList<RemovedSong> songList = new ArrayList<>();

    public Integer getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(Integer playlistId) {
        this.playlistId = playlistId;
    }

    public void addSongToList(SongEntity songEntity) {
        songList.add(new RemovedSong(songEntity.getSongId(), songEntity.getProvider()));
    }

    @Override
    public String toString() {
        // A null playlistId is written as the JSON literal null. Gson leaves out a null provider
        // by default.
        return "{\"playlistId\":" + playlistId + ",\"ids\":"
                + new GsonBuilder().create().toJsonTree(songList).getAsJsonArray().toString() + "}";
    }

    /**
     * One removed song; Gson writes its id and provider.
     */
    public static class RemovedSong {

        /**
         * Gson writes these field names as keys, so renaming them changes the body.
         */
        long id;
        Integer provider;

        public RemovedSong(long id, Integer provider) {
            this.id = id;
            this.provider = provider;
        }
    }
}
