/*
 * Collects items chosen by the user into one list per kind and turns them into the JSON body for
 * adding them to a playlist. Callers set the type and playlistId and call the add method that
 * matches the type. toString() then picks the one list that the type selects and builds the body
 * by joining strings around an array serialised with Gson. Lists of other kinds are not written,
 * so items added under a different kind are left out.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import java.util.ArrayList;

public class AddSongsToPlaylistRequest {

    public static String TYPE_SONG = "song";
    public static String TYPE_ALBUM = "album";
    public static String TYPE_AUDIOBOOK = "audiobook";
    public static String TYPE_PLAYLIST = "playlist";
    public static String TYPE_USER_PLAYLIST = "userplaylist";

    /**
     * A primitive, so an unset id is written as 0.
     */
    int playlistId;

    /**
     * Defaults to song; toString compares it case-insensitively and throws if it is null.
     */
    String type = TYPE_SONG;
    ArrayList<AddedSong> songList = new ArrayList<>();
    ArrayList<AddedAlbum> albumList = new ArrayList<>();
    ArrayList<AddedAudiobook> audiobooksList = new ArrayList<>();
    ArrayList<AddedPlayList> playlistList = new ArrayList<>();


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Each add method copies only the id and provider into a small inner object; duplicates are
     * kept, so a song added twice is sent twice.
     */
    public void addSongToList(SongEntity song) {
        songList.add(new AddedSong(song.getSongId(), song.getProvider()));
    }

    public void addAlbumToList(FeaturedAlbumEntity album) {
        albumList.add(new AddedAlbum(album.getAlbumId(), album.getProvider().intValue()));
    }

    public void addAudiobookToList(AudiobookEntity album) {
        // The audiobook provider is a string and is parsed here, so a non-numeric provider throws
        // NumberFormatException.
        audiobooksList.add(new AddedAudiobook(album.getAlbumId(), Integer.parseInt(album.getProvider())));
    }

    public void addPlayListToList(PlaylistEntity playList) {
        // The playlist id is narrowed to int and then widened to the long field.
        playlistList.add(new AddedPlayList(playList.getPlaylistId().intValue()));
    }


    /**
     * Gson turns each entry into an object of its fields, and an empty list gives [].
     */
    public String getSongList() {
        Gson gson = new GsonBuilder().create();
        return gson.toJsonTree(songList).getAsJsonArray().toString();
    }

    public String getAlbumList() {
        Gson gson = new GsonBuilder().create();
        return gson.toJsonTree(albumList).getAsJsonArray().toString();
    }

    public String getAudiobookList() {
        Gson gson = new GsonBuilder().create();
        return gson.toJsonTree(audiobooksList).getAsJsonArray().toString();
    }


    public String getPlaylistList() {
        Gson gson = new GsonBuilder().create();
        return gson.toJsonTree(playlistList).getAsJsonArray().toString();
    }

    @Override
    public String toString() {

        // For example, type "song", playlistId 7 and one song with id 5 and provider 2 give
        // {"type":"song","playlistId": 7,"ids":[{"id":5,"provider":2}]}; this branch writes type
        // as it was set, keeping its case, while the other branches write a constant.
        if (type.equalsIgnoreCase(TYPE_SONG)) {
            return "{\"type\":\"" + type + "\",\"playlistId\": " + playlistId + ",\"ids\":" + getSongList() + "}";
        } else if (type.equalsIgnoreCase(TYPE_AUDIOBOOK)) {
            return "{\"type\":\"" + TYPE_ALBUM + "\",\"playlistId\": " + playlistId + ",\"ids\":" + getAudiobookList() + "}";
        } else if (type.equalsIgnoreCase(TYPE_PLAYLIST)) {
            return "{\"type\":\"" + TYPE_PLAYLIST + "\",\"playlistId\": " + playlistId + ",\"ids\":" + getPlaylistList() + "}";
        } else if (type.equalsIgnoreCase(TYPE_USER_PLAYLIST)) {
            return "{\"type\":\"" + TYPE_USER_PLAYLIST + "\",\"playlistId\": " + playlistId + ",\"ids\":" + getPlaylistList() + "}";
        } else {
            return "{\"type\":\"" + TYPE_ALBUM + "\",\"playlistId\": " + playlistId + ",\"ids\":" + getAlbumList() + "}";
        }

    }

    public int getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * These are inner, not static, classes; Gson skips the synthetic reference to the outer
     * object, so only the declared fields are serialised.
     */
    public class AddedPlayList {

        long id;

        public AddedPlayList(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    public class AddedSong {

        long id;
        int provider;

        public AddedSong(long id, int provider) {
            this.id = id;
            this.provider = provider;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * The int provider is widened to long on return.
         */
        public long getProvider() {
            return provider;
        }

        public void setProvider(int provider) {
            this.provider = provider;
        }
    }

    public class AddedAlbum {

        long id;
        int provider;

        public AddedAlbum(long id, int provider) {
            this.id = id;
            this.provider = provider;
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
    }

    public class AddedAudiobook {

        long id;
        int provider;

        public AddedAudiobook(long id, int provider) {
            this.id = id;
            this.provider = provider;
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
    }

}
