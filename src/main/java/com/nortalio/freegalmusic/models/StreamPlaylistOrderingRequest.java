/*
 * Holds a playlist id and an ordered list of song entries, each with id, provider and sortOrder
 * copied from SongEntity. toString renders the body as {"playlistId":..,"ids":[...]}, using Gson
 * for the list. getPlaylistIdToString gives just the id as a query string.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.GsonBuilder;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import java.util.ArrayList;

public class StreamPlaylistOrderingRequest {
    long playlistId;
    /**
     * Entries keep the order of the addSongToList calls. Each entry's sortOrder is copied from the
     * entity, not derived from its position.
     */
    ArrayList<AddedSong> songList = new ArrayList<>();

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public void addSongToList(SongEntity songEntity) {
        songList.add(new AddedSong(songEntity.getSongId(),songEntity.getProvider(),songEntity.getSortOrder()));
    }

    public ArrayList<AddedSong> getSongArrayList() { return songList; }

    public String getSongList() {
        // Keys come from the field names id, provider and sortOrder, all primitives, so every
        // entry has all three. Playlist 8 with song 101, provider 1 and sortOrder 2 gives
        // {"playlistId":8,"ids":[{"id":101,"provider":1,"sortOrder":2}]}.
        return new GsonBuilder().create().toJsonTree(songList).getAsJsonArray().toString();
    }
    @Override
    public String toString() {
        return "{\"playlistId\":" +
                "" + playlistId + "," +
                "\"ids\":" +
                "" + getSongList() + "" +
                "}";
    }

    /**
     * With playlistId 8 this returns ?playlistId=8, and an unset id gives ?playlistId=0.
     */
    public String getPlaylistIdToString() {
        return "?playlistId=" +
                "" + playlistId + "";
    }

    public class AddedSong{

        long id;
        int provider,sortOrder;

        public AddedSong(long id, int provider, int sortOrder) {
            this.id = id;
            this.provider = provider;
            this.sortOrder = sortOrder;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getProvider() {
            return provider;
        }

        public void setProvider(int provider) {
            this.provider = provider;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }
    }
}
