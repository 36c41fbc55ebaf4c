package com.nortalio.freegalmusic.models;

/**
 * Tag of the user details call; the call sends no parameters.
 */
public class UserDetailRequest {
}
