/*
 * Decides, one second after launch, whether to go straight to MainActivity or first ask the user
 * to accept the terms and privacy text. onCreate only posts a delayed message; the Handler then
 * calls check, which compares the stored acceptance flag and stored version code with the
 * installed version code. When the app's privacy flag is on and the user has not accepted for this
 * exact version, showPrivacy builds a dialog whose two highlighted phrases open TermsActivity and
 * PrivacyActivity. Both dialog buttons store the current version code, but only the enter button
 * stores acceptance and moves on; exit just closes the splash.
 */
package com.drabetix.shzhcl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabetix.shzhcl.BaseActivity;
import com.drabetix.shzhcl.R;
import com.drabetix.shzhcl.util.SharedPreferencesHelper;
import com.drabetix.shzhcl.util.Tools;

public class SplashActivity extends BaseActivity {

    /**
     * Preference keys that check reads and both dialog buttons write. Changing either key resets
     * the stored answer for existing installs.
     */
    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";

    /**
     * Filled by check and reused by the dialog buttons, so the buttons store the same version code
     * that was compared.
     */
    private long currentVersionCode;
    private long versionCode;
    private boolean isCheckPrivacy = false;

    /**
     * Created on the main thread with that thread's looper; its only message runs check there.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            check();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 1000 ms delay is how long the splash stays up before check runs; the message's what
        // value 0 is never inspected.
        handler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops check from running after the activity is gone, for
        // example when the user leaves within the first second.
        handler.removeCallbacksAndMessages(null);
    }


    private void check(){
        currentVersionCode = Tools.getVersionCode(this);
        versionCode = SharedPreferencesHelper.getLong(this,SP_VERSION_CODE, 0);
        isCheckPrivacy = SharedPreferencesHelper.getBoolean(this,SP_PRIVACY,false);
        // Moves on directly when the app-level privacy flag is off, or when acceptance was stored
        // for this same version. Example: accepted at version code 5, now running 6 gives 5 != 6,
        // so the dialog shows again.
        if(!getMyApp().isFlagPrivacy() || (isCheckPrivacy && versionCode == currentVersionCode)){
            Intent homeIntent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(homeIntent);
            finish();
        }else{
            if(getMyApp().isFlagPrivacy()) {
                showPrivacy();
            }
        }
    }

    private void showPrivacy(){
        final PrivacyDialog dialog = new PrivacyDialog(SplashActivity.this);
        TextView tv_privacy_tips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        //定义字体格式，可设置不同颜色、不同大小
        String content = getResources().getString(R.string.privacy_tips);
        String start = getResources().getString(R.string.privacy_tips_key1);
        String end = getResources().getString(R.string.privacy_tips_key2);
        //设置内容
        int start_index = content.indexOf(start);
        int end_index = content.indexOf(end);
        SpannableString style = new SpannableString(content);
        //设置字体颜色
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), start_index, start_index + start.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), end_index, end_index + end.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置字体大小
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
        style.setSpan(span, start_index, start_index + start.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(14, true);
        style.setSpan(span2, end_index, end_index + end.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置粗体,BOLD_ITALIC: 粗斜体
        StyleSpan span3 = new StyleSpan(Typeface.BOLD_ITALIC);
        style.setSpan(span3, start_index, start_index + start.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan span4 = new StyleSpan(Typeface.BOLD_ITALIC);
        style.setSpan(span4, end_index, end_index + end.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //实现点击
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent termsIntent = new Intent(SplashActivity.this, TermsActivity.class);
                startActivity(termsIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(clickableSpan1, start_index, start_index + start.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The second key phrase opens PrivacyActivity, styled the same way without an underline.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent privacyIntent = new Intent(SplashActivity.this, PrivacyActivity.class);
                startActivity(privacyIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(clickableSpan2, end_index, end_index + end.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what makes the ClickableSpans react to taps; the transparent
        // highlight hides the selection box after a tap.
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);    //设置点击后的颜色为透明
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(style);

        // 获取屏幕宽、高
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog width is 80% of the display width, e.g. 1080 px gives 864 px. The height is
        // left as the dialog sets it.
        lp.width = (int) (display.getWidth() * 0.80); // 宽度

        dialog.getWindow().setAttributes(lp);

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Exit still records the current version code but stores false. check needs both a
                // true flag and a matching version, so the next launch at this version shows the
                // dialog again.
                SharedPreferencesHelper.putLong(SplashActivity.this,SP_VERSION_CODE, currentVersionCode);
                SharedPreferencesHelper.putBoolean(SplashActivity.this,SP_PRIVACY,false);
                finish();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SharedPreferencesHelper.putLong(SplashActivity.this,SP_VERSION_CODE, currentVersionCode);
                // Enter stores true together with the current version, so check skips the dialog
                // until the installed version code changes.
                SharedPreferencesHelper.putBoolean(SplashActivity.this,SP_PRIVACY,true);
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
    }

}
