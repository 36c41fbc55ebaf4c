/*
 * A dialog that cannot be cancelled. It fetches terms-and-conditions HTML through UserManager and
 * shows it in a WebView, then either records acceptance or logs the user out. The two-argument
 * constructor builds the view and requests the terms at once. Ok dismisses the dialog and sends an
 * agree request, and Don't Agree dismisses it and sends a logout request. All three requests
 * answer through onManagerSuccessResponse or onManagerErrorResponse, which hide the loaders on the
 * UI thread and branch on the class of the original request. The Context is cast to Activity for
 * UI-thread posting and finishing, so it must be an Activity.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.activities.EnterLocationActivity;
import com.nortalio.freegalmusic.activities.FreegalNovaApplication;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.AgreedTermAndConditionsRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.LogoutRequest;
import com.nortalio.freegalmusic.models.RenamePlaylistRequest;
import com.nortalio.freegalmusic.models.TermsAndConditionsRequest;
import com.nortalio.freegalmusic.responses.authentication.LogoutResponse;
import com.nortalio.freegalmusic.responses.authentication.TermsAndConditionsData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

public class TermsAndConditionsDialog extends Dialog implements ManagerResponseListener {

    private UserManager userManager;
    private Context mContext;
    private EditText edtPlaylistName;
    private PlaylistEntity playlistEntity;
    private CustomLoader customLoader;
    private CustomLoader renamePlaylistLoader;
    private AVLoadingIndicatorView loadingIndicator;

    private TextView tvTermsAndConditionsHeader;

    /**
     * May stay null; the agree branch checks for null before calling it.
     */
    public AgreeTermsAndConditionsListener onAgreeTermsAndConditionsListener;
    /**
     * Only the two-argument constructor creates this. logout builds it lazily when it is null, and
     * getTermsAndConditionsData leaves out the language when it is null.
     */
    private FreegalNovaPreferences novaPreferences;

    // Notified once the terms and conditions have been accepted.
    public void setOnAgreeTermsAndConditionsListListener(AgreeTermsAndConditionsListener onAgreeTermsAndConditionsListener) {
        this.onAgreeTermsAndConditionsListener = onAgreeTermsAndConditionsListener;
    }

    public interface AgreeTermsAndConditionsListener {
        void onAgreeTermsAndConditions();
    }

    private TextView tvErrorMessage;
    /**
     * Holds the terms HTML loaded in showTermsAndConditionsPopup.
     */
    WebView tvWishListMessage;
    WebView webview;

    /**
     * Unlike the two-argument constructor, this one neither sets preferences nor fetches the
     * terms, so the WebView stays empty.
     */
    public TermsAndConditionsDialog(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * Preferences are created before the fetch so the request can carry the saved language code.
     * The loading indicator therefore starts as soon as the dialog is constructed, before show().
     */
    public TermsAndConditionsDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.novaPreferences=new FreegalNovaPreferences(mContext);
        initView();
        callTermsAndConditionsData();
    }

    protected TermsAndConditionsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, false, cancelListener);
        this.mContext = context;
        initView();
    }

    public void initView() {

        userManager = new UserManager(mContext);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.layout_termsandcondition_popup);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Back presses and outside taps are ignored, so the user must choose Ok or Don't Agree.
        setCancelable(false);

        tvTermsAndConditionsHeader = (TextView) findViewById(R.id.tvTermsAndConditionsHeader);
        tvTermsAndConditionsHeader.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());

        tvWishListMessage = (WebView) findViewById(R.id.tvTermsAndConditionsMessage);

        TextView tvDontAgree = (TextView) findViewById(R.id.tvDontAgree);
        tvDontAgree.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
        tvDontAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the logout request, and logout shows its own
                // CustomLoader in its place.
                dismiss();
                logout();
            }
        });

        TextView tvOk = (TextView) findViewById(R.id.tvOk);
        tvOk.setTypeface(FreegalNovaApplication.getSourceSansProSemiBold());
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callOnAgree();
            }
        });


    }

    /**
     * Without network only the internet popup appears and the user stays logged in. With network
     * the request carries the stored device token and Android ID, and the reply arrives in the
     * LogoutRequest branch of onManagerSuccessResponse.
     */
    private void logout() {

        if (Utility.isNetworkAvailable(mContext)) {
            // customLoader is shared with callAgreedTermsAndConditions. Both callbacks dismiss
            // whichever loader was created last.
            customLoader = new CustomLoader(mContext, "");
            customLoader.show();

            LogoutRequest logoutRequest = new LogoutRequest();
            if (novaPreferences == null) novaPreferences = new FreegalNovaPreferences(mContext);

            logoutRequest.setRegisterId(novaPreferences.getDeviceToken());
            logoutRequest.setDeviceId(Utility.getAndroidID(mContext));

            userManager.logout(logoutRequest, this);
        } else {
            Utility.showInternetPopup(mContext);
        }
    }

    private void callOnAgree() {
        callAgreedTermsAndConditions();
    }


    private void callTermsAndConditionsData() {
        getTermsAndConditionsData();
    }

    public void getTermsAndConditionsData() {

        // Without network the dialog is dismissed and the terms are never requested.
        if (Utility.isNetworkAvailable(mContext)) {
            // loadingIndicator is only looked up here, so it stays null until a fetch starts; the
            // callbacks check it before hiding it.
            loadingIndicator = findViewById(R.id.progressBar);
            loadingIndicator.show();
            TermsAndConditionsRequest termsAndConditionsRequest = new TermsAndConditionsRequest();

            if (novaPreferences != null) {
                // An empty language code sends the request without a language, leaving the choice
                // to the server side.
                if (!novaPreferences.getLanguageCode().isEmpty()) {
                    termsAndConditionsRequest.setLanguage(novaPreferences.getLanguageCode());
                }
            }


            userManager.getTermsAndConditions(termsAndConditionsRequest, this);
        } else {
            dismiss();
            Utility.showInternetPopup(mContext);
        }
    }


    public void callAgreedTermsAndConditions() {
        if (Utility.isNetworkAvailable(mContext)) {
            customLoader = new CustomLoader(mContext, "");
            customLoader.show();
            // The request object is empty; its class alone routes the reply to the agreed branch
            // of onManagerSuccessResponse.
            userManager.agreeTermsAndConditions(new AgreedTermAndConditionsRequest(), this);
        } else {
            dismiss();
            Utility.showInternetPopup(mContext);
        }
    }


    /**
     * Overriding methods
     **/
    @Override
    public void onManagerErrorResponse(final ErrorResponse errorResponse, Object originalRequest) {


        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Each UI change is posted to the UI thread because the manager may call back on
                // another thread.
                if (loadingIndicator != null)
                    loadingIndicator.setVisibility(View.GONE);

            }
        });

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader != null)
                    customLoader.dismiss();

            }
        });

        // Apart from hiding the loaders, a failed terms, agree or logout request has no visible
        // effect; only rename-playlist failures are logged.
        if (originalRequest instanceof RenamePlaylistRequest)
            Log.e("HOME", "Error Rename Playlist : " + errorResponse.errorMessage);
    }

    /**
     * Routes on the class of originalRequest, and each branch also checks the class of result. A
     * result of an unexpected type therefore does nothing beyond hiding the loaders.
     */
    @Override
    public void onManagerSuccessResponse(Object result, Object originalRequest) {

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (loadingIndicator != null)
                    loadingIndicator.setVisibility(View.GONE);
            }
        });


        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader != null)
                    customLoader.dismiss();

            }
        });

        // Terms & Conditions content request
        if (originalRequest instanceof TermsAndConditionsRequest) {
            // A TermsAndConditionsData result is passed to showTermsAndConditionsPopup. An
            // ErrorResponse result is ignored.
            if (result instanceof TermsAndConditionsData) {
                TermsAndConditionsData data = (TermsAndConditionsData) result;

                Log.v("Nova", "" + data.toString());

                StringBuilder sb = new StringBuilder();
                sb.ensureCapacity(100000);
                sb.append(data.getTerms());

                // Getting data from Server
                showTermsAndConditionsPopup(data.getTerms());


            } else if (result instanceof ErrorResponse) {


            }
        }

        // Triggered on clicking the Ok button
        if (originalRequest instanceof AgreedTermAndConditionsRequest) {
            // Acceptance is recorded only when the reply is a String. It sets the static accepted
            // flag and stores a terms status of 0 before notifying the listener.
            if (result instanceof String) {

                Log.v("Nova", "Agreed response msg" + (String) result);
                FreegalNovaPreferences.setIsTCAccepted(true);
                novaPreferences.setTermsAndConditionStatus(0);

                // Final Stage after Agreeing Terms & Conditions
                if(onAgreeTermsAndConditionsListener != null)
                    onAgreeTermsAndConditionsListener.onAgreeTermsAndConditions();


            } else if (result instanceof ErrorResponse) {


            }
        }

        if (originalRequest instanceof LogoutRequest) {
            if (result instanceof LogoutResponse) {
                final LogoutResponse logoutResponse = (LogoutResponse) result;
                // On success the access token is cleared to an empty string and the root fragments
                // are reset. All activities in the affinity are then finished, and a fresh
                // EnterLocationActivity is started with gps_check set to false.
                if(logoutResponse.getSuccess()) {

                    novaPreferences.setUserAccessToken("");

                    Utility.clearRootFragments();

                    ((Activity) mContext).finishAffinity();
                    Intent intent = new Intent(mContext, EnterLocationActivity.class);
                    // NEW_TASK together with CLEAR_TOP starts the location screen in a new task,
                    // since the caller's stack has just been finished.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("gps_check", false);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                } else {

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A logout the server reports as unsuccessful keeps the user logged in
                            // and shows the server's message.
                            Utility.showMessage(mContext, logoutResponse.getResponseMessage());
                        }
                    });

                }

            } else if (result instanceof ErrorResponse) {
                final ErrorResponse errorResponse = (ErrorResponse) result;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // An error with code 4040 is shown to no one; any other code shows its
                        // error message.
                        if (errorResponse.getErrorCode() != 4040) {
                            Utility.showMessage(mContext, errorResponse.getErrorMessage());
                        }

                    }
                });
            }
        }



    }


    /**
     * The WebView is changed on the UI thread. JavaScript is enabled before loading, and the HTML
     * is loaded with an empty base URL as UTF-8. A null or empty string leaves the WebView blank
     * while the dialog remains open.
     */
    private void showTermsAndConditionsPopup(final String data) {

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                tvWishListMessage.getSettings().setJavaScriptEnabled(true);
                if (data != null && !data.isEmpty()) {
                    tvWishListMessage.loadDataWithBaseURL("", data.toString(), "text/html", "UTF-8", "");
                }

            }
        });
    }


}
