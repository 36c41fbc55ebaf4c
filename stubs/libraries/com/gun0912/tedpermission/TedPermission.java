// Stand-in for the TedPermission library (not served by any registry here): written from its
// callers in this app, not the library's own code.
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks runtime permissions, asks for the missing ones through a headless fragment and tells the
 * listener the outcome; a denial shows the denied title and message.
 */
public class TedPermission {
    private final Context context;
    private String[] permissions = new String[0];
    private int deniedTitle;
    private int deniedMessage;
    private PermissionListener listener;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setDeniedTitle(int deniedTitle) {
        this.deniedTitle = deniedTitle;
        return this;
    }

    public TedPermission setDeniedMessage(int deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With no permissions set, or all already held, this stub calls onPermissionGranted at once,
     * and a missing listener shows only as a NullPointerException; TedPermission itself throws
     * IllegalArgumentException when no listener or no permissions were set.
     */
    public void check() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            fragment.missing = missing.toArray(new String[0]);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "ted_permission").commitNow();
        } else {
            // This stub reports a context that is not a FragmentActivity as denied without asking;
            // TedPermission asks from its own activity for any context.
            denied(missing);
        }
    }

    private void denied(List<String> deniedPermissions) {
        if (deniedMessage != 0 && context instanceof FragmentActivity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(deniedMessage)
                    .setPositiveButton(android.R.string.ok, null);
            if (deniedTitle != 0) {
                builder.setTitle(deniedTitle);
            }
            builder.show();
        }
        listener.onPermissionDenied(deniedPermissions);
    }

    /**
     * Asks for the missing permissions and hands the answer back to its request.
     */
    public static class RequestFragment extends Fragment {
        TedPermission request;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commit();
            if (denied.isEmpty() && permissions.length > 0) {
                request.listener.onPermissionGranted();
            } else {
                request.denied(denied.isEmpty() ? Arrays.asList(missing) : denied);
            }
        }
    }
}
