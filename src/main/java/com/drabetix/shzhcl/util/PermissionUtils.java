/*
 * Checks and requests runtime permissions, then interprets the results. PermissionGrant is called
 * when all requested permissions are granted, and a toast is shown when any is denied.
 */
package com.drabetix.shzhcl.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Same request without a tips toast.
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant, String[] permissions, int requestCode) {
        requestMultiPermissions(activity, grant, permissions, requestCode, null);
    }

    //一次申请多个权限：都已授权时直接回调，否则先提示 tips 再申请未授权的
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant, String[] permissions, int requestCode, String tips) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Only missing permissions are requested; e.g. asking for camera and storage when
            // camera is already granted requests storage alone.
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permissions array also counts as all granted, so grant fires at once.
        if (denied.isEmpty()) {
            if (grant != null) {
                grant.onPermissionGranted(requestCode);
            }
            return;
        }
        if (tips != null) {
            ToastManager.showToast(activity, tips);
        }
        // The outcome arrives later in the Activity's onRequestPermissionsResult, not here.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    //在 Activity 的 onRequestPermissionsResult 中调用
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionGrant grant) {
        // Starts false for an empty result array, which Android returns when the request is
        // interrupted, so that case counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            ToastManager.showToast(activity, "权限被拒绝，该功能无法使用");
        } else if (grant != null) {
            grant.onPermissionGranted(requestCode);
        }
    }
}
