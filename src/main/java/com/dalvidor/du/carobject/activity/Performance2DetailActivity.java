/*
 * Shows a statistics web page built from the DATASTATISTICS template, filling in userid, date and
 * type. The first values come from intent extras. The icon on the right of the title bar opens a
 * year-and-month picker. Picking a month reformats it, reloads the page with the same user and
 * type, and puts the month in the title. A progress bar follows loading and hides at 100.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.packer.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 按月查看统计数据的网页
 */

public class Performance2DetailActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private ImageView titleback;
    private TextView title;
    private TextView tv_text_back;
    private View back;
    private ImageView datePicker;
    private TimePickerView pvTime;
    private String userId;
    private String date;
    private String type;
    private ProgressBar web_bar;
    /**
     * The template adds no "?" or "&" of its own before userid, so DATASTATISTICS must already end
     * with whatever separator the query needs.
     */
    private String url = Contants.DATASTATISTICS + "userid=%s&date=%s&type=%s";


    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.wv_record);
        titleback = (ImageView) findViewById(R.id.title_back);
        titleback.setVisibility(View.VISIBLE);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("统计");
        datePicker = (ImageView) findViewById(R.id.iv_add);
        datePicker.setVisibility(View.VISIBLE);
        // The right-hand add icon is reused as the date-picker button by swapping its image.
        datePicker.setImageResource(R.mipmap.record_detail);
        back = findViewById(R.id.back);
        web_bar = (ProgressBar) findViewById(R.id.web_bar);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        webView.getSettings().setJavaScriptEnabled(true);
        userId = intent.getStringExtra("userid");
        date = intent.getStringExtra("date");
        type = intent.getStringExtra("type");
        // A missing extra is formatted as the text "null" by %s. The date is passed exactly as
        // sent, without reformatting.
        webView.loadUrl(String.format(this.url, userId,date,type));
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        datePicker.setOnClickListener(this);
        // Links are handled by the web client nested in XieYiHtml, and progress is handled by the
        // chrome client below.
        webView.setWebViewClient(new XieYiHtml.MyWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress value is set only while below 100, and at 100 the bar is simply
                // hidden.
                if (newProgress == 100) {
                    web_bar.setVisibility(View.GONE);
                } else {
                    web_bar.setVisibility(View.VISIBLE);
                    web_bar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_add://选择日期
                // A new picker is built on every tap and replaces pvTime before it is shown, so
                // nothing is kept from the previous one.
                initYueTimePicker();
                pvTime.show();
                break;
            default:
                break;
        }
    }

    /**
     * 选择月日期
     */
    private void initYueTimePicker() {
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked month is formatted once for the title and once more for the reload
                // URL, with the same pattern both times.
                title.setText(getYueTime(date) + "绩效");
                LogUtils.verbose("onTimeSelect: ------------------->" + getYueTime(date));
                // Only the date part changes, while userId and type keep their intent values for
                // every later reload.
                webView.loadUrl(String.format(url, userId,getYueTime(date),type));
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年和月
                .setLabel("", "月", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setRangDate(null, Calendar.getInstance())//起始终止年月日设定
                .setDecorView(null)//非Dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .build();
    }


    /**
     * 获取二级选择月时间的方法
     *
     * @param date
     * @return
     */
    private String getYueTime(Date date) {
        // A picked date in March formats as the four-digit year, a hyphen and "03", with the day
        // dropped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * 获取上一月份的时间
     * @return
     */
    private String getPreMonth() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar.add rolls the year back, so January minus one month gives December of the
        // previous year.
        c.add(Calendar.MONTH, -1);
        Date m = c.getTime();
        return getYueTime(m);
    }
}
