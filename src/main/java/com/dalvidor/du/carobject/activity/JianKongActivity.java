/*
 * Plays a camera stream with the EZUIKit player, using an access token and stream address passed
 * in the launching Intent as "token" and "jiankong". initView sets the token, callback and URL,
 * starts playback, and then sizes the video surface. A sensor-driven MyOrientationDetector and a
 * WindowSizeChangeNotifier keep the surface matched to the window: full width with height 0 when
 * taller than wide, and the full display when wider than tall. onDestroy releases the player and
 * disables the detector, undoing what initView set up.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;
import com.dalvidor.du.carobject.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.Calendar;

/**
 * 监控界面
 */

public class JianKongActivity extends BaseActivity implements WindowSizeChangeNotifier.OnWindowSizeChangedListener, EZUIPlayer.EZUIPlayerCallBack{
    private EZUIPlayer mEZUIPlayer;
    private MyOrientationDetector mOrientationDetector;
    String jiankong;
    /**
     * Kept in a static field, so the last token outlives this activity and is overwritten on each
     * launch.
     */
    public static String token;
    private TextView title,title_back;
    private RelativeLayout back;
    private ImageView iv_back;
    // 萤石平台开发者 AppKey
    public final  static String APPKEY = "YOUR_APP_KEY";
    @Override
    public int getLayoutId() {
        return R.layout.activity_jian_kong;
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title_name);
        title.setText("监控信息");
        title_back = (TextView) findViewById(R.id.tv_text_back);
        title_back.setVisibility(View.VISIBLE);
        iv_back = (ImageView) findViewById(R.id.title_back);
        iv_back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        // 获取token
        token = getIntent().getStringExtra("token");
        // Enabled here and disabled in onDestroy; between those calls it receives sensor
        // orientation updates.
        mOrientationDetector = new MyOrientationDetector(this);
        mOrientationDetector.enable();
        // Registers this activity for window size changes. This happens before mEZUIPlayer is
        // assigned, which is why onWindowSizeChanged checks for null.
        new WindowSizeChangeNotifier(this, this);

        jiankong = getIntent().getStringExtra("jiankong");
        LogUtils.i("jiankogn:"+jiankong);
        mEZUIPlayer = (EZUIPlayer) findViewById(R.id.player_ui);
        // 设置加载动画
        mEZUIPlayer.setLoadingView(initProgressBar());
        // 设置token
        EZUIKit.setAccessToken(token);
        mEZUIPlayer.setCallBack(this);
        // 设置播放地址
        mEZUIPlayer.setUrl(jiankong);
        //  开始播放
        mEZUIPlayer.startPlay();
        preparePlay();
        // Sizes the surface once for the orientation at start; later changes go through
        // onWindowSizeChanged.
        setSurfaceSize();

    }
    // 加载动画
    private ProgressBar initProgressBar() {
        ProgressBar mProgressBar = new ProgressBar(this);
        // The spinner wraps its content and is centred inside the player's RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));
        mProgressBar.setLayoutParams(lp);
        return mProgressBar;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void preparePlay()
    {
        // 设置token
        EZUIKit.setAccessToken(token);
        mEZUIPlayer.setCallBack(this);
        // 设置播放地址
        mEZUIPlayer.setUrl(jiankong);
    }

    private void setSurfaceSize()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        boolean isWideScrren = mOrientationDetector.isWideScrren();
        if (!isWideScrren)
        {
            // When not wide, the width is the screen width and the height is passed as 0. When
            // wide, both display dimensions are used, for example 1920 by 1080.
            mEZUIPlayer.setSurfaceSize(dm.widthPixels, 0);
        } else
        {
            mEZUIPlayer.setSurfaceSize(dm.widthPixels, dm.heightPixels);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
    }

    @Override
    public void onWindowSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Guards against a size callback that arrives before the player view has been found.
        if (null != mEZUIPlayer)
        {
            setSurfaceSize();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Releasing the player here frees playback resources when the screen closes.
        mEZUIPlayer.releasePlayer();
        mOrientationDetector.disable();
    }


    public class MyOrientationDetector extends OrientationEventListener
    {
        /** 上一次屏幕方向 */
        private int mLastOrientation = 0;

        private WindowManager mWindowManager;

        public MyOrientationDetector(Context context)
        {
            super(context);
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        /**
         * 是否为宽屏
         */
        public boolean isWideScrren()
        {
            Display display;
            display = mWindowManager.getDefaultDisplay();
            Point pt = new Point();
            display.getSize(pt);
            // Wide means width strictly greater than height; a square display counts as not wide.
            if (pt.x > pt.y)
            {
                return true;
            } else
            {
                return false;
            }
        }

        @Override
        public void onOrientationChanged(int orientation)
        {
            int value = getCurentOrientationEx(orientation);
            // Acts only when the bucket changes. For example, readings of 50 and then 100 both map
            // to 90, so the second reading does nothing.
            if (value != mLastOrientation)
            {
                mLastOrientation = value;
                int currentOrientation = JianKongActivity.this.getRequestedOrientation();
                // If the activity is locked to portrait or landscape, it switches to sensor mode
                // so the screen follows the device. Once in sensor mode it is left alone.
                if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || currentOrientation ==
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                {
                    JianKongActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }

        /**
         * 0: 竖屏
         *
         * 90：右侧横屏
         *
         * 180：反向竖屏
         *
         * 270：左侧横屏
         */
        private int getCurentOrientationEx(int value)
        {
            // Buckets the sensor angle. For example, 350 and 30 give 0, 100 gives 90, 200 gives
            // 180 and 300 gives 270. The -1 that OrientationEventListener reports when the device
            // lies flat is below 45, so it also becomes 0.
            if (value >= 315 || value < 45)
            {
                value = 0;
            } else if (value >= 45 && value < 135)
            {
                value = 90;
            } else if (value >= 135 && value < 225)
            {
                value = 180;
            } else if (value >= 225 && value < 315)
            {
                value = 270;
            }
            return value;
        }

    }

    // 设置开播成功回调
    @Override
    public void onPlaySuccess() {

    }

    // 设置播放失败回调
    @Override
    public void onPlayFail(EZUIError error) {
        // Only an error string equal to "UE108", ignoring case, shows the recording-not-found
        // message; every other error is silent.
        if (!error.getErrorString().equals("UE104") && error.getErrorString().equalsIgnoreCase("UE108")) {
            Toast.makeText(this, getString(R.string.string_not_found_recordfile), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onVideoSizeChange(int width, int height) {

    }

    @Override
    public void onPrepared() {
        //   回放开播才调用
        mEZUIPlayer.startPlay();
    }

    @Override
    public void onPlayTime(Calendar time) {
        //      时间回调用
    }

    @Override
    public void onPlayFinish() {
        //   直播收到结束回调
    }
}
