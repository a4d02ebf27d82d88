/*
 * Shows one month's performance summary: a target and an actual figure plus a single list that
 * mixes group headers with per-person rows. initData sets up the list and loads the month from
 * DateUtil.getPreMonth through getData. getData clears the list, posts the month with the user id
 * and rebuilds the rows from the reply. The month picker calls getData again for the chosen month,
 * and tapping the actual figure opens the detailed performance screen.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.Performance2Adapter;
import com.dalvidor.du.carobject.bean.Performance2Bean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.DateUtil;
import com.dalvidor.du.carobject.utils.MyDialog;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceActivity2 extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView tvTarget;
    private TextView tvReal;
    private RecyclerView recyclerView;
    /**
     * Headers are built with 2 as the second constructor argument, while parsed rows get view type
     * 1, so the adapter can lay them out differently.
     */
    private ArrayList<Performance2Bean> data;
    private Performance2Adapter adapter;
    private ImageView datePicker;
    private TimePickerView pvTime;
    /**
     * Month last requested; it is in yyyy-MM form when it comes from the picker.
     */
    private String date;

    @Override
    public int getLayoutId() {
        return R.layout.activity_performance2;
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("绩效");
        datePicker = (ImageView) findViewById(R.id.iv_date_pick);

        back = (ImageView) findViewById(R.id.iv_back);
        tvTarget = (TextView) findViewById(R.id.tv_target);
        tvReal = (TextView) findViewById(R.id.tv_real);
        recyclerView = (RecyclerView) findViewById(R.id.rv_performance_list);
    }

    @Override
    protected void initData() {
        data = new ArrayList<>();
        // Initial headers for the adapter; the getData call at the end of this method clears them
        // before the request is sent.
        data.add(new Performance2Bean("服务顾问", 2, R.mipmap.ic_performance_item_server));
        data.add(new Performance2Bean("维修班组", 2, R.mipmap.ic_performance_item_group));
        adapter = new Performance2Adapter(mContext, data);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The first load asks for the month that DateUtil.getPreMonth returns, before any pick.
        getData(DateUtil.getPreMonth());
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        datePicker.setOnClickListener(this);
        tvReal.setOnClickListener(this);
    }

    /**
     * Replaces the list with the given month's data. The list is cleared up front and refilled
     * from a parsed response; a failed request puts back the two default headers.
     */
    private void getData(final String date) {
        this.date = date;
        data.clear();
        // Notifies right after clearing so the view drops the old rows while the request runs.
        adapter.notifyDataSetChanged();
        MyDialog.showDiaLog(mContext);

        Request request = NoHttp.createStringRequest(Contants.ALLPERFORMANCE, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(mContext).getString("USERID", ""));
        request.add("date", date);
        NoHttpData.getRequestInstance().add(mContext, 18, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i(response.get().toString());
                // Closed before parsing, so a reply that fails to parse still removes the dialog.
                MyDialog.closeDialog();
                try {
                    JSONObject object = new JSONObject(response.get().toString());
                    String status = object.getString("status");
                    String msg = object.getString("msg");
                    // Any status other than "1" restores the default headers and zeroes both
                    // totals.
                    if (!"1".equals(status)) {
                        ToastUtil.showToast(msg);
                        data.add(new Performance2Bean("服务顾问", 2, R.mipmap.ic_performance_item_server));
                        data.add(new Performance2Bean("维修班组", 2, R.mipmap.ic_performance_item_group));
                        adapter.notifyDataSetChanged();
                        tvTarget.setText("0");
                        tvReal.setText("0");
                    } else {
                        JSONObject dataObj = object.getJSONObject("data");
                        tvTarget.setText(dataObj.getString("goal"));
                        tvReal.setText(dataObj.getString("really"));
                        JSONArray array = dataObj.getJSONArray("counselor");
                        JSONArray array2 = dataObj.getJSONArray("teamgroups");
                        Gson gson = new Gson();
                        // Each array gets a header followed by its members, and each member is
                        // tagged with the month, a type ("0" for counselor, "1" for teamgroups)
                        // and view type 1.
                        data.add(new Performance2Bean("顾问组", 2, R.mipmap.ic_performance_item_server));
                        Performance2Bean bean;
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is turned back into a JSON string and mapped onto
                            // Performance2Bean by Gson.
                            bean = gson.fromJson(array.getString(i), Performance2Bean.class);
                            bean.setDate(date);
                            bean.setType("0");
                            bean.setViewType(1);
                            data.add(bean);
                        }
                        data.add(new Performance2Bean("机电组", 2, R.mipmap.ic_performance_item_group));
                        for (int i = 0; i < array2.length(); i++) {
                            bean = gson.fromJson(array2.getString(i), Performance2Bean.class);
                            bean.setDate(date);
                            bean.setType("1");
                            bean.setViewType(1);
                            data.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailed(int what, Response response) {
                MyDialog.closeDialog();
                // A network failure restores the default headers but leaves the totals showing
                // their previous values.
                data.add(new Performance2Bean("服务顾问", 2, R.mipmap.ic_performance_item_server));
                data.add(new Performance2Bean("维修班组", 2, R.mipmap.ic_performance_item_group));
                adapter.notifyDataSetChanged();
            }
        }, false, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_date_pick:
                //点击显示时间选择器或者调过去选择时间
                initYueTimePicker();
                // The picker is rebuilt on every tap.
                pvTime.show();
                break;
            case R.id.tv_real:
                startActivity(new Intent(this, PerformanceActivity.class));
                break;
        }
    }

    private void initYueTimePicker() {
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The title shows the picked month, and getData reloads with the same yyyy-MM
                // string.
                title.setText(getYueTime(date) + "绩效");
                getData(getYueTime(date));
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "月", "", "", "", "")/*默认设置为年月日时分秒*/
                .isCenterLabel(false) /*是否只显示中间选中项的label文字，false则每项item全部都带有label*/
                .setDividerColor(Color.DKGRAY)/*设置两横线的颜色，不设置则默认*/
                .setContentSize(18)
                .setRangDate(null, Calendar.getInstance())/*起始终止年月日设定*/
                .setDecorView(null)
                .build();
    }

    /**
     * yyyy-MM is used both in the title and as the date posted to the server.
     */
    private String getYueTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }
}
