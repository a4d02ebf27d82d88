/*
 * Sets up an employee-selection screen's title bar with a back arrow, back text, a title and a
 * right-hand text button. Tapping the back area is the only action; it closes the screen. initData
 * is empty, and the right-hand button gets no listener.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;

public class SelectWorkerActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView title;
    private ImageView back;
    private RelativeLayout rl_back;
    private TextView title_right;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_worker;
    }

    @Override
    public void initView() {
        tv_back= (TextView) findViewById(R.id.tv_text_back);
        title= (TextView) findViewById(R.id.title_name);
        back= (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("选择员工");
        back.setVisibility(View.VISIBLE);
        title_right= (TextView) findViewById(R.id.tv_title_right);
        title_right.setText("确定");
        // The back area is the RelativeLayout with id back; the arrow ImageView is only made
        // visible and gets no listener of its own.
        rl_back= (RelativeLayout) findViewById(R.id.back);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Only the back area is registered, so onClick sees no other view id.
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The single case matches R.id.back; taps from any other view would fall through and do
        // nothing.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
