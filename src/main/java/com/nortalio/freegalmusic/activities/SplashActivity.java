package com.nortalio.freegalmusic.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.AuthenticationManager;
import com.nortalio.freegalmusic.managers.SearchDataSources;
import com.nortalio.freegalmusic.managers.WishListManager;
import com.nortalio.freegalmusic.models.AuthenticationRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.responses.authentication.AuthenticationData;
import com.nortalio.freegalmusic.utils.Utility;

/**
 * The launcher. It shows the splash, then SplashHandler decides the next screen: MainActivity when
 * a patron is signed in, otherwise the app authenticates itself (client credentials) and goes on
 * to the library sign-in. A deep link (for example "com.nortalio.freegalmusic://riverside/register"
 * or "...?subscriptionId=101-1001") leads to the registration of the library named by its
 * sub-domain.
 */
public class SplashActivity extends AppCompatActivity implements ManagerResponseListener {

    /**
     * How long the splash shows before the routing runs, in milliseconds.
     */
    private static final long SPLASH_DELAY = 1500;

    /**
     * The extras a browser passed with a deep link, null when the app was not opened from one.
     */
    Bundle browserIntentExtras;
    Context mContext;
    FreegalNovaPreferences novaPreferences;
    CustomLoader customLoader;
    /**
     * The scheme of the deep link that opened the app, null for a normal start.
     */
    String callScheme;
    ImageView ivSplash;
    /**
     * The "subscriptionId" query parameter of the deep link, "" when it has none.
     */
    String subscriptionId = "";
    private Uri deepLink;
    private SplashHandler splashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;
        novaPreferences = new FreegalNovaPreferences(mContext);
        // The language the patron chose last time is the app's language again.
        Utility.changeLanguage(novaPreferences.getLanguageCode(), mContext);
        customLoader = new CustomLoader(mContext, getString(R.string.str_loading));
        ivSplash = findViewById(R.id.ivSplash);

        deepLink = getIntent().getData();
        if (deepLink != null) {
            callScheme = deepLink.getScheme();
            String id = deepLink.getQueryParameter("subscriptionId");
            // getQueryParameter gives null when the link has no subscriptionId; "" keeps the extra
            // passed to registration non-null.
            subscriptionId = id == null ? "" : id;
            browserIntentExtras = getIntent().getExtras();
        }
        // The main looper runs the routing on the UI thread; message 0, sent after SPLASH_DELAY
        // (1.5 seconds), starts it.
        splashHandler = new SplashHandler(this, Looper.getMainLooper());
        splashHandler.sendEmptyMessageDelayed(0, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending routing message, so leaving the splash within the 1500 ms does not
        // still open the next screen from a destroyed activity.
        splashHandler.removeCallbacksAndMessages(null);
        if (customLoader.isShowing()) {
            customLoader.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Asks the server for the app's own token (client credentials); the reply comes to
     * onManagerSuccessResponse.
     */
    void apiAuthenticationRequest() {
        new AuthenticationManager(mContext).apiAuthentication(new AuthenticationRequest(), this);
    }

    /**
     * A link opened from the browser belongs to a new sign-up or to another patron, so the session
     * on this device ends first, as RestWebServiceManager ends it on a forced logout.
     */
    void proceedForLogout() {
        novaPreferences.setUserAccessToken("");
        novaPreferences.setAppAuthToken("");
        novaPreferences.setStreamingConditionStatus(0);
        novaPreferences.setTermsAndConditionStatus(0);
        novaPreferences.setEmailNotificationStatus(0);
        Utility.clearRootFragments();
        WishListManager.clearAllWishlistData();
        SearchDataSources.getInstance().clearAllDataSource();
    }

    /**
     * Offline with no session nothing can be shown; Retry runs the routing again.
     */
    void showInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.str_there_is_no_internet_connection);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Sent without delay, so the retry routes at once rather than after another splash
                // wait.
                splashHandler.sendEmptyMessage(0);
            }
        });
        builder.show();
    }

    /**
     * The library's sub-domain from the deep link's host: "riverside" for "riverside" or for
     * "riverside.example.org"; null when the link has no host.
     */
    String getSubDomainName() {
        String host = deepLink == null ? null : deepLink.getHost();
        if (host == null || host.isEmpty()) {
            return null;
        }
        // split takes a regex, so the dot is escaped; an unescaped "." matches every character and
        // leaves no element at index 0. "riverside.example.org" gives "riverside", and a host
        // without a dot comes back whole.
        return host.split("\\.")[0];
    }

    /**
     * After the app token: registration for a deep link, else the library sign-in.
     */
    private void openNextScreen() {
        Intent intent;
        // callScheme is set only when the activity was started with a link.
        if (callScheme != null) {
            intent = new Intent(mContext, RegistrationActivity.class);
            // Null when the link has no host.
            intent.putExtra("SUB_DOMAIN", getSubDomainName());
            intent.putExtra("subscriptionId", subscriptionId);
        } else {
            intent = new Intent(mContext, EnterLocationActivity.class);
        }
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back on the next screen does not
        // return here.
        finish();
        // Must follow startActivity and finish to replace the default transition with the fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onManagerSuccessResponse(final Object responseObject, final Object object) {
        // Replies come on the network thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResponse(responseObject, object);
            }
        });
    }

    private void showResponse(Object responseObject, Object object) {
        // Closed for every reply, so the loader never stays over the next screen or over a
        // message.
        if (customLoader.isShowing()) {
            customLoader.dismiss();
        }
        if (responseObject instanceof AuthenticationData) {
            AuthenticationData authenticationData = (AuthenticationData) responseObject;
            // The app token is stored before the next screen opens, so it is already in the
            // preferences when that screen starts.
            novaPreferences.setAppAuthToken(authenticationData.getAccessToken());
            novaPreferences.setAppTokenType(authenticationData.getTokenType());
            novaPreferences.setAppRefreshToken(authenticationData.getRefreshToken());
            openNextScreen();
        } else if (responseObject instanceof ErrorResponse) {
            // A reply of any other type changes nothing beyond closing the loader.
            Utility.showMessage(mContext, ((ErrorResponse) responseObject).getErrorMessage());
        }
    }

    @Override
    public void onManagerErrorResponse(final ErrorResponse errorResponse, Object object) {
        // Errors are also moved to the UI thread before the loader and the message are touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(errorResponse);
            }
        });
    }

    private void showError(ErrorResponse errorResponse) {
        if (customLoader.isShowing()) {
            customLoader.dismiss();
        }
        Utility.showMessage(mContext, errorResponse.getErrorMessage());
    }
}
