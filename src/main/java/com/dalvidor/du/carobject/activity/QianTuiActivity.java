/*
 * Shows a screen whose only action, the tv_again_getout text, opens AgainGetOutActivity. Its click
 * listener is attached in initData, which needs the view already looked up in initView;
 * initListener is left empty.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;

public class QianTuiActivity extends BaseActivity implements View.OnClickListener {

    private TextView getOut;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qian_tui;
    }

    @Override
    public void initView() {
        getOut = (TextView) findViewById(R.id.tv_again_getout);
    }

    @Override
    protected void initData() {
        getOut.setOnClickListener(this);
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_again_getout:
                startActivity(new Intent(this, AgainGetOutActivity.class));
                break;
        }
    }
}
