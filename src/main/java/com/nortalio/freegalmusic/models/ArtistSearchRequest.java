package com.nortalio.freegalmusic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the artist search query.
 */
public class ArtistSearchRequest {

    /**
     * An unset q or type goes out as the text null.
     */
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
    /**
     * -1 means no sort; see toString for the codes.
     */
    private int sortType = -1;

    public void setQ(String q) {
        this.q = q;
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

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public String toString() {
        // flag=1 is always sent; q abba, type artist, offset 20, limit 10, sortType 6 gives
        // "?q=abba&type=artist&offset=20&limit=10&flag=1&sortBy=mostPopular&sortOrder=DESC".
        String sortOrder = "";
        // Codes of the search result sort sheet; -1 and other values send no sort.
        switch (sortType) {
            // Code 1 adds nothing here, unlike GenreVideoRequest.
            case 2:
                sortOrder = "&sortBy=mostRecent&sortOrder=DESC";
                break;
            case 3:
                sortOrder = "&sortBy=A-Z&sortOrder=ASC";
                break;
            case 4:
                sortOrder = "&sortBy=A-Z&sortOrder=DESC";
                break;
            case 5:
                sortOrder = "&sortBy=relevance&sortOrder=DESC";
                break;
            case 6:
                sortOrder = "&sortBy=mostPopular&sortOrder=DESC";
                break;
        }
        // q is sent as the caller gives it; callers URL-encode typed text first.
        return "?q=" + q + "&type=" + type + "&offset=" + offset + "&limit=" + limit + "&flag=1" + sortOrder;
    }
}
