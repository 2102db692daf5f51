/*
 * Static wrappers over one private SharedPreferences file. Each call looks up the file by name,
 * and every write goes through apply.
 */
package com.drabetix.shzhcl.util;

import android.content.Context;
import android.content.SharedPreferences;

//原生数据存储，页面的 SetNativeData 等和启动页的隐私政策状态都存在这里
public class SharedPreferencesHelper {
    /**
     * Renaming this file makes values saved under the old name unreachable.
     */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory immediately and writes to disk asynchronously, so a following get
        // already sees the value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // Returns defValue when the key is absent. A key stored with another type throws
        // ClassCastException.
        return getSp(context).getString(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        // Removes every key in this file, including any privacy-policy state kept here.
        getSp(context).edit().clear().apply();
    }
}
