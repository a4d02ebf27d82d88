/*
 * Loads and edits the remark of one checked attendance punch, taken from the intent extra "data"
 * as a KaoQinCheckBean.DataBean. lookInfo posts the punchId to the look-up endpoint and fills the
 * editable tv_content when the reply status is "1". The submit button in the title bar checks that
 * the text is not blank and then calls request(), which posts the punchId and the text to the
 * write endpoint and finishes on status "1". Both calls use the NoHttpData queue with request code
 * 44 and parse the JSON replies with fastjson.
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
import com.dalvidor.du.carobject.bean.BeiZhuBean;
import com.dalvidor.du.carobject.bean.KaoQinCheckBean;
import com.dalvidor.du.carobject.bean.RemarkBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class RemarkTagActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private TextView tv_title_right;
    private TextView title;
    private TextView tv_text_back;
    private RelativeLayout rl_back;
    private EditText tv_content;
    /**
     * Read from the intent in initView, so it is already set when initData runs lookInfo and when
     * the user later submits.
     */
    KaoQinCheckBean.DataBean dataBean;
    @Override
    public int getLayoutId() {
        // Shares this layout with RemarkActivity; here tv_content is used as an EditText so the
        // user can type into it.
        return R.layout.activity_kao_qin_detail;
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);

        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("提交");
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);

        title = (TextView) findViewById(R.id.title_name);
        title.setText("备注信息");

        rl_back = (RelativeLayout)findViewById(R.id.back);

        tv_content = (EditText)findViewById(R.id.tv_content);

        // The punch record must be in the intent under "data". Both network calls read its
        // punchId.
        dataBean = (KaoQinCheckBean.DataBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initData() {
        lookInfo();
    }
    /**
     * Fetches the stored remark to pre-fill the edit box. A status other than "1" leaves the box
     * as it was.
     */
    private void lookInfo(){
        Request<String> request = NoHttp.createStringRequest(Contants.LOOK_KAO_QIN_REMARK, RequestMethod.POST);
        request.add("punchId",dataBean.getPunchId());
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("","备注信息："+response.get());
                RemarkBean bean = JSONObject.parseObject((String) response.get(),RemarkBean.class);
                if (bean.getStatus().equals("1")){
                    // This local dataBean is the reply's remark data and hides the punch record
                    // field of the same name inside this block.
                    RemarkBean.DataBean dataBean = bean.getData();
                    tv_content.setText(dataBean.getRemarks());
                }

            }
            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(RemarkTagActivity.this,"数据请求失败",Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }
    /**
     * Despite its name, this submits the remark. It posts the untrimmed edit text together with
     * the punchId.
     */
    private void request(){
        Request<String> request = NoHttp.createStringRequest(Contants.KAO_QIN_WRITE_REMARK, RequestMethod.POST);
        request.add("punchId",dataBean.getPunchId());
        request.add("remarks",tv_content.getText().toString());
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("","beihz:"+response.get());
                BeiZhuBean bean = JSONObject.parseObject((String) response.get(),BeiZhuBean.class);
                // The status string must equal "1" exactly. Only then is the server's msg shown
                // and the screen closed; any other status keeps the user's text in place so they
                // can retry.
                if (bean.getStatus().equals("1")){
                    Toast.makeText(RemarkTagActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(RemarkTagActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(RemarkTagActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        tv_title_right.setOnClickListener(this);
        // The click listener goes on the whole back container, whose id is R.id.back, so onClick
        // matches on that id and not on the arrow image.
        rl_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                // Text with only spaces trims to length zero and is rejected with a toast before
                // any request is sent.
                if (tv_content.getText().toString().trim().length()==0){
                    Toast.makeText(this,"备注信息不能为空！",Toast.LENGTH_SHORT).show();
                }else{
                    request();
                }
                break;
        }
    }
}
