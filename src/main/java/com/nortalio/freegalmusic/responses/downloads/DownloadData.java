package com.nortalio.freegalmusic.responses.downloads;

/**
 * What the server answers to a download or re-download; the app only hands it on to the listener.
 */
public class DownloadData {
}
