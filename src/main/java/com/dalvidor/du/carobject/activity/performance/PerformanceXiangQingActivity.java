/*
 * Shows a car order read from the intent extra "POSTION". initView finds the title bar and five
 * text views, initData fills them from the order, and initListener makes the back area close the
 * screen. The extra must already be a PerformanceBean.DataBean; XingQingActivity rewrites it
 * before onCreate so that this cast holds.
 */
package com.dalvidor.du.carobject.activity.performance;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.BaseActivity;
import com.dalvidor.du.carobject.bean.PerformanceBean;

/**
 * 车单详情: the car order passed in under "POSTION" (plate, model, customer, date, state).
 */
public class PerformanceXiangQingActivity extends BaseActivity {

    private RelativeLayout back;
    private TextView title;
    private TextView tv_car_number;
    private TextView tv_mux;
    private TextView tv_nickname;
    private TextView tv_create_date;
    private TextView tv_state;
    PerformanceBean.DataBean data;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xing_qing;
    }

    @Override
    public void initView() {
        ((ImageView) findViewById(R.id.title_back)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_text_back)).setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("车单详情");
        back = (RelativeLayout) findViewById(R.id.back);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_mux = (TextView) findViewById(R.id.tv_mux);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_create_date = (TextView) findViewById(R.id.tv_create_date);
        tv_state = (TextView) findViewById(R.id.tv_state);
    }

    @Override
    protected void initData() {
        data = (PerformanceBean.DataBean) getIntent().getSerializableExtra("POSTION");
        tv_car_number.setText(data.getCar_number());
        tv_mux.setText(data.getMux());
        tv_nickname.setText(data.getNickname());
        tv_create_date.setText(data.getCreateDate());
        // Only status "0" reads as 进行中; any other value, null included, reads as 已完成. Calling
        // equals on the literal keeps a null status from throwing.
        tv_state.setText("0".equals(data.getStatus()) ? "进行中" : "已完成");
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
