/*
 * Shows one repair order as a web page and offers a right-hand title button when both the row and
 * the list allow it. The intent carries the whole list reply under "power" and the tapped row
 * under "ids". onResume sets up the WebView and loads the detail page for the row's id, so each
 * resume reloads the page. A WebViewClient and a WebChromeClient drive a progress dialog and a
 * progress bar while the page loads. The title button posts the repair id to the evaluation check
 * and opens PingJIaActivity only when the server answers status "1".
 */
package com.dalvidor.du.carobject.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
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

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.RepairListBean;
import com.dalvidor.du.carobject.bean.ResultBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class RepairDetailActivity extends BaseActivity {

    private ImageView title_back;
    private TextView title;
    private TextView tv_title_right;
    private TextView tv_text_back;
    private RelativeLayout back;
    private WebView web;
    ProgressBar web_bar;
    private ProgressDialog dialog;
    /**
     * ids is the single tapped row, not a list of ids; its id builds the page URL and is sent with
     * both POST requests.
     */
    RepairListBean.DataBean ids;
    /**
     * The list reply passed through from RepairListActivity; only its getPower value is read here.
     */
    RepairListBean bean;
    RepairListBean.DataBean dataBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_detail;
    }

    @Override
    public void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        tv_title_right= (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText("评价");
        tv_title_right.setVisibility(View.GONE);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        web_bar= (ProgressBar) findViewById(R.id.web_bar);
        // Tints the bar's progress drawable red with SRC_IN, so only its drawn pixels take the
        // colour.
        web_bar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        // One dialog is reused for every load; it is cancelable, so a user can close it while the
        // page is still loading.
        dialog=new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.setMessage("努力加载中...");
        bean= (RepairListBean) getIntent().getSerializableExtra("power");
        ids= (RepairListBean.DataBean) getIntent().getSerializableExtra("ids");
        // Both flags must be "1": a row with status "1" from a list whose power is "1" shows the
        // button, while power "0" hides it whatever the row's status.
        if (ids.getStatus().equals("1")&&bean.getPower().equals("1")){
            tv_title_right.setVisibility(View.VISIBLE);
        }else {
            tv_title_right.setVisibility(View.GONE);
        }
        Log.i(TAG, "initpower"+bean.getPower());
        title.setText(ids.getRepair_name());
        web= (WebView) findViewById(R.id.web);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These settings turn on JavaScript, fit the page to the screen with zoom controls, and
        // bypass the cache, so each load fetches a fresh page.
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true); // 将图片调整到适合，webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(true); // 设置可支持缩放
        settings.setBuiltInZoomControls(true); // 设置出现缩放工具
        settings.setDisplayZoomControls(true); // 显示webview缩放按钮
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The row id is appended straight to the constant URL; an id of 15, for example, gives
        // that constant followed by 15.
        web.loadUrl(Contants.MAIN_LINE_REPAIR_LIST_DETAIL + ids.getId());
        Log.i("", "initViewid"+ids.getId());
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

            // Loading the link itself and returning true keeps every link inside this WebView
            // instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(RepairDetailActivity.this,"同步失败，请稍候再试",Toast.LENGTH_SHORT).show();
            }
        });
        web.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                web_bar.setProgress(newProgress);
                // At 100 both indicators go away; any lower value shows the bar and the dialog
                // again, so they follow redirects and reloads.
                if (newProgress == 100) {
                    web_bar.setVisibility(View.GONE);
                    dialog.dismiss();
                } else {
                    web_bar.setVisibility(View.VISIBLE);
                    web_bar.setProgress(newProgress);
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Posts the row id to the same detail URL with request code 44 and only logs the reply; a
     * failure is ignored.
     */
    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.MAIN_LINE_REPAIR_LIST_DETAIL, RequestMethod.POST);
        request.add("id", ids.getId());
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i("", "修理单详情" + response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pingjia();
            }
        });
    }

    private void pingjia() {
        // Sends the row id as repairId with request code 333. Status "1" opens PingJIaActivity
        // with the row under "id"; any other status shows the server's message.
        Request<String> request = NoHttp.createStringRequest(Contants.PINGJIA_YES_NO,RequestMethod.POST);
        request.add("repairId",ids.getId());
        NoHttpData.getRequestInstance().add(this, 333, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i(TAG, "是否已经评价过："+response.get());
                ResultBean bean = JSONObject.parseObject(response.get(), ResultBean.class);
                if (bean.getStatus().equals("1")){
                    Intent INTEN=new Intent(RepairDetailActivity.this,PingJIaActivity.class);
                    INTEN.putExtra("id",ids);
                    startActivity(INTEN);
                }else {
                    Toast.makeText(RepairDetailActivity.this, bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(mContext, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }


}
