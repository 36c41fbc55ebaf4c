/*
 * Gson-mapped song record used both for catalogue replies and for rows built from the device's
 * downloads. The setters cover what such rows need (id, title, album, artist, image, duration,
 * date, local path and flags), while release dates, streaming data and tokens come only from JSON.
 * convertAudiobookToAlbumEntity turns an audiobook into the album object that screens expect for a
 * chapter. Boxed fields such as provider, fullDurationSec, createdDate, streamStatus and
 * playlistIdOfSong are null when absent; primitive fields fall back to 0 or false.
 */
package com.nortalio.freegalmusic.responses.recentlyplayed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.responses.featuredalbums.FeaturedAlbumEntity;
import com.nortalio.freegalmusic.responses.featuredartists.FeaturedArtistEntity;
import com.nortalio.freegalmusic.responses.featuredaudiobooks.AudiobookEntity;

import java.io.Serializable;

/**
 * A song (or audiobook chapter) of the catalogue, or one read from the device's downloads.
 * Passed between screens in Intents and Bundles.
 */
public class SongEntity implements Serializable {

    /**
     * Primitive long, 0 when the key is missing; setSongId overwrites it for rows built by hand.
     */
    @SerializedName("songId")
    @Expose
    private long songId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("album")
    @Expose
    private FeaturedAlbumEntity album;
    /**
     * album and artist are whole nested objects, set from the reply or through setAlbum and
     * setArtist.
     */
    @SerializedName("artist")
    @Expose
    private FeaturedArtistEntity artist;
    /**
     * A text copy of the album id, filled only from JSON because it has no setter.
     */
    @SerializedName("albumId")
    @Expose
    private String albumId;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("genre")
    @Expose
    private String genre;
    /**
     * Boxed Integer here, while an audiobook holds its provider as text;
     * convertAudiobookToAlbumEntity does the parse.
     */
    @SerializedName("provider")
    @Expose
    private Integer provider;
    @SerializedName("explicit")
    @Expose
    private boolean explicit;
    /**
     * Boxed: the getter returns null when no duration came, while the setter takes an int and
     * boxes it.
     */
    @SerializedName("fullDurationSec")
    @Expose
    private Integer fullDurationSec;
    /**
     * sampleDurationSec and consumedTimeSec are kept as text, so callers must parse them before
     * any arithmetic.
     */
    @SerializedName("sampleDurationSec")
    @Expose
    private String sampleDurationSec;
    @SerializedName("consumedTimeSec")
    @Expose
    private String consumedTimeSec;
    @SerializedName("trackNumber")
    @Expose
    private String trackNumber;
    @SerializedName("addedAt")
    @Expose
    private String addedAt;
    /**
     * Milliseconds; downloaded songs take their file date.
     */
    @SerializedName("createdDate")
    @Expose
    private Long createdDate;
    /**
     * The four release and stream dates are plain strings with no setters, so only deserialization
     * fills them.
     */
    @SerializedName("downReleaseDate")
    @Expose
    private String downReleaseDate;
    @SerializedName("downloadReleaseDate")
    @Expose
    private String downloadReleaseDate;
    @SerializedName("streamReleaseDate")
    @Expose
    private String streamReleaseDate;
    @SerializedName("streamDate")
    @Expose
    private String streamDate;
    /**
     * False for a song that can only be had with its album.
     */
    @SerializedName("downloadStatus")
    @Expose
    private boolean downloadStatus;
    /**
     * Boxed, unlike downloadStatus: null means the reply said nothing, while an absent
     * downloadStatus silently reads false.
     */
    @SerializedName("streamStatus")
    @Expose
    private Boolean streamStatus;
    @SerializedName("streamUrl")
    @Expose
    private String streamUrl;
    /**
     * Token of the song's stream, reported back with the streamed time.
     */
    @SerializedName("songToken")
    @Expose
    private String songToken;
    @SerializedName("wishListId")
    @Expose
    private String wishListId;
    /**
     * Position in a user playlist.
     */
    @SerializedName("sortOrder")
    @Expose
    private int sortOrder;
    /**
     * Path of the downloaded file, for songs read from the device.
     */
    @SerializedName("songLocalPath")
    @Expose
    private String songLocalPath;
    /**
     * True for a song read from the device's downloads.
     */
    @SerializedName("downloadedSong")
    @Expose
    private boolean downloadedSong;
    /**
     * True for a chapter of an audiobook.
     */
    @SerializedName("audiobookSong")
    @Expose
    private boolean audiobookSong;
    /**
     * The user playlist the song is shown in, kept for the song menu.
     */
    @SerializedName("playlistIdOfSong")
    @Expose
    private Integer playlistIdOfSong;

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FeaturedAlbumEntity getAlbum() {
        return album;
    }

    public void setAlbum(FeaturedAlbumEntity album) {
        this.album = album;
    }

    public FeaturedArtistEntity getArtist() {
        return artist;
    }

    public void setArtist(FeaturedArtistEntity artist) {
        this.artist = artist;
    }

    public String getAlbumId() {
        return albumId;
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

    public Integer getProvider() {
        return provider;
    }

    public boolean getExplicit() {
        return explicit;
    }

    public Integer getFullDurationSec() {
        return fullDurationSec;
    }

    public void setFullDurationSec(int fullDurationSec) {
        this.fullDurationSec = fullDurationSec;
    }

    public String getSampleDurationSec() {
        return sampleDurationSec;
    }

    public String getConsumedTimeSec() {
        return consumedTimeSec;
    }

    public String getTrackNumber() {
        return trackNumber;
    }

    public String getAddedAt() {
        return addedAt;
    }

    /**
     * May return null for a reply without a date; downloaded songs get one through setCreatedDate.
     */
    public Long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getDownReleaseDate() {
        return downReleaseDate;
    }

    public String getDownloadReleaseDate() {
        return downloadReleaseDate;
    }

    public String getStreamReleaseDate() {
        return streamReleaseDate;
    }

    public String getStreamDate() {
        return streamDate;
    }

    /**
     * Reads false both when the server sends false and when it sends no key, so the two cases look
     * the same.
     */
    public boolean getDownloadStatus() {
        return downloadStatus;
    }

    public Boolean getStreamStatus() {
        return streamStatus;
    }

    public void setStreamStatus(boolean streamStatus) {
        this.streamStatus = streamStatus;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getSongToken() {
        return songToken;
    }

    public String getWishListId() {
        return wishListId;
    }

    /**
     * 0 when no position was sent or set.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSongLocalPath() {
        return songLocalPath;
    }

    public void setSongLocalPath(String songLocalPath) {
        this.songLocalPath = songLocalPath;
    }

    /**
     * Null unless the reply or a caller set it.
     */
    public Integer getPlaylistIdOfSong() {
        return playlistIdOfSong;
    }

    public void setPlaylistIdOfSong(Integer playlistIdOfSong) {
        this.playlistIdOfSong = playlistIdOfSong;
    }
    /**
     * Reads false unless the reply or setDownloadedSong made it true.
     */
    public boolean isDownloadedSong() {
        return downloadedSong;
    }

    public void setDownloadedSong(boolean downloadedSong) {
        this.downloadedSong = downloadedSong;
    }

    public boolean isAudiobookSong() {
        return audiobookSong;
    }

    /**
     * Marks the song as an audiobook chapter (or not); the download database calls it for the rows
     * it reads.
     */
    public void setDownloadedAudiobook(boolean audiobookSong) {
        // The setter's name differs from the field's; outside Gson it is the only way to set
        // audiobookSong.
        this.audiobookSong = audiobookSong;
    }

    /**
     * Builds the album of a chapter from its audiobook, for screens that show a song's album. The
     * audiobook's provider is a number held as text.
     */
    public FeaturedAlbumEntity convertAudiobookToAlbumEntity(AudiobookEntity audiobookEntity) {
        // Uses only the argument and none of this song's fields, so any instance can call it; a
        // null audiobookEntity throws at the first getter.
        FeaturedAlbumEntity albumEntity = new FeaturedAlbumEntity();
        albumEntity.setAlbumId(audiobookEntity.getAlbumId());
        albumEntity.setTitle(audiobookEntity.getTitle());
        albumEntity.setImageUrl(audiobookEntity.getImageUrl());
        albumEntity.setArtist(audiobookEntity.getArtist());
        albumEntity.setCopyright(audiobookEntity.getCopyright());
        albumEntity.setCopyrightDate(audiobookEntity.getCopyrightDate());
        albumEntity.setGenre(audiobookEntity.getGenre());
        albumEntity.setExplicit(audiobookEntity.getExplicit());
        albumEntity.setLabel(audiobookEntity.getLabel());
        // A null provider leaves the album's provider unset. Otherwise the text is parsed, so "7"
        // gives 7, while text that is not a whole number, such as "7a", throws
        // NumberFormatException.
        if (audiobookEntity.getProvider() != null) {
            albumEntity.setProvider(Integer.parseInt(audiobookEntity.getProvider()));
        }
        return albumEntity;
    }
}
