/*
 * Gson fills the fields from an audiobook's JSON by their keys, and the setters let code build or
 * change one by hand. Serializable lets the object travel in a Bundle, which works only if every
 * non-transient field's type is serializable as well, so any field added must be too. Compared
 * with FeaturedAlbumEntity it has no prodId and no setSongsAlbum, but it does have
 * setStreamStatus.
 */
package com.nortalio.freegalmusic.responses.featuredaudiobooks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.responses.featuredartists.Artist;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An audiobook of the catalogue, with its chapters as songs. Unlike an album its provider is a
 * String. Passed to the audiobook screens in a Bundle.
 */
public class AudiobookEntity implements Serializable {

    /**
     * Primitive long, so a reply without "albumId" leaves 0.
     */
    @SerializedName("albumId")
    @Expose
    private long albumId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("artist")
    @Expose
    private Artist artist;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("genre")
    @Expose
    private String genre;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("copyright")
    @Expose
    private String copyright;
    @SerializedName("copyrightDate")
    @Expose
    private String copyrightDate;
    /**
     * explicit and streamStatus are primitives, so absent keys read as false.
     */
    @SerializedName("explicit")
    @Expose
    private boolean explicit;
    /**
     * Kept as a String to match the JSON; setProvider takes a String too, so turning it into an
     * Integer, as the album entity has it, means changing the setter and its callers as well.
     */
    @SerializedName("provider")
    @Expose
    private String provider;
    @SerializedName("streamStatus")
    @Expose
    private boolean streamStatus;
    /**
     * Stays null when the reply has no "songs" key; setSongImageAsAlbumImage checks for that.
     */
    @SerializedName("songs")
    @Expose
    private ArrayList<SongEntity> songs;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Artist getArtist() {
        return artist;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCopyrightDate() {
        return copyrightDate;
    }

    public void setCopyrightDate(String copyrightDate) {
        this.copyrightDate = copyrightDate;
    }

    public boolean getExplicit() {
        return explicit;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public boolean getStreamStatus() {
        return streamStatus;
    }

    public void setStreamStatus(boolean streamStatus) {
        this.streamStatus = streamStatus;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it show up in this entity.
     */
    public ArrayList<SongEntity> getSongs() {
        return songs;
    }

    /**
     * Gives every chapter of this audiobook the audiobook's cover image.
     */
    public void setSongImageAsAlbumImage(String imageUrl) {
        // The null check makes the call a no-op for an audiobook parsed without songs, instead of
        // throwing.
        if (songs != null) {
            for (SongEntity song : songs) {
                // Each SongEntity in the list is changed in place, so every holder of this list
                // sees the new image.
                song.setImageUrl(imageUrl);
            }
        }
    }
}
