/*
 * Shows a non-cancelable progress dialog with a transparent window, a message and an animated
 * indicator from the AVLoadingIndicatorView library. show, hide and dismiss run the ProgressDialog
 * behaviour only while the host activity is not destroyed (checked on API 17 and later), then
 * toggle the indicator on the UI thread unless the activity is finishing. The stored context must
 * be an Activity, since each of these three methods casts it.
 */
package com.nortalio.freegalmusic.customviews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.nortalio.freegalmusic.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CustomLoader extends ProgressDialog {

    /**
     * Set only by the message constructor; the theme constructor leaves it null.
     */
    String message;
    private Context mCtx;
    TextView txtLoader;
    /**
     * Looked up in onCreate, so it stays null until the dialog is first created; the show, hide
     * and dismiss runnables check for that.
     */
    AVLoadingIndicatorView avi;

    /**
     * This constructor keeps the context in mCtx, so show, hide and dismiss can use it.
     */
    public CustomLoader(Context context, int theme) {
        super(context, theme);
        this.mCtx = context;
    }

    public CustomLoader(Context context, String message) {

        super(context);
        this.mCtx = context;
        this.message = message;
        // Makes the window background transparent so that only the custom layout's own views are
        // visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_indicator);

        txtLoader = findViewById(R.id.tvMessage);
        txtLoader.setText(message);
        setIndeterminate(true);
        // The back key does not cancel it; callers must close it with dismiss.
        setCancelable(false);
        avi = findViewById(R.id.avi);
    }

    @Override
    public void show() {
        // Activity.isDestroyed needs API 17, so older versions skip the check and always show the
        // dialog.
        if (Build.VERSION.SDK_INT >= 17) {
            // On a destroyed activity nothing is shown, so no window is attached to it.
            if (!((Activity) mCtx).isDestroyed()) {
                super.show();
                ((Activity) mCtx).runOnUiThread(new Runnable() {
                    public void run() {
                        if (!((Activity) mCtx).isFinishing()) {
                            if (avi != null) {
                                avi.show();
                            }
                        }
                    }
                });

            }
        } else {
            super.show();
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                public void run() {
                    if (!((Activity) mCtx).isFinishing()) {
                        if (avi != null) {
                            avi.show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void hide() {
        // Same guard as show; hide keeps the dialog so it can be shown again, while dismiss below
        // releases it.
        if (Build.VERSION.SDK_INT >= 17) {
            if (!((Activity) mCtx).isDestroyed()) {
                super.hide();

                ((Activity) mCtx).runOnUiThread(new Runnable() {
                    public void run() {
                        if (!((Activity) mCtx).isFinishing()) {
                            if (avi != null) {
                                avi.hide();
                            }
                        }
                    }
                });
            }
        } else {
            super.hide();

            ((Activity) mCtx).runOnUiThread(new Runnable() {
                public void run() {
                    if (!((Activity) mCtx).isFinishing()) {
                        if (avi != null) {
                            avi.hide();
                        }
                    }
                }
            });
        }
    }


    @Override
    public void dismiss() {


        if (Build.VERSION.SDK_INT >= 17) {
            // On a destroyed activity even super.dismiss is skipped, so the dialog is left as it
            // is.
            if (!((Activity) mCtx).isDestroyed()) {
                super.dismiss();
                ((Activity) mCtx).runOnUiThread(new Runnable() {
                    public void run() {
                        if (!((Activity) mCtx).isFinishing()) {
                            if (avi != null) {
                                avi.hide();
                            }
                        }
                    }
                });
            }
        } else {
            super.dismiss();
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                public void run() {
                    if (!((Activity) mCtx).isFinishing()) {
                        if (avi != null) {
                            avi.hide();
                        }
                    }
                }
            });

        }
    }
}
