package com.nortalio.freegalmusic.models;

/**
 * Body of a password reset request.
 * No caller sets a value, so the body is an empty JSON object.
 */
public class ForgetPasswordRequest {

    @Override
    public String toString() {
        return "{}";
    }
}
