package com.dalvidor.du.carobject.activity;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.MyRecordAdapter;
import com.dalvidor.du.carobject.bean.MyRecordBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Attendance record list. Each later page is appended to one shared list that backs the adapter,
 * the first page replaces it, and pull-down starts the list again from the first page.
 */
public class MyRecordActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private PullToRefreshListView lv_record;
    private TextView title;
    private ImageView back;
    private TextView tv_text_back;
    private static final int PAGESIZE = 10;
    /**
     * Sent as pageNumber. Pull-down resets it to 0 and pull-up adds PAGESIZE, so successive pulls
     * send 0, 10, 20 and so on.
     */
    int mPage = 0;
    MyRecordAdapter adapter;
    /**
     * The same instance the adapter holds. It is cleared or appended in place and never
     * reassigned, so notifyDataSetChanged sees the changes.
     */
    List<MyRecordBean.DataBean> dataBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_record;
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("考勤记录");
        rl_back = (RelativeLayout) findViewById(R.id.back);
        lv_record = (PullToRefreshListView) findViewById(R.id.lv_record);
        lv_record.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initData() {
        dataBean = new ArrayList<>();
        adapter = new MyRecordAdapter(this, dataBean);
        lv_record.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPage = 0;
        request(mPage);
    }

    /**
     * Posts the user id, page size and page number. Status "0" shows the server message, status
     * "1" replaces the list with page 0 or appends any later page, and any other status only
     * redraws the list.
     */
    private void request(final int page) {
        Request request = NoHttp.createStringRequest(Contants.ME_KAO_QIN_RECORD, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("pageSize", "" + PAGESIZE);
        request.add("pageNumber", "" + page);
        NoHttpData.getRequestInstance().add(MyRecordActivity.this, 84, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "考勤记录数据：" + response.get());
                MyRecordBean bean = JSONObject.parseObject((String) response.get(), MyRecordBean.class);
                if (bean.getStatus().equals("0")) {
                    ToastUtil.showToast(bean.getMsg());
                } else {
                    if (bean.getStatus().equals("1")) {
                        // 第一页替换, 之后的页追加
                        if (page == 0) {
                            dataBean.clear();
                        }
                        dataBean.addAll(bean.getData());

                    }
                    // Runs for every status other than "0", including ones that added nothing.
                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(MyRecordActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        lv_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(
                        MyRecordActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                mPage = 0;
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                request(mPage);
                // Ends the pull indicator once the empty task completes. This does not wait for
                // the request above to answer.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        MyRecordActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                mPage += PAGESIZE;
                request(mPage);
                new FinishRefresh().execute();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * The background step is empty. The task exists only to call onRefreshComplete from
     * onPostExecute on the UI thread.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_record.onRefreshComplete();
        }
    }

    /**
     * Opens a picker preset to today and writes the chosen date into textView as year-month-day.
     */
    private void selectDate(final TextView textView) {

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); //获取年
        int monthOfYear = c.get(Calendar.MONTH); //获取月份，0表示1月份
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);//获取当前天数

        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // The picker reports a 0-based month, so March arrives as 2 and is written as "03".
            // For example, 2024, 2, 5 becomes "2024-03-05".
            public void onDateSet(DatePicker datepicker, int year, int month, int day) {
                //日期选择完毕后回调

                String dat = year + "-" + formatTwoDigits(month + 1) + "-" + formatTwoDigits(day);
                textView.setText(dat);
            }

            // Pads single digits only: 5 becomes "05", and 12 stays "12".
            private String formatTwoDigits(int value) {
                return value < 10 ? "0" + value : value + "";
            }
        }, year, monthOfYear, dayOfMonth);
        mDatePicker.show();//展示日期选择控件
    }
}
