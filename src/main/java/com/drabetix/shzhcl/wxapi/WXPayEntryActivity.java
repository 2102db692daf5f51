/*
 * Receives results that WeChat sends back to the app. Each incoming intent, whether at creation or
 * later, is handed to the WeChat API, which calls onResp. A pay-type response passes its errCode
 * as text to HandlerManager.handlerWeiXinPay when one is registered, and the activity closes after
 * every response.
 */
package com.drabetix.shzhcl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drabetix.shzhcl.config.HandlerManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信支付结果回调，errCode 返回给页面：0 成功，-1 错误，-2 用户取消
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent delivered to this already running
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && HandlerManager.handlerWeiXinPay != null) {
            HandlerManager.handlerWeiXinPay.complete(String.valueOf(resp.errCode));
        }
        finish();
    }
}
