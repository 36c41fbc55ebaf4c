package com.nortalio.freegalmusic.interfaces;

import com.nortalio.freegalmusic.models.ErrorResponse;

/**
 * Told by JsonRequestWrapper about each reply body as text, and about each error, before Volley
 * delivers them.
 */
public interface WebServiceRawResponseListener {

    /**
     * result is the raw body text, before any JSON parsing.
     */
    void onSuccessfulResponse(String result);

    /**
     * Told about each error before Volley passes it on.
     */
    void onErrorResponse(ErrorResponse errorResponse);
}
