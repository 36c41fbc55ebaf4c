package com.nortalio.freegalmusic.utils;

/**
 * App-wide constants and the little state that the screens share through static fields.
 */
public class AppConstants {

    /**
     * Items asked for per page of a list.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Songs asked for in the first page of the featured and trending songs sections.
     */
    public static final int PAGE_SIZE_FEATURED_SONGS = 10;

    /**
     * The app token from the last renewal, as RestWebServiceManager received it.
     */
    public static String ACCESS_TOKEN = "";
    /**
     * These are kept as received. EXPIRES_IN is a plain string and is not turned into a number or
     * a time here.
     */
    public static String REFRESH_TOKEN = "";
    public static String EXPIRES_IN = "";
    public static String TOKEN_TYPE = "";

    /**
     * Set when the playlist a song is being added to is the patron's own.
     */
    public static boolean IS_USER_PLAYLIST = false;
    /**
     * Set once the patron starts streaming content from a list.
     */
    public static boolean showContentStreaming = false;
    /**
     * Where the current playback was started from, e.g. "Search" or an audiobook title.
     */
    public static String PlayingFromSource = "";

    /**
     * The section a list component stands for, handed back with its item and footer clicks.
     */
    public enum SectionComponent {
        /**
         * Callers compare these values by identity, as DialogUtility.showRenamePopup does.
         * Renaming or removing one changes what list components hand back with their clicks.
         */
        DEFAULT,
        BROWSE_PLAYLISTS_FEATURED,
        BROWSE_PLAYLISTS_SHARED,
        BROWSE_FEATURED_AUDIOBOOKS,
        BROWSE_NEW_AUDIOBOOKS,
        BROWSE_TOP_AUDIOBOOKS,
        BROWSE_ARTISTS_FEATURED_ARTISTS,
        BROWSE_ARTISTS_TOP_ARTISTS,
        BROWSE_ARTISTS_NEW_ARTISTS,
        BROWSE_FEATURED_MUSIC_VIDEOS,
        BROWSE_NEW_MUSIC_VIDEOS,
        BROWSE_TOP_MUSIC_VIDEOS,
        MY_MUSIC_MY_STREAMING_PLAYLISTS,
        MY_MUSIC_MY_DOWNLOAD_PLAYLISTS,
        MOREOFWHAT,
        RECOMMENDED_ARTISTS,
        RECOMMENDED_PLAYLISTS
    }

    /**
     * The screen whose tutorial TutorialsActivity shows.
     */
    public enum TutorialsType {
        HOME_FEATURED,
        HOME_WISHLIST,
        HOME_RECENTLY_PLAYED,
        BROWSE_TRENDING,
        BROWSE_NEW_ARRIVALS,
        BROWSE_GENERES,
        BROWSE_ARTISTS,
        BROWSE_PLAYLISTS,
        BROWSE_MUSIC_VIDEOS,
        BROWSE_AUDIOBOOKS
    }
}
