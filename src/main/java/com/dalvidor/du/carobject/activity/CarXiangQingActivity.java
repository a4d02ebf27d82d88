/*
 * Shows one car record handed over in the launching intent under "POSTION", then loads that
 * record's repair and material costs from the server and shows them with their sum. initView
 * stores the record in data and fills the name, owner, time and status views from it. initData
 * posts the stored user id and the record's tid, and on a status "1" reply fills the three money
 * views. onClick passes the same record on to a detail, repair-list or material-list screen, or
 * closes this one. initView must run before initData and onClick, because both read data.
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
import com.dalvidor.du.carobject.bean.CarXiangQingBean;
import com.dalvidor.du.carobject.bean.MainLineListBean;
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

public class CarXiangQingActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout back;
    private RelativeLayout rl_repair_list;
    private RelativeLayout rl_ling_liao_list;
    private TextView tv_car_name;
    private TextView name;
    private TextView tv_times;
    private TextView tv_state_repir;
    private TextView tv_detail;
    private TextView tv_money;
    private TextView tv_price;
    private TextView tv_heji_money;
    private TextView tv_text_back;
    private TextView title;
    private ImageView Back;
    /**
     * The record taken from the "POSTION" extra. Every view fill, the cost request and each
     * outgoing intent read it without a check, so the launching intent has to carry it.
     */
    MainLineListBean.DataBean data;
    @Override
    public int getLayoutId() {
        return R.layout.activity_car_xiang_qing;
    }

    @Override
    public void initView() {
        // The cast assumes the extra was stored as a MainLineListBean.DataBean. A different
        // Serializable under this key would throw ClassCastException here.
        data = (MainLineListBean.DataBean) getIntent().getSerializableExtra("POSTION");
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
        // Only the exact string "0" takes the in-progress branch. Every other status value,
        // including codes the server may add later, gets the completed styling.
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
        Request request =  NoHttp.createStringRequest(Contants.ZONGJIA, RequestMethod.POST);
        // The user id comes from shared preferences under "USERID". It is an empty string when
        // nothing has been stored.
        request.add("userid", SpUtil.getSp(this).getString("USERID",""));
        // The server's cid parameter is filled from the record's tid, not from any other id field.
        request.add("cid",data.getTid());
        NoHttpData.getRequestInstance().add(CarXiangQingActivity.this, 44, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
               LogUtils.i("iiiiiiii:"+response.get());
               CarXiangQingBean beans=JSONObject.parseObject((String)response.get(),CarXiangQingBean.class);
               if (beans.getStatus().equals("1")){
                   // BigDecimal.valueOf(double) goes through Double.toString, and
                   // stripTrailingZeros plus toPlainString then drop padding without scientific
                   // notation. For example 150.0 becomes "150.0", then 1.5E+2, then "150", while
                   // 32.50 becomes "32.5".
                   tv_price.setText(BigDecimal.valueOf(beans.getRepairsmoney()).stripTrailingZeros().toPlainString());
                   tv_money.setText(BigDecimal.valueOf(beans.getMaterialsmoney()).stripTrailingZeros().toPlainString());
                   LogUtils.i("bfff:"+beans.getMaterialsmoney()+"++++"+beans.getRepairsmoney());
                   // The total is rebuilt from the two strings just displayed, so tv_price and
                   // tv_money must be set first. Adding them as BigDecimal keeps the sum exact in
                   // decimal, so "150" plus "32.5" gives "182.5" with no binary rounding residue.
                   tv_heji_money.setText(new BigDecimal(tv_price.getText().toString()).add(new BigDecimal(tv_money.getText().toString())).stripTrailingZeros().toPlainString());
               }
            }

            // On failure nothing is updated, so the money views keep whatever text the layout gave
            // them.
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

    /**
     * All three navigation cases put the same data object under "POSTION", so each target reads
     * the record with that key. Clicks from views other than these four ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail:
                Intent intent2 =new Intent(this,XingQingActivity.class);
                intent2.putExtra("POSTION",data);
                startActivity(intent2);
                break;
            case R.id.rl_repair_list:
                Intent intent =new Intent(this,RepairListActivity.class);
                intent.putExtra("POSTION",data);
                startActivity(intent);
                break;
            case R.id.rl_ling_liao_list:
                Intent intent1 =new Intent(this,LingLiaoListActivity.class);
                intent1.putExtra("POSTION",data);
                startActivity(intent1);
                break;
            case R.id.back:
               finish();
                break;
        }
    }




}
