/*
 * Describes a song whose streaming availability is to be checked. The song id, provider and
 * playlist id are Gson-annotated, and an unannotated SongEntity is kept alongside them. toString
 * writes only songId and provider as JSON text.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

public class CheckStreamingAvailabilityRequest {

    @SerializedName("songId")
    @Expose
    private long songId;

    @SerializedName("provider")
    @Expose
    private Integer provider;

    @SerializedName("playlistId")
    @Expose
    private Integer playlistId;

    private SongEntity songEntity;

    public SongEntity getSongEntity() {
        return songEntity;
    }

    public void setSongEntity(SongEntity songEntity) {
        this.songEntity = songEntity;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public Integer getProvider() {
        return provider;
    }

    public void setProvider(Integer provider) {
        this.provider = provider;
    }

    public Integer getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(Integer playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public String toString() {
        // Example: songId 42 and provider 3 give {"songId":42,"provider":3}. An unset provider
        // prints as null.
        return "{" +
                "\"songId\":" + songId +
                ",\"provider\":" + provider +
                '}';
    }
}
