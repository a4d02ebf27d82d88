/*
 * Shows a title bar reading 我的审批 with the back arrow and back text made visible, and closes when
 * the back area is tapped.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;

public class MeShenPiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView tv_back;
    private RelativeLayout rl_back;
    @Override
    public int getLayoutId() {
        return R.layout.activity_me_shenpi;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);

        tv_back.setVisibility(View.VISIBLE);
        title.setText("我的审批");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);

    }

    /**
     * Loads nothing, so the screen shows only the layout's static content.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back container's id is handled; other clicks do nothing.
            case R.id.back:
                finish();
                break;
        }
    }
}
