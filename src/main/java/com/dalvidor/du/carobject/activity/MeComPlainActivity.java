/*
 * Shows one sign-in or sign-out punch passed in by the launching Intent and lets the user send an
 * appeal for it. initView binds the views, and initData fills them from the "datas", "state" and
 * "tv_states" extras. initListener wires the back area and the submit text. A submit tap posts the
 * appeal to one of two endpoints, chosen by the text that initData put in tv_qian_state. The punch
 * bean read in initData is shared with request, which sends its punch id.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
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
import com.dalvidor.du.carobject.bean.KaoQinToday;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class MeComPlainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView title;
    private TextView tv_title_right;
    // 是签到还是签退的状态
    private String state;
    private TextView tv_qian_state;
    private TextView tv_states;
    private TextView tv_time;
    private TextView tv_times;
    private TextView tv_duan_kou;
    private TextView tv_qian_dao_address;
    private EditText complain_info;

    // 手机还是电脑
    private ImageView pic_pc_phone;
    /**
     * Holds the "tv_states" extra, the punch status shown in tv_states; request reads that text
     * back to decide the punch type parameter.
     */
    private String Work;

    /**
     * Punch record from the "datas" extra; both initData and request dereference it.
     */
    KaoQinToday.DataBean bean;
    private TextView textBack;
    private ImageView titleback;
    private LinearLayout ll_info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complain;
    }

    @Override
    public void initView() {
        textBack = (TextView) findViewById(R.id.tv_text_back);
        textBack.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("申述");
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText("提交");
        titleback = (ImageView) findViewById(R.id.title_back);
        titleback.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_qian_state = (TextView) findViewById(R.id.tv_qian_state);
        tv_states = (TextView) findViewById(R.id.tv_states);
        tv_times = (TextView) findViewById(R.id.tv_times);

        tv_duan_kou = (TextView) findViewById(R.id.tv_duan_kou);
        tv_qian_dao_address = (TextView) findViewById(R.id.tv_qian_dao_address);
        pic_pc_phone = (ImageView) findViewById(R.id.pic_pc_phone);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        complain_info = (EditText) findViewById(R.id.complain_info);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The launching Intent must carry "datas" and "state", since bean and state are
        // dereferenced below without checks.
        bean = (KaoQinToday.DataBean) intent.getSerializableExtra("datas");
        Log.i("", "bean数据 " + bean.getPunch_type());
        state = intent.getStringExtra("state");
        Work = intent.getStringExtra("tv_states");
        if (state.equals("签到")) {
            tv_qian_state.setText("签到");
            // Type "0" selects the computer icon and label and type "1" the phone ones; any other
            // value leaves icon, label and address at their layout defaults.
            if (bean.getType().equals("0")) {
                pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_pc);
                tv_duan_kou.setText("电脑端");
                tv_qian_dao_address.setText(bean.getPunch_address());
            } else if (bean.getType().equals("1")) {
                pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_phone);
                tv_duan_kou.setText("手机端");
                tv_qian_dao_address.setText(bean.getPunch_address());
            }
        } else if (state.equals("签退")) {
            tv_qian_state.setText("签退");
            // Same mapping as sign-in, but read from the close-side fields type_close and
            // punch_address_close.
            if (bean.getType_close().equals("0")) {
                pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_pc);
                tv_duan_kou.setText("电脑端");
                tv_qian_dao_address.setText(bean.getPunch_address_close());
            } else if (bean.getType_close().equals("1")) {
                pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_phone);
                tv_duan_kou.setText("手机端");
                tv_qian_dao_address.setText(bean.getPunch_address_close());
            }
        }
        // tv_time shows the sign-in or the sign-out time, tv_times the punch day.
        tv_time.setText(state.equals("签到") ? bean.getPunch_workTime() : bean.getPunch_closeTime());
        tv_states.setText(Work);
        Log.i("", "Work内容" + Work);
        // A 正常 status blanks tv_states and hides the detail block; since request compares
        // tv_states text, a normal punch then sends no punch type parameter.
        if (tv_states.getText().toString().equals("正常")) {
            tv_states.setText("");
            ll_info.setVisibility(View.GONE);
        }
        tv_times.setText(bean.getPunch_time());

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.tv_title_right:// 提交申述
                request();
                break;
            default:
                break;
        }
    }

    private void request() {
        // Branches on tv_qian_state, which initData sets only for 签到 or 签退; for any other text no
        // request is sent.
        if (tv_qian_state.getText().toString().equals("签到")) {
            Request<String> request = NoHttp.createStringRequest(
                    Contants.KAO_QIN_IN_SHEN_SHU, RequestMethod.POST);
            // Sends the punch id, the saved user id (empty string if none is stored) and the typed
            // appeal text, which may be empty.
            request.add("punchId", bean.getPunchId());
            request.add("userid", SpUtil.getSp(MeComPlainActivity.this).getString(
                    "USERID", ""));
            request.add("content", complain_info.getText().toString());
            // Only 迟到 or 未打卡 adds punchtype; any other status text sends the request without it.
            if (tv_states.getText().toString().equals("迟到")) {
                request.add("punchtype", "迟到");
            } else if (tv_states.getText().toString().equals("未打卡")) {
                request.add("punchtype", "未打卡");
            }
            // 45 is the what code passed along with this request; the sign-out branch uses 65.
            NoHttpData.getRequestInstance().add(MeComPlainActivity.this, 45,
                    request, new HttpListener() {
                        @Override
                        public void onSucceed(int what, Response response) {
                            Log.i("", "提交的数据" + response.get());
                            ComplainBean bean = JSONObject.parseObject((String) response.get(), ComplainBean.class);
                            // Only status "1" shows the server message and closes the screen; any
                            // other status leaves it open with no message.
                            if (bean.getStatus().equals("1")) {
                                Toast.makeText(MeComPlainActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void onFailed(int what, Response response) {
                            // On failure a fixed message is shown and the screen stays open, so
                            // the appeal can be sent again.
                            Toast.makeText(MeComPlainActivity.this, "上班申述失败！", Toast.LENGTH_SHORT).show();
                        }
                    }, false, false);
        } else if (tv_qian_state.getText().toString().equals("签退")) {
            // Sign-out counterpart: a different endpoint, and the status goes in punchtypeclose as
            // 早退 or 未打卡.
            Request<String> request = NoHttp.createStringRequest(
                    Contants.KAO_QIN_OUT_SHEN_SHU, RequestMethod.POST);
            request.add("punchId", bean.getPunchId());
            request.add("userid", SpUtil.getSp(MeComPlainActivity.this).getString(
                    "USERID", ""));
            request.add("content", complain_info.getText().toString());
            if (tv_states.getText().toString().equals("早退")) {
                request.add("punchtypeclose", "早退");
            } else if (tv_states.getText().toString().equals("未打卡")) {
                request.add("punchtypeclose", "未打卡");
            }
            NoHttpData.getRequestInstance().add(MeComPlainActivity.this, 65,
                    request, new HttpListener() {
                        @Override
                        public void onSucceed(int what, Response response) {
                            Log.i("", "下班提交的数据" + response.get());
                            ComplainBean bean = JSONObject.parseObject((String) response.get(), ComplainBean.class);
                            // Same rule as sign-in: only status "1" closes the screen.
                            if (bean.getStatus().equals("1")) {
                                Toast.makeText(MeComPlainActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void onFailed(int what, Response response) {
                            Toast.makeText(MeComPlainActivity.this, "下班申述失败！", Toast.LENGTH_SHORT).show();
                        }
                    }, false, false);
        }
    }
}
