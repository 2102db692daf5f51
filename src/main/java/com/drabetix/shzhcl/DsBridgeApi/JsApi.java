/*
 * Gives pages in a DSBridge web view access to native device features. Each @JavascriptInterface
 * method takes the JS argument, usually a JSON string with a "code" field. It then either answers
 * at once through its CompletionHandler, or stores the handler in a static HandlerManager slot and
 * posts an EventBus message so the hosting activity can do the work and complete the handler
 * later. Because those slots are static and single, a second call of the same method replaces the
 * handler still waiting from the first. Photo options and the last native message are also kept in
 * static fields shared with other screens.
 */
package com.drabetix.shzhcl.DsBridgeApi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.drabetix.shzhcl.MyApplication;
import com.drabetix.shzhcl.common.AliPayUtil;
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
import com.drabetix.shzhcl.util.DownloadSaveImg;
import com.drabetix.shzhcl.util.PermissionUtils;
import com.drabetix.shzhcl.util.SharedPreferencesHelper;
import com.drabetix.shzhcl.util.SoundPoolUtil;
import com.drabetix.shzhcl.util.Tools;
import com.drabetix.shzhcl.util.UserPermissionUtil;
import com.drabetix.shzhcl.voice.AudioRecoderUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class JsApi {
    /**
     * Set by Picture before MessagePicture is posted, so the picker reads the latest limit; 1 when
     * no count was sent or it failed to parse.
     */
    public static Integer maxPhotoCount = 1;
    /**
     * True whenever the request carried a non-empty count, even if that count failed to parse.
     */
    public static Boolean selectPhotoMulti = false;
    private static final int CARD_PERMISSION = 1113;//身份证拍照授权
    private static final int VIN_PERMISSION = 1112;//vin拍照授权
    private static final int CAMERA_CARCODE = 1001;
    private static final int ID_CARD = 1002;
    private static final int ID_VIN = 1111;
    /**
     * Request code for the scan screen; the activity's result handling must match it to route the
     * scanned text back to the stored handler.
     */
    private static final int SCAN_CODE = 1003;
    private static final int CAMERA_PERMISSION = 1114;//拍照授权
    /**
     * Both are reset to "" at the start of every nativeMessageNotice call.
     */
    public static String nativeMessageType = "";
    public static String nativeMessageData = "";

    private String webUrl;
    private String updateKind = "newapp";
    private final String GET_APP_VERSION = "GET_APP_VERSION";
    private final String GET_YX_VERSION = "GET_YX_VERSION";

    private Activity mActivty;
    public Context context;

    private AudioRecoderUtils mAudioRecoderUtils;

    /**
     * The context must be an Activity, because it is cast here and a plain Context throws
     * ClassCastException; recordings go under the app's SD path in a "video/" folder.
     */
    public JsApi(Context activity) {
        this.context = activity;
        mActivty = (Activity) context;
        mAudioRecoderUtils = new AudioRecoderUtils(MyApplication.getInstance().getSDPATH() + File.separator + "video/");
        soundPoolUtil = new SoundPoolUtil(context);

    }

    @JavascriptInterface
    public String testSyn(Object msg) {
        // Returns the argument's string form with a suffix, e.g. "hi" becomes "hi［syn call］".
        return msg + "［syn call］";
    }

    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete(msg + " [ asyn call]");
    }

    //扫码
    @JavascriptInterface
    public void ScanCode(Object msg, CompletionHandler<String> handlerScanCode) {
        // Proceeds only if camera and storage read are both already granted. Otherwise it asks
        // through PermissionUtils with request code 2004 and returns, leaving the JS callback
        // uncompleted.
        if (ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Stored before the scan screen opens, so the activity can complete it with the
            // scanned text when the result comes back.
            HandlerManager.handlerScanCode = handlerScanCode;
            String data = msg.toString();
            // An empty object "{}" means no hint text; any other argument is shown as the hint
            // under the scan frame.
            String finalInfo = "{}".equals(data) ? "" : data;
            // AndPermission confirms again: when granted, the scan screen opens; when denied, the
            // app's settings page opens.
            AndPermission.with(context)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Intent intent = new Intent(context, CaptureActivity.class);

                            ZxingConfig config = new ZxingConfig();
                            config.setFullScreenScan(false);//设为false则只会在扫描框中扫描
                            config.setScanInfo(finalInfo);
                            config.setScanInfoColor(Color.parseColor("#ffc000"));
                            intent.putExtra("zxingConfig", config);
                            // Started through the activity so the result returns to its
                            // onActivityResult tagged SCAN_CODE.
                            mActivty.startActivityForResult(intent, SCAN_CODE);
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            // Opens this app's system details page, where the user can turn the
                            // permission on by hand.
                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivty.startActivity(intent);
                            Toast.makeText(context, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                        }
                    }).start();
        } else {
            PermissionUtils.requestMultiPermissions(mActivty, null, UserPermissionUtil.CAMERA_PERMISSION, 2004, UserPermissionUtil.CAMERA_PERMISSIONS_TIPS);
        }
    }

    //图片
    @JavascriptInterface
    public void Picture(Object msg, CompletionHandler<String> handlerPicture) throws JSONException {
        // The handler is stored before parsing, so a non-JSON argument throws JSONException out of
        // the method with the handler already replaced and nothing posted.
        HandlerManager.handlerPicture = handlerPicture;

        JSONObject obj = new JSONObject(msg.toString());
        String count = obj.optString("count");//{count:1}
        // optString gives "" for a missing key. So {} picks one photo, {count:"3"} picks up to 3
        // in multi mode, and {count:"x"} stays in multi mode with a limit of 1.
        if(count.equals("")){
            maxPhotoCount = 1;
            selectPhotoMulti = false;
        }else{
            selectPhotoMulti = true;
            try {
                maxPhotoCount = Integer.parseInt(count);
            } catch (Exception e) {
                maxPhotoCount = 1;
            }
        }
        EventBus.getDefault().post(new MessagePicture("Picture"));
    }

    //显示loading
    @JavascriptInterface
    public void Loading(Object msg, CompletionHandler<String> handler) {
        // The handler is not used; the activity listening for MessageLoading shows the overlay.
        EventBus.getDefault().post(new MessageLoading("Loading"));
    }

    //关闭loading
    @JavascriptInterface
    public void CloseLoading(Object msg, CompletionHandler<String> handler) {
        EventBus.getDefault().post(new MessageCloseLoading("CloseLoading"));
    }

    //更新
    @JavascriptInterface
    public void Update(Object msg, CompletionHandler<String> handlerUpdate) {
        // Shares the handlerUpdate slot with Update4web, so whichever ran last receives the
        // result.
        HandlerManager.handlerUpdate = handlerUpdate;
        // Stays null when the argument is not JSON, and MessageUpdate is still posted with null; a
        // JSON object without "code" posts "".
        String data = null;
        try {
            JSONObject obj = new JSONObject(msg.toString());
            data = obj.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new MessageUpdate(data));
    }

    //web更新
    @JavascriptInterface
    public void Update4web(Object msg, CompletionHandler<String> handlerUpdate) {
        HandlerManager.handlerUpdate = handlerUpdate;
        String version = "";
        try {
            JSONObject obj = new JSONObject(msg.toString());
            version = obj.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty or unparsable version is answered "fail" at once and no update message is
        // posted.
        if(version.equals("")){
            handlerUpdate.complete("fail");
            return;
        }
        EventBus.getDefault().post(new MessageUpdateWeb(version));
    }

    //话筒，录音
    @JavascriptInterface
    public void Voice(Object msg, CompletionHandler<String> handlerVoice) {
        // The handler is stored first, then answered at once: "true" if all three permissions are
        // held, "false" otherwise.
        HandlerManager.handlerVoice = handlerVoice;
        if (ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The answer goes out before startRecord runs, so the page learns only that recording
            // was requested.
            handlerVoice.complete("true");
            mAudioRecoderUtils.startRecord();// 开始录音
        } else {
            handlerVoice.complete("false");
            // Asks for the voice permissions with request code 2003; the page must call Voice
            // again after they are granted.
            PermissionUtils.requestMultiPermissions(mActivty, null, UserPermissionUtil.VOICE_PERMISSION, 2003, UserPermissionUtil.VOICE_PERMISSIONS_TIPS);
        }
    }

    //放弃录音
    @JavascriptInterface
    public void VoiceCancel(Object msg, CompletionHandler<String> handlerVoiceCancel) {
        // The handler is stored but never completed in this method.
        HandlerManager.handlerVoiceCancel = handlerVoiceCancel;
        mAudioRecoderUtils.cancelRecord();
    }

    //结束录音并返回录音的base64文件
    @JavascriptInterface
    public void VoiceStop(Object msg, CompletionHandler<String> handlerVoiceStop) {
        HandlerManager.handlerVoiceStop = handlerVoiceStop;
        // The path is read before stopRecord. The stopped file is then Base64-encoded, and any
        // failure while encoding answers an empty string.
        String fileName = mAudioRecoderUtils.getFilePath();
        mAudioRecoderUtils.stopRecord();
        try {
            handlerVoiceStop.complete(Base64Util.encodeBase64File(fileName));
        } catch (Exception e) {
            handlerVoiceStop.complete("");
            e.printStackTrace();
        }
    }

    //打电话
    @JavascriptInterface
    public void Mobile(Object msg, CompletionHandler<String> handlerMobile) {
        HandlerManager.handlerMobile = handlerMobile;
        // If the argument is not a JSON object, the raw string itself is used as the number. For
        // example, "123" dials 123, while {} gives "" and posts nothing.
        String mobile = msg.toString();
        try {
            JSONObject json = new JSONObject(mobile);
            mobile = json.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!mobile.isEmpty()) {
            EventBus.getDefault().post(new MessageCall(mobile));
        }
    }

    //打开地图
    @JavascriptInterface
    public void OpenMap(Object msg, CompletionHandler<String> handlerOpenMap) {
        HandlerManager.handlerOpenMap = handlerOpenMap;
        // A non-JSON argument posts MessageOpenMap with null; a JSON object without "code" posts
        // "".
        String data = msg.toString();
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            data = json.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
        EventBus.getDefault().post(new MessageOpenMap(data));
    }

    /**
     * Not annotated, so pages cannot call it through the bridge. It returns installed package
     * names in PackageManager's order, and an empty list when PackageManager returns null.
     */
    public static List<String> getApkList(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0); //获取所有安装的应用程序
        List<String> apkList = new ArrayList<String>(); // 保存包名的集合
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                apkList.add(packageInfos.get(i).packageName); //添加包名
            }
        }
        return apkList;
    }

    //获取经纬度
    @JavascriptInterface
    public void LatAndLon(Object msg, CompletionHandler<String> handlerLatAndLon) {
        HandlerManager.handlerLatAndLon = handlerLatAndLon;
        EventBus.getDefault().post(new MessageLatAndLon("LatAndLon"));
    }

    /**
     * Assigned in the constructor, so it is ready before any bridge call.
     */
    private SoundPoolUtil soundPoolUtil;

    //播放音效
    @JavascriptInterface
    public void PlayHintSound(Object msg, CompletionHandler<String> handlerPlayHintSound) {
        Log.i("tag", "PlayHintSound: 12345");
        // The handler is never completed, so the page gets no reply.
        soundPoolUtil.play();

    }

    //登录成功
    @JavascriptInterface
    public void LoginComplete(Object msg, CompletionHandler<String> handlerLoginComplete) {
        // The stored handler is completed elsewhere, after the login message is handled.
        HandlerManager.handlerLoginComplete = handlerLoginComplete;
        Log.i("tag", "LoginComplete: " + msg);

        String data = msg.toString();
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            // getString throws when "code" is missing, so nothing is posted. The "code" value is
            // itself a JSON string, and Gson maps it onto MessageLoginComplete.
            data = json.getString("code");
            MessageLoginComplete messageLoginComplete = new Gson().fromJson(data, MessageLoginComplete.class);
            EventBus.getDefault().post(messageLoginComplete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //退出
    @JavascriptInterface
    public void LoginOut(Object msg, CompletionHandler<String> handlerLoginOut) {
        // Logs out of the NIM instant-messaging service only; the handler is not completed.
        NIMClient.getService(AuthService.class).logout();
    }

    //token失效
    @JavascriptInterface
    public void TokenInvalid(Object msg, CompletionHandler<String> handlerTokenInvalid) {
        // Always answers the same fixed text, whatever was passed.
        handlerTokenInvalid.complete("无效的token");
    }

    //分享
    @JavascriptInterface
    public void shareContent(Object msg, CompletionHandler handlerShare) {
        String code = msg.toString();

        try {
            // The whole argument, not a "code" field, is mapped onto MessageShare; malformed JSON
            // is logged and nothing is posted.
            MessageShare messageShare = new Gson().fromJson(code, MessageShare.class);
            EventBus.getDefault().post(messageShare);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }


    //支付宝支付
    @JavascriptInterface
    public void AliPay(Object msg, CompletionHandler<String> handlerAliPay) {
        Log.i("tag", "AliPay: " + msg);
        String data = msg.toString();
        JSONObject json = null;
        String obj = "";
        try {
            json = new JSONObject(data);
            // A non-JSON argument leaves the order string as "", which is still handed to
            // AliPayUtil.
            obj = json.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // AliPayUtil receives the handler, so completing it with the payment outcome is left
            // to that class.
            new AliPayUtil(context, handlerAliPay).Pay(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //微信支付
    @JavascriptInterface
    public void Pay(Object msg, CompletionHandler<String> handlerWeiXinPay) {
        // The raw argument is posted unparsed; the activity completes this stored handler when the
        // WeChat payment result arrives.
        HandlerManager.handlerWeiXinPay = handlerWeiXinPay;
        String data = msg.toString();
        EventBus.getDefault().post(new MessagePay(data));
    }

    //启动支付宝小程序
    @JavascriptInterface
    public void TlAliPay(Object msg, CompletionHandler<String> handlerTlAliPay) {
        Log.i("tag", "TlAliPay: " + msg);
        String data = msg.toString();
        JSONObject json = null;
        String code = "";
        try {
            json = new JSONObject(data);
            code = json.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable input is answered "fail" at once, without trying to launch anything.
            handlerTlAliPay.complete("fail");
            return;
        }

        try {
            // The "code" value is appended as the qrcode parameter without URL encoding.
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + code);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // Throws when no installed app handles the URI; the catch below answers "fail".
            // "success" means only that the launch was started, not that a payment finished.
            context.startActivity(intent);
            handlerTlAliPay.complete("success");

        } catch (Exception e) {
            try {
                e.printStackTrace();
                handlerTlAliPay.complete("fail");
            } catch (Exception exception) {
                exception.printStackTrace();
                handlerTlAliPay.complete("fail");
            }
        }
    }

    //启动微信小程序
    @JavascriptInterface
    public void TlWeiXinPay(Object msg, CompletionHandler<String> handlerTlWeiXinPay) {
        Log.i("tag", "TlWeiXinPay: " + msg);
        String data = msg.toString();
        JSONObject json = null;
        String code = "";
        String orignId = "";

        try {
            json = new JSONObject(data);
            code = json.optString("code");//path
            orignId = json.optString("orignId");
        } catch (JSONException e) {
            e.printStackTrace();
            handlerTlWeiXinPay.complete("fail");
            return;
        }

        try {
            // The app id is fixed here, while MiniProgramPay takes it from the request; "orignId"
            // becomes the mini program's userName and "code" its page path.
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");//your app id
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = orignId; // 填小程序原始id
            req.path = code; //拉起小程序页数
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
            api.sendReq(req);

            // Sent once no exception was thrown; the boolean that sendReq returns is not checked.
            handlerTlWeiXinPay.complete("success");
        } catch (Exception e) {
            e.printStackTrace();
            handlerTlWeiXinPay.complete("fail");
        }
    }

    //MiniProgramPay
    @JavascriptInterface
    public void MiniProgramPay(Object msg, CompletionHandler<String> handlerMiniProgramPay) {
        Log.i("tag", "MiniProgramPay: " + msg);
        String data = msg.toString();
        JSONObject json = null;
        String code = "";
        String orignId = "";
        String appId = "";

        try {
            json = new JSONObject(data);
            code = json.optString("code");//path
            orignId = json.optString("orignId");
            appId = json.optString("appId");
        } catch (JSONException e) {
            e.printStackTrace();
            handlerMiniProgramPay.complete("fail");
            return;
        }

        try {
            // Uses the request's "appId", which is "" when the key is absent.
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = orignId; // 填小程序原始id
            req.path = code; //拉起小程序页数
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
            api.sendReq(req);

            handlerMiniProgramPay.complete("success");
        } catch (Exception e) {
            e.printStackTrace();
            handlerMiniProgramPay.complete("fail");
        }
    }

    //SetStatusBarColor
    @JavascriptInterface
    public void SetStatusBarColor(Object msg, CompletionHandler<String> handlerSetStatusBarColor) {
        String bgColor = "";
        String frontColor = "";

        String data = msg.toString();
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            // Reads the keys "backColor" and "front". Both stay "" when they are missing or the
            // argument is not JSON, and the message is still posted.
            bgColor = json.optString("backColor");
            frontColor = json.optString("front");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new MessageSetStatusBarColor(bgColor,frontColor));
    }

    //SetNativeData
    @JavascriptInterface
    public void SetNativeData(Object msg, CompletionHandler<String> handlerSetNativeData) {
        String data = msg.toString();
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            // A missing key or value is stored as "". Any failure, including non-JSON input, is
            // answered with the failure text instead.
            String key = json.optString("key");
            String value = json.optString("value");
            SharedPreferencesHelper.putString(context,key,value);
            handlerSetNativeData.complete("保存成功");
        } catch (Exception e) {
            handlerSetNativeData.complete("保存失败");
            e.printStackTrace();
        }
    }

    //GetNativeData
    @JavascriptInterface
    public void GetNativeData(Object msg, CompletionHandler<String> handlerGetNativeData) {
        String data = msg.toString();
        JSONObject json = null;
        String value = "";
        try {
            json = new JSONObject(data);
            String key = json.optString("key");
            // Answers "" for a missing key, an unknown key or non-JSON input, so the handler is
            // completed in every case.
            value = SharedPreferencesHelper.getString(context,key,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        handlerGetNativeData.complete(value);
    }

    //DeleteNativeData
    @JavascriptInterface
    public void DeleteNativeData(Object msg, CompletionHandler<String> handlerDeleteNativeData) {
        String data = msg.toString();
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            String key = json.optString("key");
            // Removes only the named key; a missing "key" removes "".
            SharedPreferencesHelper.remove(context,key);
            handlerDeleteNativeData.complete("操作成功");
        } catch (Exception e) {
            handlerDeleteNativeData.complete("操作失败");
            e.printStackTrace();
        }
    }

    //ClearNativeData
    @JavascriptInterface
    public void ClearNativeData(Object msg, CompletionHandler<String> handlerClearNativeData) {
        try {
            // Answers the success text unless clear throws.
            SharedPreferencesHelper.clear(context);
            handlerClearNativeData.complete("操作成功");
        } catch (Exception e) {
            handlerClearNativeData.complete("操作失败");
            e.printStackTrace();
        }
    }

    //获取用户电子签名
    @JavascriptInterface
    public void UserSignature(Object msg, CompletionHandler handlerUserSignature) {
        // Stores the raw handler; the activity that handles MessageUserSign is expected to
        // complete it with the signature.
        HandlerManager.handlerUserSignature = handlerUserSignature;
        EventBus.getDefault().post(new MessageUserSign(""));
    }

    //讯飞语音
    @JavascriptInterface
    public void XFSpeak(Object msg, CompletionHandler<String> handlerXFSpeek) {
        HandlerManager.handlerXFSpeek = handlerXFSpeek;
        try {
            JSONObject obj = new JSONObject(msg.toString());
            // A non-JSON argument posts nothing, but the handler stays stored; a missing "word"
            // posts "".
            String word = obj.optString("word");
            EventBus.getDefault().post(new MessageSpeak(word));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //appVersion-原生程序版本号
    @JavascriptInterface
    public void appVersion(Object msg, CompletionHandler<String> handlerAppVersion) {
        // Answers at once with the version name read through Tools.
        String versionName = Tools.getVersionName(context);
        handlerAppVersion.complete(versionName);
    }

    //SaveImage-保存图片到相册
    @JavascriptInterface
    public void SaveImage(Object msg, CompletionHandler<String> handlerSaveImage) {
        // The handler is stored for later completion. The raw argument is passed to the downloader
        // as is, with no JSON parsing.
        HandlerManager.handlerSaveImage = handlerSaveImage;

        String data = msg.toString();
        // Only read access is checked here. When it is missing, STORAGE_PERMISSIONS are requested
        // with code 2006 and the page must retry.
        if (ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            AndPermission.with(context)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            DownloadSaveImg.donwloadImg(context, data);

                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            Toast.makeText(context, "没有权限访问相册，无法保存", Toast.LENGTH_LONG).show();
                        }
                    }).start();
        } else {
            PermissionUtils.requestMultiPermissions(mActivty, null, UserPermissionUtil.STORAGE_PERMISSIONS, 2006, UserPermissionUtil.STORAGE_PERMISSIONS_TIPS);
        }
    }

    @JavascriptInterface
    public void nativeMessageNotice(DWebView webView, String msgType, String msgData) {
        nativeMessageType="";
        nativeMessageData="";
        if ("1".equals(msgType) && msgData != null) {
            msgData = msgData.replaceAll("zhihuichelian://com.drabetix.shzhcl[?]", "");
        }
        if ("2".equals(msgType)) {
            // Type "2" is forwarded only when it carries the scheme, which is stripped the same
            // way; otherwise the message is dropped. Any other type is forwarded unchanged.
            if(msgData != null && msgData.contains("zhihuichelian://com.drabetix.shzhcl")){
                msgData = msgData.replaceAll("zhihuichelian://com.drabetix.shzhcl[?]", "");
            }else{
                return;
            }
        }
        // A final copy is needed because msgData was reassigned, and the anonymous callback can
        // only capture effectively final values.
        final String finalMsgData = msgData;
        // The check is asynchronous: only when the page reports that it registered
        // nativeMessageNotice is it called with [type, data]; otherwise the message is just
        // logged.
        webView.hasJavascriptMethod("nativeMessageNotice", new OnReturnValue<Boolean>() {
            @Override
            public void onValue(Boolean retValue) {
                if (retValue) {
                    webView.callHandler("nativeMessageNotice", new String[]{msgType, finalMsgData});
                } else {
                    Log.i("nativeMessageNotice", "H5没有提供nativeMessageNotice方法");
                }

            }
        });
    }

}
