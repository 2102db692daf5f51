/*
 * Reads this app's own version name and code from PackageManager. It returns "" and 0 when the
 * package lookup fails.
 */
package com.drabetix.shzhcl.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Tools {

    /**
     * Returns null on NameNotFoundException, and both callers check for it.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    //版本名
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    //版本号
    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The int versionCode is widened to long for comparison with the optLong value in
        // MainActivity.onUpdate.
        return info == null ? 0 : info.versionCode;
    }
}
