// Stand-in for the EZVIZ UIKit's EZUIPlayer view (com.ezvizuikit.open), which no registry serves here.
package com.ezvizuikit.open;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The camera player, a view for layouts. No video stream is to be had here: startPlay() checks
 * the URL (an ezopen:// address) and the token set by EZUIKit.setAccessToken, shows the loading
 * view meanwhile, and calls back onPlaySuccess (the view then names the camera URL) or onPlayFail.
 */
public class EZUIPlayer extends RelativeLayout {

    public interface EZUIPlayerCallBack {
        void onPlaySuccess();

        void onPlayFail(EZUIError error);

        void onVideoSizeChange(int width, int height);

        void onPrepared();

        void onPlayTime(Calendar time);

        void onPlayFinish();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextView screen;
    private View loadingView;
    private EZUIPlayerCallBack callBack;
    private String url;

    public EZUIPlayer(Context context) {
        this(context, null);
    }

    public EZUIPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setTextSize(14);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLoadingView(View view) {
        if (loadingView != null) {
            removeView(loadingView);
        }
        loadingView = view;
        if (view != null) {
            view.setVisibility(GONE);
            addView(view);
        }
    }

    public void setCallBack(EZUIPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The EZVIZ player prepares the source when setUrl is called and reports that through
     * onPrepared, where startPlay is usually called; this stub only stores the URL, checks nothing
     * until startPlay, and never calls onPrepared, onVideoSizeChange, onPlayTime or onPlayFinish.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void startPlay() {
        mainHandler.removeCallbacksAndMessages(null);
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
        final String playUrl = url;
        final String token = EZUIKit.getAccessToken();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                String error = null;
                if (TextUtils.isEmpty(token)) {
                    error = EZUIError.NO_TOKEN;
                } else if (playUrl == null || !playUrl.startsWith("ezopen://")) {
                    error = EZUIError.BAD_URL;
                }
                if (error != null) {
                    screen.setText("无法播放：" + error);
                    if (callBack != null) {
                        callBack.onPlayFail(new EZUIError(error));
                    }
                } else {
                    screen.setText(playUrl);
                    if (callBack != null) {
                        callBack.onPlaySuccess();
                    }
                }
            }
        });
    }

    /**
     * Sizes the view: height 0 means 16:9 of the width.
     */
    public void setSurfaceSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int h = height == 0 ? width * 9 / 16 : height;
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, h));
        } else {
            params.width = width;
            params.height = h;
            setLayoutParams(params);
        }
    }

    public void releasePlayer() {
        mainHandler.removeCallbacksAndMessages(null);
        screen.setText("");
        callBack = null;
    }
}
