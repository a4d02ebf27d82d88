/*
 * Shows one afternoon clock-out record taken from the "data" intent extra and fetches any appeal
 * text filed for it. initData maps the record's close-side fields onto the screen: the punch type
 * sets the status label, an appeal-state code sets the action label and whether the info panel
 * stays visible, and the device type sets the icon and address. Only appeal-state "0" makes the
 * action label clickable; the click opens MeComPlainActivity with the shown status, the "签退" label
 * and the record. request() posts the punch id and stored user id, and on status "1" writes the
 * returned content into complain_info.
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
import com.dalvidor.du.carobject.bean.KaoQinToday;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class XiaWuQianDaoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_time, tv_times, tv_duan_kou, tv_qian_dao_address, textBack, tv_qian_state, tv_states, tv_shen_shu, title, complain_info;
    private RelativeLayout back;
    /**
     * Record read from the intent; used by initData, both appeal click handlers and request().
     */
    KaoQinToday.DataBean bean;
    private ImageView pic_pc_phone, titleback;
    private LinearLayout ll_info;
    /**
     * Data from the last appeal response whose status was "1"; stays null until one arrives.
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
        Intent intent = getIntent();
        // The extra must be a KaoQinToday.DataBean, because every later step dereferences it
        // without a check.
        bean = (KaoQinToday.DataBean) intent.getSerializableExtra("data");
        Log.i("", "bean下午数据 " + bean.getPunch_type());
        tv_time.setText(bean.getPunch_closeTime());
        tv_qian_state.setText("签退");
        // A punch type other than these three sets nothing here, so the status label and info
        // panel keep their layout defaults.
        if (bean.getPunch_type_close().equals("未打卡")) {
            tv_states.setText("未打卡");
            // Code "0" is the only one that attaches a click handler; "1" and "3" leave ll_info
            // visible to show the fetched appeal content, and "2" blanks the label and hides the
            // panel.
            if (bean.getPunch_nocard_close().equals("0")) {
                tv_shen_shu.setText("申诉");
                ll_info.setVisibility(View.GONE);
                tv_shen_shu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(XiaWuQianDaoActivity.this, MeComPlainActivity.class);
                        intent.putExtra("tv_states", tv_states.getText().toString());
                        intent.putExtra("state", tv_qian_state.getText().toString());
                        // The record was read with getSerializableExtra, so it is Serializable and
                        // can be passed on whole as "datas".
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
            if (bean.getPunch_refer_close().equals("0")) {
                tv_shen_shu.setText("申诉");
                ll_info.setVisibility(View.GONE);
                tv_shen_shu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(XiaWuQianDaoActivity.this, MeComPlainActivity.class);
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
            // For a normal punch the status is blanked and the info panel hidden, and the appeal
            // label is left untouched.
            tv_states.setText("");
            ll_info.setVisibility(View.GONE);
        }
        tv_times.setText(bean.getPunch_time());
        // Type "0" selects the PC icon and label and "1" the phone ones; any other value leaves
        // the icon, device label and address unset.
        if (bean.getType_close().equals("0")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_pc);
            tv_duan_kou.setText("电脑端");
            tv_qian_dao_address.setText(bean.getPunch_address_close());
        } else if (bean.getType_close().equals("1")) {
            pic_pc_phone.setImageResource(R.mipmap.me_kao_qin_phone);
            tv_duan_kou.setText("手机端");
            tv_qian_dao_address.setText(bean.getPunch_address_close());
        }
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
     * Posts the punch id, user id and a fixed type "1"; failures are ignored because onFailed is
     * empty, so complain_info keeps its previous text.
     */
    private void request() {
        Request request = NoHttp.createStringRequest(Contants.ME_KAO_QIN_SHEN_SU_CONTENT, RequestMethod.POST);
        request.add("punchcardid", bean.getPunchId());
        // User id comes from shared preferences under "USERID"; an empty string is sent when it is
        // absent.
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("type", "1");
        NoHttpData.getRequestInstance().add(this, 74, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "申述内容：" + response.get());
                // This local bean shadows the field bean inside the callback.
                AfrerQianDaoBean bean = JSONObject.parseObject((String) response.get(), AfrerQianDaoBean.class);
                // Any status other than "1" leaves dataBean and complain_info unchanged.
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
