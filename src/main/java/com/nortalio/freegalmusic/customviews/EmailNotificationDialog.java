/*
 * Collects an email address for notifications in a dialog with a "don't show again" toggle. Submit
 * validates the trimmed input according to that toggle, dismisses the dialog and sends an
 * AddEmailRequest through NotificationManager, with this dialog registered as the response
 * listener. Both response handlers hide the loader on the UI thread of the Activity that mContext
 * must be, and then call the OnActionDoneCallBack. On success the stored email notification status
 * is also set to 0. Cancel dismisses without a request and fires the same callback, so the
 * listener must be set before the user acts.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.database.FreegalNovaPreferences;
import com.nortalio.freegalmusic.interfaces.ManagerResponseListener;
import com.nortalio.freegalmusic.managers.NotificationManager;
import com.nortalio.freegalmusic.models.AddEmailRequest;
import com.nortalio.freegalmusic.models.ErrorResponse;
import com.nortalio.freegalmusic.utils.Utility;

public class EmailNotificationDialog extends Dialog implements ManagerResponseListener {


    /**
     * Replaced by a new instance on every addEmail, so the response handlers hide whichever loader
     * was created last.
     */
    private CustomLoader customLoader;
    private Context mContext;
    private NotificationManager notificationManager;
    private OnActionDoneCallBack onActionDoneCallBack;
    /**
     * Toggled by the "do not show" row; it picks which validation path Submit takes and the
     * dontshowpopup value (1 or 0) sent with the request.
     */
    private boolean dontShowFlag = false;
    private ImageView ivCheckbok;
    private TextView tvErrorMessage;
    private FreegalNovaPreferences novaPreferences;

    public EmailNotificationDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public EmailNotificationDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    protected EmailNotificationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, false, cancelListener);
        mContext = context;
        initView();
    }

    public void setOnActionDoneListener(OnActionDoneCallBack actionDoneListener) {
        onActionDoneCallBack = actionDoneListener;
    }

    /**
     * Runs from every constructor. requestWindowFeature has to come before setContentView, because
     * Android rejects feature requests once content has been added.
     */
    public void initView() {
        customLoader = new CustomLoader(mContext, "");
        novaPreferences=new FreegalNovaPreferences(mContext);
        notificationManager = new NotificationManager(mContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.layout_email_notification_dialog);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvEmailNotification = (TextView) findViewById(R.id.tvEmailNotification);
        TextView tvEmailMessage = (TextView) findViewById(R.id.tvEmailMessage);
        final EditText edtEmailAddress = (EditText) findViewById(R.id.edtEmailAddress);
        tvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
        ivCheckbok = (ImageView) findViewById(R.id.ivCheckbox);
        TextView tvDontShowMessage = (TextView) findViewById(R.id.tvDontShowMessage);
        // When this runs from a constructor the flag is still false, so the unchecked icon is what
        // first appears.
        if (dontShowFlag) {
            ivCheckbok.setImageResource(R.drawable.ic_checked_check_box_icon);
        } else {
            ivCheckbok.setImageResource(R.drawable.ic_unchecked_check_box_icon);
        }

        LinearLayout ll_do_not_show = (LinearLayout) findViewById(R.id.ll_do_not_show);
        // Each tap flips the flag and swaps the icon to match, so flag and image never disagree.
        ll_do_not_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!dontShowFlag) {
                    dontShowFlag = true;
                    ivCheckbok.setImageResource(R.drawable.ic_checked_check_box_icon);
                } else {
                    dontShowFlag = false;
                    ivCheckbok.setImageResource(R.drawable.ic_unchecked_check_box_icon);
                }
            }
        });
        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel sends nothing but still reports completion, so callers treat cancel and
                // submit the same way.
                dismiss();
                if (onActionDoneCallBack != null) {
                    onActionDoneCallBack.onActionDone();
                }
            }
        });
        TextView tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed here, so addEmailIdForNotification gets no leading or
                // trailing spaces from this path.
                addEmailIdForNotification(edtEmailAddress.getText().toString().trim());
            }
        });
    }

    /**
     * With the toggle on, a blank address is still sent, as an empty email with dontshowpopup 1,
     * while a non-blank one must pass the format check. With the toggle off, blank input shows
     * "field cannot be empty". Example: toggle on with "" sends the request, and toggle on with
     * "abc" shows the format error. A whitespace-only argument passed in directly matches no
     * branch in the toggle-on case and has no effect.
     */
    public void addEmailIdForNotification(String emailAddress) {
        if (dontShowFlag) {
            if (!(emailAddress.isEmpty() && emailAddress.trim().length() == 0)) {
                if (emailAddress.trim().length() > 0) {
                    if (Utility.isValidEmailAddress(emailAddress)) {
                        if (Utility.isNetworkAvailable(mContext)) {
                            // The dialog closes before the request starts; progress is shown by
                            // the separate CustomLoader that addEmail opens.
                            dismiss();
                            addEmail(emailAddress);
                        } else {
                            // Without a network the dialog stays open, so the user can retry.
                            Utility.showInternetPopup(mContext);
                        }
                    } else {
                        tvErrorMessage.setText(mContext.getResources().getString(R.string.str_please_enter_email_in_valid_format));
                        tvErrorMessage.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (Utility.isNetworkAvailable(mContext)) {
                    dismiss();
                    addEmail(emailAddress);
                } else {
                    Utility.showInternetPopup(mContext);
                }
            }
        } else {
            if ((emailAddress.isEmpty()) && (emailAddress.trim().length() == 0)) {
                tvErrorMessage.setText(mContext.getResources().getString(R.string.str_field_cannot_empty));
                tvErrorMessage.setVisibility(View.VISIBLE);
            } else {
                if (Utility.isValidEmailAddress(emailAddress)) {
                    if (Utility.isNetworkAvailable(mContext)) {
                        dismiss();
                        addEmail(emailAddress);
                    } else {
                        Utility.showInternetPopup(mContext);
                    }
                } else {
                    tvErrorMessage.setText(mContext.getResources().getString(R.string.str_please_enter_email_in_valid_format));
                    tvErrorMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows a fresh loader and builds the request. The result arrives later in
     * onManagerSuccessResponse or onManagerErrorResponse, with this request as the second
     * argument.
     */
    private void addEmail(String emailAddress) {
        customLoader = new CustomLoader(mContext, "");
        customLoader.show();
        AddEmailRequest addEmailRequest = new AddEmailRequest();
        // The toggle is sent as an int: 1 when checked, 0 otherwise.
        if (dontShowFlag) {
            addEmailRequest.setDontshowpopup(1);
        } else {
            addEmailRequest.setDontshowpopup(0);
        }
        addEmailRequest.setEmail(emailAddress.trim());
        notificationManager.addNotificationEmail(addEmailRequest, this);
    }


    /**
     * The loader is hidden through runOnUiThread, which needs mContext to be an Activity. Only
     * AddEmailRequest responses update preferences and fire the callback, and an ErrorResponse
     * body delivered here is handled the same as a String.
     */
    @Override
    public void onManagerSuccessResponse(Object mObject, Object mManagerRequest) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader.isShowing()) {
                    customLoader.hide();
                }
            }
        });
        if (mManagerRequest instanceof AddEmailRequest) {
            if (mObject instanceof String) {
                Log.d("TTTT", "NOTIFICATION " + mObject.toString());
            } else if (mObject instanceof ErrorResponse) {

            }
            // Status 0 is stored for any success response, whatever the response body holds.
            novaPreferences.setEmailNotificationStatus(0);
            if(onActionDoneCallBack!=null){
                onActionDoneCallBack.onActionDone();
            }
        }
    }

    /**
     * Shows the server's error message, then hides the loader and fires the callback on the UI
     * thread. The stored notification status is left unchanged here.
     */
    @Override
    public void onManagerErrorResponse(ErrorResponse mErrorResponse, Object mObject) {

        Log.v("Nova", "ErrorResponse:- " + mErrorResponse);
        Log.v("Nova", "mObject:- " + mObject);
        Utility.showMessage(mContext, mErrorResponse.getErrorMessage());

        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customLoader.isShowing()) {
                    customLoader.hide();
                }
                if (onActionDoneCallBack != null) {
                    onActionDoneCallBack.onActionDone();
                }
            }
        });
    }

    /**
     * Implemented by the caller to learn that the dialog has finished, whether by cancel, success
     * or error.
     */
    public interface OnActionDoneCallBack {
        public void onActionDone();
    }
}
