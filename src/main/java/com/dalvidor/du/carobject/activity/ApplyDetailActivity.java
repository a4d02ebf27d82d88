/*
 * Shows a leave application's details as a web page, loaded from APPLY_DETAILS with the "leaveid"
 * extra as query parameter. The "stateId" extra chooses which action buttons appear. initView
 * configures the WebView, and its two clients drive a progress bar and a loading dialog. onResume
 * loads the same URL again. Recall posts the leave id to CHEHUI_APPLY and closes on status "1",
 * copy-to opens ChaoSongPersonActivity with the leave id, and back steps through the page history
 * before finishing.
 */
package com.dalvidor.du.carobject.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.ResultBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 申请详情
 */

public class ApplyDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tv_back;
    private TextView title;
    private String leaveid;
    private RelativeLayout rl_back;
    private LinearLayout ll_two;
    private LinearLayout ll_one;
    private TextView tv_text1;
    private TextView tv_text01;
    private TextView tv_text02;
    ProgressBar web_bar;
    /**
     * Cancelable loading dialog, shown when a page starts or progress is below 100 and dismissed
     * on page finish or at 100.
     */
    private ProgressDialog dialog;
    private WebView web;
    /**
     * Read in initView and used in initData to pick the button row.
     */
    private String stateId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_detail;
    }

    @Override
    public void initView() {
        leaveid = getIntent().getStringExtra("leaveid");
        stateId = getIntent().getStringExtra("stateId");
        LogUtils.i("stateId数据："+stateId);
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("申请详情");
        back.setVisibility(View.VISIBLE);

        rl_back = (RelativeLayout) findViewById(R.id.back);

        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_text01 = (TextView) findViewById(R.id.tv_text01);
        tv_text02 = (TextView) findViewById(R.id.tv_text02);

        web_bar = (ProgressBar) findViewById(R.id.web_bar);
        // Tints the bar red; SRC_IN keeps the drawable's shape and replaces its colour.
        web_bar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        dialog = new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.setMessage("努力加载中...");
        web = (WebView) findViewById(R.id.web_view);
        WebSettings settings = web.getSettings();
        //web获取前台的javascript权限
        settings.setJavaScriptEnabled(true);// 如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);// 设置出现缩放工具
        settings.setDisplayZoomControls(true);
        // With caching off, every load, including the one in onResume, goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The URL is built by plain concatenation with no encoding; a missing extra becomes the
        // text "null" in the query.
        web.loadUrl(Contants.APPLY_DETAILS+"?leaveid="+leaveid);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //当网页加载url前执行
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //当网页加载url完成的时候执行
                dialog.dismiss();
            }

            // Returning false lets the WebView load links itself, which builds the history that
            // the back button walks through.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //当打开到新的网页的时候
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(ApplyDetailActivity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                web_bar.setProgress(newProgress);
                if (newProgress == 100) {
                    web_bar.setVisibility(View.GONE);
                    dialog.dismiss();
                } else {
                    web_bar.setVisibility(View.VISIBLE);
                    dialog.show();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The details page is requested again each time the screen comes to the front.
        web.loadUrl(Contants.APPLY_DETAILS+"?leaveid="+leaveid);
    }

    @Override
    protected void initData() {
        // stateId "1" shows the two-button row (recall and copy-to), "2" or "3" the one-button row
        // (copy-to); any other value leaves both rows as the layout sets them.
        if (stateId.equals("1")) {
            ll_two.setVisibility(View.VISIBLE);
            tv_text01.setText("撤回");
            tv_text02.setText("抄送");
        } else if (stateId.equals("2") || stateId.equals("3")) {
            ll_one.setVisibility(View.VISIBLE);
            tv_text1.setText("抄送");
        }
    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        tv_text01.setOnClickListener(this);
        tv_text02.setOnClickListener(this);
        tv_text1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_text01: //撤回
                reCall();
                break;
            case R.id.tv_text02: //抄送
                CopyTo();
                break;
            // The single-row copy button does the same as tv_text02.
            case R.id.tv_text1: //抄送
                CopyTo();
                break;
            case R.id.back: //返回键处理
                // Back first walks the page history and only finishes once none is left.
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    private void CopyTo() {
        Intent intent = new Intent(this, ChaoSongPersonActivity.class);
        intent.putExtra("leaveid", leaveid);
        startActivity(intent);
    }

    /**
     * Posts only the leave id, with 43 as the what value; on status "1" it toasts and closes,
     * otherwise it toasts the server message and stays.
     */
    private void reCall() {
        Request request = NoHttp.createStringRequest(Contants.CHEHUI_APPLY, RequestMethod.POST);
        request.add("leaveid", leaveid);
        NoHttpData.getRequestInstance().add(mContext, 43, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("撤回消息内容：" + response.get());
                ResultBean bean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                if (bean.getStatus().equals("1")) {
                    ToastUtil.showToast(bean.getMsg());
                    finish();
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("撤回失败");
            }
        }, false, false);
    }
}
