/*
 * Loads one person's details from the server and shows them in six text fields. The person's user
 * id arrives in the starting intent under "data". initData sends that id to
 * Contants.ADDRESS_LIST_DETAIL, and a status "1" reply fills the fields and keeps the record in
 * databean. Tapping the phone field then opens the dialer with that stored number.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.AddressDetailBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class AddressDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private RelativeLayout rl_back;
    private TextView tv_me_data_phone;
    private TextView tv_me_data_name;
    private TextView tv_me_data_num;
    private TextView tv_me_data_work;
    private TextView tv_me_data_org;
    private TextView tv_me_data_company;
    /**
     * The person's user id taken from the intent, sent as the userid parameter.
     */
    String ids;
    /**
     * Stays null until a status "1" reply arrives; onClick checks it before dialling.
     */
    AddressDetailBean.DataBean databean;
    private TextView tv_text_back;
    List<AddressDetailBean.DataBean> dataBean = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_detail;
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("个人资料");
        rl_back = (RelativeLayout) findViewById(R.id.back);
        tv_me_data_name = (TextView) findViewById(R.id.tv_me_data_name);
        tv_me_data_num = (TextView) findViewById(R.id.tv_me_data_num);
        tv_me_data_work = (TextView) findViewById(R.id.tv_me_data_work);
        tv_me_data_org = (TextView) findViewById(R.id.tv_me_data_org);
        tv_me_data_phone = (TextView) findViewById(R.id.tv_me_data_phone);
        tv_me_data_company = (TextView) findViewById(R.id.tv_me_data_company);
        // Read as a Serializable and cast to String. This works when the caller put a String
        // extra, since String is Serializable.
        ids = (String) getIntent().getSerializableExtra("data");
        Log.i(TAG, "initView: "+ids);
    }

    @Override
    protected void initData() {
        // The request is sent as soon as the screen's data step runs, with no user action needed.
        request();
    }
    private void request() {
        Request<String> request = NoHttp.createStringRequest(Contants.ADDRESS_LIST_DETAIL, RequestMethod.POST);
        request.add("userid", ids);
        NoHttpData.getRequestInstance().
                add(this, 34, request, new HttpListener() {
                    @Override
                    public void onSucceed(int what, Response response) {
                        Log.i("", "请求通讯录详情为："+response.get());
                        Log.i(TAG, "onSucceed: "+ids);
                        AddressDetailBean bean = JSONObject.parseObject((String) response.get(), AddressDetailBean.class);
                        // Any status other than "1" leaves every field blank and shows no message.
                        if (bean.getStatus().equals("1")){
                            databean = bean.getData();
                            // Field mapping: nickname to name, username to number, name to work,
                            // dep_name to org, phone to phone, and rdname to company.
                            tv_me_data_name.setText(databean.getNickname());
                            tv_me_data_num.setText(databean.getUsername());
                            tv_me_data_work.setText(databean.getName());
                            tv_me_data_org.setText(databean.getDep_name());
                            tv_me_data_phone.setText(databean.getPhone());
                            tv_me_data_company.setText(databean.getRdname());
                        }
                    }
                    @Override
                    public void onFailed(int what, Response response) {
                        // A transport failure shows a toast and leaves the fields empty. databean
                        // stays null, so phone taps do nothing.
                        Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                    }
                }, false, false);
    }
    @Override
    protected void initListener() {
        // Only the back area and the phone field react to taps; the other detail fields are
        // display-only.
        rl_back.setOnClickListener(this);
        tv_me_data_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_me_data_phone:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed. Before a status "1" reply there is no
                // number, and a tap does nothing.
                if (databean != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + databean.getPhone());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
        }
    }
}
