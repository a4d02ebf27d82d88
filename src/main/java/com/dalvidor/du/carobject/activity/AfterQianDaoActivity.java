/*
 * Shows the details of one afternoon sign-out record that arrives in the intent under "data", and
 * lets the user open a complaint for a missed or early sign-out. initView binds the views.
 * initData fills them from the record's close-side fields and then calls request. request posts
 * the punch id and the stored user id, and writes the returned complaint content into
 * complain_info. onResume calls request again, so that text is fetched anew each time the screen
 * returns to the front.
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
import com.dalvidor.du.carobject.bean.MyRecordBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 考勤详情页
 */

public class AfterQianDaoActivity extends BaseActivity implements View.OnClickListener {

    private TextView textBack;
    private TextView title;
    private ImageView titleback;
    private RelativeLayout back;
    private TextView tv_time;
    private TextView tv_qian_state;
    private TextView tv_states;
    private TextView tv_shen_shu;
    private TextView tv_times;
    private TextView tv_duan_kou;
    private TextView tv_qian_dao_address;
    private ImageView pic_pc_phone;
    /**
     * The record read in initData; every view fill and both complaint buttons read it, so the
     * launching screen must put a MyRecordBean.DataBean under "data".
     */
    MyRecordBean.DataBean bean;
    /**
     * Block that holds the complaint text; it is hidden for status "0" and "2" and for a normal
     * punch, and stays visible for "1" and "3" so the fetched content shows.
     */
    private LinearLayout ll_info;
    private TextView complain_info;
    /**
     * Payload of the last response with status "1"; only its content is copied out, into
     * complain_info.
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
        tv_qian_dao_address = (TextView) findViewById(R.id.tv_qian_dao_address);
        pic_pc_phone = (ImageView) findViewById(R.id.pic_pc_phone);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        complain_info = (TextView) findViewById(R.id.complain_info);
    }

    @Override
    protected void initData() {
        bean = (MyRecordBean.DataBean) getIntent().getSerializableExtra("data");

        Log.i("", "bean下午数据 " + bean.getPunch_type());
        tv_time.setText(bean.getPunch_closeTime());
        // The label is always sign-out here, and its current text is forwarded as the "state"
        // extra when a complaint is opened.
        tv_qian_state.setText("签退");
        // A close punch type matching none of the three strings leaves tv_states, tv_shen_shu and
        // ll_info as the layout sets them.
        if (bean.getPunch_type_close().equals("未打卡")) {
            // 未打卡
            tv_states.setText("未打卡");
            // Only code "0" attaches a click listener, so only then can the complaint screen be
            // opened; "1" to "3" just set the label, and any other code sets nothing.
            if (bean.getPunch_nocard_close().equals("0")) {
                // 申诉
                tv_shen_shu.setText("申述");
                ll_info.setVisibility(View.GONE);
                tv_shen_shu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 申诉
                        Intent intent = new Intent(AfterQianDaoActivity.this, DownShenShuActivity.class);
                        // The extras are read from the TextViews at click time, e.g. state =
                        // sign-out text and tv_states = the missed-punch text, plus the whole
                        // record as "data".
                        intent.putExtra("state", tv_qian_state.getText().toString());
                        intent.putExtra("tv_states", tv_states.getText().toString());
                        intent.putExtra("data", bean);
                        startActivity(intent);
                    }
                });
            } else if (bean.getPunch_nocard_close().equals("1")) {
                // 已申述,未处理
                tv_shen_shu.setText("未处理");
            } else if (bean.getPunch_nocard_close().equals("2")) {
                // 已处理
                tv_shen_shu.setText("");
                ll_info.setVisibility(View.GONE);
            } else if (bean.getPunch_nocard_close().equals("3")) {
                // 已拒绝
                tv_shen_shu.setText("已拒绝");
            }
        } else if (bean.getPunch_type_close().equals("早退")) {
            // 早退申诉
            tv_states.setText("早退");
            // Same handling as the missed-punch branch, but driven by punch_refer_close instead of
            // punch_nocard_close.
            if (bean.getPunch_refer_close().equals("0")) {
                // 申诉
                tv_shen_shu.setText("申述");
                ll_info.setVisibility(View.GONE);
                tv_shen_shu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 申诉
                        Intent intent = new Intent(AfterQianDaoActivity.this, DownShenShuActivity.class);
                        intent.putExtra("state", tv_qian_state.getText().toString());
                        intent.putExtra("tv_states", tv_states.getText().toString());
                        intent.putExtra("data", bean);
                        startActivity(intent);
                    }
                });
            } else if (bean.getPunch_refer_close().equals("1")) {
                // 已申述,未处理
                tv_shen_shu.setText("未处理");
            } else if (bean.getPunch_refer_close().equals("2")) {
                // 已处理
                tv_shen_shu.setText("");
                ll_info.setVisibility(View.GONE);
            } else if (bean.getPunch_refer_close().equals("3")) {
                // 已拒绝
                tv_shen_shu.setText("已拒绝");
            }
        } else if (bean.getPunch_type_close().equals("正常")) {
            // A normal punch shows no status label and no complaint block.
            tv_states.setText("");
            ll_info.setVisibility(View.GONE);
        }

        // tv_times gets punch_time, while tv_time above was given punch_closeTime.
        tv_times.setText(bean.getPunch_time());
        // type_close "0" selects the PC icon and label, "1" the phone ones; only these two codes
        // fill the address, any other leaves icon, label and address unset.
        if (bean.getType_close().equals("0")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_pc);
            tv_duan_kou.setText("电脑端");
            tv_qian_dao_address.setText(bean.getPunch_address_close());
        } else if (bean.getType_close().equals("1")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_phone);
            tv_duan_kou.setText("手机端");
            tv_qian_dao_address.setText(bean.getPunch_address_close());
        }
        // Fetches the complaint text once the views are filled; it needs bean, which is why it
        // comes last.
        request();
    }


    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Posts punchcardid, the user id saved in preferences (empty string when none is saved) and
     * type "1" to the complaint-content endpoint, with 74 as the request's what value.
     */
    private void request() {
        Request request = NoHttp.createStringRequest(Contants.ME_KAO_QIN_SHEN_SU_CONTENT, RequestMethod.POST);
        request.add("punchcardid", bean.getPunchId());
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("type", "1");
        NoHttpData.getRequestInstance().add(this, 74, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "申述内容：" + response.get());
                // The local bean shadows the record field; only status "1" updates the view, so
                // any other status keeps the previous text.
                AfrerQianDaoBean bean = JSONObject.parseObject((String) response.get(), AfrerQianDaoBean.class);
                if (bean.getStatus().equals("1")) {
                    dataBean = bean.getData();
                    complain_info.setText(dataBean.getContent());
                }

            }

            // A failed request is ignored: complain_info keeps whatever it showed before.
            @Override
            public void onFailed(int what, Response response) {

            }
        }, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity comes back to the front, e.g. after DownShenShuActivity
        // started from here finishes, so the shown complaint text is re-fetched.
        request();
    }
}
