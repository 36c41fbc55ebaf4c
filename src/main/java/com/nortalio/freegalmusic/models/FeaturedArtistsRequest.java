/*
 * Turns offset, limit and a sort code into the query string for a featured-artist list, defaulting
 * to offset 0 and limit 10.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class FeaturedArtistsRequest {


    @SerializedName("offset")
    private Integer offset = 0;

    @SerializedName("limit")
    private Integer limit = 10;

    /**
     * -1 means no sort parameters, and only toString reads this field.
     */
    private int sortType = -1;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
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

    @Override
    public String toString() {
        if (getSortType() != -1) {
            int sort = getSortType();
            String sortBy = "";
            // Example: offset 10, limit 10 and sort 2 give
            // ?offset=10&limit=10&sortBy=mostRecent&sortOrder=DESC. A code outside 1 to 4 adds
            // nothing.
            if (sort == 1) {
                sortBy = "&sortBy=sortId&sortOrder=DESC";
            } else if (sort == 2) {
                sortBy = "&sortBy=mostRecent&sortOrder=DESC";
            } else if (sort == 3) {
                sortBy = "&sortBy=A-Z&sortOrder=ASC";
            } else if (sort == 4) {
                sortBy = "&sortBy=A-Z&sortOrder=DESC";
            }
            return "?offset=" + offset + "&limit=" + limit + sortBy;
        } else {
            // Unlike the featured-album request, the unsorted form carries no sortOrder: the
            // defaults give ?offset=0&limit=10.
            return "?offset=" + offset + "&limit=" + limit;
        }
    }

}
