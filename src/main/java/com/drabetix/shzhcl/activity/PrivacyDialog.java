/*
 * Dialog with no title bar that shows the privacy layout.
 */
package com.drabetix.shzhcl.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.drabetix.shzhcl.R;

//隐私政策弹窗，构造时就设置好布局，调用方可以在 show 之前 findViewById
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        // The back key and outside taps cannot close it, so the caller must dismiss it.
        setCancelable(false);
    }
}
