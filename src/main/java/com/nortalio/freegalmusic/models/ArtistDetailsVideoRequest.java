/*
 * Produces the paged query string for an artist's videos from artist, offset, limit and a sort
 * code, while the Gson annotations name the same fields for JSON use. Artist, offset and limit
 * have no initial values. The explicit field starts true but never reaches the query.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortalio.freegalmusic.utils.Utility;

public class ArtistDetailsVideoRequest {
    @Expose
    @SerializedName("artist")
    private String artist;
    @Expose
    @SerializedName("offset")
    private Integer offset;
    @Expose
    @SerializedName("limit")
    private Integer limit;
    @Expose
    @SerializedName("explicit")
    private Boolean explicit = true;
    /**
     * -1, the default, gives the query without sort parameters.
     */
    private int sortType = -1;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Boolean getExplicit() {
        return explicit;
    }

    public void setExplicit(Boolean explicit) {
        this.explicit = explicit;
    }

    @Override
    public String toString() {
        if (getSortType() != -1) {
            int sort = getSortType();
            String sortBy = "";
            // Any code other than -1 reaches this chain, but only codes 1 to 4 produce a suffix.
            if (sort == 1) {
                sortBy = "&sortBy=sortId&sortOrder=DESC";
            } else if (sort == 2) {
                sortBy = "&sortBy=mostRecent&sortOrder=DESC";
            } else if (sort == 3) {
                sortBy = "&sortBy=A-Z&sortOrder=ASC";
            } else if (sort == 4) {
                sortBy = "&sortBy=A-Z&sortOrder=DESC";
            }

            // Example: offset 40, limit 20 and sort 2 give ?artist=<encoded
            // artist>&offset=40&limit=20&sortBy=mostRecent&sortOrder=DESC.
            return "?artist=" + Utility.urlEncode(artist) + "&offset=" + offset + "&limit=" + limit + sortBy;
        } else {
            return "?artist=" + Utility.urlEncode(artist) + "&offset=" + offset + "&limit=" + limit;
        }
    }
}
