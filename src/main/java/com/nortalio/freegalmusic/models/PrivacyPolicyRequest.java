package com.nortalio.freegalmusic.models;

/**
 * Tag of the privacy policy call; the call sends no parameters.
 */
public class PrivacyPolicyRequest {
}
