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
import com.dalvidor.du.carobject.bean.MyRecordBean;
import com.dalvidor.du.carobject.bean.RemarkBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * Views and submits the remark for one attendance punch. The punch is passed in the intent under
 * "data".
 */
public class MyRemarkActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView title_back;
    MyRecordBean.DataBean bean;
    private RelativeLayout back;
    private TextView tv_title_right;
    private TextView tv_content;
    private TextView tv_text_back;

    @Override
    public int getLayoutId() {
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
        // Both request() and save() read punchId from this bean, so it is read from the intent
        // before the first request.
        bean = (MyRecordBean.DataBean) getIntent().getSerializableExtra("data");
        request();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                // Whitespace-only input counts as empty. The untrimmed text is what save() sends.
                if (tv_content.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MyRemarkActivity.this, "备注信息不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    save();
                }


                break;
            default:
                break;
        }

    }

    /**
     * Posts punchId and the remark text. Status "1" shows the server message and closes the
     * screen. Any other status or a failed request keeps the screen open with a failure toast.
     */
    private void save() {
        Request request = NoHttp.createStringRequest(Contants.KAO_QIN_WRITE_REMARK, RequestMethod.POST);
        request.add("punchId", bean.getPunchId());
        request.add("remarks", tv_content.getText().toString());
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "beihz:" + response.get());
                // This local bean hides the field of the same name. Only the response is read
                // here.
                BeiZhuBean bean = JSONObject.parseObject((String) response.get(), BeiZhuBean.class);
                if (bean.getStatus().equals("1")) {
                    Toast.makeText(MyRemarkActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(MyRemarkActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(MyRemarkActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

    /**
     * Loads the stored remark into tv_content. Only status "1" fills it; any other status leaves
     * the field unchanged without a message.
     */
    private void request() {
        Request request = NoHttp.createStringRequest(Contants.LOOK_KAO_QIN_REMARK, RequestMethod.POST);
        request.add("punchId", bean.getPunchId());
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "备注信息：" + response.get());
                RemarkBean bean = JSONObject.parseObject((String) response.get(), RemarkBean.class);
                if (bean.getStatus().equals("1")) {
                    // On status "1" the data object is read directly.
                    RemarkBean.DataBean dataBean = bean.getData();
                    tv_content.setText(dataBean.getRemarks());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(MyRemarkActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }

}
