/*
 * onCreate can start two requests at once, a library lookup and a card activation. Taps start
 * registration and the PIN reminder, all through one UserManager with this activity as listener.
 * Every reply moves to the UI thread and is sorted in showResponse by the reply's type, or for
 * registration by the request object, then written to tvMessage or the library name. The loader is
 * shown only for taps, but every reply or failure dismisses it. A lookup reply arriving while a
 * registration is pending therefore closes it early.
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
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.ActivateUserRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.ForgetPasswordRequest;
import com.nortalio.freegalmusic.models.LibraryDetailRequest;
import com.nortalio.freegalmusic.models.UserRegistrationRequest;
import com.nortalio.freegalmusic.responses.activateuser.ActivateUserResponse;
import com.nortalio.freegalmusic.responses.authentication.LibraryDetailData;
import com.nortalio.freegalmusic.utils.Utility;

/**
 * Registration of a library card, reached from a deep link: extra "SUB_DOMAIN" names the library,
 * and a "subscriptionId" (the patron id of an activation link) activates that card at once. The
 * patron can also ask for a PIN reminder by email, or go on to the sign-in.
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener, ManagerResponseListener {

    private Context mContext;
    private UserManager userManager;
    private CustomLoader customLoader;
    private EditText etCardNumber, etPin, etFirstName, etLastName, etEmail;
    private TextView tvLibraryName, tvMessage;
    /**
     * Null until the lookup reply arrives. A registration sent before that, or without a
     * "SUB_DOMAIN" extra, carries a null library id.
     */
    private Integer libraryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        mContext = this;
        userManager = new UserManager(mContext);
        customLoader = new CustomLoader(mContext, getString(R.string.str_loading));
        tvLibraryName = findViewById(R.id.tvLibraryName);
        tvMessage = findViewById(R.id.tvMessage);
        etCardNumber = findViewById(R.id.etCardNumber);
        etPin = findViewById(R.id.etPin);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etEmail);
        findViewById(R.id.btnRegister).setOnClickListener(this);
        findViewById(R.id.tvForgotPin).setOnClickListener(this);
        findViewById(R.id.tvSignIn).setOnClickListener(this);

        // These two requests go out without the network check the buttons make, and without a
        // loader.
        String subDomain = getIntent().getStringExtra("SUB_DOMAIN");
        if (subDomain != null) {
            LibraryDetailRequest libraryDetailRequest = new LibraryDetailRequest();
            libraryDetailRequest.setLibraryDomain(Utility.urlEncode(subDomain));
            userManager.getLibraryDetails(libraryDetailRequest, this);
        }
        String subscriptionId = getIntent().getStringExtra("subscriptionId");
        // An empty id counts as absent, so a link carrying "subscriptionId=" activates nothing.
        if (subscriptionId != null && !subscriptionId.isEmpty()) {
            ActivateUserRequest activateUserRequest = new ActivateUserRequest();
            activateUserRequest.setPatronId(subscriptionId);
            userManager.getActivateUser(activateUserRequest, this);
        }
    }

    @Override
    protected void onDestroy() {
        if (customLoader.isShowing()) {
            customLoader.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRegister:
                // Unlike sign-in, no field is checked for emptiness. Whatever is typed goes to the
                // server, and its refusal is shown in tvMessage.
                if (!Utility.isNetworkAvailable(mContext)) {
                    Utility.showInternetPopup(mContext);
                    return;
                }
                customLoader.show();
                userManager.userRegistration(new UserRegistrationRequest(libraryId, etCardNumber.getText().toString().trim(),
                        etPin.getText().toString(), etFirstName.getText().toString().trim(),
                        etLastName.getText().toString().trim(), etEmail.getText().toString().trim()), this);
                break;
            case R.id.tvForgotPin:
                // The format check runs on the raw text, but the request sends it trimmed.
                if (!Utility.isValidEmailAddress(etEmail.getText().toString())) {
                    tvMessage.setText(R.string.str_please_enter_email_in_valid_format);
                    return;
                }
                if (!Utility.isNetworkAvailable(mContext)) {
                    Utility.showInternetPopup(mContext);
                    return;
                }
                customLoader.show();
                userManager.forgetPassword(new ForgetPasswordRequest(etEmail.getText().toString().trim()), this);
                break;
            case R.id.tvSignIn:
                // This screen is finished so that back from the sign-in leaves the app instead of
                // returning here.
                startActivity(new Intent(mContext, EnterLocationActivity.class));
                finish();
                break;
        }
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
        // Dismissed for every kind of reply, since any of the requests could be the one the loader
        // was shown for.
        if (customLoader.isShowing()) {
            customLoader.dismiss();
        }
        if (responseObject instanceof LibraryDetailData) {
            libraryId = ((LibraryDetailData) responseObject).getLibraryId();
            tvLibraryName.setText(((LibraryDetailData) responseObject).getLibraryName());
        } else if (object instanceof UserRegistrationRequest && Boolean.TRUE.equals(responseObject)) {
            tvMessage.setText(R.string.str_registered_activate_your_card);
        } else if (responseObject instanceof ActivateUserResponse) {
            tvMessage.setText(((ActivateUserResponse) responseObject).getResponseMessage());
        } else if (responseObject instanceof String) {
            // The PIN reminder's reply: the server tells where it was sent.
            tvMessage.setText((String) responseObject);
        } else if (responseObject instanceof ErrorResponse) {
            tvMessage.setText(((ErrorResponse) responseObject).getErrorMessage());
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

    /**
     * The loader must close here as well, or a failed registration or reminder would leave it
     * showing.
     */
    private void showError(ErrorResponse errorResponse) {
        if (customLoader.isShowing()) {
            customLoader.dismiss();
        }
        tvMessage.setText(errorResponse.getErrorMessage());
    }
}
