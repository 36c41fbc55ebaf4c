package com.nortalio.freegalmusic.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nortalio.freegalmusic.BuildConfig;
import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.fragments.AlbumLandingFragment;
import com.nortalio.freegalmusic.fragments.ArtistLandingFragment;
import com.nortalio.freegalmusic.fragments.AudioBookLandingFragment;
import com.nortalio.freegalmusic.fragments.BrowseFragment;
import com.nortalio.freegalmusic.fragments.FeaturedFragment;
import com.nortalio.freegalmusic.fragments.GenresLandingFragment;
import com.nortalio.freegalmusic.fragments.GenresSearchResultFragment;
import com.nortalio.freegalmusic.fragments.HomeFragment;
import com.nortalio.freegalmusic.fragments.MusicVideosLandingFragment;
import com.nortalio.freegalmusic.fragments.MyFavoritesFragment;
import com.nortalio.freegalmusic.fragments.MyMusicPlaylistFragment;
import com.nortalio.freegalmusic.fragments.MyMusicSongsFragment;
import com.nortalio.freegalmusic.fragments.MyPlaylistFragment;
import com.nortalio.freegalmusic.fragments.NewArrivalsLandingFragment;
import com.nortalio.freegalmusic.fragments.NewGenresLandingFragment;
import com.nortalio.freegalmusic.fragments.PlaylistLandingFragment;
import com.nortalio.freegalmusic.fragments.RecentlyPlayedFragment;
import com.nortalio.freegalmusic.fragments.TrendingLandingFragment;
import com.nortalio.freegalmusic.fragments.WishListFragment;
import com.nortalio.freegalmusic.models.LanguageEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers shared by the screens and the network layer: connectivity, the no-internet
 * alert, short messages, the app language, and the text forms that requests need.
 */
public class Utility {

    private static final String TAG = "Utility";

    /**
     * The no-internet alert on screen, if any. Only one is shown at a time, and the session
     * dialogs of RestWebServiceManager close it before they open.
     */
    private static AlertDialog mAlertDialog;
    /**
     * This is the screen the current alert belongs to. It is cleared only by dismissAlertDialog,
     * not when the patron closes the alert with OK.
     */
    private static Context mAlertContext;

    private Utility() {
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // isConnected tells that the active network can carry data now, not that the server can be
        // reached.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Tells the patron that there is no internet connection. A second call while the alert is up
     * on the same screen shows nothing more; an alert left over from another screen is replaced.
     * It may be called from a network thread: the alert is built on the main thread.
     */
    public static void showInternetPopup(final Context context) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An alert closed with OK no longer counts as showing, so the next call builds a
                // new one. The fields are written here only on the main thread, so two calls
                // cannot both get past this check.
                if (isDialogShowing() && mAlertContext == context) {
                    return;
                }
                // Also drops the reference to an alert left from another screen or already closed
                // with OK.
                dismissAlertDialog();
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(R.string.str_there_is_no_internet_connection);
                    builder.setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mAlertDialog = builder.create();
                    // Stored before show. If show throws, isShowing stays false and the next call
                    // builds a new alert.
                    mAlertContext = context;
                    mAlertDialog.show();
                } catch (Exception e) {
                    // A context whose window is gone cannot show the alert.
                    Log.e(TAG, "No internet alert not shown: " + e);
                }
            }
        });
    }

    public static boolean isDialogShowing() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    public static void dismissAlertDialog() {
        if (isDialogShowing()) {
            try {
                // Dismissing a dialog whose window is gone can throw. The fields are cleared below
                // either way.
                mAlertDialog.dismiss();
            } catch (Exception e) {
                Log.e(TAG, "Alert not dismissed: " + e);
            }
        }
        mAlertDialog = null;
        mAlertContext = null;
    }

    /**
     * Shows a short message; an empty one is not shown.
     */
    public static void showMessage(final Context context, final String message) {
        // Checked on the calling thread, so a null or empty message posts nothing.
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void hideKeyboardFrom(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the link in the browser the patron has set as default.
     */
    public static void redirectToDefaultBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed when the context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // With no app able to open the link, it is logged and the patron sees nothing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No browser for " + url);
        }
    }

    /**
     * Makes the language the app's language: stores the code and sets the locale of the given
     * context's resources and of the application's, so strings read afterwards (for example by
     * the "language_change_action" receivers) come in that language.
     */
    public static void changeLanguage(String languageCode, Context context) {
        if (context == null || languageCode == null) {
            return;
        }
        new FreegalNovaPreferences(context).setLanguageCode(languageCode);
        Locale locale = new Locale(languageCode);
        // This also changes the JVM default locale, which date and number formatting use.
        Locale.setDefault(locale);
        updateLocale(context.getResources(), locale);
        updateLocale(context.getApplicationContext().getResources(), locale);
    }

    private static void updateLocale(Resources resources, Locale locale) {
        // Copied, so the configuration object that the resources hold is not changed in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // This changes only these Resources. Text already on screen stays as it was until it is
        // read again.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The languages the patron can choose from, by their own names.
     */
    public static ArrayList<LanguageEntity> getLanguageList() {
        ArrayList<LanguageEntity> languages = new ArrayList<>();
        languages.add(new LanguageEntity("English", "en"));
        languages.add(new LanguageEntity("Deutsch", "de"));
        return languages;
    }

    /**
     * Forgets the tab screens of the signed-out patron: the screens kept as singletons are
     * dropped and every screen's loaded flag is cleared, so the next session builds and loads
     * them anew.
     */
    public static void clearRootFragments() {
        // Every screen kept as a singleton needs a line here. Without one, the next session reuses
        // the previous patron's screen.
        AlbumLandingFragment.ourInstance = null;
        ArtistLandingFragment.ourInstance = null;
        AudioBookLandingFragment.ourInstance = null;
        BrowseFragment.ourInstance = null;
        FeaturedFragment.ourInstance = null;
        HomeFragment.ourInstance = null;
        GenresLandingFragment.ourInstance = null;
        GenresSearchResultFragment.ourInstance = null;
        MusicVideosLandingFragment.ourInstance = null;
        MyFavoritesFragment.ourInstance = null;
        MyMusicPlaylistFragment.ourInstance = null;
        MyMusicSongsFragment.ourInstance = null;
        NewArrivalsLandingFragment.ourInstance = null;
        NewGenresLandingFragment.ourInstance = null;
        PlaylistLandingFragment.ourInstance = null;
        RecentlyPlayedFragment.ourInstance = null;
        TrendingLandingFragment.ourInstance = null;
        WishListFragment.ourInstance = null;

        // The two lists differ: MyPlaylistFragment has only its flag cleared, and BrowseFragment
        // only its instance.
        AlbumLandingFragment.isDataLoaded = false;
        ArtistLandingFragment.isDataLoaded = false;
        AudioBookLandingFragment.isDataLoaded = false;
        FeaturedFragment.isDataLoaded = false;
        GenresLandingFragment.isDataLoaded = false;
        GenresSearchResultFragment.isDataLoaded = false;
        HomeFragment.isDataLoaded = false;
        MusicVideosLandingFragment.isDataLoaded = false;
        MyFavoritesFragment.isDataLoaded = false;
        MyMusicPlaylistFragment.isDataLoaded = false;
        MyPlaylistFragment.isDataLoaded = false;
        NewArrivalsLandingFragment.isDataLoaded = false;
        NewGenresLandingFragment.isDataLoaded = false;
        PlaylistLandingFragment.isDataLoaded = false;
        RecentlyPlayedFragment.isDataLoaded = false;
        TrendingLandingFragment.isDataLoaded = false;
        WishListFragment.isDataLoaded = false;
    }

    /**
     * The device's Android ID, which the server uses as the device id.
     */
    public static String getAndroidID(Context context) {
        // The value differs per app signing key and per user, and it changes after a factory
        // reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String encodeBase64(String text) {
        if (text == null) {
            return null;
        }
        // NO_WRAP keeps the result on one line; DEFAULT would add line breaks. For example, "ab"
        // becomes "YWI=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * For example "com.nortalio.freegalmusic/6.0.3 (Android 14; Google Pixel 8)".
     */
    public static String getUserAgentDetails() {
        return BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    public static boolean isValidEmailAddress(String emailAddress) {
        // Surrounding spaces are ignored only for the check. The caller's value itself is not
        // changed.
        return emailAddress != null && Patterns.EMAIL_ADDRESS.matcher(emailAddress.trim()).matches();
    }

    public static boolean checkUrlContainQnMark(String url) {
        // For example, "a?b=1" gives true, and null gives false.
        return url != null && url.contains("?");
    }

    /**
     * Encodes a value for a URL query, e.g. "rock & roll" becomes "rock+%26+roll".
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // This is form encoding: a space becomes '+', not "%20".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch does not run in practice.
            return value;
        }
    }

    private static void runOnMainThread(Runnable runnable) {
        // Runs at once when already on the main thread, so an alert shown from there exists when
        // the call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posts run in the order they are made, on the main looper.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
