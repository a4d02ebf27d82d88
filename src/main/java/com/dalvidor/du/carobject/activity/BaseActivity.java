/*
 * Base for the app's screens: onCreate sets the subclass's layout, binds its views, registers the
 * activity with AtyContainer and then calls the three init hooks in a fixed order, and onDestroy
 * unregisters it.
 */
package com.dalvidor.du.carobject.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dalvidor.du.carobject.utils.AtyContainer;

import butterknife.ButterKnife;

/**
 * 所有界面的基类: 布局, 注入, 初始化的顺序; 登记到 AtyContainer 以便退出时全部关闭
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext = this;
    /**
     * getClass() returns the runtime subclass, so each screen logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Injection must come after setContentView so that the views it binds exist.
        ButterKnife.inject(this);
        AtyContainer.getInstance().addActivity(this);
        // initView runs before initData, so subclasses can fill views they found in initView;
        // listeners are attached last.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
