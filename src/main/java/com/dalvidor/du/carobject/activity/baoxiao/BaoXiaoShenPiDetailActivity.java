/*
 * Shows one expense approval's detail page, keyed by the "expenseid" intent extra, in a WebView,
 * and under it an action row chosen by the saved "numBao" preference. A red progress bar and a
 * cancelable spinner track each page load. The agree, disagree and copy actions open other screens
 * with the expense id. Archive posts the id to the server, and on success stores "numBao" as "100"
 * and closes the screen. initData, onResume and the listeners all use views that initView looks
 * up, so initView has to run first.
 */
package com.dalvidor.du.carobject.activity.baoxiao;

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
import com.dalvidor.du.carobject.activity.BaseActivity;
import com.dalvidor.du.carobject.bean.ResultBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class BaoXiaoShenPiDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView web;
    private RelativeLayout rl_back;
    private LinearLayout ll_two;
    private TextView tv_text1;
    private TextView tv_text2;
    private LinearLayout ll_three;
    private TextView title;
    private ImageView back;
    private TextView tv_back;
    /**
     * Taken from the intent in initView; it is sent with the page URL, every action screen and the
     * archive request.
     */
    private String expenseid;//报销id
    /**
     * Passed on only to the disagree screen.
     */
    private String name;
    private TextView tv_text01;
    private TextView tv_text02;
    private TextView tv_text03;
    ProgressBar web_bar;
    private ProgressDialog dialog;
    ResultBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shen_pi_detail;
    }

    @Override
    public void initView() {
        expenseid = getIntent().getStringExtra("expenseid");
        name = getIntent().getStringExtra("name");
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("审批详情");
        back.setVisibility(View.VISIBLE);

        rl_back = (RelativeLayout) findViewById(R.id.back);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);

        tv_text01 = (TextView) findViewById(R.id.tv_text01);
        tv_text02 = (TextView) findViewById(R.id.tv_text02);
        tv_text03 = (TextView) findViewById(R.id.tv_text03);

        web_bar = (ProgressBar) findViewById(R.id.web_bar);
        // SRC_IN keeps the drawable's shape and paints it solid red.
        web_bar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        /**
         * 转圈
         */
        dialog = new ProgressDialog(this);
        // Cancelable, so the back key can close the spinner while a page is still loading.
        dialog.setCancelable(true);
        dialog.setMessage("努力加载中...");
        web = (WebView) findViewById(R.id.web_view);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);      //开启
        settings.setBuiltInZoomControls(true);  //启用内置缩放装置
        settings.setDisplayZoomControls(true); ///设置原生的缩放控件
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不加载缓存内容
        // The expense id is appended as the only query parameter. If the extra is absent, string
        // concatenation appends the text "null". onResume loads the same URL again.
        web.loadUrl(Contants.SHENG_PI_XIANG_QING + "?expenseid=" + expenseid);


        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView follow links itself, so they stay inside the
                // screen.
                return false;
            }

            //开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Both this client and onProgressChanged below show and hide the same dialog.
                dialog.show();
            }

            //加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            //加载失败
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only a toast is shown; the spinner and the page state are left as they are.
                Toast.makeText(BaoXiaoShenPiDetailActivity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });


        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                web_bar.setProgress(newProgress);

                // Only a full 100 hides the bar and the spinner. Any lower value, for example 60,
                // makes both visible again.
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
        // Reloading on each resume means the page shows the current state after returning from the
        // agree, disagree or copy screens.
        web.loadUrl(Contants.SHENG_PI_XIANG_QING + "?expenseid=" + expenseid);
        // "1" shows the agree / disagree / copy row; "numBao" equal to "2" or "3" shows the copy /
        // archive row; anything else, including an absent key (read as ""), hides both. The same
        // rules are repeated in initData, so change both together.
        if (SpUtil.getSp(this).getString("numBao", "").equals("1")) {
            ll_two.setVisibility(View.VISIBLE);
            ll_three.setVisibility(View.GONE);
            tv_text01.setText("同意");
            tv_text02.setText("不同意");
            tv_text03.setText("抄送");
        } else if (SpUtil.getSp(this).getString("numBao", "").equals("2") || SpUtil.getSp(this).getString("numBao", "").equals("3")) {
            ll_three.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.GONE);
            tv_text1.setText("抄送");
            tv_text2.setText("归档");
        } else {
            ll_two.setVisibility(View.GONE);
            ll_three.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same row choice as onResume, using the same preference key.
     */
    @Override
    protected void initData() {
        if (SpUtil.getSp(this).getString("numBao", "").equals("1")) {
            ll_two.setVisibility(View.VISIBLE);
            ll_three.setVisibility(View.GONE);
            tv_text01.setText("同意");
            tv_text02.setText("不同意");
            tv_text03.setText("抄送");
        } else if (SpUtil.getSp(this).getString("numBao", "").equals("2") || SpUtil.getSp(this).getString("numBao", "").equals("3")) {
            ll_three.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.GONE);
            tv_text1.setText("抄送");
            tv_text2.setText("归档");
        } else {
            ll_two.setVisibility(View.GONE);
            ll_three.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // Listeners go on the views of both rows. A row set to GONE cannot be tapped, so only the
        // visible row's actions are reachable.
        rl_back.setOnClickListener(this);
        tv_text01.setOnClickListener(this);
        tv_text02.setOnClickListener(this);
        tv_text03.setOnClickListener(this);
        tv_text1.setOnClickListener(this);
        tv_text2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back first steps through the WebView's own history, and leaves the screen only
                // when there is no page to go back to.
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_text01:
                //同意
                Intent intent = new Intent(this, BaoXiaoAgreeActivity.class);
                // The agree screen gets only the expense id.
                intent.putExtra("expenseid", expenseid);
                startActivity(intent);
                break;
            case R.id.tv_text02:
                //不同意
                Intent intent1 = new Intent(this, BaoXiaoNoAgreeActivity.class);
                intent1.putExtra("expenseid", expenseid);
                // The disagree screen also gets the name extra that this screen received.
                intent1.putExtra("name", name);
                startActivity(intent1);
                break;
            // tv_text03 in the first row and tv_text1 in the second row run the same copy action.
            case R.id.tv_text03:
                //抄送
                CopyTo();
                break;
            case R.id.tv_text1:
                //抄送
                CopyTo();
                break;
            case R.id.tv_text2:
                //归档
                GuiDang();
                break;
        }
    }

    /**
     * 抄送
     */
    private void CopyTo() {
        // Opens the copy screen with the expense id; nothing here changes "numBao".
        Intent intent = new Intent(this, BaoXiaoChaoSongActivity.class);
        intent.putExtra("expenseid", expenseid);
        startActivity(intent);
    }

    /**
     * 归档
     */
    private void GuiDang() {
        // The archive call is a POST carrying only the expense id. Request code 33 is passed back
        // as "what" in the callbacks.
        Request<String> request = NoHttp.createStringRequest(Contants.GUIDANG_EXPENSE, RequestMethod.POST);
        request.add("expenseid", expenseid);
        NoHttpData.getRequestInstance().add(this, 33, request, new HttpListener() {

            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("归档信息：" + response.get());
                // The body is parsed into a ResultBean; a status of "1" means the archive
                // succeeded.
                bean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                if (bean.getStatus().equals("1")) {
                    ToastUtil.showToast(bean.getMsg());
                    // "100" matches neither "1", "2" nor "3", so both action rows would be hidden
                    // if this screen were shown again. finish() then closes it.
                    SpUtil.saveUserInfoString(mContext, "numBao", "100");
                    finish();
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // On failure the screen stays open, so the archive can be tried again.
                ToastUtil.showToast("请求数据失败！");
            }
        }, false, false);
    }
}
