// Stand-in for JPush's JPushInterface (cn.jpush.android.api), which no registry serves here.
package cn.jpush.android.api;

import android.content.Context;

/**
 * No push service here: the calls record nothing and send nothing.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
