/*
 * Holds the paging, explicit-content and sort settings for a trending song query, and toString
 * turns them into a URL query string. Callers set offset, limit and an optional sort code, then
 * append toString to a request path. The explicit flag is sent only under its Gson name, never in
 * the query string.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class TrendingTopSongRequest {
    @SerializedName("offset")
    private Integer offset = 0;

    @SerializedName("limit")
    private Integer limit = 10;

    @SerializedName("explicit")
    private Boolean explicit = true;

    /**
     * Value 1 for ->sortId (descending)
     * Value 2 for ->Most Recent
     * Value 3 for ->Title(A-Z)
     * Value 4 for ->Title(Z-A)
     */
    private int sortType = -1;

    /**
     * -1 is the unset marker checked by toString. Values outside 1 to 4 are stored without checks.
     */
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
        // Example: offset 0, limit 25 and sortType 4 give
        // ?offset=0&limit=25&sortBy=A-Z&sortOrder=DESC. Codes 3 and 4 share sortBy=A-Z and differ
        // only in order.
        if (getSortType()!=-1) {
            String url;
            switch (getSortType()){
                case 1:
                    url = "&sortBy=sortId&sortOrder=DESC";
                    break;
                case 2:
                    url = "&sortBy=mostRecent&sortOrder=DESC";
                    break;
                case 3:
                    url = "&sortBy=A-Z&sortOrder=ASC";
                    break;
                case 4:
                    url = "&sortBy=A-Z&sortOrder=DESC";
                    break;
                // An unknown code falls through to an empty suffix.
                default:
                    url="";
            }
            return "?offset=" + this.offset + "&limit=" + this.limit + url;
        }else {
            return "?offset=" + this.offset + "&limit=" + this.limit;
        }
    }
}
