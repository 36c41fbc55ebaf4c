/*
 * Shows a full-screen, non-cancelable dialog that fetches streaming notification text through
 * UserManager and renders it as HTML in a WebView. Tapping OK dismisses the dialog and sends an
 * agree request. A success response for that request sets the stored streaming condition status to
 * 0 and calls the registered listener. Both requests report back to this dialog's
 * ManagerResponseListener methods, which use the request model's type to tell them apart. UI work
 * in those callbacks goes through runOnUiThread, so the context must be an Activity.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.AgreedTermAndConditionsRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.StreamingNotificationRequest;
import com.nortalio.freegalmusic.responses.authentication.TermsAndConditionsData;
import com.nortalio.freegalmusic.responses.playlists.PlaylistEntity;
import com.nortalio.freegalmusic.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

public class StreamingNotificationDialog extends Dialog implements ManagerResponseListener {

    /**
     * Cast to Activity in every manager callback, so a non-Activity context throws
     * ClassCastException there.
     */
    private Context mContext;
    private TextView tvTermsAndConditionsHeader;
    private CustomLoader renamePlaylistLoader;
    private EditText edtPlaylistName;
    private TextView tvErrorMessage;
    private PlaylistEntity playlistEntity;
    private FreegalNovaPreferences novaPreferences;
    /**
     * Created anew by each agree call; it stays null until the first one, hence the null checks in
     * the callbacks.
     */
    private CustomLoader customLoader;
    private UserManager userManager;
    WebView webview;
    /**
     * Looked up only when the notification text is fetched, so it stays null in dialogs built
     * without that fetch.
     */
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * Notified after any success response to the agree request, whatever the response type; error
     * responses never reach it.
     */
    public AgreeTermsAndConditionsListener onAgreeTermsAndConditionsListener;

    public void setOnAgreeTermsAndConditionsListListener(AgreeTermsAndConditionsListener onAgreeTermsAndConditionsListener) {
        this.onAgreeTermsAndConditionsListener = onAgreeTermsAndConditionsListener;
    }

    public interface AgreeTermsAndConditionsListener {
        void onAgreeTermsAndConditions();
    }

    /**
     * Only this constructor requests the notification text; all three constructors set up
     * novaPreferences for the agree response.
     */
    public StreamingNotificationDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        novaPreferences = new FreegalNovaPreferences(mContext);
        initView();
        // Runs after initView because the fetch looks up the progress bar inside the content view
        // that initView sets.
        callStreamingNotificationData();
    }

    public StreamingNotificationDialog(Context context) {
        super(context);
        mContext = context;
        novaPreferences = new FreegalNovaPreferences(mContext);
        initView();
    }

    protected StreamingNotificationDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, false, cancelListener);
        mContext = context;
        novaPreferences = new FreegalNovaPreferences(mContext);
        initView();
    }

    /**
     * The WebView that receives the fetched HTML text.
     */
    WebView tvWishListMessage;

    public void initView() {
        userManager = new UserManager(mContext);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setContentView(R.layout.layout_show_termsandcondition);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Back and outside touches cannot close it; only the OK and cross views dismiss it.
        setCancelable(false);
        tvTermsAndConditionsHeader = findViewById(R.id.tvTermsAndConditionsHeader);
        ImageView ivCrossTermsAndCondition = findViewById(R.id.iv_cross_terms_and_condition);

        // Html.fromHtml turns the &reg; entity into the registered-trademark symbol.
        tvTermsAndConditionsHeader.setText(Html.fromHtml("Freegal&reg; Music Streaming 1-2-3"));
        tvWishListMessage = findViewById(R.id.tvTermsAndConditionsMessage);
        TextView tvOk = findViewById(R.id.tvOk);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; the agree request and its own CustomLoader then run
                // independently of this dialog.
                dismiss();
                callOnAgree();
            }
        });

        ivCrossTermsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without an agree request, so the preference and the listener are left
                // untouched.
                dismiss();

            }
        });

    }

    private void callOnAgree() {
        callAgreedTermsAndConditions();
    }

    private void callStreamingNotificationData() {
        getStreamingNotificationData();
    }

    /**
     * When offline, the dialog is dismissed and the internet popup is shown instead of sending a
     * request.
     */
    public void getStreamingNotificationData() {


        if (Utility.isNetworkAvailable(mContext)) {
            loadingIndicator = findViewById(R.id.progressBar);
            loadingIndicator.show();
            StreamingNotificationRequest streamingNotificationRequest = new StreamingNotificationRequest();
            streamingNotificationRequest.setLanguage("");
            // Passing this makes the response arrive in onManagerSuccessResponse or
            // onManagerErrorResponse with this request object as requestModel.
            userManager.getStreamingNotification(streamingNotificationRequest, this);
        } else {
            dismiss();
            Utility.showInternetPopup(mContext);
        }

    }

    public void callAgreedTermsAndConditions() {

        if (Utility.isNetworkAvailable(mContext)) {
            customLoader = new CustomLoader(mContext, "");
            customLoader.show();
            // A fresh request object is sent, and its type later routes the response to the agree
            // branch.
            userManager.agreeStreamingNotification(new AgreedTermAndConditionsRequest(), this);
        } else {
            dismiss();
            Utility.showInternetPopup(mContext);
        }
    }

    @Override
    public void onManagerErrorResponse(ErrorResponse errorResponse, Object requestModel) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }
        });
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader != null) {
                    customLoader.dismiss();
                }

            }
        });
    }

    @Override
    public void onManagerSuccessResponse(Object response, Object requestModel) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }
        });
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader != null) {
                    customLoader.dismiss();
                }

            }
        });
        if (requestModel instanceof StreamingNotificationRequest) {
            if (response instanceof TermsAndConditionsData) {
                TermsAndConditionsData termsAndConditionsData = (TermsAndConditionsData) response;
                Log.v("Nova", "" + termsAndConditionsData.toString());
                final StringBuilder sb = new StringBuilder();
                sb.ensureCapacity(100000);
                sb.append(termsAndConditionsData.getTerms());
                // A null terms value leaves the WebView empty.
                if (termsAndConditionsData.getTerms() != null) {
                    showTermsAndConditionsPopup(termsAndConditionsData.getTerms());
                }
            } else if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
            }
        }

        if (requestModel instanceof AgreedTermAndConditionsRequest) {
            if (response instanceof String) {
                final String agreedResponse = (String) response;
                Log.v("Nova", "Agreed response msg" + agreedResponse);
                /***
                 * Set the streaming music activation status here
                 */
                novaPreferences.setStreamingConditionStatus(0);

            } else if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) response;
            }

            // Runs on the callback's own thread, not through runOnUiThread like the loader
            // updates.
            if (onAgreeTermsAndConditionsListener != null) {
                onAgreeTermsAndConditionsListener.onAgreeTermsAndConditions();
            }
        }
    }

    private void showTermsAndConditionsPopup(String termsAndConditionsMessage) {

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvWishListMessage.getSettings().setJavaScriptEnabled(true);
                // Loads the text as HTML decoded as UTF-8.
                tvWishListMessage.loadDataWithBaseURL("", termsAndConditionsMessage.toString(), "text/html", "UTF-8", "");
            }
        });
    }

}
