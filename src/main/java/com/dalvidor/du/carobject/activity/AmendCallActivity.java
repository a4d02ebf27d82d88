/*
 * Changes the account's phone number. The user types a new number and taps the right title button,
 * which posts the stored user id and that number to MODIFI_PHONE. On status "1" it toasts success,
 * hands the number back to the caller under "phones" with result code 2, and finishes. Any other
 * status toasts failure and keeps the screen open, and a network failure does nothing visible.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.AmendCallBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 修改手机号
 */
public class AmendCallActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private TextView textBack;
    private ImageView title_back;
    private EditText et_call;
    private TextView tv_title_right;
    /**
     * Set to this in initView so the anonymous listener can build toasts with it.
     */
    Context context;
    /**
     * Result code returned on success; the caller has to test for 2, which differs from
     * Activity.RESULT_OK (-1).
     */
    private int resultCode = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_amend_call;
    }

    @Override
    public void initView() {
        context = this;
        back = (RelativeLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("修改手机号");
        textBack = (TextView) findViewById(R.id.tv_text_back);
        textBack.setVisibility(View.VISIBLE);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        et_call = (EditText) findViewById(R.id.et_call);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("完成");
    }

    @Override
    protected void initData() {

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
                request();
                break;
        }
    }

    private void request() {
        Request request = NoHttp.createStringRequest(Contants.MODIFI_PHONE, RequestMethod.POST);
        // Falls back to an empty string when no user id is saved.
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        // Sent as typed; no format or length check is made here.
        request.add("newphone", et_call.getText().toString());
        NoHttpData.getRequestInstance().add(this, 23, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "修改手机号：" + response.get());
                AmendCallBean bean = JSONObject.parseObject((String) response.get(), AmendCallBean.class);
                if (bean.getStatus().equals("1")) {
                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // The number is read from the field again at success time and passed back as
                    // "phones".
                    intent.putExtra("phones", et_call.getText().toString());
                    setResult(resultCode, intent);
                    finish();
                } else {
                    Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }

            // Failures show nothing and leave the screen open.
            @Override
            public void onFailed(int what, Response response) {

            }
        }, false, false);
    }
}
