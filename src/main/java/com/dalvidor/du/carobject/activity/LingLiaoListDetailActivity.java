/*
 * Shows one material-issue record read from the intent extra "ids". initView finds the title bar
 * and seven text views, initData copies the record's fields into them, and initListener makes the
 * back area close the screen. BaseActivity calls these in that order, so the views are ready
 * before the data is written.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.LingLiaoListBean;

/**
 * 领料单详情: the slip passed in under "ids".
 */
public class LingLiaoListDetailActivity extends BaseActivity {

    private RelativeLayout back;
    private TextView tv_material_number;
    private TextView tv_material_name;
    private TextView tv_num;
    private TextView tv_price;
    private TextView tv_money;
    private TextView tv_people;
    private TextView tv_times;
    /**
     * Set in initData; the extra must be a LingLiaoListBean.DataBean or the cast fails.
     */
    LingLiaoListBean.DataBean ids;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ling_liao_detail;
    }

    @Override
    public void initView() {
        ((ImageView) findViewById(R.id.title_back)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_text_back)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_name)).setText("领料单详情");
        back = (RelativeLayout) findViewById(R.id.back);
        tv_material_number = (TextView) findViewById(R.id.tv_material_number);
        tv_material_name = (TextView) findViewById(R.id.tv_material_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_times = (TextView) findViewById(R.id.tv_times);
    }

    @Override
    protected void initData() {
        // The caller must put the record under "ids"; the lines below read it without a null
        // check.
        ids = (LingLiaoListBean.DataBean) getIntent().getSerializableExtra("ids");
        tv_material_number.setText(ids.getMaterial_number());
        tv_material_name.setText(ids.getMaterial_name());
        tv_num.setText(ids.getNum());
        tv_price.setText(ids.getPrice());
        // The amount is shown as the record gives it; nothing here computes it from quantity and
        // price.
        tv_money.setText(ids.getMoney());
        tv_people.setText(ids.getNickname());
        tv_times.setText(ids.getCreateDate());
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
