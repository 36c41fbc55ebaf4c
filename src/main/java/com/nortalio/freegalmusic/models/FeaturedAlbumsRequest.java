/*
 * Turns paging and sort settings into the query string for a featured-album list. Offset 0 and
 * limit 10 are the defaults, and explicit is carried for Gson but not written to the query.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class FeaturedAlbumsRequest {


    @SerializedName("offset")
    private Integer offset = 0;

    @SerializedName("limit")
    private Integer limit = 10;

    @SerializedName("explicit")
    private Boolean explicit = true;
    /**
     * It has no Gson annotation, so it affects only toString.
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

    public Boolean getExplicit() {
        return explicit;
    }

    public void setExplicit(Boolean explicit) {
        this.explicit = explicit;
    }

    @Override
    public String toString() {
        // Sort codes 1 to 4 add both sortBy and sortOrder. Other codes add nothing.
        if (getSortType() != -1) {
            int sort = getSortType();
            String sortBy = "";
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
            // With no sort chosen, the query still asks for descending order: the defaults give
            // ?offset=0&limit=10&sortOrder=DESC.
            return "?offset=" + offset + "&limit=" + limit + "&sortOrder=DESC";
        }
    }
}
