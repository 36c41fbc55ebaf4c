package com.nortalio.freegalmusic.models;

/**
 * Body for downloading a song again.
 * No caller sets a value, so the body is an empty JSON object.
 */
public class RedownloadSongRequest {

    @Override
    public String toString() {
        return "{}";
    }
}
