/*
 * Chooses where the splash screen goes once a message reaches this handler on the given looper. A
 * start from a browser first stops any running song service and logs out. After that, a missing
 * access token leads to authentication or to an offline dialog. A stored token leads to
 * MainActivity, or, when a call scheme is present, to RegistrationActivity or MainActivity
 * depending on subscriptionId. The handler reads and drives SplashActivity's fields directly.
 */
package com.nortalio.freegalmusic.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.AnimationUtils;

import com.nortalio.freegalmusic.R;
import com.nortalio.freegalmusic.musicplayer.PlayerConstants;
import com.nortalio.freegalmusic.musicplayer.UtilFunctions;
import com.nortalio.freegalmusic.utils.Utility;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This method does not return after proceedForLogout, so the token checks below still run.
        if (this.activity.browserIntentExtras != null) {
            // getServiceClass supplies the class for both the running check and the stop intent,
            // so both refer to the same service for this Android version.
            if (UtilFunctions.isServiceRunning(FreegalNovaApplication.getServiceClass().getName(), this.activity.mContext)) {
                PlayerConstants.IS_SONG_CHANGED = false;
                Intent iService = new Intent(this.activity.mContext, FreegalNovaApplication.getServiceClass());
                this.activity.mContext.stopService(iService);
            }
            this.activity.proceedForLogout();
        }

        // A blank or whitespace-only token counts as not logged in.
        if (this.activity.novaPreferences.getUserAccessToken().trim().isEmpty()) {
            if (Utility.isNetworkAvailable(this.activity.mContext)) {
                if (!this.activity.isFinishing()) {
                    ((Activity) this.activity.mContext).runOnUiThread(new SplashLoaderRunnable(this));
                    // The loader is shown on the UI thread before apiAuthenticationRequest starts;
                    // if the activity is already finishing, neither happens.
                    this.activity.apiAuthenticationRequest();
                    return;
                }
                return;
            }
            // Reached only when there is no token and no network.
            this.activity.showInternetDialog();
        } else if (this.activity.callScheme == null) {
            // The zoom animation starts first. overridePendingTransition, called right after
            // finish, sets the fade used when leaving the splash screen.
            this.activity.ivSplash.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.zoom_in));
            Intent i = new Intent(this.activity.getApplicationContext(), MainActivity.class);
            this.activity.startActivity(i);
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (this.activity.callScheme != null) {
            this.activity.ivSplash.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.zoom_in));
            // An empty subscriptionId sends the user to registration, and the subdomain is passed
            // only when getSubDomainName returns one.
            if (this.activity.subscriptionId.isEmpty()) {
                Intent intent = new Intent(this.activity.getApplicationContext(), RegistrationActivity.class);
                intent.addFlags(268468224);
                String subDomainName = this.activity.getSubDomainName();
                if (subDomainName != null) {
                    intent.putExtra("SUB_DOMAIN", subDomainName);
                }
                this.activity.startActivity(intent);
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            }
            Intent in = new Intent(this.activity.getApplicationContext(), MainActivity.class);
            in.putExtra("subscriptionId", this.activity.subscriptionId);
            this.activity.startActivity(in);
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
