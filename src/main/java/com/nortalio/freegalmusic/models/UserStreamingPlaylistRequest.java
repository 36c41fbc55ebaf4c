/*
 * Holds the paging and optional sort settings for listing a user's streaming playlists, and
 * toString turns them into a URL query string. Offset defaults to 0 and limit to 10. The sort code
 * is -1 until setSortType is called.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class UserStreamingPlaylistRequest {
    @SerializedName("offset")
    private Integer offset = 0;

    @SerializedName("limit")
    private Integer limit = 10;

    /**
     * Value 1 for ->sortId (descending)
     * Value 2 for ->Most Recent
     * Value 3 for ->Title(A-Z)
     * Value 4 for ->Title(Z-A)
     */
    private int sortType = -1;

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
        // Example: offset 10, limit 10 and sortType 1 give
        // ?offset=10&limit=10&sortBy=sortId&sortOrder=DESC. Left at -1, the result is
        // ?offset=10&limit=10.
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
                // Codes other than 1 to 4 add no sort parameters.
                default:
                    url="";
            }
            return "?offset=" + this.offset + "&limit=" + this.limit + url;
        }else {
            return "?offset=" + this.offset + "&limit=" + this.limit;
        }
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Any int is accepted here, and only -1 and 1 to 4 carry meaning in toString.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
