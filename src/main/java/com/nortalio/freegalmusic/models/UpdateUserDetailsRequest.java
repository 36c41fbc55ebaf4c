package com.nortalio.freegalmusic.models;

/**
 * Body of a profile update.
 * No caller sets a value, so the body is an empty JSON object.
 */
public class UpdateUserDetailsRequest {

    /**
     * There are no fields, so this constant is the whole body.
     */
    @Override
    public String toString() {
        return "{}";
    }
}
