/*
 * Shows one attendance record handed over by the previous screen and submits an appeal against it.
 * initView looks up the header and record views, and initData fills them from the "datas"
 * Serializable extra and the "state" and "tv_states" string extras. It writes into the views found
 * by initView, so it relies on initView having run first. A tap on the right-hand title text calls
 * request(), which reads tv_qian_state and tv_states back, so those displayed texts carry the
 * state between the two steps. A response with status "1" shows the server message and closes the
 * screen.
 */
package com.dalvidor.du.carobject.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.ComplainBean;
import com.dalvidor.du.carobject.bean.KaoQinCheckBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class ComplainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleback;
    private TextView textBack;
    private TextView title;
    private TextView tv_title_right;
    private RelativeLayout back;
    private TextView tv_time;
    private TextView tv_qian_state, tv_states, tv_times, tv_duan_kou, tv_qian_dao_address;
    private ImageView pic_pc_phone;
    private LinearLayout ll_info;
    private EditText complain_info;
    /**
     * Holds "签到" or "签退" from the intent. It decides which time, device type and address fields of
     * bean are shown.
     */
    private String state;
    /**
     * The punch situation text from the intent. It is shown in tv_states, and request() later
     * reads it back from that view, not from this field.
     */
    private String Work;


    @Override
    public int getLayoutId() {
        return R.layout.activity_complain;
    }

    @Override
    public void initView() {
        //左上角的返回
        textBack = (TextView) findViewById(R.id.tv_text_back);
        textBack.setVisibility(View.VISIBLE);
        //标题
        title = (TextView) findViewById(R.id.title_name);
        title.setText("申述");
        //标题右边的提交
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText("提交");
        //标题的返回图标
        titleback = (ImageView) findViewById(R.id.title_back);
        titleback.setVisibility(View.VISIBLE);
        //标题返回图标的relativelayout
        back = (RelativeLayout) findViewById(R.id.back);

        //考勤申述内容
        //打卡时间
        tv_time = (TextView) findViewById(R.id.tv_time);
        //签到状态
        tv_qian_state = (TextView) findViewById(R.id.tv_qian_state);
        //打卡情况
        tv_states = (TextView) findViewById(R.id.tv_states);
        //打卡所属时间
        tv_times = (TextView) findViewById(R.id.tv_times);
        //附加信息：端口
        tv_duan_kou = (TextView) findViewById(R.id.tv_duan_kou);
        //附加信息：签到地点
        tv_qian_dao_address = (TextView) findViewById(R.id.tv_qian_dao_address);
        //电脑还是手机客户端
        pic_pc_phone = (ImageView) findViewById(R.id.pic_pc_phone);
        //如果状态为正常，就要隐藏这一条信息的
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        //申述的内容
        complain_info = (EditText) findViewById(R.id.complain_info);


    }

    /**
     * The record from the "datas" extra. request() sends its punch id, so initData must have set
     * it before a submit.
     */
    KaoQinCheckBean.DataBean bean;

    @Override
    protected void initData() {

        //从上一个页面获取考勤数据和签到状态，签到状态用来判断进行上班刷卡申述或者是下班刷卡申述
        bean = (KaoQinCheckBean.DataBean) getIntent().getSerializableExtra("datas");
        Log.i("", "bean下午数据 " + bean.getPunch_type_close());
        state = getIntent().getStringExtra("state");
        Work = getIntent().getStringExtra("tv_states");

        // Only these two exact strings set the label and the time. Any other state sets neither
        // here.
        if (state.equals("签到")) {
            tv_qian_state.setText("签到");
            tv_time.setText(bean.getPunch_workTime());
        } else if (state.equals("签退")) {
            tv_qian_state.setText("签退");
            tv_time.setText(bean.getPunch_closeTime());
        }
        tv_states.setText(Work);
        Log.i("", "Work内容" + Work);

        //判断当前的情况,如果是正常的情况，那么刷卡情况和信息都要隐藏
        if (tv_states.getText().toString().equals("正常")) {
            tv_states.setText("");
            ll_info.setVisibility(View.GONE);

        }

        tv_times.setText(bean.getPunch_time());

        //这里判断，如果是电脑端的话，就是电脑显示器，如果是手机，就是手机图标 (签退读 _close 的字段)
        String type = state.equals("签退") ? bean.getType_close() : bean.getType();
        String address = state.equals("签退") ? bean.getPunch_address_close() : bean.getPunch_address();
        // Type "0" selects the desktop icon and "1" the phone icon. Any other value leaves the
        // icon, the port text and the address untouched.
        if (type.equals("0")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_pc);
            tv_duan_kou.setText("电脑端");
            tv_qian_dao_address.setText(address);

        } else if (type.equals("1")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_phone);
            tv_duan_kou.setText("手机端");
            tv_qian_dao_address.setText(address);

        }


    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.tv_title_right:

                //判断当前的打卡功能（签到或者签退）

                request();

                break;
        }
    }

    //上班或下班申述的接口
    private void request() {

        // Branches on the label set in initData. Both branches post punchId, the USERID from
        // shared preferences (empty string when absent) and the typed content, even when that
        // content is empty.
        if (tv_qian_state.getText().toString().equals("签到")) {
            Request request = NoHttp.createStringRequest(Contants.KAO_QIN_IN_SHEN_SHU, RequestMethod.POST);
            request.add("punchId", bean.getPunchId());
            request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
            request.add("content", complain_info.getText().toString());
            //刷卡情况：迟到或者是未打卡
            if (tv_states.getText().toString().equals("迟到")) {

                request.add("punchtype", "迟到");
            } else if (tv_states.getText().toString().equals("未打卡")) {

                request.add("punchtype", "未打卡");

            }

            // 45 is the what code handed back to this listener. The clock-out request uses 65.
            NoHttpData.getRequestInstance().add(this, 45, request, new HttpListener() {
                @Override
                public void onSucceed(int what, Response response) {
                    Log.i("", "提交的数据" + response.get());
                    final ComplainBean bean = JSONObject.parseObject((String) response.get(), ComplainBean.class);
                    // Only status "1" shows the message and closes. Any other status leaves the
                    // screen open with the typed content, with no message.
                    if (bean.getStatus().equals("1")) {
                        Toast.makeText(ComplainActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();

                    }
                }

                @Override
                public void onFailed(int what, Response response) {
                    // A failed request shows a toast and keeps the screen open, so the user can
                    // submit again.
                    Toast.makeText(ComplainActivity.this, "上班申述失败！", Toast.LENGTH_SHORT).show();
                }
            }, false, false);

        } else if (tv_qian_state.getText().toString().equals("签退")) {//下班申述的接口

            // Clock-out mirrors the clock-in branch with its own endpoint. The situation is sent
            // as punchtypeclose instead of punchtype.
            Request request = NoHttp.createStringRequest(Contants.KAO_QIN_OUT_SHEN_SHU, RequestMethod.POST);
            request.add("punchId", bean.getPunchId());
            request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
            request.add("content", complain_info.getText().toString());
            //签退刷卡情况的判断（早退或者是未打卡）
            if (tv_states.getText().toString().equals("早退")) {
                request.add("punchtypeclose", "早退");
            } else if (tv_states.getText().toString().equals("未打卡")) {
                request.add("punchtypeclose", "未打卡");
            }

            NoHttpData.getRequestInstance().add(this, 65, request, new HttpListener() {
                @Override
                public void onSucceed(int what, Response response) {
                    Log.i("", "下班提交的数据" + response.get());
                    final ComplainBean bean = JSONObject.parseObject((String) response.get(), ComplainBean.class);
                    if (bean.getStatus().equals("1")) {
                        Toast.makeText(ComplainActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();

                    }
                }

                @Override
                public void onFailed(int what, Response response) {
                    Toast.makeText(ComplainActivity.this, "下班申述失败！", Toast.LENGTH_SHORT).show();
                }
            }, false, false);

        }

    }


}
