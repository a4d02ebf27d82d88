/*
 * Screen that only supplies the acticity_again_out layout; each of its three setup hooks has an
 * empty body.
 */
package com.dalvidor.du.carobject.activity;

import com.dalvidor.du.carobject.R;

/**
 * 再次外出
 */

public class AgainGetOutActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.acticity_again_out;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
