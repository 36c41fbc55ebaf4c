/*
 * Describes one page of new song arrivals and builds its URL query string in toString. The
 * constructor starts the request at offset 0 and limit 10, with explicit set to true and the solr
 * token empty. Setters change these before toString reads them. While sortType is -1 no sort
 * parameters appear; values 1 to 4 each append one fixed sortBy and sortOrder pair ahead of the
 * solr token.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class NewArrivalSongsRequest {
    @SerializedName("offset")
    private Integer offset;
    @SerializedName("limit")
    private Integer limit;
    @SerializedName("explicit")
    private Boolean explicit;
    /**
     * Starts at -1, the value toString reads as no sort.
     */
    private int sortType = -1;
    @SerializedName("solrToken")
    private String solrToken;

    public NewArrivalSongsRequest() {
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
        // Example: offset 10, limit 10, sortType 1 and solrToken s9 give
        // ?offset=10&limit=10&sortBy=sortId&sortOrder=DESC&solrToken=s9. Any other value besides
        // -1 matches no case and leaves sortByParam empty. Values are concatenated without
        // encoding, so a null offset prints as null.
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
