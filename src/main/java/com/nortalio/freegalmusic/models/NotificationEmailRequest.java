package com.nortalio.freegalmusic.models;

/**
 * Request for the patron's notification email; it has no parameters.
 */
public class NotificationEmailRequest {

    @Override
    public String toString() {
        // Empty, so appending it leaves the request URL unchanged.
        return "";
    }
}
