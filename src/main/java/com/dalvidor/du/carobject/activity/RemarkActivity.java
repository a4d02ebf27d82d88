/*
 * Shows the remark of one attendance punch and lets the user submit an edited one. The punch
 * record arrives in the intent extra "data". initData reads it and immediately posts its punchId
 * to the look-up endpoint; a reply with status "1" fills tv_content. The title-bar submit button
 * posts the punchId and the text to the write endpoint and closes the screen on status "1". Both
 * requests go through the shared NoHttpData queue with request code 44, and their JSON replies are
 * parsed with fastjson.
 */
package com.dalvidor.du.carobject.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.BeiZhuBean;
import com.dalvidor.du.carobject.bean.KaoQinToday;
import com.dalvidor.du.carobject.bean.RemarkBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class RemarkActivity extends BaseActivity implements View.OnClickListener{


    private RelativeLayout back;
    private ImageView title_back;
    private TextView tv_text_back;
    private TextView title;
    private TextView tv_title_right;
    private TextView tv_content;
    /**
     * Filled from the launching intent in initData, before request() runs. Both request() and
     * save() read its punchId, so the intent must carry this bean under "data".
     */
    KaoQinToday.DataBean bean;
    @Override
    public int getLayoutId() {
        // Uses the same layout as RemarkTagActivity, which reads the tv_content view as an
        // EditText.
        return R.layout.activity_kao_qin_detail;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);

        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("备注信息");
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("提交");

        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);

        tv_content = (TextView) findViewById(R.id.tv_content);

    }

    @Override
    protected void initData() {
        // The cast expects a KaoQinToday.DataBean; RemarkTagActivity reads the same "data" key as
        // a KaoQinCheckBean.DataBean.
        bean = (KaoQinToday.DataBean) getIntent().getSerializableExtra("data");
        request();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                // Trimming makes text with only whitespace count as empty. save() still sends the
                // text untrimmed.
                if (tv_content.getText().toString().trim().length()==0){
                    Toast.makeText(this,"备注信息不能为空！",Toast.LENGTH_SHORT).show();
                }else{
                    save();
                }
                break;
        }
    }
    private void save(){
        Request<String> request = NoHttp.createStringRequest(Contants.KAO_QIN_WRITE_REMARK, RequestMethod.POST);
        request.add("punchId",bean.getPunchId());
        request.add("remarks",tv_content.getText().toString());
        // Request code 44 is the same one the look-up request uses.
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("","beihz:"+response.get());
                // This local bean shadows the field of the same name, so the punch record cannot
                // be reached inside this callback.
                BeiZhuBean bean = JSONObject.parseObject((String) response.get(),BeiZhuBean.class);
                // Status is compared as the string "1". Any other value gets the generic failure
                // toast, and the screen stays open.
                if (bean.getStatus().equals("1")){
                    Toast.makeText(RemarkActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(RemarkActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(RemarkActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }
    /**
     * Loads the remark already stored for this punch, so the user edits it rather than starting
     * from empty text.
     */
    private void request(){
        Request<String> request = NoHttp.createStringRequest(Contants.LOOK_KAO_QIN_REMARK, RequestMethod.POST);
        request.add("punchId",bean.getPunchId());
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("","备注信息："+response.get());
                RemarkBean bean = JSONObject.parseObject((String) response.get(),RemarkBean.class);
                // Any status other than "1" leaves the view as it was and shows no message; only
                // onFailed shows a toast.
                if (bean.getStatus().equals("1")){
                    RemarkBean.DataBean dataBean = bean.getData();
                    tv_content.setText(dataBean.getRemarks());
                }

            }
            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(RemarkActivity.this,"数据请求失败",Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }
}
