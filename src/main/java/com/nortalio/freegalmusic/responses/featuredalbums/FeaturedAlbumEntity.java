package com.nortalio.freegalmusic.responses.featuredalbums;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.responses.featuredartists.Artist;
import com.nortalio.freegalmusic.responses.recentlyplayed.SongEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An album of the catalogue; its details reply also carries the album's songs. Passed to the
 * album screens in a Bundle.
 */
public class FeaturedAlbumEntity implements Serializable {

    /**
     * A primitive long, so a reply without albumId reads as 0.
     */
    @SerializedName("albumId")
    @Expose
    private long albumId;
    /**
     * The product id sent when the album is added to the favourites; the album screen copies the
     * album id into it.
     */
    @SerializedName("prodId")
    @Expose
    private long prodId;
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
     * A missing explicit or streamStatus key reads as false.
     */
    @SerializedName("explicit")
    @Expose
    private boolean explicit;
    /**
     * Boxed, so it is null when the key is absent, even though setProvider can only store a
     * number.
     */
    @SerializedName("provider")
    @Expose
    private Integer provider;
    @SerializedName("streamStatus")
    @Expose
    private boolean streamStatus;
    /**
     * Every field type, SongEntity included, has to be Serializable, or writing this album into a
     * Bundle fails when it is serialized.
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

    public void setProdId(long prodId) {
        this.prodId = prodId;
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

    public Integer getProvider() {
        return provider;
    }

    /**
     * Takes an int, so once a provider is set it cannot be cleared back to null through this
     * setter.
     */
    public void setProvider(int provider) {
        this.provider = provider;
    }

    public boolean getStreamStatus() {
        return streamStatus;
    }

    public ArrayList<SongEntity> getSongs() {
        return songs;
    }

    /**
     * Gives every song of this album the album's image, so the song rows show the cover.
     */
    public void setSongImageAsAlbumImage(String imageUrl) {
        // A null song list is left as it is, and an empty one changes nothing.
        if (songs != null) {
            for (SongEntity song : songs) {
                song.setImageUrl(imageUrl);
            }
        }
    }

    /**
     * Sets the given album on every song of this album, for the screens that read a song's album.
     */
    public void setSongsAlbum(FeaturedAlbumEntity album) {
        // With a null or empty song list, no song is touched.
        if (songs != null) {
            for (SongEntity song : songs) {
                song.setAlbum(album);
            }
        }
    }
}
