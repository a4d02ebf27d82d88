/*
 * Shows one sign-in attendance record and the text of any appeal filed for it. initData reads a
 * MyRecordBean.DataBean from the "data" intent extra and fills in the time, status, device and
 * address. The punch type and its appeal code decide whether the info row is shown and whether
 * "申述" opens ShenShuActivity. request() then fetches the appeal content for the punch id. It runs
 * from initData and again from every onResume, so the text updates after the user returns from the
 * appeal screen.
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

public class QianDaoActivity extends BaseActivity implements View.OnClickListener {
    private TextView textBack;
    private TextView title;
    private ImageView titleback;
    private RelativeLayout back;
    private TextView tv_time;
    private TextView tv_qian_state;
    private TextView complain_info;
    private TextView tv_states;
    private TextView tv_shen_shu;
    private TextView tv_times;
    private TextView tv_duan_kou;
    private TextView tv_qian_dao_address;
    private ImageView pic_pc_phone;
    private LinearLayout ll_info;
    /**
     * The attendance record shown; used by the appeal request and passed on whole to
     * ShenShuActivity.
     */
    MyRecordBean.DataBean bean;
    /**
     * The latest appeal data from the server; only its content is displayed.
     */
    AfrerQianDaoBean.DataBean dataBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qian_dao;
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
        Log.i("", "bean上午数据：" + bean.getPunch_type());
        tv_time.setText(bean.getPunch_workTime());
        // This screen always labels the record as a sign-in, and that label goes to the appeal
        // screen as "state".
        tv_qian_state.setText("签到");
        // "正常" hides the info row. Only "未打卡" and "迟到" set a status and an appeal state; any other
        // punch type leaves both as the layout had them.
        if (bean.getPunch_type().equals("正常")) {
            tv_states.setText("");
            ll_info.setVisibility(View.GONE);
        } else if (bean.getPunch_type().equals("未打卡")) {
            tv_states.setText("未打卡");
            // For a missed punch the codes come from punch_nocard. "0" offers an appeal and hides
            // the info row, "1" and "3" keep the row visible with a label, and "2" clears the
            // label and hides the row.
            if (bean.getPunch_nocard().equals("0")) {
                tv_shen_shu.setText("申述");
                ll_info.setVisibility(View.GONE);
                // Only code "0" makes the label clickable. The click sends the sign-in label, the
                // shown status and the whole record to the appeal screen.
                tv_shen_shu.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QianDaoActivity.this, ShenShuActivity.class);
                        intent.putExtra("state",tv_qian_state.getText().toString());
                        intent.putExtra("tv_states",tv_states.getText().toString());
                        intent.putExtra("data",bean);
                        startActivity(intent);
                    }

                });
            } else if (bean.getPunch_nocard().equals("1")) {//未处理
                tv_shen_shu.setText("未处理");
                Log.i("", "未处理数据：" + tv_shen_shu.getText().toString());
            } else if (bean.getPunch_nocard().equals("2")) {
                tv_shen_shu.setText("");
                ll_info.setVisibility(View.GONE);
            } else if (bean.getPunch_nocard().equals("3")) {//拒绝
                tv_shen_shu.setText("已拒绝");
                Log.i("", "已拒绝数据：" + tv_shen_shu.getText().toString());
            }

        } else if (bean.getPunch_type().equals("迟到")) {
            tv_states.setText("迟到");
            // Late punches use the same four codes, read from punch_refer instead of punch_nocard.
            if (bean.getPunch_refer().equals("0")) {
                tv_shen_shu.setText("申述");
                ll_info.setVisibility(View.GONE);
                tv_shen_shu.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QianDaoActivity.this, ShenShuActivity.class);
                        intent.putExtra("state",tv_qian_state.getText().toString());
                        intent.putExtra("tv_states",tv_states.getText().toString());
                        intent.putExtra("data",bean);
                        startActivity(intent);
                    }

                });
            } else if (bean.getPunch_refer().equals("1")) {//未处理
                tv_shen_shu.setText("未处理");
            } else if (bean.getPunch_refer().equals("2")) {
                tv_shen_shu.setText("");
                ll_info.setVisibility(View.GONE);
            } else if (bean.getPunch_refer().equals("3")) {//拒绝
                tv_shen_shu.setText("已拒绝");
            }
        }
        tv_times.setText(bean.getPunch_time());
        // Type "0" is shown as a computer punch and "1" as a phone punch. Any other value leaves
        // the icon and device text unchanged and the address unset.
        if (bean.getType().equals("0")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_pc);
            tv_duan_kou.setText("电脑端");
            tv_qian_dao_address.setText(bean.getPunch_address());
        } else if (bean.getType().equals("1")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_phone);
            tv_duan_kou.setText("手机端");
            tv_qian_dao_address.setText(bean.getPunch_address());
        }
        request();//直接调用到 请求申诉内容接口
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

    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.ME_KAO_QIN_SHEN_SU_CONTENT, RequestMethod.POST);
        // Sends the record's punch id, the stored user id (empty if there is no "USERID"
        // preference) and a fixed type "0"; 74 is the request code returned as what.
        request.add("punchcardid", bean.getPunchId());
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("type", "0");
        NoHttpData.getRequestInstance().add(QianDaoActivity.this, 74, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "申述内容：" + response.get());
                // This local bean shadows the field of the same name; only the response's data is
                // kept, in dataBean.
                AfrerQianDaoBean bean = JSONObject.parseObject((String) response.get(), AfrerQianDaoBean.class);
                // The content is shown only for status "1"; otherwise, and on failure, the
                // previous text stays.
                if (bean.getStatus().equals("1")) {
                    dataBean = bean.getData();
                    complain_info.setText(dataBean.getContent());
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        request();
    }

}
