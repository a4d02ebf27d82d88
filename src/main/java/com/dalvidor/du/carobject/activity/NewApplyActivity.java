package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.ShenPiPersonAdapter;
import com.dalvidor.du.carobject.bean.ResultBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Leave application form. It collects the leave type, start and end dates, reason and approver,
 * and submits them in one POST.
 */
public class NewApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView back;
    private RelativeLayout rl_back;
    private TextView title_right;
    private LinearLayout ll_qing_jia_state;
    private TextView tv_qing_jia_state;
    private LinearLayout ll_start_time;
    private TextView tv_start_time;
    private LinearLayout ll_end_time;
    private TextView tv_end_time;
    private LinearLayout ll_shen_pi_people;
    private EditText et_qing_jia_ease;
    private TextView tv_shen_pi_people;
    private TextView tv_back;
    /**
     * Last parsed submit response.
     */
    ResultBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_apply;
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        tv_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("新建申请");
        title_right = (TextView) findViewById(R.id.tv_title_right);
        title_right.setText("完成");
        title_right.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        tv_qing_jia_state = (TextView) findViewById(R.id.tv_qing_jia_state);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_shen_pi_people = (TextView) findViewById(R.id.tv_shen_pi_people);
        et_qing_jia_ease = (EditText) findViewById(R.id.et_qing_jia_ease);
        ll_qing_jia_state = (LinearLayout) findViewById(R.id.ll_qing_jia_state);
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        ll_shen_pi_people = (LinearLayout) findViewById(R.id.ll_shen_pi_people);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        ll_qing_jia_state.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_shen_pi_people.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qing_jia_state:
                List<TieBean> strings = new ArrayList<>();
                strings.add(new TieBean("事假"));
                strings.add(new TieBean("病假"));
                // The two entries are the only leave types offered. The chosen text later decides
                // the "type" parameter.
                DialogUIUtils.showSheet(mContext, strings, "",
                        Gravity.CENTER, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        tv_qing_jia_state.setText(text);
                    }
                }).show();
                break;
            case R.id.ll_start_time:
                // The picker starts one minute after now (60 * 1000 ms). The selected string is
                // sent unchanged as startDate.
                DialogUIUtils.showDatePick(mContext, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60 * 1000,
                        2, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String selectedDate) {
                        tv_start_time.setText(selectedDate);
                    }

                }).show();
                break;
            case R.id.ll_end_time:
                // Same picker setup as the start date. The result is sent as endDate.
                DialogUIUtils.showDatePick(mContext, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60 * 1000,
                        2, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String selectedDate) {
                        tv_end_time.setText(selectedDate);
                    }

                }).show();
                break;
            // The approver is chosen on another screen. onResume picks up the result from
            // ShenPiPersonAdapter's static fields.
            case R.id.ll_shen_pi_people:
                Intent intent = new Intent(this, ShenPiPersonActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                // Disabled right after the request is queued so that repeated taps do not submit
                // again. Both callbacks re-enable it.
                request();
                title_right.setEnabled(false);

                break;
            default:
                break;
        }
    }

    /**
     * Runs on first show and again on return from the approver screen. It copies the approver name
     * kept in a static field of the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tv_shen_pi_people.setText(ShenPiPersonAdapter.auditUser);
    }

    private void request() {
        Request request = NoHttp.createStringRequest(Contants.APPLY_LEAVE, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        // Only "事假" maps to type 1. Anything else, including no selection, sends 0.
        if (tv_qing_jia_state.getText().toString().equals("事假")) {
            request.add("type", "1");
        } else {
            request.add("type", "0");
        }
        // The dates are sent as the text shown, in whatever format the picker produced.
        request.add("startDate", tv_start_time.getText().toString());
        request.add("endDate", tv_end_time.getText().toString());
        request.add("content", et_qing_jia_ease.getText().toString());
        // Same static source as the name shown in onResume, so the id and the name match the last
        // pick.
        request.add("auditUserId",ShenPiPersonAdapter.auditUserId);
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("新建申请完成信息：" + response.get()+">>>>"+ShenPiPersonAdapter.auditUserId);

                bean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                // Status "1" closes the form. Any other status shows the server message and keeps
                // the form open for another try.
                if (bean.getStatus().equals("1")) {
                    ToastUtil.showToast(bean.getMsg());
                    finish();
                }else {
                    ToastUtil.showToast(bean.getMsg());
                }
                title_right.setEnabled(true);
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("提交失败");
                title_right.setEnabled(true);

            }
        }, false, false);
    }
}
