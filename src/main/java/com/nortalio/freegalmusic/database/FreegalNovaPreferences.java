package com.nortalio.freegalmusic.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's session and settings, kept in one SharedPreferences file so that every instance (the
 * code makes a new one wherever it needs it) reads the same values. Strings default to "", so an
 * empty user access token means that no patron is signed in and an empty app token that the app
 * has not authenticated yet.
 */
public class FreegalNovaPreferences {

    private static final String PREFERENCES_NAME = "freegal_nova_preferences";

    private static final String KEY_APP_AUTH_TOKEN = "app_auth_token";
    private static final String KEY_APP_REFRESH_TOKEN = "app_refresh_token";
    private static final String KEY_APP_TOKEN_TYPE = "app_token_type";
    private static final String KEY_USER_ACCESS_TOKEN = "user_access_token";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_LANGUAGE_CODE = "language_code";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_CURRENT_LIBRARY_NAME = "current_library_name";
    private static final String KEY_USER_LIB_ID = "user_lib_id";
    private static final String KEY_USER_LIB_SCOPE = "user_lib_scope";
    private static final String KEY_USER_PATRON_ID = "user_patron_id";
    private static final String KEY_USER_AVAILABLE_DOWNLOAD = "user_available_download";
    private static final String KEY_TERMS_AND_CONDITION_STATUS = "terms_and_condition_status";
    private static final String KEY_STREAMING_CONDITION_STATUS = "streaming_condition_status";
    private static final String KEY_EMAIL_NOTIFICATION_STATUS = "email_notification_status";
    private static final String KEY_IS_TC_ACCEPTED = "is_tc_accepted";

    /**
     * The language used until the patron picks another one.
     */
    public static final String DEFAULT_LANGUAGE_CODE = "en";
    /**
     * Library scope 2 allows both streaming and downloads (1 = downloads only, 3 = streaming only).
     */
    public static final int DEFAULT_LIB_SCOPE = 2;

    /**
     * Kept from the last instance made, so that the static setter can write without a Context.
     */
    private static SharedPreferences sPreferences;

    private final SharedPreferences mPreferences;

    public FreegalNovaPreferences(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sPreferences = mPreferences;
    }

    /**
     * Records that the patron agreed to the terms and conditions.
     */
    public static void setIsTCAccepted(boolean isTCAccepted) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(KEY_IS_TC_ACCEPTED, isTCAccepted).apply();
        }
    }

    public String getAppAuthToken() {
        return mPreferences.getString(KEY_APP_AUTH_TOKEN, "");
    }

    public void setAppAuthToken(String appAuthToken) {
        mPreferences.edit().putString(KEY_APP_AUTH_TOKEN, appAuthToken).apply();
    }

    public String getAppRefreshToken() {
        return mPreferences.getString(KEY_APP_REFRESH_TOKEN, "");
    }

    public void setAppRefreshToken(String appRefreshToken) {
        mPreferences.edit().putString(KEY_APP_REFRESH_TOKEN, appRefreshToken).apply();
    }

    public String getAppTokenType() {
        return mPreferences.getString(KEY_APP_TOKEN_TYPE, "");
    }

    public void setAppTokenType(String appTokenType) {
        mPreferences.edit().putString(KEY_APP_TOKEN_TYPE, appTokenType).apply();
    }

    public String getUserAccessToken() {
        return mPreferences.getString(KEY_USER_ACCESS_TOKEN, "");
    }

    public void setUserAccessToken(String userAccessToken) {
        mPreferences.edit().putString(KEY_USER_ACCESS_TOKEN, userAccessToken).apply();
    }

    /**
     * The push registration token of this device, "" when there is none.
     */
    public String getDeviceToken() {
        return mPreferences.getString(KEY_DEVICE_TOKEN, "");
    }

    public void setDeviceToken(String deviceToken) {
        mPreferences.edit().putString(KEY_DEVICE_TOKEN, deviceToken).apply();
    }

    public String getLanguageCode() {
        return mPreferences.getString(KEY_LANGUAGE_CODE, DEFAULT_LANGUAGE_CODE);
    }

    public void setLanguageCode(String languageCode) {
        mPreferences.edit().putString(KEY_LANGUAGE_CODE, languageCode).apply();
    }

    /**
     * The country of the patron's library, such as "DE"; "" when not known.
     */
    public String getCountryCode() {
        return mPreferences.getString(KEY_COUNTRY_CODE, "");
    }

    public String getCurrentLibraryName() {
        return mPreferences.getString(KEY_CURRENT_LIBRARY_NAME, "");
    }

    /**
     * 0 when no library is known.
     */
    public Integer getUserLibId() {
        return mPreferences.getInt(KEY_USER_LIB_ID, 0);
    }

    public int getUserLibScope() {
        return mPreferences.getInt(KEY_USER_LIB_SCOPE, DEFAULT_LIB_SCOPE);
    }

    public String getUserPatronId() {
        return mPreferences.getString(KEY_USER_PATRON_ID, "");
    }

    /**
     * How many downloads the patron has left.
     */
    public int getUserAvailableDownload() {
        return mPreferences.getInt(KEY_USER_AVAILABLE_DOWNLOAD, 0);
    }

    public void setUserAvailableDownload(int availableDownload) {
        mPreferences.edit().putInt(KEY_USER_AVAILABLE_DOWNLOAD, availableDownload).apply();
    }

    /**
     * The three status values below are set to 0 once their dialog is answered and on logout.
     */
    public void setTermsAndConditionStatus(int status) {
        mPreferences.edit().putInt(KEY_TERMS_AND_CONDITION_STATUS, status).apply();
    }

    public void setStreamingConditionStatus(int status) {
        mPreferences.edit().putInt(KEY_STREAMING_CONDITION_STATUS, status).apply();
    }

    public void setEmailNotificationStatus(int status) {
        mPreferences.edit().putInt(KEY_EMAIL_NOTIFICATION_STATUS, status).apply();
    }
}
