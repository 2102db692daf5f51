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

import wendu.dsbridge.DWebView;

//打开 MainActivity，像页面一样通过 _dsbridge 调用原生
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected DWebView webView;
    protected int calls;

    protected void open(Intent intent) {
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
        return bridge.call(method, "{\"data\":" + data.replace('\'', '"') + ",\"_dscbstub\":\"cb" + (++calls) + "\"}");
    }

    //等结果送回页面（后台线程的结果要在主线程送出）
    protected void assertAnswer(String value) throws InterruptedException {
        String expected = "cb" + calls + "(" + JSONObject.quote(value) + ")";
        String js = null;
        for (int i = 0; i < 100 && !expected.equals(js); i++) {
            Thread.sleep(i == 0 ? 0 : 50);
            shadowOf(Looper.getMainLooper()).idle();
            js = shadowOf(webView).getLastEvaluatedJavascript();
        }
        assertEquals(expected, js);
    }
}
