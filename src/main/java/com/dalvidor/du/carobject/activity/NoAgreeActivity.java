/*
 * Submits a refusal for one leave request. The person's name and the leave id arrive as intent
 * extras. The name is shown, and the typed opinion is posted to AGREE_OR_DIS with the leave id and
 * status "3". A reply with status "1" shows the server message and writes "2" under "numKey"
 * through SpUtil before finishing. Other replies and failures only show a toast and keep the
 * screen open. The back area just finishes.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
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

public class NoAgreeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tv_back, title,title_right;
    private RelativeLayout rl_back;
    /**
     * Both come from the launching intent and are null when the matching extra was not supplied.
     */
    private String name,leaveid;
    private TextView tv_person_name;
    private EditText et_noAgree;

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_agree;
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        tv_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("不同意");
        title_right = (TextView) findViewById(R.id.tv_title_right);
        title_right.setText("提交");
        title_right.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        // The name and the leave id are read once here and reused for display and for the request.
        name=getIntent().getStringExtra("name");
        leaveid=getIntent().getStringExtra("leaveid");
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_person_name.setText(name);
        et_noAgree = (EditText) findViewById(R.id.et_noAgree);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        // onClick handles both listeners and tells them apart by view id.
        title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                //提交
                Request<String> stringRequest = NoHttp.createStringRequest(Contants.AGREE_OR_DIS, RequestMethod.POST);
                // The opinion is sent even when the field is empty, because nothing checks its
                // length.
                stringRequest.add("auditOpinion", et_noAgree.getText().toString());
                stringRequest.add("leaveid", leaveid);
                // The status is the fixed string "3" for every submit from this screen.
                stringRequest.add("status","3");
                // The request is queued with id 33, which both callbacks receive as what.
                NoHttpData.getRequestInstance().add(NoAgreeActivity.this, 33, stringRequest, new HttpListener() {
                    @Override
                    public void onSucceed(int what, Response response) {
                        LogUtils.i("不同意信息：" + response.get());
                        // The reply is parsed into ResultBean, and success means the status string
                        // equals "1".
                        ResultBean resultBean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                        if (resultBean.getStatus().equals("1")) {
                            ToastUtil.showToast(resultBean.getMsg());
                            // "numKey" is written only on success and before finish(), so any
                            // reader of that key sees "2" only after the refusal was accepted.
                            SpUtil.saveUserInfoString(mContext,"numKey","2");
                            finish();
                        } else {
                            ToastUtil.showToast(resultBean.getMsg());
                        }

                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        // A failed request leaves the typed opinion in place, so the user can tap
                        // submit again.
                        ToastUtil.showToast("提交失败");
                    }
                }, false, false);
                break;
            default:
                break;
        }
    }
}
