/*
 * Gathers songs, albums, audiobooks and playlists into separate lists and builds the JSON body for
 * a favorite or wishlist request from one of them. In toString(), the type field decides which
 * list becomes the ids array. A song goes to the favorite list or the wishlist list, depending on
 * which add method is called. Unlike the playlist request, the body has no playlistId. contentType
 * defaults to favorite, is not written by toString(), and is reachable only through its getter and
 * setter.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;
import com.newrelic.com.google.gson.annotations.Expose;
import com.newrelic.com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddSongsToWishlistRequest {

    public static String TYPE_SONG = "song";
    public static String TYPE_ALBUM = "album";
    public static String TYPE_AUDIOBOOKS = "audiobooks";
    public static String TYPE_PLAYLIST = "playlist";
    public static String TYPE_FAVORITE = "favorite";
    public static String TYPE_WISHLIST = "wishlist";

    /**
     * Defaults to song; toString compares it case-insensitively and throws if it is null.
     */
    String type = TYPE_SONG;
    /**
     * Filled by addSongToList and serialised for the song type.
     */
    ArrayList<AddedSong> favoriteSongList = new ArrayList<>();
    ArrayList<AddedAlbum> albumList = new ArrayList<>();
    ArrayList<AddedPlaylist> playlistList = new ArrayList<>();
    /**
     * Audiobook entries reuse the AddedAlbum class.
     */
    ArrayList<AddedAlbum> audiobookList = new ArrayList<>();
    /**
     * Filled only by addSongToWishlistList and serialised for the wishlist type.
     */
    ArrayList<AddedSong> wishlistSongList = new ArrayList<>();
    @Expose
    @SerializedName("contentType")
    private String contentType = TYPE_FAVORITE;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void addSongToList(SongEntity song) {
        favoriteSongList.add(new AddedSong(song.getSongId(), song.getProvider()));
    }

    public void addSongToWishlistList(SongEntity song) {
        wishlistSongList.add(new AddedSong(song.getSongId(), song.getProvider()));
    }

    public void addAlbumToList(FeaturedAlbumEntity album) {
        albumList.add(new AddedAlbum(album.getAlbumId(), album.getProvider().intValue()));
    }

    public void addAudiobooksToList(AudiobookEntity album) {
        // Parses the string provider, so a non-numeric value throws NumberFormatException.
        audiobookList.add(new AddedAlbum(album.getAlbumId(), Integer.parseInt(album.getProvider())));
    }

    public void addPlaylistToList(PlaylistEntity playlist) {
        // Every playlist entry gets the same fixed provider string; only the id comes from the
        // entity, narrowed to int and then widened to long.
        playlistList.add(new AddedPlaylist(playlist.getPlaylistId().intValue(), "123"));
    }


    public String getAlbumList() {
        Gson gson = new GsonBuilder().create();
        return gson.toJsonTree(albumList).getAsJsonArray().toString();
    }

    public String getAudiobooksList() {
        Gson gson = new GsonBuilder().create();
        return gson.toJsonTree(audiobookList).getAsJsonArray().toString();
    }

    /**
     * Returns the live list, so changes a caller makes alter what toString serialises later.
     */
    public ArrayList<AddedAlbum> getAlbumArrayList() {
        return albumList;
    }

    public String getFavoriteSongList() {
        Gson gson = new GsonBuilder().create();
        return gson.toJsonTree(favoriteSongList).getAsJsonArray().toString();
    }

    public String getWishlistSongList() {
        Gson gson = new GsonBuilder().create();
        return gson.toJsonTree(wishlistSongList).getAsJsonArray().toString();
    }

    /**
     * Returns the live favorite list, not a copy.
     */
    public ArrayList<AddedSong> getSongArrayList() {
        return favoriteSongList;
    }


    public String getPlaylistList() {
        Gson gson = new GsonBuilder().create();
        return gson.toJsonTree(playlistList).getAsJsonArray().toString();
    }

    /**
     * Returns the live playlist list, not a copy.
     */
    public ArrayList<AddedPlaylist> getPlaylistArrayList() {
        return playlistList;
    }

    @Override
    public String toString() {

        // For example, type "wishlist" with one song of id 5 and provider 2 added through
        // addSongToWishlistList gives {"type":"wishlist","ids":[{"id":5,"provider":2}]}; the same
        // song added through addSongToList would not appear.
        if (type.equalsIgnoreCase(TYPE_SONG)) {
            return "{\"type\":\"" + type + "\",\"ids\":" + getFavoriteSongList() + "}";
        } else if (type.equalsIgnoreCase(TYPE_ALBUM)) {
            return "{\"type\":\"" + type + "\",\"ids\":" + getAlbumList() + "}";
        } else if (type.equalsIgnoreCase(TYPE_AUDIOBOOKS)) {
            // Audiobooks are sent under the album type but are taken from audiobookList.
            return "{\"type\":\"" + TYPE_ALBUM + "\",\"ids\":" + getAudiobooksList() + "}";
        } else if (type.equalsIgnoreCase(TYPE_WISHLIST)) {
            return "{\"type\":\"" + type + "\",\"ids\":" + getWishlistSongList() + "}";
        } else {
            // Every other type, playlist and favorite included, sends the playlist list with the
            // type written as set; for example, playlist 4 becomes {"id":4,"provider":"123"}.
            return "{\"type\":\"" + type + "\",\"ids\":" + getPlaylistList() + "}";
        }

    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Its provider is a string, unlike the int provider of the song and album entries.
     */
    public class AddedPlaylist {

        long id;
        String provider;

        public AddedPlaylist(long id, String provider) {
            this.id = id;
            this.provider = provider;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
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

        public int getProvider() {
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

}
