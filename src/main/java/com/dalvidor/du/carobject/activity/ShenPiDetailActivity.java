/*
 * Shows one leave record's web page in a WebView, picked by the "leaveid" intent extra, with a row
 * of action buttons chosen by the "numKey" preference. initView reads the extras, sets up the
 * WebView, its clients and a progress dialog, then loads the page. onResume reloads it and
 * reapplies the buttons. A numKey of "1" shows the three-button row, which leads to AgreeActivity,
 * NoAgreeActivity or ChaoSongPersonActivity. A numKey of "2" or "3" shows the two-button row:
 * ChaoSongPersonActivity, or a POST to Contants.GUIDANG that sets numKey to "100" and closes on
 * success.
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
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class ShenPiDetailActivity extends BaseActivity implements View.OnClickListener {
    ProgressBar web_bar;
    private TextView tv_back;
    private TextView title;
    private WebView web;
    private ImageView back;
    private ProgressDialog dialog;
    private TextView tv_text01;
    private TextView tv_text02;
    /**
     * Record id passed to every child screen, the page URL and the POST; it comes only from the
     * launching intent.
     */
    private String leaveid;
    private TextView tv_text03;
    private LinearLayout ll_three;
    private LinearLayout ll_two;
    private RelativeLayout rl_back;
    private TextView tv_text1;
    private TextView tv_text2;
    /**
     * Only forwarded to NoAgreeActivity; this screen never displays it.
     */
    private String name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shen_pi_detail;
    }

    @Override
    public void initView() {
        // If the extra is absent this is null, and string concatenation then puts the literal text
        // "null" into the page URL.
        leaveid = getIntent().getStringExtra("leaveid");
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
        // Tints the bar's progress drawable red with SRC_IN, so only the drawn progress shape
        // takes the colour.
        web_bar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        dialog = new ProgressDialog(this);
        // Cancelable lets the user dismiss the dialog with back, but the next progress callback
        // below 100 shows it again.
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
        // LOAD_NO_CACHE makes each load, including the one in onResume, fetch the page from the
        // network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.loadUrl(Contants.SHENPI_XIANGQIGN + "?leaveid=" + leaveid);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with onPageFinished; the progress callback also toggles the same dialog,
                // so whichever fires last decides its state.
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView, which builds the
                // history that the back handler walks with canGoBack.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows a toast for each error this callback reports; the page and dialog are left
                // as they are.
                Toast.makeText(ShenPiDetailActivity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });

        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                web_bar.setProgress(newProgress);
                // Progress runs 0 to 100: at 40 the bar and dialog are shown, and only at exactly
                // 100 are both hidden.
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

        // Reloads the page each time the screen returns to the foreground, so results from the
        // child screens appear.
        web.loadUrl(Contants.SHENPI_XIANGQIGN + "?leaveid=" + leaveid);

        // A missing numKey reads as "", which matches no branch here, so the rows keep whatever
        // visibility initData gave them.
        if (SpUtil.getSp(this).getString("numKey", "").equals("1")) {
            ll_two.setVisibility(View.VISIBLE);
            ll_three.setVisibility(View.GONE);
            tv_text01.setText("同意");
            tv_text02.setText("不同意");
            tv_text03.setText("抄送");
        } else if (SpUtil.getSp(this).getString("numKey", "").equals("2")
                || SpUtil.getSp(this).getString("numKey", "").equals("3")) {
            ll_two.setVisibility(View.GONE);
            ll_three.setVisibility(View.VISIBLE);
            tv_text1.setText("抄送");
            tv_text2.setText("归档");

        }
    }

    @Override
    protected void initData() {
        // Unlike onResume, the fallback branch hides both rows, so any other numKey value (for
        // example "100" after filing) leaves no actions.
        if (SpUtil.getSp(this).getString("numKey", "").equals("1")) {
            ll_two.setVisibility(View.VISIBLE);
            ll_three.setVisibility(View.GONE);
            tv_text01.setText("同意");
            tv_text02.setText("不同意");
            tv_text03.setText("抄送");
        } else if (SpUtil.getSp(this).getString("numKey", "").equals("2")
                || SpUtil.getSp(this).getString("numKey", "").equals("3")) {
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
        rl_back.setOnClickListener(this);
        tv_text01.setOnClickListener(this);
        tv_text02.setOnClickListener(this);
        tv_text03.setOnClickListener(this);
        tv_text1.setOnClickListener(this);
        tv_text2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_text03 and tv_text1 both open the same screen through CopyTo; the row layout decides
        // which of them can be seen.
        switch (v.getId()) {
            case R.id.tv_text01:
                //同意
                Intent i = new Intent(ShenPiDetailActivity.this, AgreeActivity.class);
                i.putExtra("leaveid", leaveid);
                startActivity(i);
                break;
            case R.id.tv_text02:
                //不同意
                Intent intent = new Intent(ShenPiDetailActivity.this, NoAgreeActivity.class);
                intent.putExtra("leaveid", leaveid);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case R.id.tv_text1:
                CopyTo();
                break;
            case R.id.back:
                // Back steps through the WebView's history first and closes the screen only once
                // there is nothing left to go back to.
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }

                break;
            case R.id.tv_text03:
                CopyTo();
                break;
            case R.id.tv_text2:
                GuiDang();
                break;
        }
    }

    private void CopyTo() {
        Intent intent = new Intent(ShenPiDetailActivity.this, ChaoSongPersonActivity.class);
        intent.putExtra("leaveid", leaveid);
        startActivity(intent);
    }

    /**
     * Holds the parsed reply of the most recent filing request.
     */
    ResultBean bean;

    private void GuiDang() {
        Request<String> request = NoHttp.createStringRequest(Contants.GUIDANG, RequestMethod.POST);
        request.add("leaveid", leaveid);
        // The what code 33 is handed back to onSucceed and onFailed, and the context ties the
        // request to this screen.
        NoHttpData.getRequestInstance().add(this, 33, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("归档信息：" + response.get());
                bean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                // Status "1" means success: numKey becomes "100", so a later initData matches no
                // branch and hides both rows. Any other status shows the server's message and
                // keeps the screen open.
                if (bean.getStatus().equals("1")) {
                    ToastUtil.showToast(bean.getMsg());
                    SpUtil.saveUserInfoString(mContext, "numKey", "100");
                    finish();
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("请求数据失败");
            }
        }, false, false);
    }
}
