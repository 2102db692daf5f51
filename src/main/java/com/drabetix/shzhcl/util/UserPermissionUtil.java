/*
 * Groups the Android permissions each feature asks for with the Chinese message shown while
 * asking. Storage, camera scanning and voice recording each pair an array with a tip, and the
 * startup set reuses storage.
 */
package com.drabetix.shzhcl.util;

import android.Manifest;

//各功能需要的权限和申请时的提示
public class UserPermissionUtil {
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String STORAGE_PERMISSIONS_TIPS = "需要存储权限才能保存文件，请允许";

    //启动更新时申请
    public static final String[] INIT_PERMISSION = STORAGE_PERMISSIONS;

    public static final String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String CAMERA_PERMISSIONS_TIPS = "扫码需要相机和存储权限，请允许";

    public static final String[] VOICE_PERMISSION = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String VOICE_PERMISSIONS_TIPS = "录音需要麦克风和存储权限，请允许";
}
