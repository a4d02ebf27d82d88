/*
 * Loads the signed-in user's profile. initView reads USERID from shared preferences, and initData
 * calls request(), which posts it to PERSON_DATA. On status "1" the returned fields are copied
 * into ten text views, and the two yes/no flags are turned into 是 or 否. A phone number returned by
 * AmendCallActivity replaces the shown number in place, with no new request.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.MyDataBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * Shows the stored user's profile as read-only text. Back closes it; the phone row opens
 * AmendCallActivity, whose new number (result 2, extra "phones") is shown on return.
 */
public class MyDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private RelativeLayout rl_back;
    private TextView title, tv_text_back;
    private RelativeLayout rl_me_call;
    private TextView tv_me_data_name, tv_me_data_num, tv_me_data_work, tv_me_data_org, tv_me_data_phone, tv_me_data_icard,
            tv_me_data_sex, tv_me_data_permission, tv_me_data_jiedan, tv_me_data_company;

    /**
     * User id read in initView and posted as "userid" by request().
     */
    String USERID;
    MyDataBean.DataBean dataBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_data;
    }

    @Override
    public void initView() {
        //如果需要图片加可见
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("个人资料");
        rl_back = (RelativeLayout) findViewById(R.id.back);

        rl_me_call = (RelativeLayout) findViewById(R.id.rl_me_call);

        // Defaults to an empty string when nothing is stored, and that empty value is still sent.
        USERID = SpUtil.getSp(this).getString("USERID", "");
        Log.i("", "USERID为：" + USERID);
        tv_me_data_name = (TextView) findViewById(R.id.tv_me_data_name);
        tv_me_data_num = (TextView) findViewById(R.id.tv_me_data_num);
        tv_me_data_work = (TextView) findViewById(R.id.tv_me_data_work);
        tv_me_data_org = (TextView) findViewById(R.id.tv_me_data_org);
        tv_me_data_phone = (TextView) findViewById(R.id.tv_me_data_phone);
        tv_me_data_icard = (TextView) findViewById(R.id.tv_me_data_icard);
        tv_me_data_sex = (TextView) findViewById(R.id.tv_me_data_sex);
        tv_me_data_permission = (TextView) findViewById(R.id.tv_me_data_permission);
        tv_me_data_jiedan = (TextView) findViewById(R.id.tv_me_data_jiedan);
        tv_me_data_company = (TextView) findViewById(R.id.tv_me_data_company);

    }

    @Override
    protected void initData() {
        request();
    }

    private void request() {
        Request<String> meDataPersonRequest = NoHttp.createStringRequest(Contants.PERSON_DATA, RequestMethod.POST);
        meDataPersonRequest.add("userid", USERID);
        NoHttpData.getRequestInstance().add(MyDataActivity.this, 23, meDataPersonRequest, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "用户资料为：" + response.get());
                MyDataBean bean = JSONObject.parseObject((String) response.get(), MyDataBean.class);
                // Assigned before the status check, so the field holds the latest response's data
                // even when the status is not "1".
                dataBean = bean.getData();
                if (bean.getStatus().equals("1")) {
                    tv_me_data_name.setText(dataBean.getNickname());
                    tv_me_data_num.setText(dataBean.getUsername());
                    tv_me_data_work.setText(dataBean.getName());
                    tv_me_data_org.setText(dataBean.getDep_name());
                    tv_me_data_phone.setText(dataBean.getPhone());
                    tv_me_data_icard.setText(dataBean.getID_number());
                    tv_me_data_sex.setText(dataBean.getSex());
                    // Only "1" shows 是. Any other value, such as "0", shows 否.
                    if (dataBean.getIsLoginiPad().equals("1")) {
                        tv_me_data_permission.setText("是");
                    } else {
                        tv_me_data_permission.setText("否");
                    }
                    // Same rule for the order-taking flag: "1" shows 是 and anything else shows 否.
                    if (dataBean.getIsJoinOrder().equals("1")) {
                        tv_me_data_jiedan.setText("是");
                    } else {
                        tv_me_data_jiedan.setText("否");
                    }
                    tv_me_data_company.setText(dataBean.getRdname());
                }else {
                    // A status other than "1" shows this toast. onFailed shows nothing and leaves
                    // the views as the layout set them.
                    Toast.makeText(MyDataActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
        rl_me_call.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_me_call:
                // Request code 1 is passed, but onActivityResult does not look at it.
                startActivityForResult(new Intent(this, AmendCallActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled, and only the phone view changes. Example:
        // AmendCallActivity returns 2 with "phones" set, and that text replaces tv_me_data_phone
        // while dataBean keeps the earlier phone.
        if (resultCode == 2) {
            tv_me_data_phone.setText(data.getStringExtra("phones"));
        }
    }

}
