package com.nortalio.freegalmusic.models;

/**
 * A placeholder item that ListComponent and SongComponent can be given; it carries no data.
 */
public class DummyEntity {
}
