/*
 * Collects a feedback title and body from two text fields and posts them, with the user id stored
 * in preferences, to the ADD_FEEDBACK endpoint. The right-hand title button starts the submit. It
 * stays disabled from the tap until validation fails or the server answers, so taps during a
 * pending request are ignored. A reply whose status is "1" shows the server message and closes the
 * screen. Any other status shows the message and lets the user try again. The back area only
 * finishes the activity.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * 新建反馈的activity
 */
public class NewCoupleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * title_right is both the title-bar label and the submit button, and its enabled state is the
     * only guard against repeated submits.
     */
    private TextView title_right, tv_back, title;
    private ImageView back;
    private EditText et_feedback_title, et_feedback_content;
    private RelativeLayout rl_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_couple;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        // The back arrow and back text start hidden in the shared title layout and must be made
        // visible on this screen.
        tv_back.setVisibility(View.VISIBLE);
        title.setText("反馈");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        title_right = (TextView) findViewById(R.id.tv_title_right);
        title_right.setText("提交");
        title_right.setVisibility(View.VISIBLE);
        et_feedback_title = (EditText) findViewById(R.id.et_feedback_title);
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Both clicks go to onClick below, which tells them apart by view id, so the ids here must
        // match the case labels there.
        rl_back.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                //提交反馈
                title_right.setEnabled(false);
                // submit() itself re-enables the button on every path that ends, whether it
                // returns early, succeeds or fails.
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        Request<String> stringRequest = NoHttp.createStringRequest(Contants.ADD_FEEDBACK, RequestMethod.POST);
        // The user id comes from preferences under "USERID" and falls back to an empty string when
        // nothing is stored, and that value is sent unchanged.
        stringRequest.add("userid", SpUtil.getSp(NewCoupleActivity.this).getString("USERID", ""));
        // Only a zero-length title is refused, so a title of just spaces passes. Returning here
        // drops the half-built request without sending it.
        if (et_feedback_title.getText().toString().length() == 0) {
            ToastUtil.showToast("反馈标题不能为空");
            title_right.setEnabled(true);
            return;
        } else {
            stringRequest.add("title", et_feedback_title.getText().toString());
        }
        // Same check for the body. It runs only after the title has passed, so the user sees at
        // most one complaint per tap.
        if (et_feedback_content.getText().toString().length() == 0) {
            Toast.makeText(mContext, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
            title_right.setEnabled(true);
            return;
        } else {
            stringRequest.add("content", et_feedback_content.getText().toString());
        }
        // The request goes into the shared NoHttpData queue, and 43 comes back to both callbacks
        // as what.
        NoHttpData.getRequestInstance().add(mContext, 43, stringRequest, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("新建反馈信息：" + response.get());
                // The body is parsed with fastjson into a ResultBean, and success is the status
                // string equal to "1", compared as text rather than as a number.
                ResultBean resultBean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                if (resultBean.getStatus().equals("1")) {
                    ToastUtil.showToast(resultBean.getMsg());
                    finish();
                } else {
                    ToastUtil.showToast(resultBean.getMsg());
                }
                // Runs after both branches. On success the activity is already finishing, so this
                // only matters when the server refused.
                title_right.setEnabled(true);
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("提交失败，请检查网络或重新再试");
                // A network or server failure keeps the typed text and re-enables the button so
                // the same input can be resent.
                title_right.setEnabled(true);
            }
        }, false, false);
    }

}
