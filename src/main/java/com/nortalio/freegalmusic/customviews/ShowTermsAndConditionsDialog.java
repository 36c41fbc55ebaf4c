/*
 * Fetches terms-and-conditions HTML from the user manager and shows it in a full-screen dialog
 * that the back button cannot close. Each constructor builds the views through initView, but only
 * the theme constructor then starts the fetch. getTermsAndConditionsData shows a loading indicator
 * and sends a request, tagged with the stored language code, with the dialog itself as listener.
 * Both callbacks hide the loaders on the UI thread, and the success callback renders the returned
 * HTML. The context must be an Activity, because every callback casts it to post its view work.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.UserManager;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.models.TermsAndConditionsRequest;
import com.nortalio.freegalmusic.responses.authentication.TermsAndConditionsData;
import com.nortalio.freegalmusic.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The dialog is its own manager listener, so the response to its request comes back to
 * onManagerSuccessResponse or onManagerErrorResponse here.
 */
public class ShowTermsAndConditionsDialog extends Dialog implements ManagerResponseListener {
    private Context mContext;
    private CustomLoader customLoader;

    private TextView tvTermsAndConditionsHeader;
    WebView tvWishListMessage;
    /**
     * Assigned only when a request is actually sent, so it stays null on the offline path; both
     * callbacks null-check it.
     */
    private AVLoadingIndicatorView loadingIndicator;

    private UserManager userManager;
    private FreegalNovaPreferences novaPreferences;

    public ShowTermsAndConditionsDialog(Context context) {
        super(context);
        this.mContext = context;

        initView();
    }

    /**
     * Only this constructor calls the fetch right after building the views; the other two show an
     * empty dialog until getTermsAndConditionsData is called.
     */
    public ShowTermsAndConditionsDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;

        initView();
        callTermsAndConditionsData();
    }

    protected ShowTermsAndConditionsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, false, cancelListener);
        this.mContext = context;

        initView();
    }

    public void initView() {
        userManager = new UserManager(mContext);
        novaPreferences = new FreegalNovaPreferences(mContext);

        // Window features must be requested before setContentView, so this call comes ahead of the
        // layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setContentView(R.layout.layout_show_termsandcondition);

        //Change windows mode to update edit text visibility below keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Back presses and outside touches do nothing; only the OK text and the cross icon close
        // the dialog.
        setCancelable(false);

        tvTermsAndConditionsHeader = (TextView) findViewById(R.id.tvTermsAndConditionsHeader);

        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        tvWishListMessage = (WebView) findViewById(R.id.tvTermsAndConditionsMessage);

        TextView ok = (TextView) findViewById(R.id.tvOk);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowTermsAndConditionsDialog.this.dismiss();
            }
        });
        ImageView ivHelp = (ImageView) findViewById(R.id.iv_cross_terms_and_condition);
        ivHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    private void callTermsAndConditionsData() {
        getTermsAndConditionsData();
    }

    /**
     * Views are looked up from the inflated layout, so this needs initView to have run first.
     */
    public void getTermsAndConditionsData() {
        if (Utility.isNetworkAvailable(mContext)) {
            loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.progressBar);
            loadingIndicator.show();
            TermsAndConditionsRequest termsAndConditionsRequest = new TermsAndConditionsRequest();
            // When the stored code is empty, the request goes out without a language.
            if (novaPreferences != null && !novaPreferences.getLanguageCode().isEmpty()) {
                termsAndConditionsRequest.setLanguage(novaPreferences.getLanguageCode());
            }
            userManager.getTermsAndConditions(termsAndConditionsRequest, this);
        } else {
            // With no network the dialog closes at once and the internet popup is shown instead;
            // no retry is scheduled.
            this.dismiss();
            Utility.showInternetPopup(mContext);
        }
    }

    /**
     * Only clears the loaders; nothing is shown from the error, so the dialog stays open with
     * empty content until the user closes it.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse er, Object request) {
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

    }

    /**
     * Hides the loaders first, then renders only when the request was a TermsAndConditionsRequest
     * and the response is TermsAndConditionsData; any other pairing leaves the dialog blank.
     */
    @Override
    public void onManagerSuccessResponse(Object response, Object request) {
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
        if (request instanceof TermsAndConditionsRequest) {
            if (response instanceof TermsAndConditionsData) {
                TermsAndConditionsData data = (TermsAndConditionsData) response;
                Log.v("Nova", "" + data.toString());
                StringBuilder stringBuffer = new StringBuilder();
                stringBuffer.ensureCapacity(100000);

                stringBuffer.append(data.getTerms());

                showTermsAndConditionsPopup(data.getTerms());
            } else if (response instanceof ErrorResponse) {
            }
        }
    }

    /**
     * The same HTML is rendered twice: in the WebView and as styled text in a separate TextView.
     * Both view updates are posted through runOnUiThread on the context's Activity.
     */
    private void showTermsAndConditionsPopup(final String termsAndConditions) {

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvWishListMessage.getSettings().setJavaScriptEnabled(true);
                // The string is passed as inline data with MIME type text/html and UTF-8 encoding.
                tvWishListMessage.loadDataWithBaseURL("", termsAndConditions.toString(), "text/html", "UTF-8", "");
                ((TextView) findViewById(R.id.tv_terms_and_condition_html)).setText(Html.fromHtml(termsAndConditions.toString()));
            }
        });
    }
}
