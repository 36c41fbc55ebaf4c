// Stand-in for the TedPermission library (not served by any registry here): written from its
// callers in this app, not the library's own code.
package com.gun0912.tedpermission;

import java.util.List;

/**
 * Receives the outcome of a {@link TedPermission} check.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
