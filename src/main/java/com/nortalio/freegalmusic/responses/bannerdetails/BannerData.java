/*
 * Gson builds this from the "data" object of the home banners reply, mapping each JSON array onto
 * a list of its own item type; the lists are exposed as parsed, with no setters.
 */
package com.nortalio.freegalmusic.responses.bannerdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home screen banners: quick links, the left and right banners and the maintenance
 * banner (library 0 means every library).
 */
public class BannerData {

    /**
     * Each of the four lists stays null, not empty, when its key is absent from the reply.
     */
    @SerializedName("homequicklink")
    @Expose
    private List<Homequicklink> homequicklink;
    @SerializedName("left")
    @Expose
    private List<Left> left;
    @SerializedName("right")
    @Expose
    private List<Right> right;
    @SerializedName("maintenanceBanner")
    @Expose
    private List<MaintenanceBanner> maintenanceBanner;

    public List<Homequicklink> getHomequicklink() {
        return homequicklink;
    }

    public List<Left> getLeft() {
        return left;
    }

    public List<Right> getRight() {
        return right;
    }

    public List<MaintenanceBanner> getMaintenanceBanner() {
        return maintenanceBanner;
    }

    /**
     * A maintenance notice image for one library.
     */
    public static class MaintenanceBanner {

        @SerializedName("bannerImage")
        @Expose
        private String bannerImage;
        /**
         * Primitive, so a reply without this key reads as 0, which cannot be told apart from an
         * explicit 0.
         */
        @SerializedName("freegalLibraryId")
        @Expose
        private int freegalLibraryId;

        public String getBannerImage() {
            return bannerImage;
        }

        public int getFreegalLibraryId() {
            return freegalLibraryId;
        }
    }
}
