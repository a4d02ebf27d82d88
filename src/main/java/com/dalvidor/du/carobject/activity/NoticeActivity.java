/*
 * Shows announcements in a swipeable pager with three tabs. Each tab is a separate fragment: all,
 * unread and read. initView finds the pager and tab strip and sets the offscreen limit. initData
 * builds the fragment list, hands it and the tab titles to MyCollectingAdapter, links the strip to
 * the pager and wires the back area, which closes the screen.
 */
package com.dalvidor.du.carobject.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.MyCollectingAdapter;
import com.dalvidor.du.carobject.fragment.AllNoticeFragment;
import com.dalvidor.du.carobject.fragment.NotReadNoticeFragment;
import com.dalvidor.du.carobject.fragment.ReadNoticeFragment;
import com.dalvidor.du.carobject.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/*
* 公告界面的activity
* */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView tv_back, title;
    private PagerSlidingTabStrip pst_collecting;
    private List<Fragment> fragmentList;
    private RelativeLayout rl_back;
    ViewPager vp_show;
    /**
     * The titles are matched to fragmentList by position, so the order here must stay the same as
     * the order the fragments are added in initData.
     */
    private final String[] TITLES = {"全部", "未读", "已读"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_gong_gao;
    }

    @Override
    public void initView() {
        tv_back = (TextView) findViewById(R.id.tv_text_back);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.title_back);
        tv_back.setVisibility(View.VISIBLE);
        title.setText("公告");
        back.setVisibility(View.VISIBLE);
        rl_back= (RelativeLayout) findViewById(R.id.back);

        vp_show = (ViewPager) findViewById(R.id.vp_show);//展示Fragment
        pst_collecting= (PagerSlidingTabStrip) findViewById(R.id.pst_collecting);
        // A limit of 3 is at least the two neighbours any of the three pages can have, so all the
        // fragments are kept alive while swiping.
        vp_show.setOffscreenPageLimit(3);
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new AllNoticeFragment());
        fragmentList.add(new NotReadNoticeFragment());
        fragmentList.add(new ReadNoticeFragment());

        // The adapter receives the fragment list and the titles together, and the strip is
        // attached to the pager only after the adapter is set.
        vp_show.setAdapter(new MyCollectingAdapter(getSupportFragmentManager(), fragmentList, TITLES));
        pst_collecting.setViewPager(vp_show);

        // The back listener is set here rather than in initListener, which is empty, and onClick
        // handles it.
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
