/*
 * Lets the user type a completion note for one task and post it to the server. initData takes the
 * task id from the intent's "data" extra. initListener makes the back row finish the screen and
 * the right title text run over(). over() rejects an empty note with a toast; otherwise it posts
 * the id, the saved user id and the note, and on a "1" status shows the server message, sets
 * result code 2 and closes.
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
import com.dalvidor.du.carobject.bean.WorkOverBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class WanChengActivity extends BaseActivity {

    private ImageView title_back;
    private TextView tv_text_back;
    private RelativeLayout back;
    private EditText et_content;
    private TextView title_name;
    private TextView tv_title_right;
    /**
     * Task id from the "data" extra; over() sends it as "id".
     */
    String ids;
    WorkOverBean beans;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wan_cheng;
    }

    @Override
    public void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("完成情况");
        // The right-hand title text is relabelled as the submit button.
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText("提交");
        tv_title_right.setVisibility(View.VISIBLE);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        ids = getIntent().getStringExtra("data");
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                over();
            }
        });
    }

    private void over() {
        // The id and user id are added before the empty check, but the request is only queued in
        // the else branch, so an empty note sends nothing.
        Request resquest = NoHttp.createStringRequest(Contants.REN_WU_DETAIL_OVER, RequestMethod.POST);
        resquest.add("id", ids);
        resquest.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        // Only zero length counts as empty, so a note made only of spaces passes and is sent.
        if (et_content.getText().toString().length() == 0) {
            Toast.makeText(mContext, "完成情况不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            resquest.add("completion", et_content.getText().toString());

            NoHttpData.getRequestInstance().add(this, 8, resquest, new HttpListener() {
                @Override
                public void onSucceed(int what, Response response) {
                    Log.i("", "完成任务数据" + response.get());
                    beans = JSONObject.parseObject((String) response.get(), WorkOverBean.class);
                    // Any status other than "1" leaves the screen open with no message, and the
                    // typed note stays for another try.
                    if (beans.getStatus().equals("1")) {
                        Toast.makeText(WanChengActivity.this, beans.getMsg(), Toast.LENGTH_SHORT).show();
                        // Result code 2 reaches the launching activity only if it started this one
                        // for a result.
                        setResult(2);
                        finish();
                    }
                }

                @Override
                public void onFailed(int what, Response response) {
                    // A failed request also keeps the activity open, so the user can submit again.
                    Toast.makeText(WanChengActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                }
            }, false, false);
        }


    }
}
