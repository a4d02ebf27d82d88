/*
 * Shows an archive screen with a visible "提交" title action, but only the back area gets a click
 * listener, and it just closes the screen.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;

/**
 * 归档界面
 */

public class GuiDangActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_back;
    private TextView tv_back,title,title_right;
    private ImageView back;
    @Override
    public int getLayoutId() {
        return R.layout.activity_gui_dang;
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        tv_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("归档");
        title_right = (TextView) findViewById(R.id.tv_title_right);
        title_right.setText("提交");
        title_right.setVisibility(View.VISIBLE);

        rl_back = (RelativeLayout) findViewById(R.id.back);
    }

    /**
     * No data is loaded; the screen shows only its layout.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
