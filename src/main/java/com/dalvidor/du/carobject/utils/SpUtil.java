/*
 * Reads and writes one private SharedPreferences file shared by every caller.
 */
package com.dalvidor.du.carobject.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息保存在一个固定的 SharedPreferences 文件里
 */
public class SpUtil {

    private static final String NAME = "userInfo";

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveUserInfoString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a crash right
        // after may lose the value.
        getSp(context).edit().putString(key, value).apply();
    }
}
