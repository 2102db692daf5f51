/*
 * Covers app start. After a delay, SplashActivity either shows the privacy dialog or goes straight
 * to MainActivity, depending on MyApplication's flagPrivacy and on whether the user agreed
 * earlier. The tests click the dialog's links and buttons and follow the intents that are started.
 * They finally open MainActivity to check that the default bridge object and the "echo" namespace
 * both answer synchronous and asynchronous calls.
 */
package com.drabetix.shzhcl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.drabetix.shzhcl.activity.MainActivity;
import com.drabetix.shzhcl.activity.PrivacyActivity;
import com.drabetix.shzhcl.activity.SplashActivity;
import com.drabetix.shzhcl.activity.TermsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

//启动：SplashActivity -> 隐私政策弹窗 -> MainActivity，页面调用到达 JsApi 和 JsEchoApi
public class StartTest extends BridgeTestBase {

    private SplashActivity start() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the main looper for one second so the splash's delayed step happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash.get();
    }

    /**
     * Pops the next started intent and fails unless it targets the expected class.
     */
    private Intent nextStarted(android.app.Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void enterOpensWebHostWithBothBridges() throws Exception {
        SplashActivity splash = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        SpannableString text = (SpannableString) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // There are two coloured spans and two links: the first link opens the terms page and the
        // second the privacy page.
        assertEquals(2, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
        links[0].onClick(tips);
        nextStarted(splash, TermsActivity.class);
        links[1].onClick(tips);
        nextStarted(splash, PrivacyActivity.class);

        // Agreeing finishes the splash and starts MainActivity.
        dialog.findViewById(R.id.btn_enter).performClick();
        assertTrue(splash.isFinishing());
        // Opens MainActivity with exactly the intent the splash started.
        open(nextStarted(splash, MainActivity.class));
        assertEquals(activity.getString(R.string.h5_url), shadowOf(webView).getLastLoadedUrl());
        // Synchronous calls answer JSON with code 0, and the "echo." prefix selects the second
        // bridge object.
        assertEquals("{\"code\":0,\"data\":\"hi［syn call］\"}", call("testSyn", "\"hi\""));
        assertEquals("{\"code\":0,\"data\":{\"a\":1}}", call("echo.syn", "{\"a\":1}"));
        call("testAsyn", "'hi'");
        assertAnswer("hi [ asyn call]");
        call("echo.asyn", "'hello'");
        assertAnswer("hello");

        //同意之后再启动，直接进入主页
        nextStarted(start(), MainActivity.class);
    }

    @Test
    public void exitRefusesAndCloses() {
        SplashActivity splash = start();
        // Refusing finishes the splash without starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        //拒绝后再启动仍然弹窗
        ShadowDialog.reset();
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingWithinASecondStartsNothing() {
        // The splash is left and destroyed before the second passes, so idling afterwards shows
        // nothing.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noPrivacyFlagGoesStraightToMain() {
        // With flagPrivacy false, no dialog is shown and MainActivity starts right away.
        ReflectionHelpers.setField(MyApplication.getInstance(), "flagPrivacy", false);
        nextStarted(start(), MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void termsAndPrivacyLoadTheirPagesAndBackCloses() {
        // Each page must load a URL into the WebView in web_view_container and finish when its
        // back button is clicked.
        for (Class<? extends android.app.Activity> page : new Class[]{TermsActivity.class, PrivacyActivity.class}) {
            android.app.Activity activity = Robolectric.buildActivity(page).setup().get();
            android.view.ViewGroup container = activity.findViewById(R.id.web_view_container);
            assertNotNull(shadowOf((android.webkit.WebView) container.getChildAt(0)).getLastLoadedUrl());
            activity.findViewById(R.id.btn_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
