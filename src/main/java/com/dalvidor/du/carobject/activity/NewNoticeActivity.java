/*
 * Creates an announcement: a title and a body are read from two fields and posted, with the stored
 * user id, to the ADDNOTICE endpoint. Tapping the right-hand title button disables it and calls
 * request(). That method re-enables the button on every way out: an empty field, a server reply or
 * a failure. A reply with status "1" shows the server message and finishes the screen, and any
 * other reply shows the message and stays. The back area closes the screen without sending
 * anything.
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

/*
* 新建公告的activity
* */
public class NewNoticeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView tv_back, title, title_right;
    private RelativeLayout rl_back;
    /**
     * Both fields are read only at submit time, and nothing is saved if the screen is left.
     */
    private EditText et_title, et_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_notice;
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        tv_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("新建公告");
        title_right = (TextView) findViewById(R.id.tv_title_right);
        // The shared right-hand title slot is reused as the publish button, with its text set
        // here.
        title_right.setText("发布");
        title_right.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);

        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        // onClick tells the back area and the publish button apart by view id.
        title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                // The button is disabled before the request is built, so a second tap cannot start
                // another submit while one is pending.
                title_right.setEnabled(false);
                request();
                break;
            default:
                break;
        }
    }

    private void request() {
        Request<String> stringRequest = NoHttp.createStringRequest(Contants.ADDNOTICE, RequestMethod.POST);
        // The user id is read from preferences under "USERID" and is empty when missing, and it is
        // added before validation so a valid form sends it first.
        stringRequest.add("userid", SpUtil.getSp(NewNoticeActivity.this).getString("USERID", ""));
        // Validation only rejects zero length, so whitespace-only text is sent as is. Each early
        // return re-enables the button and discards the request.
        if (et_title.getText().toString().length() == 0) {
            Toast.makeText(mContext, "公告标题不能为空", Toast.LENGTH_SHORT).show();
            title_right.setEnabled(true);
            return;
        } else {
            stringRequest.add("title", et_title.getText().toString());
        }
        if (et_content.getText().toString().length() == 0) {
            Toast.makeText(mContext, "公告内容不能为空", Toast.LENGTH_SHORT).show();
            title_right.setEnabled(true);
            return;
        } else {
            stringRequest.add("content", et_content.getText().toString());
        }
        // The request is queued under id 45, which the callbacks receive as what.
        NoHttpData.getRequestInstance().add(NewNoticeActivity.this, 45, stringRequest, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("新建公告信息：" + response.get());
                // The reply is parsed with fastjson into ResultBean, and only the exact status
                // string "1" counts as success.
                ResultBean resultBean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                if (resultBean.getStatus().equals("1")) {
                    ToastUtil.showToast(resultBean.getMsg());
                    finish();
                } else {
                    ToastUtil.showToast(resultBean.getMsg());
                }
                // Re-enabled on both outcomes. After a refusal the user can edit and publish
                // again.
                title_right.setEnabled(true);
            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(mContext, "发布失败，请检查网络或重新再试", Toast.LENGTH_SHORT).show();
                // On failure the fields keep their contents, so publishing again resends the same
                // text.
                title_right.setEnabled(true);
            }
        }, false, false);
    }
}
