/*
 * Builds a new expense claim from a category chosen in a sheet dialog, an amount, an explanation
 * and an approver, and posts it to the server. The category row opens a five-item sheet that
 * writes the chosen label into tv_bao_xiao_state, and the approver row opens ShenPiPersonActivity.
 * onResume copies the approver name kept in a static field of ShenPiPersonAdapter into the form.
 * request() sends that class's static auditUserId with the other fields. The title-bar action is
 * disabled while a submit is pending and re-enabled in both callbacks.
 */
package com.dalvidor.du.carobject.activity.baoxiao;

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
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.BaseActivity;
import com.dalvidor.du.carobject.activity.ShenPiPersonActivity;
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

public class BaoXiaoNewApplyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_shen_pi_people;
    private LinearLayout ll_bao_xiao_state;
    private LinearLayout ll_bao_xiao_miney;
    private ImageView back;
    private TextView tv_back;
    private TextView title;
    private TextView title_right;
    private RelativeLayout rl_back;
    private TextView tv_bao_xiao_state;
    private TextView tv_money;
    private TextView tv_shen_pi_people;
    private EditText et_money_ease;
    ResultBean bean;
    @Override
    public int getLayoutId() {
        return R.layout.activity_new_baoxiao_shen_qing;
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
        tv_bao_xiao_state =(TextView)findViewById(R.id.tv_bao_xiao_state);
        tv_money = (TextView)findViewById(R.id.tv_money);
        tv_shen_pi_people = (TextView)findViewById(R.id.tv_shen_pi_people);
        et_money_ease=(EditText)findViewById(R.id.et_money_ease);
        ll_bao_xiao_state = (LinearLayout)findViewById(R.id.ll_bao_xiao_state);
        ll_bao_xiao_miney = (LinearLayout) findViewById(R.id.ll_bao_xiao_miney);
        ll_shen_pi_people = (LinearLayout) findViewById(R.id.ll_shen_pi_people);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        ll_bao_xiao_state.setOnClickListener(this);
        ll_shen_pi_people.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shen_pi_people://选择审批人
                Intent intent = new Intent(this, ShenPiPersonActivity.class);
                startActivity(intent);
               break;
            case R.id.ll_bao_xiao_state:
                // request() maps these label texts to the type codes 1 to 5 by string comparison.
                // Reordering the items does not change the codes, but renaming a label here
                // without changing request() breaks the mapping.
                List<TieBean> strings = new ArrayList<>();
                strings.add(new TieBean("餐饮"));
                strings.add(new TieBean("住宿"));
                strings.add(new TieBean("材料"));
                strings.add(new TieBean("交通"));
                strings.add(new TieBean("其他"));
                DialogUIUtils.showSheet(mContext, strings, "", Gravity.CENTER, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        // The label text itself is the form's state for the category; request()
                        // reads it back from this view.
                        tv_bao_xiao_state.setText(text);
                    }
                }).show();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right://申请请求
                request();
                // Disabling the action after queuing the request keeps a second tap from
                // submitting the claim twice until a callback re-enables it.
                title_right.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every return to this screen, including after ShenPiPersonActivity closes,
        // so the latest static selection is shown. Nothing here clears it, so an earlier value
        // stays until it is replaced.
        tv_shen_pi_people.setText(ShenPiPersonAdapter.auditUser);


    }

    private void request() {

        Request<String> stringRequest = NoHttp.createStringRequest(Contants.APPLY_EXPENSE, RequestMethod.POST);
        stringRequest.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        // Example: a label of "交通" sends type "4". If no sheet item was picked, the label matches
        // none of the five and no type parameter is sent at all.
        if (tv_bao_xiao_state.getText().toString().equals("餐饮")){
            stringRequest.add("type", "1");
        }else if (tv_bao_xiao_state.getText().toString().equals("住宿")){
            stringRequest.add("type", "2");
        }else if (tv_bao_xiao_state.getText().toString().equals("材料")){
            stringRequest.add("type", "3");
        }else if (tv_bao_xiao_state.getText().toString().equals("交通")){
            stringRequest.add("type", "4");
        }else if (tv_bao_xiao_state.getText().toString().equals("其他")){
            stringRequest.add("type", "5");
        }
        stringRequest.add("money", tv_money.getText().toString());
        stringRequest.add("explain", et_money_ease.getText().toString());
        // The approver id comes from the static field on ShenPiPersonAdapter, not from any view on
        // this form.
        stringRequest.add("auditUserId", ShenPiPersonAdapter.auditUserId);
        NoHttpData.getRequestInstance().add(this, 44, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.i("新建申请完成信息：" + response.get()+">>>>"+ShenPiPersonAdapter.auditUserId);
                bean = JSONObject.parseObject(response.get(),ResultBean.class);
                // Only status "1" closes the screen. Otherwise the form stays filled so the user
                // can correct it and submit again.
                if (bean.getStatus().equals("1")) {
                    ToastUtil.showToast(bean.getMsg());
                    finish();
                }else {
                    ToastUtil.showToast(bean.getMsg());
                }
                // The action is re-enabled on both outcomes, so a rejected submit can be retried.
                title_right.setEnabled(true);
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.showToast("提交失败");
                title_right.setEnabled(true);
            }
        }, false, false);
    }
}
