/*
 * Holds search parameters and renders them in toString as a URL query string starting with "?".
 * flag=1 is always added, and a sortBy and sortOrder pair is chosen from sortType. explicit and
 * genreStr are stored but are not written into the query.
 */
package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongSearchRequest {

    @SerializedName("q")
    @Expose
    private String q;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("offset")
    @Expose
    private int offset;

    @SerializedName("limit")
    @Expose
    private int limit;

    @SerializedName("explicit")
    @Expose
    private boolean explicit;

    @SerializedName("genreStr")
    @Expose
    private String genreStr;

    /**
     * -1 means no sort, and toString skips the sort parameters for it. This field has no
     * SerializedName and only steers toString.
     */
    private int sortType = -1;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isExplicit() {
        return explicit;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    public String getGenreStr() {
        return genreStr;
    }

    public void setGenreStr(String genreStr) {
        this.genreStr = genreStr;
    }

    @Override
    public String toString() {
        String local = "";

        // 2 maps to mostRecent DESC, 3 to A-Z ASC, 4 to A-Z DESC, 5 to relevance DESC and 6 to
        // mostPopular DESC. Any other value leaves sortOrder empty, so the result matches the
        // unsorted form.
        if (getSortType() != -1) {
            String sortOrder = "";

            switch (getSortType()) {
                case 3:
                    sortOrder = "&sortBy=A-Z&sortOrder=ASC";
                    break;
                case 4:
                    sortOrder = "&sortBy=A-Z&sortOrder=DESC";
                    break;
                case 5:
                    sortOrder = "&sortBy=relevance&sortOrder=DESC";
                    break;
                case 2:
                    sortOrder = "&sortBy=mostRecent&sortOrder=DESC";
                    break;
                case 6:
                    sortOrder = "&sortBy=mostPopular&sortOrder=DESC";
                    break;
            }

            // q and type are inserted as given, and an unset one prints null. q "love", type
            // "song", offset 0, limit 20 and sortType 3 give
            // ?q=love&type=song&offset=0&limit=20&flag=1&sortBy=A-Z&sortOrder=ASC.
            local = "?q=" + q + "&type=" + type + "&offset=" + offset + "&limit=" + limit + "&flag=1"+sortOrder;
        } else
            local = "?q=" + q + "&type=" + type + "&offset=" + offset + "&limit=" + limit + "&flag=1";

        return local;
    }
}
