/*
 * Shows one employee's profile as read-only text. initView takes the employee id from the
 * "workerId" extra and binds the title bar and value fields. initData then calls request(), which
 * posts that id. On a "1" status, request() fills name, number, department, role, sex, ID number,
 * phone and birth date from the reply's single data object, and shows two flags as 是 (yes) or 否
 * (no). onClick finishes the screen when the back row is tapped.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.WorkerInfoBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class WorkerInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private RelativeLayout rl_back;
    private TextView tv_back;
    private TextView title;
    private TextView tv_worker_name;
    private TextView tv_worker_num;
    private TextView tv_worker_depart;
    private TextView tv_worker_zhiwu;
    private TextView tv_worker_sex;
    private TextView tv_worker_ID_number;
    private TextView tv_worker_phone;
    private TextView tv_worker_birthday;
    private LinearLayout ll_depart_fix;
    private LinearLayout ll_zhiwu_fix;
    private LinearLayout ll_sex_fix;
    private LinearLayout ll_birthday_fix;
    private String workerId;
    private TextView tv_quanxian;
    private LinearLayout ll_jie_dan;
    private TextView tv_jiedan;
    private LinearLayout ll_login_ipad;

    @Override
    public int getLayoutId() {
        return R.layout.activity_worker_info;
    }

    @Override
    public void initView() {
        // WorkerListActivity and WorkerManagerActiviy both put the employee's userid under this
        // key.
        workerId = getIntent().getStringExtra("workerId");
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("员工信息");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        tv_worker_name = (TextView) findViewById(R.id.tv_worker_name);
        tv_worker_num = (TextView) findViewById(R.id.tv_worker_num);
        tv_worker_depart = (TextView) findViewById(R.id.tv_worker_depart);
        tv_worker_zhiwu = (TextView) findViewById(R.id.tv_worker_zhiwu);
        tv_worker_sex = (TextView) findViewById(R.id.tv_worker_sex);
        tv_worker_ID_number = (TextView) findViewById(R.id.tv_worker_ID_number);
        tv_worker_phone = (TextView) findViewById(R.id.tv_worker_phone);
        tv_worker_birthday = (TextView) findViewById(R.id.tv_worker_birthday);
        ll_depart_fix = (LinearLayout) findViewById(R.id.ll_depart_fix);
        ll_zhiwu_fix = (LinearLayout) findViewById(R.id.ll_zhiwu_fix);
        ll_sex_fix = (LinearLayout) findViewById(R.id.ll_sex_fix);
        ll_birthday_fix = (LinearLayout) findViewById(R.id.ll_birthday_fix);
        ll_login_ipad = (LinearLayout) findViewById(R.id.ll_login_ipad);
        tv_quanxian = (TextView) findViewById(R.id.tv_quanxian);
        ll_jie_dan = (LinearLayout) findViewById(R.id.ll_jie_dan);
        tv_jiedan = (TextView) findViewById(R.id.tv_jiedan);
    }

    @Override
    protected void initData() {
        request();
    }

    private void request() {
        Request request = NoHttp.createStringRequest(Contants.WORKER_INFO, RequestMethod.POST);
        // The employee being viewed is sent as "userid", not the logged-in user's saved id that
        // the other screens send under that name.
        request.add("userid", workerId);
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("员工信息详情：" + response.get());
                // The reply string is mapped onto WorkerInfoBean, whose data is one employee
                // record, not a list.
                WorkerInfoBean bean = JSONObject.parseObject((String) response.get(), WorkerInfoBean.class);
                // Fields are filled only on status "1"; any other status, or a failed request,
                // leaves the layout's default text in place.
                if (bean.getStatus().equals("1")) {
                    WorkerInfoBean.DataBean data = bean.getData();
                    tv_worker_name.setText(data.getNickname());
                    tv_worker_num.setText(data.getUsername());
                    tv_worker_depart.setText(data.getDep_name());
                    tv_worker_zhiwu.setText(data.getRolename());
                    tv_worker_sex.setText(data.getSex());
                    tv_worker_ID_number.setText(data.getID_number());
                    tv_worker_phone.setText(data.getPhone());
                    tv_worker_birthday.setText(data.getBirth_date());
                    // The flag is compared as a string: exactly "1" shows 是 (yes), and any other
                    // value, such as "0", shows 否 (no). The order-taking flag below follows the
                    // same rule.
                    if (data.getIsLoginiPad().equals("1")){
                        tv_quanxian.setText("是");
                    }else {
                        tv_quanxian.setText("否");
                    }
                    if (data.getIsJoinOrder().equals("1")){
                        tv_jiedan.setText("是");
                    }else {
                        tv_jiedan.setText("否");
                    }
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
        ll_depart_fix.setOnClickListener(this);
        ll_zhiwu_fix.setOnClickListener(this);
        ll_sex_fix.setOnClickListener(this);
        ll_birthday_fix.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; R.id.back is the id of rl_back.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
