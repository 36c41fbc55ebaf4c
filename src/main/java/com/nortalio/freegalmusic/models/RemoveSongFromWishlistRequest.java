/*
 * Collects songs to remove as songId and provider pairs copied from SongEntity. toString wraps the
 * Gson rendering of that list as {"ids":[...]}. contentType has its own getter and setter and is
 * not part of toString's output.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.GsonBuilder;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.newrelic.com.google.gson.annotations.Expose;
import com.newrelic.com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RemoveSongFromWishlistRequest {

    @Expose
    @SerializedName("contentType")
    private String contentType = AddSongsToWishlistRequest.TYPE_FAVORITE;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Package-visible and starts empty. addSongToList appends without checking, so a song added
     * twice appears twice.
     */
    ArrayList<AddedSong> songList = new ArrayList<>();

    public void addSongToList(SongEntity songEntity) {
        songList.add(new AddedSong(songEntity.getSongId(),songEntity.getProvider()));
    }

    public String getSongList() {
        // Gson names each element's keys after the fields, so each entry is
        // {"songId":..,"provider":..} and the getId getter has no effect. Gson's default settings
        // skip a null provider. One song 101 with provider 1 gives
        // {"ids":[{"songId":101,"provider":1}]}.
        return new GsonBuilder().create().toJsonTree(songList).getAsJsonArray().toString();
    }

    public ArrayList<AddedSong> getSongArrayList() { return songList; }
    @Override
    public String toString() {
        return "{\"ids\":" +
                "" + getSongList() + "" +
                "}";
    }

    /**
     * AddedSong is an inner class, so each instance belongs to an enclosing request, as in
     * addSongToList.
     */
    public class AddedSong{

        long songId;
        Integer provider;

        public AddedSong(long songId, Integer provider) {
            this.songId = songId;
            this.provider = provider;
        }

        public long getId() {
            return songId;
        }

        public void setId(long songId) {
            this.songId = songId;
        }

        public Integer getProvider() {
            return provider;
        }

        public void setProvider(Integer provider) {
            this.provider = provider;
        }
    }
}
