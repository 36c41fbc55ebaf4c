package com.nortalio.freegalmusic.responses.bannerdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A browse quick link of the home banners: image, label and the link it opens.
 */
public class Homequicklink {

    /**
     * Each of these strings is null when its key is absent from the reply; nothing here fills a
     * default.
     */
    @SerializedName("bannerImage")
    @Expose
    private String bannerImage;
    @SerializedName("bannerLink")
    @Expose
    private String bannerLink;
    @SerializedName("imageLabel")
    @Expose
    private String imageLabel;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public String getImageLabel() {
        return imageLabel;
    }
}
