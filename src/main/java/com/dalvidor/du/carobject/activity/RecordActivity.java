/*
 * Shows a monthly performance web page for the user whose id is stored in shared preferences under
 * "USERID". The first load uses the previous month. Tapping the title-bar icon builds a year-month
 * picker, and picking a month retitles the screen and reloads the same URL template with that
 * month. The WebChromeClient shows a progress bar while a page loads. The user id is read once in
 * initData and reused by every later picker reload.
 */
package com.dalvidor.du.carobject.activity;

import android.graphics.Color;
import android.util.Log;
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
import com.dalvidor.du.carobject.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecordActivity extends BaseActivity implements View.OnClickListener{

    private WebView webView;
    private View back;
    private ImageView datePicker;
    private TextView title;
    private ImageView titleback;
    private TextView tv_text_back;
    private TimePickerView pvTime;
    private ProgressBar web_bar;
    /**
     * Template with two %s slots, filled in order with the user id and then a month string in
     * "yyyy-MM" form, so user "42" gives a URL ending "userid=42&date=" followed by the four-digit
     * year, a dash and the two-digit month.
     */
    private String url = Contants.RECORD_DATAIL+"userid=%s&date=%s";

    /**
     * Set in initData and read again by the picker callback, so later reloads use the same id as
     * the first load.
     */
    private String userId;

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
        title.setText("上月绩效");
        datePicker = (ImageView) findViewById(R.id.iv_add);
        datePicker.setVisibility(View.VISIBLE);
        datePicker.setImageResource(R.mipmap.record_detail);

        back = findViewById(R.id.back);

        //进度条
        web_bar = (ProgressBar) findViewById(R.id.web_bar);
    }

    @Override
    protected void initData() {
        //设置支持JS
        webView.getSettings().setJavaScriptEnabled(true);
        // The first load uses the previous month (the title says 上月绩效) in yyyy-MM form.
        String dataYue = getPreMonth();
        // Falls back to an empty string when no id is stored, and that empty value is put into the
        // URL unchanged.
        userId = SpUtil.getSp(this).getString("USERID","");
        Log.d(TAG, "initData: "+dataYue);
        webView.loadUrl(String.format(url,userId,dataYue));
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        datePicker.setOnClickListener(this);
        webView.setWebViewClient(new XieYiHtml.MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows it again, so a reload started
                // from the picker brings the bar back.
                if(newProgress == 100){
                    web_bar.setVisibility(View.GONE);
                }else {
                    web_bar.setVisibility(View.VISIBLE);
                    web_bar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.iv_add: //选择月份
                // Each tap builds a new picker and replaces the previous pvTime, so the picker is
                // always created before show() is called on it.
                initYueTimePicker();
                pvTime.show();
                break;
        }
    }

    /**
     * 选择年月时间
     */
    private void initYueTimePicker(){

        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // The picker shows only year and month, and its range ends at the current time, so
            // months after the present cannot be picked.
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                title.setText(getYueTime(date)+"绩效");
                LogUtils.verbose("onTimeSelect: ------------------->"+getYueTime(date));
                // Uses the same template and stored user id as the first load; only the month slot
                // changes.
                webView.loadUrl(String.format(url,userId,getYueTime(date)));
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setLabel("", "月", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间的label
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setRangDate(null,Calendar.getInstance())
                .setDecorView(null)
                .build();
    }

    /**
     * 格式化日期
     */
    private String getYueTime(Date date) {
        // The pattern zero-pads the month, so March formats as the year followed by "-03". A new
        // formatter is built on every call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);

    }

    /**
     * 获取上个月时间
     */
    private String getPreMonth(){
        // getInstance already holds the current time, so setTime(new Date()) sets almost the same
        // moment again.
        Calendar   c   =   Calendar.getInstance();
        c.setTime(new Date());
        // Subtracting a month moves the year back when needed, so a date in January gives December
        // of the previous year.
        c.add(Calendar.MONTH,-1);
        Date m = c.getTime();
        return  getYueTime(m);
    }

}
