/*
 * Describes one page of new album arrivals and turns it into a URL query string in toString. The
 * constructor sets the defaults: offset 0, limit 10, explicit true and an empty solr token.
 * Setters change these before toString reads them. sortType stays at -1 unless it is set, and then
 * the sort parameters are left out; values 1 to 4 each pick one sortBy and sortOrder pair.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class NewArrivalAlbumRequest {
    @SerializedName("offset")
    private Integer offset;
    @SerializedName("limit")
    private Integer limit;
    @SerializedName("explicit")
    private Boolean explicit;
    @SerializedName("solrToken")
    private String solrToken;

    /**
     * -1 is the no-sort marker that toString checks for.
     */
    private int sortType = -1;

    public NewArrivalAlbumRequest() {
        this.offset = 0;
        this.limit = 10;
        this.explicit = true;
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

    public Boolean getExplicit() {
        return explicit;
    }

    public void setExplicit(Boolean explicit) {
        this.explicit = explicit;
    }

    @Override
    public String toString() {
        // Example: offset 20, limit 10, sortType 2 and solrToken abc give
        // ?offset=20&limit=10&sortBy=mostRecent&sortOrder=DESC&solrToken=abc. A sortType that is
        // neither -1 nor 1 to 4 matches no case, so sortByParam stays empty and the string is the
        // same as with no sort. Values are inserted without URL encoding.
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
