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
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 申请详情页面
 */
public class BaoXiaoApplyDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private ImageView back;
    private RelativeLayout rl_back;
    private TextView title;
    private LinearLayout ll_two;
    private LinearLayout ll_one;
    private TextView tv_text1;
    private TextView tv_text01;
    private TextView tv_text02;
    private WebView web;
    private String expenseid;
    private String stateId;
    ProgressBar web_bar;
    private ProgressDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_detail;
    }

    @Override
    public void initView() {
        expenseid = getIntent().getStringExtra("expenseid");
        stateId = getIntent().getStringExtra("stateId");
        LogUtils.i("stateId数据："+stateId+">>>>>>>>>>>"+expenseid);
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
        web_bar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        dialog = new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.setMessage("努力加载中...");
        web = (WebView) findViewById(R.id.web_view);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.loadUrl(Contants.APPLY_DETAILS_EXPENSE+"?expenseid="+expenseid);
        web.setWebViewClient(new WebViewClient(){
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(BaoXiaoApplyDetailActivity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });

        web.setWebChromeClient(new WebChromeClient(){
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
    protected void initData() {
        if(stateId.equals("1")){
            ll_two.setVisibility(View.VISIBLE);
            tv_text01.setText("撤回");
            tv_text02.setText("抄送");
        }else if(stateId.equals("2")||stateId.equals("3")){
            ll_one.setVisibility(View.VISIBLE);
            tv_text1.setText("抄送");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        web.loadUrl(Contants.APPLY_DETAILS_EXPENSE+"?expenseid="+expenseid);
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
        switch (v.getId()){
            case R.id.tv_text01:
                //撤回
                reCall();
                break;
            case R.id.tv_text02:
                //抄送
                CopyTo();
                break;
            case R.id.tv_text1:
                //抄送
                CopyTo();
                break;
            case R.id.back:
                if(web.canGoBack()){
                    web.goBack();
                }else{
                    finish();
                }
                break;
        }
    }

    //抄送
    private void CopyTo(){
        Intent intent = new Intent(this,BaoXiaoChaoSongActivity.class);
        intent.putExtra("expenseid",expenseid);
        startActivity(intent);
    }

    //撤回
    private void reCall(){
        Request<String> request = NoHttp.createStringRequest(Contants.CHEHUI_APPLY_EXPENSE, RequestMethod.POST);
        request.add("expenseid", expenseid);
        NoHttpData.getRequestInstance().add(mContext, 43, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("撤回消息内容："+response.get());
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
        },false,false);
    }
}
