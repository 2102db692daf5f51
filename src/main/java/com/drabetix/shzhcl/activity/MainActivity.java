/*
 * Hosts the H5 page in a DWebView and carries out native requests. Bridge methods post EventBus
 * messages, and the @Subscribe handlers here run them on the main thread. Each handler either
 * answers at once or starts another activity. Results go back to the page through the matching
 * HandlerManager callback; for started activities that happens in onActivityResult. The EventBus
 * registration lasts from onCreate to onDestroy, so messages posted outside that span reach no
 * handler here. Deep-link intents are forwarded to the page as notices, whether they arrive at
 * creation or later through onNewIntent.
 */
package com.drabetix.shzhcl.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabetix.shzhcl.BaseActivity;
import com.drabetix.shzhcl.DsBridgeApi.JsApi;
import com.drabetix.shzhcl.DsBridgeApi.JsEchoApi;
import com.drabetix.shzhcl.R;
import com.drabetix.shzhcl.config.HandlerManager;
import com.drabetix.shzhcl.eventbus.MessageCall;
import com.drabetix.shzhcl.eventbus.MessageCloseLoading;
import com.drabetix.shzhcl.eventbus.MessageLatAndLon;
import com.drabetix.shzhcl.eventbus.MessageLoading;
import com.drabetix.shzhcl.eventbus.MessageLoginComplete;
import com.drabetix.shzhcl.eventbus.MessageOpenMap;
import com.drabetix.shzhcl.eventbus.MessagePay;
import com.drabetix.shzhcl.eventbus.MessagePicture;
import com.drabetix.shzhcl.eventbus.MessageSetStatusBarColor;
import com.drabetix.shzhcl.eventbus.MessageShare;
import com.drabetix.shzhcl.eventbus.MessageSpeak;
import com.drabetix.shzhcl.eventbus.MessageUpdate;
import com.drabetix.shzhcl.eventbus.MessageUpdateWeb;
import com.drabetix.shzhcl.eventbus.MessageUserSign;
import com.drabetix.shzhcl.util.Base64Util;
import com.drabetix.shzhcl.util.PermissionUtils;
import com.drabetix.shzhcl.util.Tools;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yzq.zxinglibrary.common.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

//H5 容器：加载页面，注册 JsApi/JsEchoApi，处理 JsApi 发来的 EventBus 消息
public class MainActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to choose which HandlerManager callback receives
     * the result.
     */
    private static final int SCAN_CODE = 1003;
    private static final int PICTURE = 1004;
    private static final int USER_SIGN = 1005;

    private DWebView webView;
    /**
     * Kept as a field because onDeepLink sends notices through it.
     */
    private JsApi jsApi;
    private SweetAlertDialog loadingDialog;
    /**
     * Created lazily by the first onSpeak and shut down in onDestroy.
     */
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new DWebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        jsApi = new JsApi(this);
        // Both objects are attached before loadUrl so the page can call them once it runs. A null
        // namespace exposes the JsApi methods at top level, and the JsEchoApi methods sit under
        // echo.
        webView.addJavascriptObject(jsApi, null);
        webView.addJavascriptObject(new JsEchoApi(), "echo");
        webView.loadUrl(getString(R.string.h5_url));
        EventBus.getDefault().register(this);
        // Covers the link that started the activity; links that arrive later come through
        // onNewIntent.
        onDeepLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this link instead of the launch intent.
        setIntent(intent);
        onDeepLink(intent);
    }

    //通过 zhihuichelian://com.drabetix.shzhcl?... 打开时把参数交给页面
    private void onDeepLink(Intent intent) {
        if (intent.getData() != null) {
            jsApi.nativeMessageNotice(webView, "2", intent.getDataString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicture(MessagePicture message) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // This static flag chooses single or multiple selection, and onActivityResult handles both
        // result shapes.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, JsApi.selectPhotoMulti);
        startActivityForResult(intent, PICTURE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoading(MessageLoading message) {
        // Built once and then reused. Because it is not cancelable, only MessageCloseLoading
        // dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.setTitleText("加载中");
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseLoading(MessageCloseLoading message) {
        // A close that arrives before any show is ignored.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCall(MessageCall message) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + message.getMobile())));
    }

    //code 为 "纬度,经度,名称"
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenMap(MessageOpenMap message) {
        // Null data gives an empty array, so parts[0] throws and the request is reported as fail.
        String[] parts = message.getData() == null ? new String[0] : message.getData().split(",");
        try {
            // Example: "31.23, 121.47,Station" trims to 31.23 and 121.47 and builds
            // geo:31.23,121.47?q=31.23,121.47(Station).
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            String name = parts.length > 2 ? parts[2] : "";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(name) + ")")));
            // Reached only after startActivity returns. A missing map app
            // (ActivityNotFoundException) or an unparsable number lands in the catch instead.
            HandlerManager.handlerOpenMap.complete("success");
        } catch (RuntimeException e) {
            HandlerManager.handlerOpenMap.complete("fail");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLatAndLon(MessageLatAndLon message) {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location last = null;
        try {
            // Checks only enabled providers and only their cached fixes; no new location is
            // requested.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the newest fix by timestamp across all providers.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            // A missing location permission ends the loop, and last keeps any fix found before it.
            e.printStackTrace();
        }
        // Sends an empty string when there is no fix, otherwise e.g. {"lat":31.2,"lng":121.5}.
        HandlerManager.handlerLatAndLon.complete(last == null ? "" : "{\"lat\":" + last.getLatitude() + ",\"lng\":" + last.getLongitude() + "}");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginComplete(MessageLoginComplete message) {
        boolean success = NIMClient.getService(AuthService.class).login(new LoginInfo(message.getAccount(), message.getToken()));
        HandlerManager.handlerLoginComplete.complete(success ? "success" : "fail");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShare(MessageShare message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, message.getTitle());
        // The title serves as both subject and chooser title. The body is the content, a newline,
        // then the URL.
        intent.putExtra(Intent.EXTRA_TEXT, message.getContent() + "\n" + message.getUrl());
        startActivity(Intent.createChooser(intent, message.getTitle()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPay(MessagePay message) {
        try {
            // The keys match the lowercase JSON names, and optString turns any missing key into an
            // empty string.
            JSONObject json = new JSONObject(message.getData());
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(this, req.appId);
            api.registerApp(req.appId);
            // A sent request leaves handlerWeiXinPay pending here. A parse error or a false return
            // from sendReq falls through to fail.
            if (api.sendReq(req)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //没有发出（未安装微信或参数错误），支付结果不会回到 WXPayEntryActivity
        HandlerManager.handlerWeiXinPay.complete("fail");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetStatusBarColor(MessageSetStatusBarColor message) {
        Window window = getWindow();
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // parseColor takes strings such as "#RRGGBB" or "#AARRGGBB". An unknown string throws
            // and leaves the color unchanged, but the icon flag below is still applied.
            window.setStatusBarColor(Color.parseColor(message.getBackColor()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // "black" sets the light-status-bar flag, which gives dark icons; any other value clears
        // the flag for light icons.
        if ("black".equals(message.getFront())) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserSign(MessageUserSign message) {
        // The Base64 signature comes back in onActivityResult under USER_SIGN.
        startActivityForResult(new Intent(this, SignatureActivity.class), USER_SIGN);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeak(final MessageSpeak message) {
        if (textToSpeech == null) {
            // The first message is spoken only after the engine reports SUCCESS; if initialization
            // fails, that message is dropped.
            textToSpeech = new TextToSpeech(this, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    // QUEUE_FLUSH cuts off anything still being spoken.
                    textToSpeech.speak(message.getWord(), TextToSpeech.QUEUE_FLUSH, null, "XFSpeak");
                }
            });
        } else {
            textToSpeech.speak(message.getWord(), TextToSpeech.QUEUE_FLUSH, null, "XFSpeak");
        }
        // Success is reported right away, before speech starts or the engine finishes starting.
        HandlerManager.handlerXFSpeek.complete("success");
    }

    //版本号比本机新时打开更新弹窗，否则（含更新弹窗关闭时的 "master"）返回 master
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(MessageUpdate message) {
        try {
            JSONObject json = new JSONObject(message.getData());
            // optLong returns 0 when versionCode is missing, so no update screen opens. Example:
            // server 12 against installed 11 opens UpDateActivityZ.
            if (json.optLong("versionCode") > Tools.getVersionCode(this)) {
                Intent intent = new Intent(this, UpDateActivityZ.class);
                intent.putExtra("filePath", json.optString("url"));
                // The download target is a download folder under the storage path from
                // MyApplication.
                intent.putExtra("saveFilePath", getMyApp().getSDPATH() + "/download");
                intent.putExtra("serviceVersion", json.optString("versionName"));
                intent.putExtra("updateContent", json.optString("content"));
                startActivity(intent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HandlerManager.handlerUpdate.complete("master");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWeb(MessageUpdateWeb message) {
        // The encoded version becomes a query parameter, e.g. 1.2 gives ?v=1.2, which changes the
        // URL that is loaded.
        webView.loadUrl(getString(R.string.h5_url) + "?v=" + Uri.encode(message.getVersion()));
        // Completes the same handlerUpdate slot that onUpdate uses.
        HandlerManager.handlerUpdate.complete("success");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result counts as not ok. That gives "" for scan and signature, and
        // "[]" for pictures.
        boolean ok = resultCode == RESULT_OK && data != null;
        if (requestCode == SCAN_CODE) {
            HandlerManager.handlerScanCode.complete(ok ? data.getStringExtra(Constant.CODED_CONTENT) : "");
        } else if (requestCode == USER_SIGN) {
            HandlerManager.handlerUserSignature.complete(ok ? data.getStringExtra(SignatureActivity.EXTRA_SIGNATURE) : "");
        } else if (requestCode == PICTURE) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = ok ? data.getClipData() : null;
            // Multi-select returns ClipData, while a single pick returns only getData.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (ok && data.getData() != null) {
                uris.add(data.getData());
            }
            JSONArray images = new JSONArray();
            // Only the first maxPhotoCount images are encoded; e.g. 5 picked with a limit of 3
            // gives 3 strings.
            for (Uri uri : uris.subList(0, Math.min(uris.size(), JsApi.maxPhotoCount))) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    images.put(Base64Util.encodeBase64(in));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            HandlerManager.handlerPicture.complete(images.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With a null grant, only the denial toast appears here; granted results trigger nothing.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, null);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no message reaches this activity after its WebView is destroyed.
        EventBus.getDefault().unregister(this);
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        webView.destroy();
        super.onDestroy();
    }
}
