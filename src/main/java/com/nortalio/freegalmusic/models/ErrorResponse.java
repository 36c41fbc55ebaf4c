package com.nortalio.freegalmusic.models;

/**
 * An error handed to a listener: a transport failure (code 0 with the Volley error text), a server
 * reply with success false (the server's code and message) or a local parse failure (code 101).
 */
public class ErrorResponse {

    private int errorCode;
    public String errorMessage;

    /**
     * Leaves errorCode 0, the same as a transport failure, and errorMessage null.
     */
    public ErrorResponse() {
    }

    public ErrorResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // A null message prints as 'null' inside the quotes.
        return "ErrorResponse{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
