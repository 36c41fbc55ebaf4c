package com.nortalio.freegalmusic.models;

/**
 * Request for the trending genres; it has no parameters, so its query is empty.
 */
public class TrendingGenreListRequest {

    /**
     * Returns "" rather than "?", so a caller that appends it adds nothing.
     */
    @Override
    public String toString() {
        return "";
    }
}
