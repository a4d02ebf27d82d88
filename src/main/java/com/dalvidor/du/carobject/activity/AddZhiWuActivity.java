/*
 * Shows a server page in a WebView for adding a position under the department whose id arrives in
 * the starting intent. The page URL joins Contants.ADD_ZHI_WU with the stored user id and the
 * department id. Caching is off, and JavaScript runs with a bridge object named showData; when the
 * page calls jsSavePost, the screen closes. A progress dialog and a red progress bar follow page
 * loading, and the back area steps back through page history before closing the screen.
 */
package com.dalvidor.du.carobject.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.webkit.JavascriptInterface;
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

public class AddZhiWuActivity extends BaseActivity {
    private ImageView title_back;
    private TextView title;
    private RelativeLayout back;
    private WebView web;
    ProgressBar web_bar;
    private ProgressDialog dialog;
    private String departId;
    private TextView tv_text_back;
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_zhiwu;
    }

    @Override
    public void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("添加职务");
        // The department id from the caller, appended to the page URL as depid.
        departId = getIntent().getStringExtra("departId");
        back = (RelativeLayout) findViewById(R.id.back);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        web_bar = (ProgressBar) findViewById(R.id.web_bar);
        // Tints the bar's progress drawable red with SRC_IN, so only the drawn progress takes the
        // colour.
        web_bar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        dialog = new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.setMessage("努力加载中...");
        web = (WebView) findViewById(R.id.web_view);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setSupportZoom(true);//设置可以支持缩放
        settings.setBuiltInZoomControls(true);//设置出现缩放工具
        settings.setDisplayZoomControls(true);
        // LOAD_NO_CACHE makes each visit fetch the page from the network again rather than reuse
        // stored copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The user id saved under "USERID" comes right after the base URL, then "&depid=" and the
        // department id. A missing id yields an empty string there.
        web.loadUrl(Contants.ADD_ZHI_WU+SpUtil.getSp(this).getString("USERID", "")+"&depid="+departId);
        // Page scripts reach ShowData through the global name showData, for example
        // showData.jsSavePost(...).
        web.addJavascriptInterface(new ShowData(),"showData");
        web.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //开始加载时显示ProgressDialog
                super.onPageStarted(view, url, favicon);
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //完成时关闭ProgressDialog
                dialog.dismiss();

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //加载错误，显示的页面。
                Toast.makeText(AddZhiWuActivity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
       web.setWebChromeClient(new WebChromeClient(){
           @Override
           public void onProgressChanged(WebView view, int newProgress) {
               super.onProgressChanged(view, newProgress);
               web_bar.setProgress(newProgress);
               // At 100 the bar is hidden and the dialog dismissed. Any lower value shows both
               // again, so the dialog returns whenever a new page starts loading.
               if (newProgress == 100) {
                   web_bar.setVisibility(View.GONE);
                   dialog.dismiss();
               }else{
                   web_bar.setVisibility(View.VISIBLE);
                   dialog.show();
               }
           }
       });
    }

    private class ShowData{
       @JavascriptInterface
        public void jsSavePost(String  vale){
           finish();
        }
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through pages visited inside the WebView first, and closes the screen
                // only when there is no history left.
                if (web.canGoBack()) {
                    web.goBack();
                }else{
                    finish();
                }
            }
        });
    }
}
