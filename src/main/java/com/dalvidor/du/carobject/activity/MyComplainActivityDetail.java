/*
 * Shows one attendance complaint picked in MyComplainActivity. initView fills the shift, the
 * complaint kind and the clearing label from the list bean passed in the "data" extra. request()
 * then posts that bean's aid and, on status "1", fills in the submission time, punch time and
 * place, reason, approver, approval time and a coloured status badge. request reads dataBean,
 * which initView sets, so initView must have run before it.
 */
package com.dalvidor.du.carobject.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.MyComplainBean;
import com.dalvidor.du.carobject.bean.MyComplainDetailBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class MyComplainActivityDetail extends BaseActivity implements View.OnClickListener {

    private TextView tv_ban_ci_info;
    private TextView tv_shen_shu_type;
    private TextView tv_punch_info;
    private TextView tv_punch_location;
    private TextView tv_apply_cause;
    private TextView tv_approver;
    private TextView tv_approve_time;
    private ImageView title_back;
    private RelativeLayout back;
    private TextView title_name;
    private TextView tv_text_back;
    private TextView tv_state, tv_set, tv_shen_shu_time;
    private TextView tv_ban_ci_time, tv_xiao_state;
    private TextView tv_ban_ci_work;
    /**
     * The row received through the intent. Its type and punch_refer fields drive the labels filled
     * in initView, and its aid keys the detail request.
     */
    MyComplainBean.DataBean dataBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycomplain_detail;
    }

    @Override
    public void initView() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("申述详情");
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        tv_ban_ci_info = (TextView) findViewById(R.id.tv_ban_ci_info);
        tv_shen_shu_type = (TextView) findViewById(R.id.tv_shen_shu_type);
        tv_punch_info = (TextView) findViewById(R.id.tv_punch_info);
        tv_punch_location = (TextView) findViewById(R.id.tv_punch_location);
        tv_apply_cause = (TextView) findViewById(R.id.tv_apply_cause);
        tv_approver = (TextView) findViewById(R.id.tv_approver);
        tv_approve_time = (TextView) findViewById(R.id.tv_approve_time);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_set = (TextView) findViewById(R.id.tv_set);
        tv_shen_shu_time = (TextView) findViewById(R.id.tv_shen_shu_time);
        tv_ban_ci_time = (TextView) findViewById(R.id.tv_ban_ci_time);
        tv_xiao_state = (TextView) findViewById(R.id.tv_xiao_state);
        tv_ban_ci_work = (TextView) findViewById(R.id.tv_ban_ci_work);

        //设置申述的数据
        dataBean = (MyComplainBean.DataBean) getIntent().getSerializableExtra("data");
        //申述班次和考勤详情里面的时间的数据，上班还是下班就取当时申述的数据不清楚上下班时是什么状态，
//申诉记录和考勤详情的打卡信息是根据自己点击的单个信息列表展示相应的时间
        tv_ban_ci_time.setText(dataBean.getPunch_time());
        // Type "0" is an on-duty complaint. The shift time comes from getWorkTime, and punch_refer
        // "0" means a missing punch (缺卡); any other value means late arrival (迟到).
        if (dataBean.getType().equals("0")) {
            tv_ban_ci_work.setText("上班");
            tv_ban_ci_info.setText(dataBean.getWorkTime());
            if (dataBean.getPunch_refer().equals("0")) {
                tv_shen_shu_type.setText("缺卡");
                tv_xiao_state.setText("消缺卡");
            } else {
                tv_shen_shu_type.setText("迟到");
                tv_xiao_state.setText("消迟到");
            }
            tv_set.setText("上班");
        } else if (dataBean.getType().equals("1")) {
            tv_ban_ci_work.setText("下班");
            tv_ban_ci_info.setText(dataBean.getCloseTime());
            if (dataBean.getPunch_refer_close().equals("0")) {
                tv_shen_shu_type.setText("缺卡");
                tv_xiao_state.setText("消缺卡");
            } else {
                tv_shen_shu_type.setText("早退");
                tv_xiao_state.setText("消早退");
            }
            tv_set.setText("下班");
        }
    }

    @Override
    protected void initData() {
        request();
    }

    private void request() {
        Request<String> meDetailRequest = NoHttp.createStringRequest(Contants.ME_KAO_QIN_SHEN_SHU_DETAIL, RequestMethod.POST);
        // aid identifies this complaint in the detail request.
        meDetailRequest.add("aid", dataBean.getAid());
        NoHttpData.getRequestInstance().add(MyComplainActivityDetail.this, 34, meDetailRequest, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "申述详情：" + response.get());
                MyComplainDetailBean bean = JSONObject.parseObject((String) response.get(),MyComplainDetailBean.class);
                // On any other status, or when onFailed runs, the screen keeps only what initView
                // filled in.
                if (bean.getStatus().equals("1")){
                    MyComplainDetailBean.DataBean data = bean.getData();
                    tv_shen_shu_time.setText(data.getCreateDate());
//如果申述的是上下班，那么上班打卡时间和打卡地址根据申述上下班状态取状态的值不同
                    if (data.getType().equals("0")){
                        tv_punch_info.setText(data.getPunch_workTime());//选择的是上班申述，那么打卡没查看打卡记录的上班打卡时间和打卡地址
                        tv_punch_location.setText(data.getPunch_address());
                    }else if (data.getType().equals("1")){
                        tv_punch_info.setText(data.getPunch_closeTime());//选择的是下班申述，那么打卡没查看打卡记录的下班打卡时间和打卡地址
                        tv_punch_location.setText(data.getPunch_address_close());
                    }
                    tv_apply_cause.setText(data.getContent());
                    tv_approver.setText(data.getNickname());
                    tv_approve_time.setText(data.getCheck_date());
                    // Status "0" (pending) gets #389CFF text on text_grey. Statuses "1" and "2"
                    // share #999999 text on text_black. Any other status leaves tv_state
                    // untouched.
                    if (data.getStatus().equals("0")){
                        tv_state.setText("未处理");
                        tv_state.setTextColor(Color.parseColor("#389CFF"));
                        tv_state.setBackgroundResource(R.drawable.text_grey);
                    }else if (data.getStatus().equals("1")){
                        tv_state.setText("已同意");
                        tv_state.setTextColor(Color.parseColor("#999999"));
                        tv_state.setBackgroundResource(R.drawable.text_black);
                    }else if (data.getStatus().equals("2")){
                        tv_state.setText("已拒绝");
                        tv_state.setTextColor(Color.parseColor("#999999"));
                        tv_state.setBackgroundResource(R.drawable.text_black);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
        }
    }

}
