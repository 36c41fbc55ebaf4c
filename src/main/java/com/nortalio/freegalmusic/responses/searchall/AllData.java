/*
 * Gson fills the four fields from the matching keys of the reply's data object. It reuses the page
 * types of the featured albums, artists, playlists and songs calls, so one search reply carries
 * four separate result pages, each read through its own getter.
 */
package com.nortalio.freegalmusic.responses.searchall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumData;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistsData;
import com.nortalio.freegalmusic.responses.featuredsongs.FeaturedSongsData;
import com.nortalio.freegalmusic.responses.playlists.FeaturedPlaylistsData;

/**
 * The four result pages of a search over everything.
 */
public class AllData {

    /**
     * A section missing from the reply leaves its field null, so any of the four getters can
     * return null and needs a check before its page is read.
     */
    @SerializedName("albums")
    @Expose
    private FeaturedAlbumData.Albums albums;
    @SerializedName("artists")
    @Expose
    private FeaturedArtistsData.Artists artists;
    @SerializedName("playlists")
    @Expose
    private FeaturedPlaylistsData.Playlists playlists;
    @SerializedName("songs")
    @Expose
    private FeaturedSongsData.Songs songs;

    public FeaturedAlbumData.Albums getAlbums() {
        return albums;
    }

    public FeaturedArtistsData.Artists getArtists() {
        return artists;
    }

    public FeaturedPlaylistsData.Playlists getPlaylists() {
        return playlists;
    }

    public FeaturedSongsData.Songs getSongs() {
        return songs;
    }
}
