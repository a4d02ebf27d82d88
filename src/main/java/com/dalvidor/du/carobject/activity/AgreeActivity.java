/*
 * Lets the user type an opinion and agree to a leave request whose id arrives as the "leaveid"
 * extra. Tapping the right title button posts the opinion, the leave id and status "2" to
 * AGREE_OR_DIS. On status "1" it shows the server message, stores "numKey" as "2" in preferences
 * and finishes. Any other status only shows the message, and a network failure shows a fixed
 * failure toast. In both of those cases the screen stays open for another try.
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

/**
 * 同意页面
 */

public class AgreeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tv_back;
    private TextView title;
    private RelativeLayout rl_back;
    private String leaveid;
    private EditText et_tongyi_content;
    private TextView title_right;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agree;
    }

    @Override
    public void initView() {
        // Read once here; every submit reuses this value.
        leaveid = getIntent().getStringExtra("leaveid");
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        tv_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("同意");
        title_right = (TextView) findViewById(R.id.tv_title_right);
        title_right.setText("提交");
        title_right.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        et_tongyi_content = (EditText) findViewById(R.id.et_tongyi_content);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回键处理
                finish();
                break;
            case R.id.tv_title_right:
                request();
                break;
        }
    }

    /**
     * Each tap builds and sends a new request, with 33 as its what value; the opinion is sent
     * exactly as typed and may be empty.
     */
    private void request() {
        Request request = NoHttp.createStringRequest(Contants.AGREE_OR_DIS, RequestMethod.POST);
        request.add("auditOpinion", et_tongyi_content.getText().toString());
        request.add("leaveid", leaveid);
        // This screen always sends status "2".
        request.add("status", "2");
        NoHttpData.getRequestInstance().add(this, 33, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("同意信息：" + response.get());
                ResultBean bean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                if (bean.getStatus().equals("1")) {
                    ToastUtil.showToast(bean.getMsg());
                    // Written only on success, just before the activity closes.
                    SpUtil.saveUserInfoString(mContext, "numKey", "2");
                    finish();
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // Nothing is changed locally, so the user can tap submit again.
                ToastUtil.showToast("提交失败");
            }
        }, false, false);
    }
}
