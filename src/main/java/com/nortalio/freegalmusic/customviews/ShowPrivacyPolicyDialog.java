/*
 * Shows the privacy policy as a full-screen dialog, fetching its HTML from the server each time
 * the dialog is constructed. The constructor runs initView first to inflate the layout and find
 * views, then starts the request through UserManager with the dialog itself as the response
 * listener. Both callbacks post their UI work through runOnUiThread on the context cast to
 * Activity, so the dialog must be built with an Activity context. On success the same HTML fills
 * both a WebView and a TextView. On failure a toast shows the error. With no network the dialog
 * dismisses itself and shows the connection popup instead.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.PrivacyPolicyRequest;
import com.nortalio.freegalmusic.responses.authentication.PrivacyPolicyData;
import com.nortalio.freegalmusic.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

public class ShowPrivacyPolicyDialog extends Dialog implements ManagerResponseListener {
    private Context mContext;
    private CustomLoader customLoader;
    private UserManager userManager;
    private AVLoadingIndicatorView loadingIndicator;
    private TextView mTvTitle, tvTermsAndConditionsHeader;
    /**
     * Renders the policy HTML once the request succeeds.
     */
    WebView tvWishListMessage;
    /**
     * The theme resource id is passed straight to Dialog. All views and the request are set up
     * here, before show() is called.
     */
    public ShowPrivacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
        Log.d("privacy policyyyyyy", "privacy dialog constructor");
        initView();
        callPrivacyPolicyData();

    }

    public void initView() {
        userManager = new UserManager(mContext);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Dims the screen behind the dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.layout_show_termsandcondition);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The dialog cannot be cancelled with back or an outside tap, so it closes only through
        // the OK button, the cross icon, or the no-network path.
        this.setCancelable(false);
        tvTermsAndConditionsHeader = findViewById(R.id.tvTermsAndConditionsHeader);
        tvTermsAndConditionsHeader.setText(mContext.getString(R.string.privacy_policy));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tvWishListMessage = findViewById(R.id.tvTermsAndConditionsMessage);
        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ((ImageView)findViewById(R.id.iv_cross_terms_and_condition)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
    /**
     * With a network, this shows the progress bar and sends an empty PrivacyPolicyRequest, and the
     * answer returns through one of the two listener callbacks below. Without a network, nothing
     * is requested.
     */
    private void callPrivacyPolicyData() {
        if (Utility.isNetworkAvailable(mContext)) {
            loadingIndicator = findViewById(R.id.progressBar);
            loadingIndicator.show();
            PrivacyPolicyRequest privacyPolicyRequest = new PrivacyPolicyRequest();
            userManager.getPrivacyPolicy(privacyPolicyRequest, this);

        } else {
            // This runs inside the constructor, so the dialog is dismissed before it has been
            // shown.
            dismiss();
            Utility.showInternetPopup(mContext);
        }

    }
    /**
     * Hides the progress bar and shows the server's error message as a long toast. The loader is
     * dismissed only if one was set.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse error, Object requestobj) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.GONE);
                }
                Toast.makeText(mContext, "" + error.getErrorMessage().toString(), Toast.LENGTH_LONG).show();
            }
        });

        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                if (customLoader != null) {
                    customLoader.dismiss();
                }
            }
        });
    }
    @Override
    public void onManagerSuccessResponse(Object objectresponse, Object request) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }
        });
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                if (customLoader != null) {
                    customLoader.dismiss();
                }
            }
        });
        // Only a privacy policy request is rendered, and only when its response is
        // PrivacyPolicyData. Any other object type leaves the dialog showing no text.
        if (request instanceof PrivacyPolicyRequest) {

            if (objectresponse instanceof PrivacyPolicyData) {
                final PrivacyPolicyData privacyPolicyData = (PrivacyPolicyData) objectresponse;
                Log.v("Nova", "" + privacyPolicyData.toString());
                final StringBuilder sb = new StringBuilder();
                sb.ensureCapacity(100000);
                sb.append(privacyPolicyData.getPrivacyPolicy());
                // The policy string is passed on as it is and rendered on the UI thread.
                showTermsAndConditionsPopup(privacyPolicyData.getPrivacyPolicy());

            } else {
                if (objectresponse instanceof ErrorResponse) {

                }
            }


        }

    }

    /**
     * Posts to the UI thread because WebView and TextView must be updated there.
     */
    private void showTermsAndConditionsPopup(String data) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvWishListMessage.getSettings().setJavaScriptEnabled(true);
                tvWishListMessage.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // The HTML is loaded with an empty base URL, MIME type text/html and UTF-8
                // encoding.
                tvWishListMessage.loadDataWithBaseURL("", data.toString(), "text/html", "UTF-8", "");
                // The same HTML is also parsed into styled text for this TextView, and
                // LinkMovementMethod makes its links respond to taps.
                TextView textView= findViewById(R.id.tv_terms_and_condition_html);
                textView.setText(Html.fromHtml(data.toString()));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

}
