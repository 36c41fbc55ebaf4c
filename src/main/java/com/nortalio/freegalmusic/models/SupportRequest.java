package com.nortalio.freegalmusic.models;

/**
 * Body of a support message.
 * No caller sets a value, so the body is an empty JSON object.
 */
public class SupportRequest {

    @Override
    public String toString() {
        return "{}";
    }
}
