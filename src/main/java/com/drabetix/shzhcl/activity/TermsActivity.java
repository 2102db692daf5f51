/*
 * Shows a fixed web page full-screen inside the terms layout, with a back button that closes the
 * screen. The WebView is built in code and added to the container, so onDestroy must detach it
 * from the container before destroying it.
 */
package com.drabetix.shzhcl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabetix.shzhcl.R;

public class TermsActivity extends Activity {
    private static final String TAG = TermsActivity.class.getSimpleName();

    private ImageView btn_back;
    private FrameLayout web_view_container;
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        initView();
        initEvent();
    }

    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        web_view_container = findViewById(R.id.web_view_container);
        // Created on the application context rather than this Activity, and inserted into the
        // container by hand instead of being declared in the layout.
        web_view = new WebView(getApplicationContext());
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        web_view.setLayoutParams(lParams);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view_container.addView(web_view);
        web_view.loadUrl("http://www.vendor.example/Service.html");
    }

    private void initEvent() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, which releases the WebView.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching first means the WebView is out of the view hierarchy when destroy runs.
        web_view_container.removeAllViews();
        web_view.destroy();
    }
}
