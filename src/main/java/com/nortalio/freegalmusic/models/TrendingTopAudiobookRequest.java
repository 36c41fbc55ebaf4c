/*
 * Holds paging and sort settings for a trending-audiobooks call. toString builds
 * ?offset=..&limit=.. and appends a sortBy and sortOrder pair chosen from sortType. When sortType
 * is -1, toString still adds sortOrder=DESC without a sortBy. explicit defaults to true but is not
 * written into the query.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.SerializedName;

public class TrendingTopAudiobookRequest {


    public TrendingTopAudiobookRequest() {
    }

    @SerializedName("offset")
    private Integer offset = 0;

    @SerializedName("limit")
    private Integer limit = 10;

    @SerializedName("explicit")
    private Boolean explicit = true;

    /**
     * -1 means no explicit sort. This field has no SerializedName and only steers toString.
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

    public Boolean getExplicit() {
        return explicit;
    }

    public void setExplicit(Boolean explicit) {
        this.explicit = explicit;
    }
    @Override
    public String toString() {
        String local = "";

        if (getSortType()!=-1) {
            String sortOrder = "";

            // 1 maps to sortId DESC, 2 to mostRecent DESC, 3 to A-Z ASC and 4 to A-Z DESC. Any
            // other value, such as 5, gives ?offset=0&limit=10 with no sortOrder at all, unlike
            // the -1 branch.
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

            // The defaults with sortType 4 give ?offset=0&limit=10&sortBy=A-Z&sortOrder=DESC.
            local = "?offset=" + offset + "" +
                    "&limit=" + limit  + sortOrder;
        } else {
            // The defaults with sortType -1 give ?offset=0&limit=10&sortOrder=DESC.
            local = "?offset=" + offset + "" +
                    "&limit=" + limit + "&sortOrder=DESC";
        }

        return local ;
    }

}
