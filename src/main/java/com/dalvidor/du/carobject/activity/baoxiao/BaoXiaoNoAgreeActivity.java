/*
 * Submits a refusal for an expense claim together with an opinion typed by the user. The claim id
 * and the name shown on screen arrive as intent extras. The title-bar action posts the opinion,
 * the claim id and a fixed status of "3" to Contants.AGREE_OR_DISAGREE. A reply with status "1"
 * writes "2" under the numBao preference key and closes the screen; any other reply only shows the
 * server message.
 */
package com.dalvidor.du.carobject.activity.baoxiao;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.BaseActivity;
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

public class BaoXiaoNoAgreeActivity extends BaseActivity implements View.OnClickListener {


    private ImageView back;
    private TextView tv_back;
    private TextView title;
    private TextView title_right;
    private RelativeLayout rl_back;
    private TextView tv_person_name;
    private String name;
    private EditText et_noAgree;
    private String expenseid;
    @Override
    public int getLayoutId() {
        return R.layout.activity_no_agree;
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        tv_back = (TextView)findViewById(R.id.tv_text_back);
        tv_back.setVisibility(View.VISIBLE);
        title = (TextView)findViewById(R.id.title_name);
        title.setText("不同意");
        title_right = (TextView) findViewById(R.id.tv_title_right);
        title_right.setText("提交");
        title_right.setVisibility(View.VISIBLE);
        rl_back=(RelativeLayout)findViewById(R.id.back);
        // The extras are read here, and each one is null if it is missing; a null name leaves the
        // label empty.
        name = getIntent().getStringExtra("name");
        expenseid = getIntent().getStringExtra("expenseid");

        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_person_name.setText(name);

        et_noAgree =(EditText)findViewById(R.id.et_noAgree);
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
        //不同意
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                Request<String> stringRequest = NoHttp.createStringRequest(Contants.AGREE_OR_DISAGREE, RequestMethod.POST);
                // The opinion is sent exactly as typed, including an empty string.
                stringRequest.add("auditOpinion", et_noAgree.getText().toString());
                stringRequest.add("expenseid", expenseid);
                // This screen always sends status "3", whatever the opinion text.
                stringRequest.add("status", "3");
                NoHttpData.getRequestInstance().add(this, 33, stringRequest, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        LogUtils.i("不同意信息："+response.get());
                        ResultBean bean = JSONObject.parseObject(response.get(),ResultBean.class);
                        if (bean.getStatus().equals("1")){
                            ToastUtil.showToast(bean.getMsg());
                            // The preference is written before finish(), so it is already stored
                            // by the time the previous screen resumes.
                            SpUtil.saveUserInfoString(mContext, "numBao", "2");
                            finish();
                        }else{
                            // On any other status the screen stays open with the opinion kept, so
                            // it can be submitted again.
                            ToastUtil.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        ToastUtil.showToast("提交失败");
                    }
                },false,false);
                break;
        }
    }
}
