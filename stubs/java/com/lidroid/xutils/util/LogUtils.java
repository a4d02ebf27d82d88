// Stand-in for xUtils' LogUtils (com.lidroid.xutils.util.LogUtils), which no registry serves here.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Logs through android.util.Log, tagged with the simple name of the calling class.
 */
public class LogUtils {

    public static void i(String content) {
        Log.i(callerTag(), String.valueOf(content));
    }

    public static void verbose(String content) {
        Log.v(callerTag(), String.valueOf(content));
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "LogUtils";
        }
        String className = trace[2].getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        int inner = className.indexOf('$');
        return inner > 0 ? className.substring(0, inner) : className;
    }
}
