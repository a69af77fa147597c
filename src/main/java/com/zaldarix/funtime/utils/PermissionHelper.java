/*
 * Checks and requests runtime permissions through one shared instance. checkAndRequest calls the
 * callback at once when every permission is already granted. Otherwise it starts the system
 * request and keeps the callback until the Activity forwards the result to
 * onRequestPermissionsResult. Only one callback is held, so a second request made before the first
 * result replaces the first callback.
 */
package com.zaldarix.funtime.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zaldarix.funtime.BaseApplication;

public class PermissionHelper {

    public static boolean hasPermission(String permission) {
        // Checks against the application context, so no Activity is needed.
        return ContextCompat.checkSelfPermission(BaseApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }
    public static void requestPermissions(Activity activity,String rationale, String[] permissions, PermissionCallback callback) {
        getInstance().checkAndRequest(activity,rationale, permissions, callback);
    }
    public static PermissionHelper instance;
    public static PermissionHelper getInstance() {
        if(null == instance) instance = new PermissionHelper();
        return instance;
    }


    /**
     * 调用授权
     */
    public void checkAndRequest(Activity activity, String rationale,String[] permissions, PermissionCallback callback) {
        boolean granted = true;
        // An empty permissions array skips this loop and counts as granted, so onGranted fires
        // immediately.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if (granted) {
            if (null != callback) callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_REQUEST_PERMISSION);
            // The callback is stored only on this path, and it is kept after it has been used.
            this.callback = callback;
        }
    }


    /**
     * The Activity must forward its result here. Every entry must be granted, and an empty result
     * counts as denied.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Results with other request codes are ignored, and the stored callback stays pending.
        if (requestCode == REQUEST_CODE_REQUEST_PERMISSION) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            if (granted) {
                if (null != callback) callback.onGranted();
            } else {
                if (null != callback) {
                    callback.onDenied();
                }
            }
        }
    }


    private PermissionCallback callback;

    /**
     * The request and the result check share this code, which marks this helper's requests among
     * any others the Activity receives.
     */
    private static final int REQUEST_CODE_REQUEST_PERMISSION = 450;

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }
}
