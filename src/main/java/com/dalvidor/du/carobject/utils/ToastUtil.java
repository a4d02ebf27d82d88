/*
 * Shows a short toast through the application Context, which is null until MyApplication.onCreate
 * has run.
 */
package com.dalvidor.du.carobject.utils;

import android.widget.Toast;

import com.dalvidor.du.carobject.config.MyApplication;

public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(MyApplication.mContext, text, Toast.LENGTH_SHORT).show();
    }
}
