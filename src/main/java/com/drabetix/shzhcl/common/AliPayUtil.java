/*
 * Runs an Alipay payment on a worker thread and reports "success" or "fail" to a bridge callback
 * on the main thread.
 */
package com.drabetix.shzhcl.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import wendu.dsbridge.CompletionHandler;

//支付宝支付，PayTask 是耗时操作，不能在主线程调用
public class AliPayUtil {
    private static final String PAY_SUCCESS = "9000";

    private final Activity activity;
    private final CompletionHandler<String> handler;

    public AliPayUtil(Context context, CompletionHandler<String> handler) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.handler = handler;
    }

    public void Pay(final String orderInfo) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            final String status = result.get("resultStatus");
            // Only resultStatus 9000 maps to success; any other or missing status gives fail.
            // Posting to the main looper keeps complete on the main thread.
            mainHandler.post(() -> handler.complete(PAY_SUCCESS.equals(status) ? "success" : "fail"));
        }).start();
    }
}
