package com.nortalio.freegalmusic.responses.authentication;

/**
 * The patron data of a login reply; the app only hands it on to the listener.
 */
public class LoginData {
}
