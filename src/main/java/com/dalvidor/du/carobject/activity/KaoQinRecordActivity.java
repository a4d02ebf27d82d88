/*
 * Shows the "记录" screen's title bar: initView sets the title and the "返回" text and binds the back
 * arrow, initData loads nothing, and tapping the arrow closes the screen.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;

/**
 * 记录(考勤统计)
 */
public class KaoQinRecordActivity extends BaseActivity implements View.OnClickListener {

    private TextView textBack,title;
    /**
     * Back arrow; the only view registered with this listener.
     */
    private ImageView back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kao_qin_record;
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title_name);
        title.setText("记录");
        textBack = (TextView) findViewById(R.id.tv_text_back);
        textBack.setText("返回");
        back = (ImageView) findViewById(R.id.title_back);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only title_back is handled; any other id falls through without action.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
