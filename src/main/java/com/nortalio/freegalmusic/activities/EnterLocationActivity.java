/*
 * Checks the three fields and then runs two steps through UserManager, with this activity as
 * listener for both. The first step looks up the library, and its reply calls straight into the
 * login request. Replies arrive off the UI thread and are passed to showResponse or showError on
 * it. libraryId and librarySubDomain cache the last lookup, so a retry with the same sub-domain
 * skips to login. The loader goes up once before the first request and stays up through both
 * steps. It closes only on a login reply, an error reply whose code is not 4040, or a failure
 * callback.
 */
package com.nortalio.freegalmusic.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.customviews.CustomLoader;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.LibraryDetailRequest;
import com.nortalio.freegalmusic.models.LoginRequest;
import com.nortalio.freegalmusic.responses.authentication.LibraryDetailData;
import com.nortalio.freegalmusic.responses.authentication.LoginData;
import com.nortalio.freegalmusic.utils.Utility;

/**
 * The library sign-in, where the app starts without a patron and where every logout lands. The
 * patron names the library by its sub-domain and signs in with card number and PIN: the library is
 * looked up first (LibraryDetailRequest), then the login is sent with its id (LoginRequest). The
 * session is stored in FreegalNovaPreferences and MainActivity opens; a refusal is shown here.
 */
public class EnterLocationActivity extends AppCompatActivity implements View.OnClickListener, ManagerResponseListener {

    private Context mContext;
    private FreegalNovaPreferences novaPreferences;
    private UserManager userManager;
    private CustomLoader customLoader;
    private EditText etLibrary, etCardNumber, etPin;
    private TextView tvErrorMessage;
    /**
     * The library last looked up, and the sub-domain it was looked up by.
     */
    private Integer libraryId;
    /**
     * Set before the lookup is sent, while libraryId is cleared. A failed lookup therefore leaves
     * libraryId null, and the next tap looks the library up again.
     */
    private String librarySubDomain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_location);
        mContext = this;
        novaPreferences = new FreegalNovaPreferences(mContext);
        userManager = new UserManager(mContext);
        customLoader = new CustomLoader(mContext, getString(R.string.str_signing_in));
        etLibrary = findViewById(R.id.etLibrary);
        etCardNumber = findViewById(R.id.etCardNumber);
        etPin = findViewById(R.id.etPin);
        tvErrorMessage = findViewById(R.id.tvErrorMessage);
        findViewById(R.id.btnSignIn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so a loader left
        // up by a pending request is closed here.
        if (customLoader.isShowing()) {
            customLoader.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSignIn) {
            Utility.hideKeyboardFrom(view);
            tvErrorMessage.setVisibility(View.GONE);
            String subDomain = etLibrary.getText().toString().trim();
            // The card number is trimmed before the emptiness check but the PIN is not, and
            // login() also sends the PIN as typed.
            if (subDomain.isEmpty() || etCardNumber.getText().toString().trim().isEmpty() || etPin.getText().toString().isEmpty()) {
                showError(getString(R.string.str_fill_in_library_card_and_pin));
                return;
            }
            // The network check comes before the loader, so an offline tap leaves no loader
            // waiting for a reply that never comes.
            if (!Utility.isNetworkAvailable(mContext)) {
                Utility.showInternetPopup(mContext);
                return;
            }
            customLoader.show();
            // The cached library is reused only if a lookup succeeded and the typed sub-domain
            // matches the stored one ignoring case. For example, "ABC" after a lookup of "abc"
            // goes straight to login().
            if (libraryId != null && subDomain.equalsIgnoreCase(librarySubDomain)) {
                login();
            } else {
                libraryId = null;
                librarySubDomain = subDomain;
                LibraryDetailRequest libraryDetailRequest = new LibraryDetailRequest();
                // The request gets the encoded form, while librarySubDomain keeps the trimmed text
                // as typed, so the comparison above is between raw inputs.
                libraryDetailRequest.setLibraryDomain(Utility.urlEncode(subDomain));
                userManager.getLibraryDetails(libraryDetailRequest, this);
            }
        }
    }

    /**
     * Reads the card and PIN fields at the moment it runs. After a lookup, that is when the reply
     * arrives. libraryId must already be set, either from the cache or from the lookup reply in
     * showResponse.
     */
    private void login() {
        userManager.login(new LoginRequest(etCardNumber.getText().toString().trim(), etPin.getText().toString(), libraryId), this);
    }

    private void showError(String message) {
        tvErrorMessage.setText(message);
        tvErrorMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the patron's session and library: every screen reads them from the preferences.
     */
    private void saveSession(LoginData loginData) {
        // Written before MainActivity starts, because its onCreate reads the terms, streaming and
        // email statuses from these preferences to decide which notices to open.
        novaPreferences.setUserAccessToken(loginData.getAccessToken());
        novaPreferences.setUserPatronId(loginData.getPatronId());
        novaPreferences.setUserLibId(loginData.getLibraryId());
        novaPreferences.setCurrentLibraryName(loginData.getLibraryName());
        novaPreferences.setUserLibScope(loginData.getLibScope());
        novaPreferences.setCountryCode(loginData.getCountryCode());
        novaPreferences.setUserAvailableDownload(loginData.getAvailableDownload());
        novaPreferences.setTermsAndConditionStatus(loginData.getTermsAndConditionStatus());
        novaPreferences.setStreamingConditionStatus(loginData.getStreamingConditionStatus());
        novaPreferences.setEmailNotificationStatus(loginData.getEmailNotificationStatus());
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
        if (responseObject instanceof LibraryDetailData) {
            // The loader is left showing here, so the lookup and the login appear as one wait.
            libraryId = ((LibraryDetailData) responseObject).getLibraryId();
            login();
            return;
        }
        // Code 4040 is shown to no one: the request is replayed once the app's token is renewed.
        if (responseObject instanceof ErrorResponse && ((ErrorResponse) responseObject).getErrorCode() == 4040) {
            return;
        }
        // Reached by a login reply or by an error reply other than 4040, and both end the wait.
        if (customLoader.isShowing()) {
            customLoader.dismiss();
        }
        if (responseObject instanceof LoginData) {
            saveSession((LoginData) responseObject);
            Intent intent = new Intent(mContext, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the task before MainActivity starts, so
            // back from the main screen does not return to sign-in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            // Called after finish() so that the fade replaces the default close animation of this
            // screen.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (responseObject instanceof ErrorResponse) {
            showError(((ErrorResponse) responseObject).getErrorMessage());
        }
    }

    @Override
    public void onManagerErrorResponse(final ErrorResponse errorResponse, Object object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(errorResponse);
            }
        });
    }

    private void showError(ErrorResponse errorResponse) {
        // Failure replies can come during the lookup or the login, and both leave the loader up
        // until this point.
        if (customLoader.isShowing()) {
            customLoader.dismiss();
        }
        showError(errorResponse.getErrorMessage());
    }
}
