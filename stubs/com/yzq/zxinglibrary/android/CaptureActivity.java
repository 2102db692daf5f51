// 替代件（stand-in）：zxinglibrary 的扫码界面，Maven Central 未提供。相机扫码不重建：
// 这里只显示扫码提示文字，没有相机，不会扫出结果，返回时为 RESULT_CANCELED。
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.yzq.zxinglibrary.bean.ZxingConfig;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        // Only the hint text and its colour are used from the config; fullScreenScan is ignored.
        if (config != null) {
            tips.setText(config.getScanInfo());
            tips.setTextColor(config.getScanInfoColor());
        }
        setContentView(tips);
    }
}
