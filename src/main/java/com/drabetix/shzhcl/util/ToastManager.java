/*
 * Shows short toasts through one static Toast, so a new message cuts off the old one instead of
 * queueing.
 */
package com.drabetix.shzhcl.util;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
    private static Toast toast;

    //只保留一个 Toast，连续提示时替换文字
    public static void showToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from holding an Activity.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
