/*
 * Checks that the camera and calendar-read permissions are granted. It then either reports the
 * outcome through PermissionCallback or asks the activity to request them. The caller supplies the
 * context used for the checks, the callback, and the activity that shows the system dialog.
 */
package com.dalralio.fakevideocall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionHelper {

    private final Context context;
    private final PermissionCallback callback;
    private final Activity activity;
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_CALENDAR
    };

    public interface PermissionCallback {
        void onPermissionsGranted();
        void onPermissionsDenied();
    }

    public PermissionHelper(Context context, PermissionCallback callback, Activity activity) {
        this.context = context;
        this.callback = callback;
        this.activity = activity;
    }

    public void checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean allPermissionsGranted = true;

            // Stops at the first permission not granted, since one missing is enough to ask for
            // both.
            for (String permission : PERMISSIONS) {
                int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            if (!allPermissionsGranted) {
                if (activity != null) {
                    // Neither callback fires here; the user's answer arrives in the activity's
                    // onRequestPermissionsResult with request code 1.
                    activity.requestPermissions(PERMISSIONS, 1);
                } else {
                    callback.onPermissionsDenied();
                }
            } else {
                callback.onPermissionsGranted();
            }
        } else {
            // Before API 23, permissions are granted at install time.
            callback.onPermissionsGranted();
        }
    }
}
