/*
 * Runs once at process start: stores the application Context statically, initializes NoHttp,
 * registers a connectivity receiver and installs a default handler that opens QuestionShowActivity
 * with the stack trace of any uncaught exception. mContext is set first because ToastUtil and the
 * crash handler both read it.
 */
package com.dalvidor.du.carobject.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.dalvidor.du.carobject.activity.QuestionShowActivity;
import com.dalvidor.du.carobject.reciver.NetBroadCastReciver;
import com.yolanda.nohttp.NoHttp;

public class MyApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        NoHttp.initialize(this);
        registerReceiver(new NetBroadCastReciver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // 未捕获的异常: 打开"出问题了"界面, 显示异常信息
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Intent intent = new Intent(mContext, QuestionShowActivity.class);
                intent.putExtra("question", Log.getStackTraceString(e));
                // NEW_TASK is required when starting from a non-activity Context; CLEAR_TASK
                // clears existing screens so the error screen stands alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}
