/*
 * Collects paging, explicit flag, sort choice and a content type, and renders them as a query
 * string in toString. Callers set fields and then call toString, which always ends the string with
 * contentType, whether or not a sort is chosen. It accepts more sort codes than the other featured
 * requests, including artist, album and time orders. Defaults are offset 0, limit 10, explicit
 * true and an empty contentType.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class FeaturedSongsRequest {
    @SerializedName(value = "offset")
    private Integer offset = 0;

    @SerializedName(value = "limit")
    private Integer limit = 10;

    @SerializedName(value = "explicit")
    private Boolean explicit = true;

    /**
     * -1 means no sortBy; toString recognises 1 to 4 and 7 to 9, and 5 and 6 match no case.
     */
    private int sortType = -1;

    @SerializedName(value = "contentType")
    private String contentType = "";

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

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
        if (getSortType() != -1) {
            String order = "";
            // Example: offset 0, limit 10, sortType 8, contentType empty gives
            // ?offset=0&limit=10&sortBy=album&sortOrder=DESC&contentType=. Codes 5, 6 or anything
            // unmatched leave order empty, so neither sortBy nor sortOrder appears.
            switch (getSortType()) {
                case 1:
                    order = "&sortBy=sortId&sortOrder=DESC";
                    break;
                case 2:
                    order = "&sortBy=mostRecent&sortOrder=DESC";
                    break;
                case 3:
                    order = "&sortBy=A-Z&sortOrder=ASC";
                    break;
                case 4:
                    order = "&sortBy=A-Z&sortOrder=DESC";
                    break;
                case 7:
                    order = "&sortBy=artist&sortOrder=DESC";
                    break;
                case 8:
                    order = "&sortBy=album&sortOrder=DESC";
                    break;
                case 9:
                    order = "&sortBy=time&sortOrder=DESC";
                    break;
            }
            return "?offset=" + offset + "&limit=" + limit + order + "&contentType=" + contentType;
        } else {
            // Without a sort choice, descending order is still requested before the content type.
            return "?offset=" + offset + "&limit=" + limit + "&sortOrder=DESC" + "&contentType=" + contentType;
        }
    }
}
