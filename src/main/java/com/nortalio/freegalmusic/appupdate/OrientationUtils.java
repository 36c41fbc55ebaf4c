package com.nortalio.freegalmusic.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
import static android.content.pm.PackageManager.GET_ACTIVITIES;
import static android.content.pm.PackageManager.GET_META_DATA;

/**
 * Helpers to lock and unlock an activity's screen orientation.
 * */
public class OrientationUtils {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private OrientationUtils() {
    }

    /**
     * Locks the Activity's orientation to Landscape
     *
     * @param activity The activity to be locked.
     */
    public static void lockOrientationLandscape(Activity activity) {
        activity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Locks the Activity's orientation to Potrait
     *
     * @param activity The activity to be locked.
     */
    public static void lockOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Locks the Activity's orientation to the current rotation of the device.
     *
     * @param activity The activity to be locked.
     */
    public static void lockOrientation(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        final int currentOrientation = configuration.orientation;
        // The rotation is read at the moment of locking; later turns of the device do not change
        // the lock.
        int frozenRotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();

        // Rotations 0 and 90 keep the normal orientations, 180 and 270 use the reversed ones
        switch (frozenRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
                // The configuration orientation decides portrait or landscape, so a device whose
                // natural orientation is landscape still gets the right lock at rotation 0 or 90.
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
                } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE
                    );
                }
                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                // At 180 or 270 the screen is upside down relative to the first case, so the
                // reversed constant keeps the current picture. Example: landscape at 270 locks to
                // reverse landscape.
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(
                            SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(
                            SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    );
                }
                // An orientation that is neither portrait nor landscape sets nothing, leaving the
                // activity unlocked.
                break;
        }
    }

    /**
     * Un-Locks the Activity's orientation to manifest orientation of screen
     *
     * @param activity The activity to be unlocked.
     */
    public static void unlockOrientation(Activity activity) {
        // Undoes any of the lock methods above, whichever one was used.
        activity.setRequestedOrientation(getManifestOrientation(activity));
    }


    /**
     * Returns the screenOrientation declared for this activity, so unlocking restores that setting
     * instead of forcing free rotation.
     */
    private static int getManifestOrientation(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(
                    activity.getComponentName(),
                    GET_META_DATA | GET_ACTIVITIES).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            // If the component cannot be found, unspecified lets the system pick the orientation.
            return SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

}
