package com.nortalio.freegalmusic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.nortalio.freegalmusic";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "6.0.3";
    public static final int VERSION_CODE = 157;
}
