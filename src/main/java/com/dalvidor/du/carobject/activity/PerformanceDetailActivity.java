/*
 * Shows one performance record handed over by the previous screen, then fetches the repair and
 * material totals for its car order. initView reads the record from the "POSTION" intent extra and
 * fills the title, vehicle, owner, date and status. initData posts the current user id and the
 * record's carorderid to Contants.ZONGJIA, so it depends on that record already being set. onClick
 * forwards the same record, under the same key, to the detail, repair-list and material-list
 * screens.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.performance.PerformanceLingLiaoListActivity;
import com.dalvidor.du.carobject.activity.performance.PerformanceRepairListActivity;
import com.dalvidor.du.carobject.activity.performance.PerformanceXiangQingActivity;
import com.dalvidor.du.carobject.bean.CarXiangQingBean;
import com.dalvidor.du.carobject.bean.PerformanceBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.math.BigDecimal;

public class PerformanceDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView Back;

    private TextView title;
    private TextView tv_text_back;
    private RelativeLayout back;
    private TextView tv_car_name;
    private TextView name;
    private TextView tv_times;
    private TextView tv_state_repir;

    private TextView tv_detail;
    private RelativeLayout rl_repair_list;
    private RelativeLayout rl_ling_liao_list;
    /**
     * The record this screen shows; set once in initView and read by the totals request and by
     * every forwarding click.
     */
    PerformanceBean.DataBean data;
    private TextView tv_money, tv_price, tv_heji_money;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_xiang_qing;
    }

    @Override
    public void initView() {
        // The extra must hold a PerformanceBean.DataBean; the title, text fields and status below
        // all read from it.
        data = (PerformanceBean.DataBean) getIntent().getSerializableExtra("POSTION");
        title = (TextView) findViewById(R.id.title_name);
        title.setText(data.getCar_number());
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        Back = (ImageView) findViewById(R.id.title_back);
        Back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        rl_repair_list = (RelativeLayout) findViewById(R.id.rl_repair_list);
        rl_ling_liao_list = (RelativeLayout) findViewById(R.id.rl_ling_liao_list);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_car_name.setText(data.getMux());
        name = (TextView) findViewById(R.id.name);
        name.setText(data.getNickname());
        tv_times = (TextView) findViewById(R.id.tv_times);
        tv_times.setText(data.getCreateDate());
        tv_state_repir = (TextView) findViewById(R.id.tv_state_repir);
        // Only the exact status "0" counts as in progress; every other value, including an empty
        // string, is shown as finished.
        if (data.getStatus().equals("0")) {
            tv_state_repir.setText("进行中");
            tv_state_repir.setBackgroundColor(Color.parseColor("#BFDFFF"));
            tv_state_repir.setBackgroundResource(R.drawable.text_grey);
        } else {
            tv_state_repir.setText("已完成");
            tv_state_repir.setBackgroundColor(Color.parseColor("#a0a0a0"));
            tv_state_repir.setBackgroundResource(R.drawable.text_black);
        }
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_heji_money = (TextView) findViewById(R.id.tv_heji_money);

    }

    @Override
    protected void initData() {
        Request<String> request = NoHttp.createStringRequest(Contants.ZONGJIA, RequestMethod.POST);
        // The user id comes from shared preferences under "USERID"; when it is absent an empty
        // string is sent.
        request.add("userid", SpUtil.getSp(this).getString("USERID", ""));
        request.add("cid", data.getCarorderid());
        // 44 is the request code handed back to the listener as what.
        NoHttpData.getRequestInstance().add(this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("iiiiiiii:" + response.get());
                CarXiangQingBean beans = JSONObject.parseObject((String) response.get(), CarXiangQingBean.class);
                // Only status "1" fills the fields; any other status leaves all three amounts as
                // the layout had them.
                if (beans.getStatus().equals("1")) {
                    // stripTrailingZeros plus toPlainString turns 120.50 into "120.5" and 100.0
                    // into "100" rather than "1E+2".
                    tv_price.setText(BigDecimal.valueOf(beans.getRepairsmoney()).stripTrailingZeros().toPlainString());
                    tv_money.setText(BigDecimal.valueOf(beans.getMaterialsmoney()).stripTrailingZeros().toPlainString());
                    LogUtils.i("bfff:" + beans.getMaterialsmoney() + "++++" + beans.getRepairsmoney());
                    // The total reparses the two strings set just above, so it must stay after
                    // them. With 120.5 and 30 it shows "150.5", and BigDecimal keeps the sum
                    // exact.
                    tv_heji_money.setText(new BigDecimal(tv_price.getText().toString()).add(new BigDecimal(tv_money.getText().toString())).stripTrailingZeros().toPlainString());
                }
            }

            // A failed request shows nothing to the user and leaves the amounts unfilled.
            @Override
            public void onFailed(int what, Response response) {

            }
        }, false, false);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        rl_repair_list.setOnClickListener(this);
        rl_ling_liao_list.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each of the three targets gets the same record under "POSTION", the key this screen
        // reads it from. The back area only closes the screen.
        switch (v.getId()) {
            case R.id.tv_detail://详情
                intent = new Intent(this, PerformanceXiangQingActivity.class);
                intent.putExtra("POSTION", data);
                startActivity(intent);
                break;
            case R.id.rl_repair_list:
                intent = new Intent(this, PerformanceRepairListActivity.class);
                intent.putExtra("POSTION", data);
                startActivity(intent);
                break;
            case R.id.rl_ling_liao_list:
                intent = new Intent(this, PerformanceLingLiaoListActivity.class);
                intent.putExtra("POSTION", data);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
