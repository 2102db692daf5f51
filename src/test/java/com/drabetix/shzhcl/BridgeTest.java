/*
 * Exercises the JsApi functions that the page reaches through the DWebView bridge, each test
 * starting from a fresh MainActivity. A test calls a bridge method and stands in for the Android
 * side with Robolectric shadows: granted permissions, activity results, content streams, location
 * and text-to-speech init. It then checks either the reply evaluated into the WebView or the
 * intent that was started.
 */
package com.drabetix.shzhcl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.drabetix.shzhcl.DsBridgeApi.JsApi;
import com.drabetix.shzhcl.activity.SignatureActivity;
import com.drabetix.shzhcl.activity.UpDateActivityZ;
import com.drabetix.shzhcl.util.UserPermissionUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.common.Constant;
import com.drabetix.shzhcl.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import cn.pedant.SweetAlert.SweetAlertDialog;

//页面经 DWebView 调用 JsApi 的各项功能
public class BridgeTest extends BridgeTestBase {

    @Before
    public void setUp() {
        open(new Intent());
    }

    /**
     * Grants on the application's shadow, so later permission checks made through the activity see
     * them.
     */
    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    /**
     * Takes the next queued start-for-result intent off the shadow, so a second call returns the
     * following one.
     */
    private ShadowActivity.IntentForResult nextForResult() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void nativeStore() throws Exception {
        call("SetNativeData", "{'key':'k','value':'v'}");
        assertAnswer("保存成功");
        call("GetNativeData", "{'key':'k'}");
        assertAnswer("v");
        call("DeleteNativeData", "{'key':'k'}");
        assertAnswer("操作成功");
        // After DeleteNativeData a missing key reads back as an empty string rather than an error;
        // ClearNativeData below must also remove keys set earlier.
        call("GetNativeData", "{'key':'k'}");
        assertAnswer("");
        call("SetNativeData", "{'key':'k','value':'v'}");
        call("ClearNativeData", "{}");
        assertAnswer("操作成功");
        call("GetNativeData", "{'key':'k'}");
        assertAnswer("");
    }

    @Test
    public void versionAndTokenInvalid() throws Exception {
        call("appVersion", "{}");
        assertAnswer("1.0");
        call("TokenInvalid", "{}");
        assertAnswer("无效的token");
    }

    @Test
    public void loadingShowsAndCloses() {
        call("Loading", "{}");
        // Loading shows a progress-type SweetAlertDialog, and CloseLoading must dismiss that same
        // instance.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, ((SweetAlertDialog) dialog).getAlertType());
        assertTrue(dialog.isShowing());
        call("CloseLoading", "{}");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void scanCode() throws Exception {
        // Without camera permission ScanCode requests CAMERA_PERMISSION and shows its tip instead
        // of opening the scanner.
        call("ScanCode", "{}");
        assertArrayEquals(UserPermissionUtil.CAMERA_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(UserPermissionUtil.CAMERA_PERMISSIONS_TIPS, ShadowToast.getTextOfLatestToast());

        grant(UserPermissionUtil.CAMERA_PERMISSION);
        // The data here is a bare string, which becomes the scanner's prompt text in its
        // ZxingConfig.
        call("ScanCode", "'请对准二维码'");
        // Runs pending main-thread work before checking which activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult scan = nextForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan result is routed back to the bridge by this request code.
        assertEquals(1003, scan.requestCode);
        assertEquals("请对准二维码", ((ZxingConfig) scan.intent.getSerializableExtra("zxingConfig")).getScanInfo());
        // Returning RESULT_OK with CODED_CONTENT makes the scanned text the asynchronous answer.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Constant.CODED_CONTENT, "ABC123"));
        assertAnswer("ABC123");
    }

    @Test
    public void pictureTakesAtMostCount() throws Exception {
        // count caps how many of the picked images are answered.
        call("Picture", "{'count':2}");
        ShadowActivity.IntentForResult pick = nextForResult();
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData clip = null;
        for (String name : new String[]{"a", "b", "c"}) {
            Uri uri = Uri.parse("content://media/" + name);
            // Registers each content URI's bytes so the app can read the picked items through its
            // content resolver.
            shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(name.getBytes()));
            if (clip == null) {
                clip = ClipData.newRawUri("", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // Three items come back but only the first two are answered, each as Base64 of its bytes:
        // "a" is "YQ==" and "b" is "Yg==".
        assertAnswer("[\"YQ==\",\"Yg==\"]");
    }

    @Test
    public void voiceRecordsStopsAndCancels() throws Exception {
        // Without permission Voice answers "false" and requests VOICE_PERMISSION; once granted, it
        // answers "true" as recording starts.
        call("Voice", "{}");
        assertAnswer("false");
        assertArrayEquals(UserPermissionUtil.VOICE_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grant(UserPermissionUtil.VOICE_PERMISSION);
        call("Voice", "{}");
        assertAnswer("true");
        // Reaches the recorder through the private fields jsApi and mAudioRecoderUtils, so
        // renaming either field breaks this test.
        Object recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "jsApi"), "mAudioRecoderUtils");
        File file = new File((String) ReflectionHelpers.callInstanceMethod(recorder, "getFilePath"));
        assertTrue(file.getPath().startsWith(MyApplication.getInstance().getSDPATH() + "/video/"));
        // Writes known bytes into the recording path so the VoiceStop answer can be checked: "rec"
        // in Base64 is "cmVj".
        Files.write(file.toPath(), "rec".getBytes());
        call("VoiceStop", "{}");
        assertAnswer("cmVj");

        call("Voice", "{}");
        file = new File((String) ReflectionHelpers.callInstanceMethod(recorder, "getFilePath"));
        Files.write(file.toPath(), "rec".getBytes());
        // VoiceCancel must delete the file of the recording started just before.
        call("VoiceCancel", "{}");
        assertFalse(file.exists());
    }

    @Test
    public void mobileOpensDialerUnlessEmpty() {
        // An empty number starts nothing; a non-empty one opens the dialer rather than placing a
        // call.
        call("Mobile", "{'code':''}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        call("Mobile", "{'code':'10086'}");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void openMap() throws Exception {
        // code holds latitude, longitude and a place name separated by commas, and these become a
        // geo URI.
        call("OpenMap", "{'code':'31.2,121.5,外滩'}");
        assertAnswer("success");
        // Only the part up to the parenthesis that opens the label is compared.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("geo:31.2,121.5?q=31.2,121.5("));
        // A bare string instead of an object with a code answers "fail".
        call("OpenMap", "'not json'");
        assertAnswer("fail");
    }

    @Test
    public void latAndLon() throws Exception {
        // With no last known location the answer is an empty string.
        call("LatAndLon", "{}");
        assertAnswer("");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.5);
        location.setLongitude(120.25);
        // Sets a last known GPS fix, which the answer then reports as JSON with lat and lng.
        shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        call("LatAndLon", "{}");
        assertAnswer("{\"lat\":31.5,\"lng\":120.25}");
    }

    @Test
    public void playHintSound() {
        call("PlayHintSound", "{}");
        // Follows the private fields jsApi, soundPoolUtil and soundPool to reach the pool the app
        // plays from.
        Object soundPool = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "jsApi"), "soundPoolUtil"), "soundPool");
        assertTrue(shadowOf((android.media.SoundPool) soundPool).wasResourcePlayed(R.raw.hint_sound));
    }

    @Test
    public void loginComplete() throws Exception {
        // code is itself JSON text: after the quote replacement, the bridge receives
        // {"code":"{\"account\":\"u1\",\"token\":\"t1\"}"}.
        call("LoginComplete", "{'code':'{\\'account\\':\\'u1\\',\\'token\\':\\'t1\\'}'}");
        assertAnswer("success");
    }

    @Test
    public void shareOpensChooser() {
        // The shared text is content, a newline and then url; the title is not part of EXTRA_TEXT.
        call("shareContent", "{'title':'标题','content':'内容','url':'https://a.example/'}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("内容\nhttps://a.example/", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aliPayStandInAnswersUnpaid() throws Exception {
        // PayTask here always reports resultStatus 6001, so AliPay answers "fail".
        call("AliPay", "{'code':'order=1'}");
        assertAnswer("fail");
    }

    @Test
    public void weChatPay() throws Exception {
        call("Pay", "{'appid':'wx1','partnerid':'p','prepayid':'pp','package':'Sign=WXPay','noncestr':'n','timestamp':'1','sign':'s'}");
        // Pay answers "fail" at once; the WeChat result arrives later through the entry activity.
        assertAnswer("fail");
        // Builds WXPayEntryActivity directly and gives it a PayResp, whose type is the pay
        // command, so onResp forwards errCode.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        entry.onResp(resp);
        // No call was made since Pay, so this checks a second answer under the Pay call's callback
        // name.
        assertAnswer("-2");
        assertTrue(entry.isFinishing());
    }

    @Test
    public void miniPrograms() throws Exception {
        call("TlAliPay", "{'code':'q1'}");
        assertAnswer("success");
        // code goes unchanged into the qrcode parameter of the alipayqr URI.
        assertEquals("alipayqr://platformapi/startapp?saId=10000007&qrcode=q1", shadowOf(activity).getNextStartedActivity().getDataString());
        // For TlWeiXinPay, code and orignId are passed as given, and only the answer is checked.
        call("TlWeiXinPay", "{'code':'pages/a','orignId':'gh_1'}");
        assertAnswer("success");
    }

    @Test
    public void statusBarColor() {
        // front "black" sets the light-status-bar flag, which gives dark icons; "white" clears
        // that flag again.
        call("SetStatusBarColor", "{'backColor':'#FF0000','front':'black'}");
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        call("SetStatusBarColor", "{'backColor':'#FFFFFF','front':'white'}");
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void userSignature() throws Exception {
        // UserSignature starts SignatureActivity for a result, and the activity is built here from
        // that same intent.
        call("UserSignature", "{}");
        ShadowActivity.IntentForResult pad = nextForResult();
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, pad.intent).setup().get();
        // Takes the first child of the content view's first child as the drawing view.
        View view = ((android.view.ViewGroup) ((android.view.ViewGroup) signature.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Draws one stroke from (10,10) to (60,40) before the button below is clicked.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 40, 0));
        ((android.view.ViewGroup) ((android.view.ViewGroup) view.getParent()).getChildAt(1)).getChildAt(1).performClick();
        // The click on the second child of the drawing view's sibling container must finish the
        // activity with a result.
        assertTrue(signature.isFinishing());
        // Hands SignatureActivity's result code and intent back to MainActivity as its activity
        // result.
        shadowOf(activity).receiveResult(pad.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the start of the answer is compared, since the full image is long; Base64 PNG data
        // begins with "iVBORw0KGgo".
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("cb" + calls + "(\"iVBORw0KGgo"));

        call("UserSignature", "{}");
        // A cancelled pad answers an empty string.
        shadowOf(activity).receiveResult(nextForResult().intent, Activity.RESULT_CANCELED, null);
        assertAnswer("");
    }

    @Test
    public void speak() throws Exception {
        // XFSpeak answers "success" before anything is spoken.
        call("XFSpeak", "{'word':'你好'}");
        assertAnswer("success");
        //语音引擎初始化完成后才朗读
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals("你好", tts.getLastSpokenText());
    }

    @Test
    public void deepLinkGoesToPage() {
        // Destroys the activity opened in setUp, because tearDown destroys only the last
        // controller.
        controller.destroy();
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("zhihuichelian://com.drabetix.shzhcl?type=order&id=7")));
        // Answers "true" to the callback of the last evaluated script, and the app then passes the
        // link on to the page.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        // The link's query string reaches the page unchanged as the second argument.
        assertEquals("window.nativeMessageNotice.apply(window,[\"2\",\"type=order&id=7\"])", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void publicCalls() throws Exception {
        // getApkList must include the app's own package.
        assertTrue(JsApi.getApkList(activity).contains(activity.getPackageName()));
        File file = File.createTempFile("config", ".properties");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("server=local\n".getBytes());
        }
        // loadConfig reads properties from the path it is given, here a temporary file.
        Properties properties = new UpDateActivityZ().loadConfig(activity, file.getPath());
        assertEquals("local", properties.getProperty("server"));
    }
}
