/*
 * Shows one sign-out record handed in as a KaoQinCheckBean.DataBean extra, reading the bean's
 * close-suffixed fields. initView binds the views. initData fills them and, where the status
 * allows it, makes the appeal label open ComplainActivity. request() posts the punch id, stored
 * user id and type "1" to the appeal-content endpoint and puts the returned text into
 * complain_info. initData depends on views from initView, and request() on the bean from initData,
 * so that order is required.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.AfrerQianDaoBean;
import com.dalvidor.du.carobject.bean.KaoQinCheckBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class KaoQinOutActivity extends BaseActivity implements View.OnClickListener {

    private TextView textBack;
    private TextView title;
    private ImageView titleback;
    private RelativeLayout back;
    private TextView tv_time, tv_qian_state, tv_states, tv_shen_shu, tv_times, tv_duan_kou, tv_qian_dao_address;
    private ImageView pic_pc_phone;
    /**
     * Record from the "data" extra; passed on as "datas" to ComplainActivity.
     */
    KaoQinCheckBean.DataBean bean;
    /**
     * Appeal-text panel; hidden for the normal, "申诉" and "2" cases, otherwise left as the layout
     * defines it.
     */
    private LinearLayout ll_info;
    private TextView complain_info;
    /**
     * Payload of the last response whose status was "1".
     */
    AfrerQianDaoBean.DataBean dataBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_after_qian_dao;
    }

    @Override
    public void initView() {
        textBack = (TextView) findViewById(R.id.tv_text_back);
        textBack.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("考勤详情");
        titleback = (ImageView) findViewById(R.id.title_back);
        titleback.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_qian_state = (TextView) findViewById(R.id.tv_qian_state);
        tv_states = (TextView) findViewById(R.id.tv_states);
        tv_shen_shu = (TextView) findViewById(R.id.tv_shen_shu);
        tv_times = (TextView) findViewById(R.id.tv_times);
        tv_duan_kou = (TextView) findViewById(R.id.tv_duan_kou);
        tv_qian_dao_address = (TextView) findViewById(R.id.tv_qian_dao_address);//签到地址

        pic_pc_phone = (ImageView) findViewById(R.id.pic_pc_phone);

        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        complain_info=(TextView)findViewById(R.id.complain_info);


    }

    @Override
    protected void initData() {
        // The extra and its close punch type must be non-null, since both are dereferenced below
        // without a check.
        bean = (KaoQinCheckBean.DataBean) getIntent().getSerializableExtra("data");
        Log.i("", "bean下午数据 " + bean.getPunch_type_close());

        tv_time.setText(bean.getPunch_closeTime());
        tv_qian_state.setText("签退");

        // Branches test "未打卡", then "早退", then "正常"; any other value leaves the status, appeal
        // label and panel untouched.
        if (bean.getPunch_type_close().equals("未打卡")) {
            tv_states.setText("未打卡");

            // punch_nocard_close picks the appeal label. "0" shows a clickable "申诉", "1" shows
            // "未处理", "2" clears it and hides the panel, and "3" shows "已拒绝". Other codes do
            // nothing.
            if (bean.getPunch_nocard_close().equals("0")) {
                tv_shen_shu.setText("申诉");
                ll_info.setVisibility(View.GONE);
                // Sends the status text, the "签退" label and the bean, mirroring what this screen
                // displays.
                tv_shen_shu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(KaoQinOutActivity.this, ComplainActivity.class);
                        intent.putExtra("tv_states", tv_states.getText().toString());
                        intent.putExtra("state", tv_qian_state.getText().toString());
                        intent.putExtra("datas", bean);
                        startActivity(intent);
                    }
                });

            } else if (bean.getPunch_nocard_close().equals("1")) {
                tv_shen_shu.setText("未处理");
            } else if (bean.getPunch_nocard_close().equals("2")) {
                tv_shen_shu.setText("");
                ll_info.setVisibility(View.GONE);
            } else if (bean.getPunch_nocard_close().equals("3")) {
                tv_shen_shu.setText("已拒绝");
            }
        } else if (bean.getPunch_type_close().equals("早退")) {
            tv_states.setText("早退");

            // Same code handling as the missed sign-out case, but read from punch_refer_close.
            if (bean.getPunch_refer_close().equals("0")) {
                tv_shen_shu.setText("申诉");
                ll_info.setVisibility(View.GONE);
                tv_shen_shu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(KaoQinOutActivity.this, ComplainActivity.class);
                        intent.putExtra("tv_states", tv_states.getText().toString());
                        intent.putExtra("state", tv_qian_state.getText().toString());
                        intent.putExtra("datas", bean);
                        startActivity(intent);
                    }
                });

            } else if (bean.getPunch_refer_close().equals("1")) {
                tv_shen_shu.setText("未处理");

            } else if (bean.getPunch_refer_close().equals("2")) {
                tv_shen_shu.setText("");
                ll_info.setVisibility(View.GONE);
            } else if (bean.getPunch_refer_close().equals("3")) {
                tv_shen_shu.setText("已拒绝");

            }
        } else if (bean.getPunch_type_close().equals("正常")) {

            // A normal sign-out needs no status text and no appeal panel.
            tv_states.setText("");
            ll_info.setVisibility(View.GONE);

        }
        tv_times.setText(bean.getPunch_time());
        // Type_close "0" selects the PC icon and label, and "1" the phone ones; any other value
        // leaves icon, label and address empty.
        if (bean.getType_close().equals("0")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_pc);
            tv_duan_kou.setText("电脑端");
            tv_qian_dao_address.setText(bean.getPunch_address_close());//签退地址

        } else if (bean.getType_close().equals("1")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_phone);
            tv_duan_kou.setText("手机端");
            tv_qian_dao_address.setText(bean.getPunch_address_close());//签退地址

        }

        // Initial fetch; onResume triggers another.
        request();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back bar uses this listener; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }
    /**
     * Loads the appeal text for this punch; it needs bean from initData because it reads its punch
     * id.
     */
    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.ME_KAO_QIN_SHEN_SU_CONTENT, RequestMethod.POST);
        request.add("punchcardid", bean.getPunchId());
        // A user id absent from preferences is sent as an empty string.
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        // "1" here where KaoQinInActivity sends "0"; otherwise the two requests are built
        // identically.
        request.add("type", "1");
        // 74 is the what code returned to the callbacks.
        NoHttpData.getRequestInstance().add(this, 74, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i("", "申诉内容：" + response.get());
                // The local bean hides the field bean; only the parsed response is used in this
                // callback.
                AfrerQianDaoBean bean = JSONObject.parseObject(response.get(), AfrerQianDaoBean.class);
                // The content is shown only when status equals "1"; other statuses leave
                // complain_info as it was.
                if (bean.getStatus().equals("1")) {


                    dataBean = bean.getData();
                    complain_info.setText(dataBean.getContent());
                }
            }

            // Errors are dropped silently, so the panel keeps its previous text.
            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the fetch on every resume, so text changed in ComplainActivity shows up on return.
        request();
    }

}
