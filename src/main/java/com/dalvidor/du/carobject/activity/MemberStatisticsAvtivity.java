/*
 * Hosts three member statistics fragments in a ViewPager with a tab strip above it, under a 会员统计
 * title bar. initView binds the views and sets how many pages stay alive. initData builds the
 * fragment list, sets the pager adapter, binds the strip to the pager and also registers the back
 * listener, which is why initListener is empty. Tapping the back area closes the screen.
 */
package com.dalvidor.du.carobject.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.MembersStaticsAdapter;
import com.dalvidor.du.carobject.fragment.member_statistics.JinRiFragment;
import com.dalvidor.du.carobject.fragment.member_statistics.JinYearFragment;
import com.dalvidor.du.carobject.fragment.member_statistics.JinYueFragment;
import com.dalvidor.du.carobject.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MemberStatisticsAvtivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView tv_back;
    private RelativeLayout rl_back;

    ViewPager vp_show;
    private PagerSlidingTabStrip pst_collecting;
    private List<Fragment> fragmentList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_statistics;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("会员统计");
        back.setVisibility(View.VISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.back);

        vp_show = (ViewPager) findViewById(R.id.vp_show);
        pst_collecting = (PagerSlidingTabStrip)  findViewById(R.id.pst_collecting);
        // With a limit of 3 and only three pages, every fragment is kept alive once created
        // instead of being rebuilt while swiping.
        vp_show.setOffscreenPageLimit(3);
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();

        // Page order is the list order here: the JinRi, JinYue and JinYear fragments, in that
        // order.
        fragmentList.add(new JinRiFragment());
        fragmentList.add(new JinYueFragment());
        fragmentList.add(new JinYearFragment());
        vp_show.setAdapter(new MembersStaticsAdapter(getSupportFragmentManager(),fragmentList));
        // The strip is bound after the pager has its adapter, so it can read the pages that were
        // just set.
        pst_collecting.setViewPager(vp_show);

        // The back listener is registered here rather than in initListener, which stays empty.
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
