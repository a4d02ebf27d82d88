/*
 * Lets the user rate a repair with one of three grades, write a comment and submit both. initData
 * takes the repair record from the "id" intent extra. clear() and onClick make the three rating
 * rows behave as a single-choice group, and the title's right-hand text calls request(). request()
 * posts the repair id, the grade string in typess and the comment to Contants.PINGJIA, and closes
 * the screen when the server answers with status "1".
 */
package com.dalvidor.du.carobject.activity;

import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.RepairListBean;
import com.dalvidor.du.carobject.bean.ResultBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class PingJIaActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_text_back;
    private TextView title_name;
    private TextView tv_title_right;
    private ImageView title_back;
    private RelativeLayout back;
    private RelativeLayout ll_good;
    private RelativeLayout ll_zhong;
    private RelativeLayout ll_cha;
    private ImageView iv_good;
    private ImageView iv_zhong;
    private ImageView iv_cha;
    private TextView tv_good;
    private TextView tv_zhong;
    private TextView tv_cha;

    private EditText et_content;
    /**
     * The picked rating. Every screen starts with "优秀", as the layout highlights it.
     */
    public String typess = "优秀";
    /**
     * The repair being rated; read in initData and needed by request() for its id.
     */
    RepairListBean.DataBean ids;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ping_jia;
    }

    @Override
    public void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("评价");
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText("提交");
        tv_title_right.setVisibility(View.VISIBLE);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        ll_good = (RelativeLayout) findViewById(R.id.ll_good);
        ll_zhong = (RelativeLayout) findViewById(R.id.ll_zhong);
        ll_cha = (RelativeLayout) findViewById(R.id.ll_cha);
        iv_good = (ImageView) findViewById(R.id.iv_good_pic);
        iv_zhong = (ImageView) findViewById(R.id.iv_zhong_pic);
        iv_cha = (ImageView) findViewById(R.id.iv_cha_pic);
        tv_good = (TextView) findViewById(R.id.tv_good);
        tv_zhong = (TextView) findViewById(R.id.tv_zhong);
        tv_cha = (TextView) findViewById(R.id.tv_cha);
    }

    @Override
    protected void initData() {
        // The extra must be a RepairListBean.DataBean; its id is logged here and later sent as
        // repairId.
        ids = (RepairListBean.DataBean) getIntent().getSerializableExtra("id");
        Log.i(TAG, "initData: " + ids.getId());

    }

    @Override
    protected void initListener() {
        tv_title_right.setOnClickListener(this);
        back.setOnClickListener(this);
        ll_good.setOnClickListener(this);
        ll_zhong.setOnClickListener(this);
        ll_cha.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each rating row calls clear() and then highlights itself, so after any tap exactly one
        // row is red and typess holds its grade: "优秀", "良好" or "差".
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_good:
                clear();
                iv_good.setImageResource(R.drawable.haoping_true);
                tv_good.setTextColor(ContextCompat.getColor(this, R.color.red_f4333c));
                typess = "优秀";
                break;
            case R.id.ll_zhong:
                clear();
                iv_zhong.setImageResource(R.drawable.zhongping_true);
                tv_zhong.setTextColor(ContextCompat.getColor(this, R.color.red_f4333c));
                typess = "良好";
                break;
            case R.id.ll_cha:
                clear();
                iv_cha.setImageResource(R.drawable.chaping_true);
                tv_cha.setTextColor(ContextCompat.getColor(this, R.color.red_f4333c));
                typess = "差";
                break;
            case R.id.tv_title_right:
                request();
                break;
        }
    }

    /**
     * Returns all three rating rows to their gray, unselected icon and text; the caller highlights
     * the chosen row afterwards.
     */
    private void clear() {
        iv_good.setImageResource(R.drawable.haoping);
        tv_good.setTextColor(ContextCompat.getColor(this, R.color.gray));
        iv_zhong.setImageResource(R.drawable.zhongping);
        tv_zhong.setTextColor(ContextCompat.getColor(this, R.color.gray));
        iv_cha.setImageResource(R.drawable.chaping);
        tv_cha.setTextColor(ContextCompat.getColor(this, R.color.gray));
    }

    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.PINGJIA, RequestMethod.POST);
        request.add("repairId", ids.getId());
        request.add("evaluate", typess);
        // Only the length is checked, so a comment of just spaces passes. An empty comment shows a
        // toast and sends nothing, even though repairId and evaluate were already added to the
        // request.
        if (et_content.getText().toString().length() == 0) {
            Toast.makeText(mContext, "评价内容不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            request.add("evaluate_content", et_content.getText().toString());
            // 323 is the request code passed back to the listener as what.
            NoHttpData.getRequestInstance().add(PingJIaActivity.this, 323, request, new HttpListener() {
                @Override
                public void onSucceed(int what, Response response) {
                    Log.i(TAG, "onSucceed: " + response.get());
                    Log.i(TAG, "请求数据为：" + ids.getId() + "++++++" + typess + "++++" + et_content.getText().toString());
                    ResultBean bean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                    // Status "1" shows the server message and closes the screen; any other status
                    // shows the message and keeps the form open for another try.
                    if (bean.getStatus().equals("1")) {
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailed(int what, Response response) {
                    // A network or server failure only shows a toast; the form stays open with its
                    // input intact.
                    Toast.makeText(mContext, "提交失败！", Toast.LENGTH_SHORT).show();
                }
            }, false, false);
        }
    }
}
