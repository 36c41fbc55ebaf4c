/*
 * Sets up process-wide static state when the app starts: the application context, Firebase
 * Analytics, the New Relic agent, four Source Sans Pro typefaces loaded from assets, and the log
 * settings in CustomLogUtils. The static getters return null until onCreate has run.
 * getServiceClass picks the music playback service class by Android version, and as a side effect
 * it resets the service-mode flags.
 */
package com.nortalio.freegalmusic.activities;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortalio.freegalmusic.musicplayer.SongService;
import com.nortalio.freegalmusic.musicplayer.SongServiceNewWithExo;
import com.nortalio.freegalmusic.utils.CustomLogUtils;
import com.newrelic.agent.android.NewRelic;

public class FreegalNovaApplication extends Application {
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static boolean isMultipleSongServicesEnabled = true;
    public static boolean isOnlyMediaPlayerSongServicesEnabled = false;
    public static boolean isOnlyExoSongServicesEnabled = true;
    /**
     * Starts at -1 and changes only through setTitleID.
     */
    public static int titleID = -1;
    public static Typeface sourceSansProIt;
    public static Typeface sourceSansProRegular;
    public static Typeface sourceSansProSemiBold;
    public static Typeface sourceSansProBold;
    public static Context mContext;

    public static int getTitleID() {
        return titleID;
    }

    public static void setTitleID(int titleID) {
        FreegalNovaApplication.titleID = titleID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored statically so getAppContext can return it to code that has no Context of its own.
        mContext = getApplicationContext();
        // Initialize the SDK
        FirebaseApp.initializeApp(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Enabling analytics instance
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Setting the timeout
        long FIVE_MINUTESAgainInMilli = 1000 * 60 * 5;
        // 1000 * 60 * 5 = 300000 ms, so an analytics session ends after five minutes without
        // activity.
        mFirebaseAnalytics.setSessionTimeoutDuration(FIVE_MINUTESAgainInMilli);// 5 mins interval

        // Initialize Relic Agent
        NewRelic.withApplicationToken("YOUR_NEW_RELIC_APPLICATION_TOKEN"
        ).start(mContext);

        // Each typeface is loaded once here and shared through the static getters rather than
        // reloaded per screen.
        sourceSansProIt = Typeface.createFromAsset(getAssets(), "SourceSansPro-It.ttf");
        sourceSansProRegular = Typeface.createFromAsset(getAssets(), "SourceSansPro-Regular.otf");
        sourceSansProSemiBold = Typeface.createFromAsset(getAssets(), "SourceSansPro-Semibold.otf");
        sourceSansProBold = Typeface.createFromAsset(getAssets(), "SourceSansPro-Bold.otf");

        setLogMechanism();

    }


    private void setLogMechanism() {
        CustomLogUtils.enableLogs(true);
        CustomLogUtils.enableLogsStorage(true);
    }

    /**
     * Returns the context stored in onCreate, or null if it is called before onCreate.
     */
    public static Context getAppContext() {
        if (mContext != null) {
            return mContext;
        }
        return null;
    }

    /**
     * This method is used for getting source sans pro italic typeface
     **/
    public static Typeface getSourceSansProIt() {
        return sourceSansProIt;
    }

    /**
     * This method is used for getting source sans pro regular typeface
     **/
    public static Typeface getSourceSansProRegular() {
        return sourceSansProRegular;
    }

    /**
     * This method is used for getting source sans pro semi bold typeface
     **/
    public static Typeface getSourceSansProSemiBold() {
        return sourceSansProSemiBold;
    }

    /**
     * This method is used for getting source sans pro bold typeface
     **/
    public static Typeface getSourceSansProBold() {
        return sourceSansProBold;
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Installs the secondary dex files at the earliest application hook, before onCreate runs
        // code that may load classes from them.
        MultiDex.install(base);
        super.attachBaseContext(base);

    }

    public static Class<?> getServiceClass() {

        // Every call forces multiple-services mode on and both single-mode flags off. After the
        // first call isOnlyExoSongServicesEnabled is therefore false, even though it starts as
        // true.
        isMultipleSongServicesEnabled = true;
        isOnlyExoSongServicesEnabled = false;
        isOnlyMediaPlayerSongServicesEnabled = false;

        // API 29 (Q) and above use SongServiceNewWithExo, and older versions use SongService. Code
        // that checks or stops the service should call this same method so it names the matching
        // class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return SongServiceNewWithExo.class;
        } else {
            return SongService.class;
        }
    }

}
