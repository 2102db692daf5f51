/*
 * Application subclass that keeps a static reference to itself and supplies an app storage
 * directory path and the privacy-dialog flag.
 */
package com.drabetix.shzhcl;

import android.app.Application;

import java.io.File;

public class MyApplication extends Application {
    private static MyApplication instance;

    //是否在启动时显示隐私政策弹窗
    private boolean flagPrivacy = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only when onCreate runs, so getInstance returns null until then.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    //应用的外部存储目录，没有外部存储时用内部目录
    public String getSDPATH() {
        File dir = getExternalFilesDir(null);
        return (dir != null ? dir : getFilesDir()).getAbsolutePath();
    }

    public boolean isFlagPrivacy() {
        return flagPrivacy;
    }
}
