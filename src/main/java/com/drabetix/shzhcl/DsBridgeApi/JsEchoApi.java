/*
 * Returns whatever a page sends unchanged: synchronously as the return value, or asynchronously
 * through the completion handler.
 */
package com.drabetix.shzhcl.DsBridgeApi;

import android.webkit.JavascriptInterface;

import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;

public class JsEchoApi {

    @JavascriptInterface
    public Object syn(Object msg) throws JSONException {
        return msg;
    }

    @JavascriptInterface
    public void asyn(Object msg, CompletionHandler handler) {
        handler.complete(msg);
    }


}
