/*
 * Sends verbose log lines under one fixed tag so all of them can be filtered together.
 */
package com.dalvidor.du.carobject.packer;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "carobject";

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }
}
