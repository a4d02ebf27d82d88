/*
 * Shows a screen titled "抄送" with a visible "提交" text in the title bar. The only listener is on
 * the back icon, and it finishes the activity. initData is empty, so nothing is loaded or
 * submitted from this class.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;

public class CopyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView tv_back, title, title_right;

    @Override
    public int getLayoutId() {
        return R.layout.activity_copy;
    }

    @Override
    public void initView() {
        // Here back is the ImageView title_back itself, so onClick matches R.id.title_back rather
        // than R.id.back.
        back = (ImageView) findViewById(R.id.title_back);
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        tv_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("抄送");
        title_right = (TextView) findViewById(R.id.tv_title_right);
        title_right.setText("提交");
        title_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // No listener is set on title_right in this class.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
