package com.dalvidor.du.carobject.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.config.Contants;

/**
 * 抄送详情: 抄送给我的请假申请("leaveid")的详情页, 只看不操作.
 */
public class ChaoSongDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private ProgressBar web_bar;
    private ProgressDialog dialog;
    private WebView web;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chao_song_detail;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title_name)).setText("抄送详情");
        ((ImageView) findViewById(R.id.title_back)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_text_back)).setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        web_bar = (ProgressBar) findViewById(R.id.web_bar);
        web_bar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        dialog = new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.setMessage("努力加载中...");
        web = (WebView) findViewById(R.id.web_view);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(ChaoSongDetailActivity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                web_bar.setProgress(newProgress);
                web_bar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本页都重新加载, 显示申请的当前状态
        web.loadUrl(pageUrl());
    }

    /** 请假申请("leaveid")的详情页 */
    protected String pageUrl() {
        return Contants.APPLY_DETAILS + "?leaveid=" + getIntent().getStringExtra("leaveid");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
