/*
 * Runs as a dialog-sized update screen that downloads a new APK and hands it to the system
 * installer. The starting Intent supplies the download URL (filePath), the target folder
 * (saveFilePath), the server version and a '|'-separated change list that is shown one item per
 * line. Tapping update first checks storage permission, then, on Android 8.0 and later, the
 * unknown-sources install permission, and only then starts an OkGo download tagged with this
 * activity. Progress callbacks swap the change list for a speed and size display, and success
 * builds an install Intent for the saved file. Closing or destroying the screen cancels the tagged
 * download, and the back key is swallowed.
 */
package com.drabetix.shzhcl.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.drabetix.shzhcl.BaseActivity;
import com.drabetix.shzhcl.R;
import com.drabetix.shzhcl.common.AppCommon;
import com.drabetix.shzhcl.eventbus.MessageUpdate;
import com.drabetix.shzhcl.ui.NumberProgressBar;
import com.drabetix.shzhcl.util.PermissionUtils;
import com.drabetix.shzhcl.util.ToastManager;
import com.drabetix.shzhcl.util.Tools;
import com.drabetix.shzhcl.util.UserPermissionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;

public class UpDateActivityZ extends BaseActivity implements View.OnClickListener {
    private ImageView mClose;
    private Intent mIntent;
    private Button update;

    private String urlPath;//下载url
    private String saveFilePath;//保存路径

    /**
     * wangsu shows download speed and jindu shows downloaded/total size; both stay hidden until
     * the first progress callback.
     */
    private TextView wangsu;
    private TextView jindu;
    private TextView baifenbi;
    private TextView mBanben;
    private NumberProgressBar numberProgressBar;
    private ScrollView mContent;
    private TextView updateTips;

    /**
     * serviceVersion is shown next to the installed version name during the download;
     * updateContent is the raw '|'-separated change list from the Intent.
     */
    private String serviceVersion;
    private TextView tv_updatecontent;
    private String updateContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_date_z);
        //设置点击空白处，dialog不消失
        setFinishOnTouchOutside(false);

        // 获取屏幕宽、高
        Display display = getWindowManager().getDefaultDisplay();
        // Sizes this activity's window like a dialog, half the display height by 80% of its width:
        // a 1080×2340 display gives 864×1170 px.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //dialog高度
        lp.height = (int) (display.getHeight() * 0.5);
        // 宽度
        lp.width = (int) (display.getWidth() * 0.8);
        //设置透明度为0.0-1.0
        lp.alpha = 1.0f;
        //背景暗化度
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        numberProgressBar = findViewById(R.id.pbProgress);
        jindu = findViewById(R.id.jindu);
        wangsu = findViewById(R.id.wangsu);
        baifenbi = findViewById(R.id.baifenbi);
        update = findViewById(R.id.update);
        mContent = findViewById(R.id.content);
        mBanben = findViewById(R.id.banben);
        mClose = findViewById(R.id.close);
        updateTips = findViewById(R.id.updatetips);
        tv_updatecontent = findViewById(R.id.tv_updatecontent);

        update.setOnClickListener(this);
        mClose.setOnClickListener(this);

        mIntent = getIntent();
        // Only updateContent is checked for null here; the other extras are used as given.
        saveFilePath = mIntent.getStringExtra("saveFilePath");
        urlPath = mIntent.getStringExtra("filePath");
        serviceVersion = mIntent.getStringExtra("serviceVersion");
        updateContent = mIntent.getStringExtra("updateContent");
        tv_updatecontent.setText("");
        if(updateContent !=null &&!updateContent.isEmpty()){
            // split takes a regular expression, so the pipe is escaped. For example, "Fix
            // login|Faster map" becomes two lines, each followed by a newline.
            String [] strs = updateContent.split("\\|");
            StringBuffer vt = new StringBuffer();
            for (int i = 0; i < strs.length; i++) {
                vt.append(strs[i] + "\n");
            }
            tv_updatecontent.setText(vt);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and later, requests the permissions in
            // UserPermissionUtil.INIT_PERMISSION under request code 2001. Results come back
            // through onRequestPermissionsResult.
            PermissionUtils.requestMultiPermissions(this, mPermissionGrant,UserPermissionUtil.INIT_PERMISSION, 2001);
        }
    }
    /**
     * Grant callback handed to PermissionUtils. Its body is empty, so a grant only takes effect
     * the next time update is tapped, because that tap rechecks permissions itself.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };
    /**
     * Opens the system screen where the user can let this package install unknown apps; the
     * package: URI selects this app. The next tap on update rechecks canRequestPackageInstalls.
     */
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        //注意这个是8.0新api
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                // Cancelling by tag stops any running download before the screen closes; a
                // MessageUpdate carrying "master" is then posted to EventBus subscribers.
                OkGo.getInstance().cancelTag(UpDateActivityZ.this);
                finish();
                EventBus.getDefault().post(new MessageUpdate("master"));
                break;
            case R.id.update:

                // Storage permission is checked first and install permission second. The download
                // starts only when both pass, and any failing check ends this tap without
                // downloading.
                if (ActivityCompat.checkSelfPermission(UpDateActivityZ.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(UpDateActivityZ.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // A null grant callback means that granting here does not start the download
                    // by itself; the user taps update again.
                    PermissionUtils.requestMultiPermissions(UpDateActivityZ.this, null,UserPermissionUtil.STORAGE_PERMISSIONS, 2005,UserPermissionUtil.STORAGE_PERMISSIONS_TIPS);

                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()){//安装权限判断
                    // The confirm button leads to the unknown-sources setting; no listener is set
                    // here for the cancel button.
                    SweetAlertDialog pdialog = new SweetAlertDialog(UpDateActivityZ.this,SweetAlertDialog.WARNING_TYPE);
                    pdialog.setTitleText("提示")
                            .setContentText("安装更新时需要打开未知来源权限，请去设置中开启权限")
                            .setCancelText("取消")
                            .setConfirmText("去设置")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        dialog.dismissWithAnimation();
                                        startInstallPermissionSettingActivity();

                                    }
                                }
                            })
                            .show();

                }else {
                    // The tag ties the request to this activity so that cancelTag in close and in
                    // onDestroy can stop it. FileCallback writes into saveFilePath under the fixed
                    // name tmp_zhcl_upd.apk.
                    OkGo.<File>get(urlPath)
                            .tag(this)
                            .execute(new FileCallback(saveFilePath, "tmp_zhcl_upd.apk") {

                                @Override
                                public void onSuccess(Response<File> response) {
                                    // Rebuilt from the same folder and fixed name given to
                                    // FileCallback, so the two must stay in sync.
                                    File file = new File(saveFilePath+"/tmp_zhcl_upd.apk");
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri fileURi=null;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        fileURi= FileProvider.getUriForFile(getApplicationContext(), "com.drabetix.shzhcl.fileprovider", file);
                                        // Install permission is checked again after the download
                                        // finishes. Without it, the screen shows a toast and
                                        // closes instead of starting the installer.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            boolean installAllowed = UpDateActivityZ.this.getPackageManager().canRequestPackageInstalls();
                                            if (!installAllowed) {
                                                ToastManager.showToast(UpDateActivityZ.this, "无法安装升级包，请在“安装未知应用中”打开智惠车联安装权限");
                                                UpDateActivityZ.this.finish();
                                                return;
                                            }
                                        }
                                    } else {
                                        // Before Android 7.0 a plain file URI is used.
                                        fileURi = Uri.fromFile(file);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                    }

                                    // This call sets the data and type on every version, replacing
                                    // what the else branch set.
                                    intent.setDataAndType(fileURi, "application/vnd.android.package-archive");
                                    PendingIntent penddingIntent=PendingIntent.getActivity(UpDateActivityZ.this,0,intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    // Every activity that can handle the install Intent is granted
                                    // read and write access to the URI, in addition to the read
                                    // flag set on the Intent.
                                    List<ResolveInfo> resInfoList=getPackageManager()
                                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        grantUriPermission(packageName, fileURi, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    startActivity(intent);
                                }

                                @Override
                                public void onError(Response<File> response) {
                                    // On failure the update button is shown again so the user can
                                    // retry; the progress views keep their last state.
                                    ToastManager.showToast(UpDateActivityZ.this, "下载失败请重试");
                                    update.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onStart(Request<File, ? extends Request> request) {

                                }

                                @Override
                                public void downloadProgress(Progress progress) {
                                    // Each progress callback hides the change list and the update
                                    // button and shows the progress views, so the first callback
                                    // switches the layout.
                                    mContent.setVisibility(View.GONE);
                                    update.setVisibility(View.GONE);
                                    //这里回调下载进度(该回调在主线程,可以直接更新ui)
                                    String wangsu_ = AppCommon.getNetFileSizeDescription(progress.speed);
                                    String jindu_ = AppCommon.getNetFileSizeDescription(progress.currentSize);
                                    String zongdaxiao_ = AppCommon.getNetFileSizeDescription(progress.totalSize);
                                    wangsu.setVisibility(View.VISIBLE);
                                    jindu.setVisibility(View.VISIBLE);
                                    wangsu.setText(String.format("%s/s", wangsu_));
                                    jindu.setText(jindu_ + "/" + zongdaxiao_);

                                    numberProgressBar.setVisibility(View.VISIBLE);
                                    updateTips.setVisibility(View.VISIBLE);
                                    mBanben.setText("当前版本：" + Tools.getVersionName(UpDateActivityZ.this) + "\n服务器版本："+serviceVersion);

                                    // 10000 steps keep two decimal places of the fraction: a
                                    // fraction of 0.4567 sets progress to 4567 of 10000.
                                    numberProgressBar.setMax(10000);
                                    numberProgressBar.setProgress((int) (progress.fraction*10000));

                                }
                            });
                }

            default:
                break;
        }
    }


    /**
     * Reads a Java properties file at the given path. On any failure the error is printed and the
     * Properties object is still returned, empty or partly filled, so callers cannot tell a
     * missing file from an empty one.
     */
    public Properties loadConfig(Context context, String file){
        Properties properties = new Properties();
        try (FileInputStream s = new FileInputStream(file)) {
            properties.load(s);
        }catch (Exception e){
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-running download when the screen is destroyed, so its callbacks do not
        // touch the views of a finished activity.
        OkGo.getInstance().cancelTag(UpDateActivityZ.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user leaves through the close button rather than the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade animations on every call to finish, which covers both the close button
        // and the failed install check.
        overridePendingTransition(R.anim.update_alpha_in, R.anim.update_alpha_out);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results, including request codes 2001 and 2005, to PermissionUtils, handing it
        // mPermissionGrant as the grant callback.
        PermissionUtils.requestPermissionsResult(this,requestCode,permissions,grantResults,mPermissionGrant);
    }
}
