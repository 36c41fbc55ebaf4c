/*
 * Holds the paging and optional sort settings for a trending playlist query, and toString turns
 * them into a URL query string. Offset defaults to 0 and limit to 10. Sort codes 1 to 4 each add a
 * sortBy and sortOrder pair.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class TrendingTopPlaylistRequest {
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

    /**
     * -1 means no sort. Any other value is kept as given, and only 1 to 4 change the output.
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

    @Override
    public String toString() {
        // Example: offset 20, limit 10 and sortType 2 give
        // ?offset=20&limit=10&sortBy=mostRecent&sortOrder=DESC.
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
                // A code such as 5 adds nothing, so the result matches the unsorted branch.
                default:
                    url="";
            }
            return "?offset=" + this.offset + "&limit=" + this.limit + url;
        }else {
            // A null offset or limit is concatenated as the text null.
            return "?offset=" + this.offset + "&limit=" + this.limit;
        }
    }
}
