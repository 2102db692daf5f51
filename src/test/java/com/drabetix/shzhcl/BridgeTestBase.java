/*
 * Base for Robolectric tests that start MainActivity and act like page script. open builds the
 * activity and takes the DWebView as the first child of its content view, call goes through the
 * "_dsbridge" JavaScript interface, and assertAnswer waits for the reply to be evaluated back into
 * the view. The calls counter names each callback, so assertAnswer only matches the latest call.
 */
package com.drabetix.shzhcl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.drabetix.shzhcl.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import wendu.dsbridge.DWebView;

//打开 MainActivity，像页面一样通过 _dsbridge 调用原生
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected DWebView webView;
    protected int calls;

    protected void open(Intent intent) {
        // Each open replaces these fields, so a test that opens twice must destroy the first
        // controller itself.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        webView = (DWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    //同步调用的返回值；data 里的单引号当作双引号；每次调用的回调名不同（cb1、cb2…），异步结果由 assertAnswer 检查
    protected String call(String method, String data) {
        DWebView bridge = (DWebView) shadowOf(webView).getJavascriptInterface("_dsbridge");
        // For example, a third call of GetNativeData with "{'key':'k'}" sends
        // {"data":{"key":"k"},"_dscbstub":"cb3"}, and the return value is the synchronous answer.
        return bridge.call(method, "{\"data\":" + data.replace('\'', '"') + ",\"_dscbstub\":\"cb" + (++calls) + "\"}");
    }

    //等后台线程的结果在主线程送出，最多 5 秒
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up quietly after the last round, so the caller's own assertion reports the
        // failure.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    //等结果送回页面
    protected void assertAnswer(String value) throws InterruptedException {
        String expected = "cb" + calls + "(" + JSONObject.quote(value) + ")";
        await(() -> expected.equals(shadowOf(webView).getLastEvaluatedJavascript()));
        assertEquals(expected, shadowOf(webView).getLastEvaluatedJavascript());
    }
}
