package com.nortalio.freegalmusic.responses.bannerdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The left home banner: its image and the album, playlist or other item it opens.
 */
public class Left {

    @SerializedName("bannerImage")
    @Expose
    private String bannerImage;
    @SerializedName("itemId")
    @Expose
    private String itemId;
    @SerializedName("provider")
    @Expose
    private String provider;
    /**
     * type says which kind of item itemId names. itemId is a string, although album ids are longs
     * in FeaturedAlbumEntity.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getItemId() {
        return itemId;
    }

    public String getProvider() {
        return provider;
    }

    public String getType() {
        return type;
    }
}
