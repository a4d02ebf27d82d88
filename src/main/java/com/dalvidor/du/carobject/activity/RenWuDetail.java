/*
 * Shows the detail page of one work order in a WebView. The URL is built from the zid of a
 * RenWuListDetailBean.DataBean passed in the intent extra "is". All setup happens in initView: the
 * WebView settings, the first load and both clients. initData is empty. The WebViewClient shows a
 * cancelable progress dialog when a page starts and dismisses it when the page finishes. It also
 * sends every link tap to one fixed details URL for the same zid. The WebChromeClient drives a red
 * progress bar and shows the dialog again unless the user has cancelled it.
 */
package com.dalvidor.du.carobject.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.RenWuListDetailBean;
import com.dalvidor.du.carobject.config.Contants;

public class RenWuDetail extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private RenWuListDetailBean.DataBean dataBean;
    private WebView web;
    private RelativeLayout back;
    private ImageView titleBack;
    private TextView textBack;
    ProgressBar web_bar;
    private ProgressDialog dialog;
    /**
     * Set by the dialog's cancel listener, cleared in onPageStarted and checked in
     * onProgressChanged. This lets a cancel keep the dialog hidden for the rest of the current
     * load.
     */
    private boolean cancelled;//用户已取消本次加载的对话框

    @Override
    public int getLayoutId() {
        return R.layout.activity_ren_wu_detail;
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title_name);
        back = (RelativeLayout) findViewById(R.id.back);
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBack.setVisibility(View.VISIBLE);
        textBack = (TextView) findViewById(R.id.tv_text_back);
        textBack.setVisibility(View.VISIBLE);

        web_bar = (ProgressBar) findViewById(R.id.web_bar);
        // SRC_IN keeps the shape of the bar's drawable and paints it red.
        web_bar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        dialog = new ProgressDialog(this);
        // Being cancelable lets the back key or an outside tap close the dialog, which runs the
        // cancel listener below.
        dialog.setCancelable(true);
        dialog.setMessage("努力加载中...");
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelled = true;
            }
        });

        // The bean must be present under "is", because its zid is needed for the first URL and for
        // every redirected link.
        dataBean = (RenWuListDetailBean.DataBean) getIntent().getSerializableExtra("is");
        title.setText("工单详情");
        web = (WebView) findViewById(R.id.web_view);
        WebSettings setting = web.getSettings();
        setting.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode lays the page out at its full width and
        // zooms out to fit the screen.
        setting.setUseWideViewPort(true);// 关键点
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);   //支持缩放
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(true);
        //设置 缓存模式
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);


        // The detail URL is the base constant with the zid appended directly.
        web.loadUrl(Contants.MAIN_LINE_LIST_DETAIL+dataBean.getZid());
        Log.i("", "onSucceed"+dataBean.getZid());
       web.setWebViewClient(new WebViewClient() {

           //    加载网页时调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
                // The dialog is cancelable, but a cancel does not stop loading; it keeps the
                // dialog closed until the next page starts.
                cancelled = false;
                dialog.show();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击
                view.loadUrl(Contants.MAIN_LINE_GONG_DAN_DETAILS +dataBean.getZid());
                System.out.println("urlul:"+url);
                // Returning true means the WebView does not load the tapped URL itself. Only the
                // work-order details URL loaded just above is shown, whatever link was tapped.
                return true;
            }


//    网络加载错误时调用

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(RenWuDetail.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });

        web.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The progress is set before the visibility check, so the bar shows the value even
                // when it is about to be hidden at 100.
                web_bar.setProgress(newProgress);
                if (newProgress==100){
                    web_bar.setVisibility(View.GONE);
                    dialog.dismiss();
                }else {
                    web_bar.setVisibility(View.VISIBLE);
                    // After a cancel, later progress updates in the same load leave the dialog
                    // closed. The next onPageStarted clears the flag and shows it again.
                    if (!cancelled) {
                        dialog.show();
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving while the page loads: close the dialog and stop the WebView, so no later
        // progress shows the dialog on the finished screen.
        dialog.dismiss();
        // The WebView is destroyed before super.onDestroy, after the dialog has already been
        // dismissed above.
        web.destroy();
        super.onDestroy();
    }
}
