/*
 * Gson request body for adding an item to a wishlist. It carries an album id, a video id, a
 * provider, an item type and a channel. Each field starts with a default that callers replace
 * through the setters before the object is serialized.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class WishListAddSongRequest {
    @SerializedName("albumId")
    private Integer albumId = 30880857;

    @SerializedName("videoId")
    private Integer videoId = 30880857;

    @SerializedName("provider")
    private String provider = "sony";

    @SerializedName("type")
    private String type = "album";

    /**
     * Gson writes this field under the JSON key mobile, not channel. Its default value is also
     * mobile.
     */
    @SerializedName("mobile")
    private String channel = "mobile";

    public Integer getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Integer albumId) {
        this.albumId = albumId;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Gives a readable dump of all five fields, with the string values quoted and the integers
        // not. This is a log format, not a URL query string.
        return "WishListAddSongRequest{" +
                "albumId=" + albumId +
                ", videoId=" + videoId +
                ", provider='" + provider + '\'' +
                ", type='" + type + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
