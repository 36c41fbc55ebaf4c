package com.nortalio.freegalmusic.utils;

/**
 * Tag of the request for the ids of everything the patron has downloaded. It carries no
 * parameters: UserManager.getAllDownloadIds sends an empty body to a fixed URL.
 */
public class GetAllDownloadIdsRequest {
}
