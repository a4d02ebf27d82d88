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

/**
 * 申请同意界面
 */
public class BaoXiaoAgreeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private ImageView back;
    private TextView title_right;
    private RelativeLayout rl_back;
    private TextView title;
    private EditText et_tongyi_content;
    private String expenseid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agree;
    }

    @Override
    public void initView() {
        expenseid = getIntent().getStringExtra("expenseid");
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
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                request();
                break;
        }
    }

    private void request(){
        Request<String> request = NoHttp.createStringRequest(Contants.AGREE_OR_DISAGREE, RequestMethod.POST);
        request.add("auditOpinion",et_tongyi_content.getText().toString());
        request.add("expenseid",expenseid);
        request.add("status","2");
        NoHttpData.getRequestInstance().add(this, 33, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("同意信息："+response.get()+">>>"+expenseid);
                ResultBean bean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                if(bean.getStatus().equals("1")){
                    ToastUtil.showToast(bean.getMsg());
                    SpUtil.saveUserInfoString(mContext,"numBao","2");
                    finish();
                }else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("提交失败");
            }
        },false,false);
    }


}
