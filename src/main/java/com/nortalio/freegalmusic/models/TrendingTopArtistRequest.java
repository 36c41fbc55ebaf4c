/*
 * Holds paging and sort settings for a trending-artists call. toString builds ?offset=..&limit=..
 * and appends a sortBy and sortOrder pair when sortType is not -1.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class TrendingTopArtistRequest {


    public TrendingTopArtistRequest() {
    }

    @SerializedName("offset")
    private Integer offset = 0;

    @SerializedName("limit")
    private Integer limit = 10;

    /**
     * -1 means unsorted. This field has no SerializedName and only steers toString.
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


    @Override
    public String toString() {
        String local = "";

        if (getSortType()!=-1) {
            String sortOrder = "";

            // 1 maps to sortId DESC, 2 to mostRecent DESC, 3 to A-Z ASC and 4 to A-Z DESC. Any
            // other value appends nothing, so the result equals the unsorted form.
            switch (getSortType()){
                case 3:
                    sortOrder = "&sortBy=A-Z&sortOrder=ASC";
                    break;
                case 4:
                    sortOrder = "&sortBy=A-Z&sortOrder=DESC";
                    break;
                case 2:
                    sortOrder = "&sortBy=mostRecent&sortOrder=DESC";
                    break;
                case 1:
                    sortOrder = "&sortBy=sortId&sortOrder=DESC";
                    break;
            }

            // The defaults with sortType 3 give ?offset=0&limit=10&sortBy=A-Z&sortOrder=ASC.
            local = "?offset=" + offset + "" +
                    "&limit=" + limit  + sortOrder;
        } else {
            // The defaults with no sort give ?offset=0&limit=10, and a null offset or limit prints
            // as null.
            local = "?offset=" + offset + "" +
                    "&limit=" + limit + "";
        }

        return local ;
    }

}
