/*
 * Describes one page of recommended albums as a URL query string built in toString, with offset 0
 * and limit 10 set by field initializers. sortType stays at -1 unless it is set, and then no sort
 * parameters appear; values 1 to 4 each add one sortBy and sortOrder pair. No solr token is added.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class RecommendedAlbumsRequest {


    @SerializedName("offset")
    private Integer offset = 0;
    @SerializedName("limit")
    private Integer limit = 10;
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

        // Example: offset 10, limit 10 and sortType 4 give
        // ?offset=10&limit=10&sortBy=A-Z&sortOrder=DESC. A value that is neither -1 nor 1 to 4
        // leaves sortByParam empty, so the output is the same as with no sort.
        if (getSortType() != -1) {
            String sortByParam = "";
            // Map sortType to the sortBy and sortOrder query parameters
            switch (getSortType()) {
                case 1:
                    // Sort by sortId in descending order
                    sortByParam = "&sortBy=sortId&sortOrder=DESC";
                    break;
                case 2:
                    // Most recent first
                    sortByParam = "&sortBy=mostRecent&sortOrder=DESC";
                    break;
                case 3:
                    // Sort A-Z in ascending order
                    sortByParam = "&sortBy=A-Z&sortOrder=ASC";
                    break;
                case 4:
                    // Sort A-Z in descending order
                    sortByParam = "&sortBy=A-Z&sortOrder=DESC";
                    break;
            }
            return "?offset=" + offset + "&limit=" + limit + sortByParam;
        } else {
            return "?offset=" + offset + "&limit=" + limit;
        }
    }

}
