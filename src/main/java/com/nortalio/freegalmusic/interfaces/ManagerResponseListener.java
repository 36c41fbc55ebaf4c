package com.nortalio.freegalmusic.interfaces;

import com.nortalio.freegalmusic.models.ErrorResponse;

/**
 * Receives the result of a manager call. The request model that was sent comes back as the tag,
 * so one listener can tell its calls apart. A reply with success=false arrives through
 * onManagerSuccessResponse as an ErrorResponse; onManagerErrorResponse is for transport errors.
 */
public interface ManagerResponseListener {

    /**
     * The second argument is the request model that was sent; errorResponse describes the failure.
     */
    void onManagerErrorResponse(ErrorResponse errorResponse, Object object);

    /**
     * responseObject may be an ErrorResponse, so check its type before casting.
     */
    void onManagerSuccessResponse(Object responseObject, Object object);
}
