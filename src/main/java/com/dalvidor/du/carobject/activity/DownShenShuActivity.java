/*
 * Shows one afternoon sign-out attendance record, passed in as the "data" extra, and lets the user
 * submit an appeal with a written reason. initData reads the record into bean, fills the time,
 * status and device fields, and hides the info block when the sign-out status is normal. Tapping
 * the right-hand title text calls request(), which posts the punch id, user id, text and displayed
 * status. The screen closes only when the server answers with status "1". The status sent is read
 * back from tv_states, so it depends on the text that initData set.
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
 * 下午申诉界面
 */

public class DownShenShuActivity extends BaseActivity implements View.OnClickListener{
    private EditText complain_info;
    private TextView tv_time, tv_qian_state, tv_states, tv_times, tv_duan_kou, tv_qian_dao_address,title, tv_title_right, textBack;
    private ImageView pic_pc_phone, titleback;
    private LinearLayout ll_info;
    private RelativeLayout back;
    /**
     * Record from the launching Intent. initData dereferences it straight away, so the screen
     * needs the "data" extra to be present.
     */
    MyRecordBean.DataBean bean;
    @Override
    public int getLayoutId() {
        return R.layout.activity_shen_shu;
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
        bean = (MyRecordBean.DataBean) getIntent().getSerializableExtra("data");
        Log.i("", "bean下午数据 " + bean.getPunch_type());

        tv_qian_state.setText("签退");
        tv_time.setText(bean.getPunch_closeTime());
        tv_qian_state.setText("签退");
        // Three sign-out statuses are recognised. "未打卡" and "早退" are shown as they are; "正常"
        // clears the text and hides ll_info. Any other value leaves tv_states with its layout
        // text.
        if (bean.getPunch_type_close().equals("未打卡")) {
            tv_states.setText("未打卡");
        } else if (bean.getPunch_type_close().equals("早退")) {
            tv_states.setText("早退");
        } else if (bean.getPunch_type_close().equals("正常")) {
            tv_states.setText("");
            ll_info.setVisibility(View.GONE);
        }

        tv_times.setText(bean.getPunch_time());

        // Type_close "0" marks a PC punch and "1" a phone punch, and each picks the matching icon
        // and label. Other values leave the icon, label and address untouched.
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

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:

                request();
                break;
        }
    }

    /**
     * Builds the appeal from the on-screen state rather than re-reading the record's status.
     */
    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.KAO_QIN_OUT_SHEN_SHU, RequestMethod.POST);
        request.add("punchId",bean.getPunchId());
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        // The reason text is sent as typed, even if it is empty.
        request.add("content", complain_info.getText().toString());
        // punchtypeclose is added only when the displayed status is early leave or not punched.
        // For a normal or unrecognised status the parameter is left out.
        if(tv_states.getText().toString().equals("早退")){
            request.add("punchtypeclose","早退");
        }else if(tv_states.getText().toString().equals("未打卡")){
            request.add("punchtypeclose","未打卡");
        }

        // 65 is the tag handed back as what in the callbacks.
        NoHttpData.getRequestInstance().add(this, 65, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("","下班提交的数据"+response.get());
                ComplainBean bean = JSONObject.parseObject((String)response.get(),ComplainBean.class);
                // On any other status nothing is shown and the screen stays open, so the user can
                // submit again.
                if(bean.getStatus().equals("1")){
                    Toast.makeText(DownShenShuActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(DownShenShuActivity.this, "下班申述失败！", Toast.LENGTH_SHORT).show();
            }
        },false,false);

    }


}
