package com.nortalio.freegalmusic.models;

/**
 * Body for unsubscribing the notification email.
 * No caller sets a value, so the body is an empty JSON object.
 */
public class UnsubscribeEmailRequest {

    /**
     * The same text is returned for every instance, so all requests of this type are identical.
     */
    @Override
    public String toString() {
        return "{}";
    }
}
