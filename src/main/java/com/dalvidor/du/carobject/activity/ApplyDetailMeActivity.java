/*
 * Shows a fixed application-detail layout under a title bar whose back area finishes the activity;
 * nothing is loaded from the intent or the network. The back listener is registered in initData,
 * and initListener has an empty body.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;

/**
 * 申请详情(我)
 */

public class ApplyDetailMeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tv_back;
    private TextView title;
    private RelativeLayout rl_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_detail_new;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("申请详情");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);
    }

    @Override
    protected void initData() {
        // Registered here rather than in initListener; taps still reach onClick below.
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; any other view id is ignored.
        switch (v.getId()) {
            case R.id.back: //返回键处理
                finish();
                break;
        }
    }
}
