/*
 * Collects a department name and a deptnum value on one form and POSTs them, with the stored user
 * id, to the ADD_DEPARTMENT endpoint. initView binds the title bar and both inputs, and
 * initListener routes taps on the back area and the right-hand title text to onClick. A tap on the
 * right-hand title calls request, and the server's JSON reply decides whether the screen closes or
 * stays open.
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
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

//添加部门
public class AddDepartmentActivity extends BaseActivity implements  View.OnClickListener {

    private TextView tv_back;
    private TextView title;
    private ImageView back;
    private RelativeLayout rl_back;
    private TextView tv_title_right;
    private EditText et_depart_name;
    private EditText et_depart_mem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_department;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("添加部门");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setText("完成");
        tv_title_right.setVisibility(View.VISIBLE);

        et_depart_mem = (EditText) findViewById(R.id.et_depart_mem);
        et_depart_name = (EditText) findViewById(R.id.et_depart_name);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // initListener must run after initView, because rl_back and tv_title_right are only
        // assigned there.
        rl_back.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The listener sits on the RelativeLayout with id back, not on the arrow image or the
            // text, so a tap anywhere in that area closes the screen.
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_right:
                request();
                break;
        }
    }

    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.ADD_DEPARTMENT, RequestMethod.POST);
        // The user id is read from shared preferences under "USERID", with an empty string when
        // nothing is stored; both inputs are read at tap time and sent as typed.
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("name",et_depart_name.getText().toString());
        request.add("deptnum",et_depart_mem.getText().toString());
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("添加部门数据：" + response.get() + "  >>  "
                        + et_depart_name.getText().toString() + "  >>  "
                        + et_depart_mem.getText().toString());
                // The reply body is parsed into ResultBean. Status "1" shows the server message
                // and finishes the screen; any other status shows the message and keeps the inputs
                // filled for editing and resending.
                ResultBean resultBean = JSONObject.parseObject((String) response.get(), ResultBean.class);
                if (resultBean.getStatus().equals("1")) {
                    Toast.makeText(mContext, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(mContext, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // A failed request shows a fixed message and leaves the form as it was, so
                // retrying is another tap on the right-hand title.
                Toast.makeText(mContext, "添加部门失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);
    }
}
