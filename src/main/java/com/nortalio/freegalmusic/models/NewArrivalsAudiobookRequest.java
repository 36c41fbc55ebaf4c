/*
 * Describes one page of new audiobook arrivals and turns it into a URL query string in toString.
 * The constructor fixes offset 0, limit 10, explicit true and an empty solr token, and setters
 * change them before toString is read. sortType stays at -1 unless set, which leaves out the sort
 * parameters; values 1 to 4 each select one sortBy and sortOrder pair, placed before the solr
 * token.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class NewArrivalsAudiobookRequest {


    @SerializedName("offset")
    private Integer offset;
    @SerializedName("limit")
    private Integer limit;
    @SerializedName("explicit")
    private Boolean explicit;
    /**
     * -1 is the no-sort marker tested at the start of toString.
     */
    private int sortType = -1;
    @SerializedName("solrToken")
    private String solrToken;

    public NewArrivalsAudiobookRequest() {
        this.offset=0;
        this.limit=10;
        this.explicit=true;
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
        // Example: offset 30, limit 10, sortType 4 and solrToken q give
        // ?offset=30&limit=10&sortBy=A-Z&sortOrder=DESC&solrToken=q. A sortType outside -1 and 1
        // to 4 leaves sortByParam empty, which gives the unsorted string. Values are inserted
        // without URL encoding.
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
