package com.nortalio.freegalmusic.models;

/**
 * Body of a patron registration.
 * No caller sets a value, so the body is an empty JSON object.
 */
public class UserRegistrationRequest {

    @Override
    public String toString() {
        return "{}";
    }
}
