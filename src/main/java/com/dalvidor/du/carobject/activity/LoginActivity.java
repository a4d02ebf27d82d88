/*
 * Login screen: onClick checks the trimmed account and the raw password, and login posts both to
 * Contants.LOGIN behind a progress dialog. On status "1" it saves the user id, the entered
 * password, the isLead flag and isAuto "1" through SpUtil, then opens MainActivity and finishes.
 * Any other status shows the server's message, and a network failure shows a fixed toast. The
 * agreement link opens XieYiHtml.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.MainActivity;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.LoginBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.MyDialog;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.StringUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 登录: 工号和密码提交到 LOGIN; 成功后保存 USERID, PASSWORD (输入的密码), isLead 和 isAuto "1",
 * 打开主页面. 《用户协议》打开 XieYiHtml.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_account;
    private EditText et_password;
    private Button btn_login;
    private TextView tv_xieyi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btn_login.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The account is trimmed but the password is not, so spaces typed in a password
                // are sent as entered.
                String account = et_account.getText().toString().trim();
                String password = et_password.getText().toString();
                // The account is checked first, so with both fields empty only the account prompt
                // shows.
                if (StringUtil.isEmpty(account)) {
                    ToastUtil.showToast("请输入工号");
                } else if (StringUtil.isEmpty(password)) {
                    ToastUtil.showToast("请输入密码");
                } else {
                    login(account, password);
                }
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(this, XieYiHtml.class));
                break;
        }
    }

    /**
     * password is final because the anonymous listener below reads it after the response arrives,
     * to store it.
     */
    private void login(String account, final String password) {
        Request<String> request = NoHttp.createStringRequest(Contants.LOGIN, RequestMethod.POST);
        request.add("username", account);
        request.add("password", password);
        // The dialog opened here is closed at the start of both onSucceed and onFailed, before the
        // body is parsed.
        MyDialog.showLoginDiaLog(mContext);
        NoHttpData.getRequestInstance().add(this, 1, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i(TAG, "登录：" + response.get());
                MyDialog.closeDialog();
                // fastjson parses the body into LoginBean; only status "1" is treated as success.
                LoginBean bean = JSONObject.parseObject(response.get(), LoginBean.class);
                if (bean.getStatus().equals("1")) {
                    SpUtil.saveUserInfoString(mContext, "USERID", bean.getData().getUserid());
                    SpUtil.saveUserInfoString(mContext, "PASSWORD", password);
                    SpUtil.saveUserInfoString(mContext, "isLead", bean.getData().getIsLead());
                    SpUtil.saveUserInfoString(mContext, "isAuto", "1");
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // finish removes the login screen, so pressing back in MainActivity does not
                    // return here.
                    finish();
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyDialog.closeDialog();
                ToastUtil.showToast("连接不到服务器");
            }
        }, false, false);
    }
}
