/*
 * Changes the logged-in user's password from a screen with three fields: the current password, the
 * new password and its confirmation. The title-bar "完成" button runs two local checks before any
 * network call. The first compares the typed current password with the value stored under
 * "PASSWORD" in SpUtil's preferences; the second requires the two new-password fields to match.
 * Only then is a change request posted. On a status "1" reply, the new password is written back to
 * the same preference and the screen closes, so later checks compare against it.
 */
package com.dalvidor.du.carobject.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.SettingPswdBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 密码修改页面
 */

public class SettingPswdActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;

    private TextView tv_text_back;
    private ImageView back;
    private RelativeLayout rl_back;
    /**
     * The user's entry for the current password, checked against the stored copy rather than sent
     * to the server.
     */
    private EditText former_code;
    private EditText new_code;
    private EditText again_new_code;
    /**
     * The title-bar text button, labelled "完成" and made visible in initView, that triggers the
     * password change.
     */
    private TextView tv_title_right;
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_pswd;
    }

    @Override
    public void initView() {
        back = ((ImageView) findViewById(R.id.title_back));
        back.setVisibility(View.VISIBLE);
        tv_text_back = ((TextView) findViewById(R.id.tv_text_back));
        tv_text_back.setVisibility(View.VISIBLE);

        title = ((TextView) findViewById(R.id.title_name));
        title.setText("设置");
        rl_back = ((RelativeLayout) findViewById(R.id.back));
        former_code = (EditText) findViewById(R.id.et_former_password);
        new_code = (EditText) findViewById(R.id.et_new_password);
        again_new_code = (EditText) findViewById(R.id.et_again_new_password);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("完成");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
              // The stored password defaults to "" when the key is missing, in which case only an
              // empty current-password entry passes this check.
              if(!former_code.getText().toString().equals(SpUtil.getSp(SettingPswdActivity.this).getString("PASSWORD",""))){
                  Toast.makeText(SettingPswdActivity.this, "原始密码不对！", Toast.LENGTH_SHORT).show();
              }else if(!new_code.getText().toString().equals(again_new_code.getText().toString())){
                  Toast.makeText(SettingPswdActivity.this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
              }else {
                  // Reached only when both checks pass, so the stored password sent below equals
                  // what the user typed as the current password.
                  Request<String> request = NoHttp.createStringRequest(Contants.MODIFI_PASSWORD, RequestMethod.POST);
                  request.add("userid", SpUtil.getSp(
                          SettingPswdActivity.this).getString("USERID", ""));
                  // oldPassword is read from preferences instead of from the field; the earlier
                  // check guarantees the two are equal.
                  request.add("oldPassword", SpUtil.getSp(SettingPswdActivity.this).getString("PASSWORD", ""));
                  request.add("newPassword", new_code.getText().toString());
                  // 34 is the what code handed back to the listener.
                  NoHttpData.getRequestInstance().add(SettingPswdActivity.this, 34, request, new HttpListener() {
                      @Override
                      public void onSucceed(int what, Response response) {
                          Log.i("", "请求的结果为：" + response.get());
                          SettingPswdBean bean = JSONObject.parseObject((String) response.get(), SettingPswdBean.class);
                          // Only status "1" counts as success; any other status shows a generic
                          // failure message and keeps the screen open so the user can retry.
                          if(bean.getStatus().equals("1")){
                              Toast.makeText(SettingPswdActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                              // Updating the stored password keeps the local current-password
                              // check in step with the server, and the next change on this screen
                              // must use the new value.
                              SpUtil.saveUserInfoString(SettingPswdActivity.this, "PASSWORD", new_code.getText().toString());
                              finish();
                          }else {
                              Toast.makeText(SettingPswdActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
                          }

                      }

                      @Override
                      public void onFailed(int what, Response response) {
                          // On a network failure nothing is stored, so the old password remains
                          // the one checked locally.
                          Toast.makeText(SettingPswdActivity.this, "密码修改失败！", Toast.LENGTH_SHORT).show();
                      }
                  }, false, false);
              }
                break;

        }
    }
}
