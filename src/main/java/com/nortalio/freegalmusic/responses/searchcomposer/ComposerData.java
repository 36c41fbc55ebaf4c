package com.nortalio.freegalmusic.responses.searchcomposer;

/**
 * The result of a composer search; the app only hands it on to the listener.
 */
public class ComposerData {
}
