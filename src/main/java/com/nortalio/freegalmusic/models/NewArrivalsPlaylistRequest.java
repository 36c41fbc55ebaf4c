/*
 * Describes one page of new playlist arrivals as a URL query string built in toString. The
 * constructor sets offset 0, limit 10 and an empty solr token, and setters may replace them before
 * toString runs. With sortType at -1 no sort parameters are written; values 1 to 4 each append one
 * fixed sortBy and sortOrder pair.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class NewArrivalsPlaylistRequest {
    @SerializedName("offset")
    private Integer offset;
    @SerializedName("limit")
    private Integer limit;
    /**
     * -1 means no sort; toString checks this before choosing a sort pair.
     */
    private int sortType = -1;
    @SerializedName("solrToken")
    private String solrToken;

    public NewArrivalsPlaylistRequest() {
        this.offset=0;
        this.limit=10;
        this.solrToken = "";
    }

    public String getSolrToken() {
        return solrToken;
    }

    public void setSolrToken(String solrToken) {
        this.solrToken = solrToken;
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

    @Override
    public String toString() {
        // Example: offset 0, limit 10, sortType 2 and solrToken p give
        // ?offset=0&limit=10&sortBy=mostRecent&sortOrder=DESC&solrToken=p. Any value besides -1
        // and 1 to 4 adds nothing, so the output matches the unsorted form.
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
            return "?offset=" + offset + "&limit=" + limit + sortByParam + "&solrToken=" + solrToken;
        } else {
            return "?offset=" + offset + "&limit=" + limit + "&solrToken=" + solrToken;
        }
    }
}
