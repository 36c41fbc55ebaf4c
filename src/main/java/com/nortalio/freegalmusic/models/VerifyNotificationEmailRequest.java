package com.nortalio.freegalmusic.models;

/**
 * Request for the verification of the notification email; it has no parameters, so its query is empty.
 */
public class VerifyNotificationEmailRequest {

    /**
     * An empty string, so nothing follows the path, not even "?".
     */
    @Override
    public String toString() {
        return "";
    }
}
