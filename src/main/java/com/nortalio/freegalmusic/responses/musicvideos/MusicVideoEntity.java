/*
 * Gson-mapped music video, Serializable so it can be passed as a Serializable extra. The setters
 * for id, title, artist, date and local path let code fill one without JSON, while the explicit
 * flag, image and provider come only from a reply.
 */
package com.nortalio.freegalmusic.responses.musicvideos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.responses.featuredartists.Artist;

import java.io.Serializable;

/**
 * A music video; downloaded videos carry their local path and the file date in
 * milliseconds.
 */
public class MusicVideoEntity implements Serializable {

    /**
     * Primitive long: 0 when the key is absent.
     */
    @SerializedName("videoId")
    @Expose
    private long videoId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("artist")
    @Expose
    private Artist artist;
    /**
     * Boxed: getCreatedDate returns null when no date came, so unboxing needs a check;
     * setCreatedDate takes a long and boxes it.
     */
    @SerializedName("createdDate")
    @Expose
    private Long createdDate;
    /**
     * Primitive, so an absent key reads as false.
     */
    @SerializedName("explicit")
    @Expose
    private boolean explicit;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    /**
     * Null unless the reply sent it or setMusicVideoLocalPath was called.
     */
    @SerializedName("musicVideoLocalPath")
    @Expose
    private String musicVideoLocalPath;
    /**
     * Boxed, so null when the key is absent.
     */
    @SerializedName("provider")
    @Expose
    private Integer provider;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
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

    public Long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public boolean getExplicit() {
        return explicit;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMusicVideoLocalPath() {
        return musicVideoLocalPath;
    }

    public void setMusicVideoLocalPath(String musicVideoLocalPath) {
        this.musicVideoLocalPath = musicVideoLocalPath;
    }

    public Integer getProvider() {
        return provider;
    }
}
