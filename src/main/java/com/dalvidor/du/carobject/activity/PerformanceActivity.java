/*
 * Shows a paged performance list for the signed-in user, filtered by a date at day, month or year
 * granularity and by a status. Each filter change sets the fields stateId, data and mPage and then
 * calls request(). request() posts those fields with the stored user id, and its reply fills
 * dataBean and the two totals and installs a new adapter. The granularity lives in the static num,
 * which picks the matching picker for the date label and is reset to day when the screen is left.
 * Pull down reloads from the start, pull up asks for the next slice, and tapping a row opens its
 * detail screen.
 */
package com.dalvidor.du.carobject.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.AbstractSpinerAdapter;
import com.dalvidor.du.carobject.adapter.SerchPerformanceAdapter;
import com.dalvidor.du.carobject.bean.PerformanceBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.dalvidor.du.carobject.view.SpinerPopWindow;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PerformanceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows asked for per request, and also the step by which mPage grows on pull-up, so the
     * pageNumber sent runs 0, 10, 20 and so on.
     */
    private static final int PAGESIZE = 10;
    /**
     * Date granularity: "1" day, "2" month, "3" year. Being static, it is shared by every instance
     * and outlives this screen, which is why the back key and the back button both reset it to
     * "1".
     */
    private static String num = "1";
    private TextView tv_back;
    private TextView title;
    private ImageView back;
    private RelativeLayout rl_back;
    private TextView tv_title_ri;
    private TextView tv_title_yue;
    private TextView tv_title_year;
    private TextView tv_car_number;
    private TextView tv_money_number;
    private TextView tv_yue;
    private TextView tv_year;
    private TextView tv_ri;
    private TextView tv_text_state;
    /**
     * Labels of the status dropdown; the spinner callback matches these exact texts to choose
     * stateId.
     */
    private List<String> stateNames;
    private ProgressDialog dialog;
    private EditText et_text;
    private TextView tv_text_soft;
    /**
     * Status filter posted as status: empty for all, "0" for in progress, "1" for done.
     */
    private String stateId = "";
    /**
     * Date filter posted as date, in yyyy-MM-dd, yyyy-MM or yyyy form depending on the current
     * granularity.
     */
    private String data = "";
    /**
     * Today's date in the three formats, computed once in initView and reused by the granularity
     * tabs.
     */
    String dataRi;
    String dataYue;
    String dataYear;
    private PullToRefreshListView lv_jixiao;
    /**
     * Backing list of the adapter and the source of the item handed to the detail screen.
     */
    List<PerformanceBean.DataBean> dataBean = new ArrayList<>();
    SerchPerformanceAdapter adapter;
    /**
     * Value posted as pageNumber; every filter change and every pull-down resets it to 0.
     */
    private int mPage = 0;
    /**
     * Rebuilt on each tap of the date label by one of the three init methods, so its columns match
     * num.
     */
    private TimePickerView pvTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_performance;
    }

    @Override
    public void initView() {
        // Shown by the granularity tabs and dismissed by both request callbacks; it is cancelable
        // so the user can close it early.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载中，请稍后...");
        dialog.setCancelable(true);
        stateNames = new ArrayList<>();
        stateNames.add("全部状态");
        stateNames.add("进行中");
        stateNames.add("已完成");

        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("绩效");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        tv_title_ri = (TextView) findViewById(R.id.tv_title_ri);
        tv_title_yue = (TextView) findViewById(R.id.tv_title_yue);
        tv_title_year = (TextView) findViewById(R.id.tv_title_year);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_money_number = (TextView) findViewById(R.id.tv_money_number);
        tv_text_state = (TextView) findViewById(R.id.tv_text_state);
        tv_ri = (TextView) findViewById(R.id.tv_ri);
        tv_ri.setVisibility(View.VISIBLE);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_year = (TextView) findViewById(R.id.tv_year);
        et_text = (EditText) findViewById(R.id.et_text);
        tv_text_soft = (TextView) findViewById(R.id.tv_text_soft);
        tv_text_state.setText("全部状态");
        lv_jixiao = (PullToRefreshListView) findViewById(R.id.lv_jixiao);
        // BOTH enables pull-down reload and pull-up load-more, whose handlers are set in
        // initListener.
        lv_jixiao.setMode(PullToRefreshBase.Mode.BOTH);
        //获取系统的日期
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dataRi = sDateFormat.format(new java.util.Date());
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM");//设置日期格式
        dataYue = DateFormat.format(new java.util.Date());
        SimpleDateFormat sDateFormats = new SimpleDateFormat("yyyy");//设置日期格式
        dataYear = sDateFormats.format(new java.util.Date());
        // Starts at day granularity with today's date, matching num's default of "1" and the
        // visible tv_ri marker.
        data = dataRi;
        tv_text_soft.setText(dataRi);
    }

    @Override
    protected void initData() {
        // The first load uses the defaults from initView: all statuses, today, page 0.
        request();
    }

    private void request() {
        // Every request carries the whole filter state, so callers only set fields before calling.
        Request request = NoHttp.createStringRequest(Contants.WACTH_PERFORMANCE, RequestMethod.POST);
        // The user id comes from shared preferences; an empty string is sent if none is stored.
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("status", stateId);
        request.add("date", data);
        request.add("pageNumber", mPage + "");
        request.add("pageSize", PAGESIZE + "");
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("绩效数据：" + response.get());
                // Parsed with fastjson; a status of "1" marks success.
                PerformanceBean bean = JSONObject.parseObject((String) response.get(), PerformanceBean.class);
                if (bean.getStatus().equals("1")) {
                    // The first page replaces the rows and each later page is appended, and a new
                    // adapter is installed over the whole list.
                    if (mPage == 0) dataBean.clear();
                    dataBean.addAll(bean.getData());
                    // The totals show the server's count and amount, not the size of dataBean.
                    tv_car_number.setText(String.valueOf(bean.getTotalsize()));
                    tv_money_number.setText(bean.getMounum());
                    adapter = new SerchPerformanceAdapter(mContext, dataBean);
                    lv_jixiao.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(bean.getMsg());
                    // Shows the server message, then swaps dataBean for the reply's data list and
                    // builds a fresh adapter around it.
                    dataBean = bean.getData();
                    adapter = new SerchPerformanceAdapter(mContext, dataBean);
                    lv_jixiao.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // Both outcomes close the dialog and end the pull animation, so a pull-to-refresh
                // that never showed the dialog still finishes.
                dialog.dismiss();
                lv_jixiao.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("请求数据失败，请检查网络或稍后再试...");
                dialog.dismiss();
                lv_jixiao.onRefreshComplete();
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        tv_title_ri.setOnClickListener(this);
        tv_title_yue.setOnClickListener(this);
        tv_title_year.setOnClickListener(this);
        tv_text_state.setOnClickListener(this);
        lv_jixiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0, so the reply replaces the rows.
                mPage = 0;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up adds PAGESIZE, so the second load sends pageNumber 10 and its reply is
                // appended.
                mPage += PAGESIZE;
                request();
            }
        });
        lv_jixiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PerformanceActivity.this, PerformanceDetailActivity.class);
                // position counts the list's header row, so position - 1 indexes dataBean; the row
                // goes to the detail screen under the key POSTION.
                intent.putExtra("POSTION", dataBean.get(position - 1));
                startActivity(intent);
            }
        });
        et_text.setOnClickListener(this);
        tv_text_soft.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back resets the granularity before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) num = "1";
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_text:
                Intent intent = new Intent(PerformanceActivity.this, SerchPerformanceActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_text_soft:
                // num selects the picker. These reference comparisons match because num is only
                // ever assigned these same string literals.
                if (num == "3") {
                    initTimePicker();
                    pvTime.show(v);
                } else if (num == "2") {
                    initYueTimePicker();
                    pvTime.show(v);
                } else if (num == "1") {
                    initDayTimePicker();
                    pvTime.show(v);
                }
                break;
            case R.id.tv_text_state:
                /**
                 * 这是一个下拉的弹出框
                 * 弹出框中是你需要选择的状态
                 */
                SpinerPopWindow spinerpopwindow1 = new SpinerPopWindow(this);
                spinerpopwindow1.refreshData(stateNames, 0);
                spinerpopwindow1.setWidth(tv_text_state.getWidth());
                spinerpopwindow1.showAsDropDown(tv_text_state);
                spinerpopwindow1.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {

                        // Every choice sets stateId, resets to page 0 and empties dataBean before
                        // requesting, so the notify below clears the list at once and the reply
                        // refills it.
                        tv_text_state.setText(stateNames.get(pos));
                        if (stateNames.get(pos).equals("全部状态")) {
                            stateId = "";
                            mPage = 0;
                            dataBean.clear();
                            request();
                        } else if (stateNames.get(pos).equals("进行中")) {
                            stateId = "0";
                            mPage = 0;
                            dataBean.clear();
                            request();
                        } else if (stateNames.get(pos).equals("已完成")) {
                            stateId = "1";
                            mPage = 0;
                            dataBean.clear();
                            request();
                        }
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.back:
                // Resets num before leaving, since the static value would otherwise carry a month
                // or year choice into the next visit.
                num = "1";
                finish();
                break;
            // Each tab sets data to today's value in its own format, resets mPage, records num,
            // shows only its own marker view and reloads behind the dialog.
            case R.id.tv_title_ri:
                data = dataRi;
                mPage = 0;
                tv_text_soft.setText(dataRi);
                num = "1";
                tv_ri.setVisibility(View.VISIBLE);
                tv_yue.setVisibility(View.GONE);
                tv_year.setVisibility(View.GONE);
                dialog.show();
                request();
                break;
            case R.id.tv_title_yue:
                data = dataYue;
                mPage = 0;
                num = "2";
                tv_text_soft.setText(dataYue);
                tv_yue.setVisibility(View.VISIBLE);
                tv_ri.setVisibility(View.GONE);
                tv_year.setVisibility(View.GONE);
                dialog.show();
                request();
                break;
            case R.id.tv_title_year:
                data = dataYear;
                mPage = 0;
                num = "3";
                tv_text_soft.setText(dataYear);
                tv_year.setVisibility(View.VISIBLE);
                tv_ri.setVisibility(View.GONE);
                tv_yue.setVisibility(View.GONE);
                dialog.show();
                request();
                break;
            default:
                break;

        }
    }

    /**
     * Day picker used when num is "1": the picked date is formatted as yyyy-MM-dd, shown on the
     * label, and that label text becomes data for a reload from page 0.
     */
    private void initDayTimePicker() {//年月日时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_text_soft.setText(getRiTime(date));
                mPage = 0;
                // data is read back from the label, so the posted value always equals what is
                // displayed.
                data = tv_text_soft.getText().toString();
                request();
            }
        })
                /*年月日时分秒 的显示与否，不设置则默认全部显示*/
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "日", "", "", "")/*默认设置为年月日时分秒*/
                .isCenterLabel(false) /*是否只显示中间选中项的label文字，false则每项item全部都带有label*/
                .setDividerColor(Color.DKGRAY)/*设置两横线的颜色，不设置则默认*/
                .setContentSize(18)
                .setDecorView(null)
                .build();
    }

    /**
     * Same pattern as dataRi, so a picked day and the default day are posted in one format.
     */
    private String getRiTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Month picker used when num is "2"; it shows year and month columns and posts data as
     * yyyy-MM.
     */
    private void initYueTimePicker() {//年月时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_text_soft.setText(getYueTime(date));
                mPage = 0;
                data = tv_text_soft.getText().toString();
                request();
            }
        })
                /*年月日时分秒 的显示与否，不设置则默认全部显示*/
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "月", "", "", "", "")/*默认设置为年月日时分秒*/
                .isCenterLabel(false) /*是否只显示中间选中项的label文字，false则每项item全部都带有label*/
                .setDividerColor(Color.DKGRAY)/*设置两横线的颜色，不设置则默认*/
                .setContentSize(18)
                .setDecorView(null)
                .build();
    }

    private String getYueTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * Year picker used when num is "3"; it shows only the year column and posts data as yyyy.
     */
    private void initTimePicker() {//年份时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_text_soft.setText(getTime(date));
                mPage = 0;
                data = tv_text_soft.getText().toString();
                request();
            }
        })
                /*年月日时分秒 的显示与否，不设置则默认全部显示*/
                .setType(new boolean[]{true, false, false, false, false, false})
                .setLabel("年", "", "", "", "", "")/*默认设置为年月日时分秒*/
                .isCenterLabel(false) /*是否只显示中间选中项的label文字，false则每项item全部都带有label*/
                .setDividerColor(Color.DKGRAY)/*设置两横线的颜色，不设置则默认*/
                .setContentSize(18)
                .setDecorView(null)
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }
}
