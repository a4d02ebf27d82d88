/*
 * Shows the user agreement page in a WebView with JavaScript enabled, loaded from
 * Contants.MAIN_LINE_REPAIR_LIST_DETAIL. A red-tinted progress bar follows loading through the
 * WebChromeClient set in initListener, and MyWebViewClient keeps followed links inside the same
 * WebView.
 */
package com.dalvidor.du.carobject.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.config.Contants;

public class XieYiHtml extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private WebView web_show;
    private ProgressBar web_bar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xie_yi_html;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.title_back);
        tv_title = (TextView) findViewById(R.id.title_name);
        web_show = (WebView) findViewById(R.id.web_show);
        tv_title.setText("用户协议");
        web_bar = (ProgressBar) findViewById(R.id.web_bar);
        // SRC_IN tints only the drawn pixels of the progress drawable, recoloring the bar red.
        web_bar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

    }

    @Override
    protected void initData() {
        web_show.getSettings().setJavaScriptEnabled(true); //支持js
        web_show.loadUrl(Contants.MAIN_LINE_REPAIR_LIST_DETAIL);
        web_show.setWebViewClient(new MyWebViewClient());
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        web_show.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                web_bar.setProgress(newProgress);
                // The bar hides only at exactly 100 and reappears when a later load reports lower
                // progress.
                if (newProgress == 100) {
                    web_bar.setVisibility(View.GONE);
                } else {
                    web_bar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //Web视图
    public static class MyWebViewClient extends WebViewClient {
        /**
         * Loading the url here and returning true keeps navigation in this WebView instead of
         * handing it to an external browser; the class is static, so it holds no reference to the
         * activity.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
