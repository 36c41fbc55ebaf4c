package com.nortalio.freegalmusic.models;

/**
 * Body for changing the notification email.
 * No caller sets a value, so the body is an empty JSON object.
 */
public class UpdateEmailRequest {

    /**
     * The same fixed "{}" is returned whatever the instance, since there are no fields to write.
     */
    @Override
    public String toString() {
        return "{}";
    }
}
