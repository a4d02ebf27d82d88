/*
 * Shows one notice as a web page. The notice id from the intent and the stored user id are put on
 * the NOTICE_DETAIL URL, and the page loads into a WebView with JavaScript and zoom on. Loading is
 * shown in two ways, a red progress bar and a cancelable modal dialog. The page-start and progress
 * callbacks drive both, using the cancelled flag that the dialog's cancel listener sets. Links
 * tapped inside the page are not followed. The back area and the back key step back in WebView
 * history before closing the screen.
 */
package com.dalvidor.du.carobject.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.KeyEvent;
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
import com.dalvidor.du.carobject.utils.SpUtil;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView title, textBack;
    private WebView web;
    private RelativeLayout back;
    private ImageView titleBack;
    private ProgressDialog dialog;
    private boolean cancelled;//用户已取消本次加载的对话框

    /**
     * Read from the intent extra "niticeId", spelled that way, so the launching screen must use
     * the same key.
     */
    String niticeId;
    ProgressBar web_bar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public void initView() {
        niticeId = getIntent().getStringExtra("niticeId");
        title = (TextView) findViewById(R.id.title_name);
        back = (RelativeLayout) findViewById(R.id.back);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBack.setVisibility(View.VISIBLE);
        textBack = (TextView) findViewById(R.id.tv_text_back);
        textBack.setVisibility(View.VISIBLE);
        web_bar = (ProgressBar) findViewById(R.id.web_bar);
        // SRC_IN keeps the shape of the bar's drawable and replaces its colour with red.
        web_bar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        dialog = new ProgressDialog(this);
        // Cancelable means the back key can close the dialog, which triggers the listener below
        // instead of leaving the screen.
        dialog.setCancelable(true);
        dialog.setMessage("努力加载中...");
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelled = true;
            }
        });

        title.setText("公告详情");
        web = (WebView) findViewById(R.id.web_view);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不使用缓存
        // Example: noticeid 12 and user 7 give NOTICE_DETAIL + "?noticeid=12&userid=7". A missing
        // extra becomes the text "null" through string concatenation.
        web.loadUrl(Contants.NOTICE_DETAIL+"?noticeid="+niticeId+"&userid=" + SpUtil.getSp(NoticeDetailActivity.this).getString("USERID", ""));

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Page start and onProgressChanged both show the dialog; calling show() on a
                // visible dialog has no further effect. A cancel holds only for the page it was
                // made on.
                cancelled = false;
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog on finish even if progress never reported 100.
                dialog.dismiss();
            }

            // 拦截页面内的跳转，不再加载新链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the tapped URL, so the page stays
                // on the notice.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error only shows a toast. The dialog and the bar are closed by the finish
                // and progress callbacks.
                Toast.makeText(NoticeDetailActivity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
        // At 100 the bar hides and the dialog closes. Any lower value shows both again, so a
        // reload brings them back, unless the user cancelled the dialog for this page.
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar gets the value before the check, so it shows 100 just as it is hidden.
                web_bar.setProgress(newProgress);
                if (newProgress == 100) {
                    web_bar.setVisibility(View.GONE);
                    dialog.dismiss();
                } else {
                    web_bar.setVisibility(View.VISIBLE);
                    if (!cancelled) {
                        dialog.show();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back area follows WebView history first and closes the activity only when
                // there is nothing to go back to.
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Returning true consumes the back key after stepping back. Otherwise the default handling
        // runs, which can close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // Leaving while the page loads: close the dialog and stop the WebView, so no later
        // progress shows the dialog on the finished screen.
        dialog.dismiss();
        // The WebView is destroyed before super.onDestroy so it releases its resources while the
        // activity still exists.
        web.destroy();
        super.onDestroy();
    }
}
