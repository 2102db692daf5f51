// 替代件（stand-in）：zxinglibrary 的扫码配置，见 com.yzq.zxinglibrary.android.CaptureActivity。
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * This stub keeps only three options, far fewer than zxinglibrary's config.
 */
public class ZxingConfig implements Serializable {
    private boolean fullScreenScan = true;
    private String scanInfo = "";
    private int scanInfoColor;

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }

    public String getScanInfo() {
        return scanInfo;
    }

    public void setScanInfo(String scanInfo) {
        this.scanInfo = scanInfo;
    }

    public int getScanInfoColor() {
        return scanInfoColor;
    }

    public void setScanInfoColor(int scanInfoColor) {
        this.scanInfoColor = scanInfoColor;
    }
}
