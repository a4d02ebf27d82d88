/*
 * Shows the splash layout, then after one second opens MainActivity if the stored "isAuto" value
 * is "1", or LoginActivity otherwise, and closes itself. initData posts the delayed message, and
 * the handler does the routing when it arrives. onDestroy removes a pending message so that
 * routing only happens while the splash is alive.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dalvidor.du.carobject.MainActivity;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.utils.SpUtil;

public class SplashActivity extends BaseActivity {

    private static final int msg_jump = 0;
    private ImageView img_splash;
    AlphaAnimation alphaAnimation;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread during activity construction.
     */
    private Handler handler = new Handler()  {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msg_jump:
                    if (SpUtil.getSp(mContext).getString("isAuto", "").equals("1")) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        SpUtil.saveUserInfoString(mContext, "isAuto", "1");
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    }
                    // Finishing removes the splash from the back stack, so pressing back on the
                    // next screen does not return here.
                    finish();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {

        // Translucent status is added then cleared, so on these versions only
        // DRAWS_SYSTEM_BAR_BACKGROUNDS and TRANSLUCENT_NAVIGATION remain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {//安卓4.0.3

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }

        return R.layout.activity_splash;
    }

    @Override
    public void initView() {



    }

    @Override
    protected void initData() {

        // The handler routes the user after one second.
        handler.sendEmptyMessageDelayed(msg_jump, 1000);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the second is up must not open the next screen.
        handler.removeMessages(msg_jump);
    }
}
