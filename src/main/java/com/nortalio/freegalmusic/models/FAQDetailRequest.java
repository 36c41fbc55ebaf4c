package com.nortalio.freegalmusic.models;

/**
 * Tag of the FAQ call; the call sends no parameters.
 */
public class FAQDetailRequest {
}
