/*
 * Shows a screen titled "抄送给我" whose only behaviour is closing. The RelativeLayout with id back
 * receives taps, and onClick finishes the activity. initData loads nothing.
 */
package com.dalvidor.du.carobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;

public class CopyForMeActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_back,title;
    private ImageView back;
    private RelativeLayout rl_back;
    @Override
    public int getLayoutId() {
        return R.layout.activity_copy_for_me;
    }

    @Override
    public void initView() {
        tv_back=(TextView)findViewById(R.id.tv_text_back);
        title=(TextView)findViewById(R.id.title_name);
        back=(ImageView)findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("抄送给我");
        back.setVisibility(View.VISIBLE);
        // The click target is this RelativeLayout, not the title_back icon, which is why onClick
        // matches R.id.back.
        rl_back=(RelativeLayout)findViewById(R.id.back);
    }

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
