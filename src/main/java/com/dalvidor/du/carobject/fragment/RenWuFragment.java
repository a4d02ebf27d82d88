/*
 * Shows four child pages in a ViewPager, with four tab labels above them and a sliding indicator
 * line under the labels. onCreateView runs the setup in a fixed order: it looks up the views,
 * gives the pager its adapter, sizes the indicator, attaches listeners and selects the first tab.
 * Tab clicks and swipes meet in the page listener. A click moves the pager, the page change
 * recolors the labels and records currentIndex, and scroll callbacks use currentIndex to slide the
 * indicator.
 */
package com.dalvidor.du.carobject.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.MainAdapter;
import com.dalvidor.du.carobject.fragment.main.FirstFragment;
import com.dalvidor.du.carobject.fragment.main.FourFragment;
import com.dalvidor.du.carobject.fragment.main.SecondFragment;
import com.dalvidor.du.carobject.fragment.main.ThirdFragment;

import java.util.ArrayList;
import java.util.List;

public class RenWuFragment extends Fragment implements View.OnClickListener {

    private View view;
    TextView title;
    ViewPager vp_show;
    TextView move;
    TextView tv_first;
    TextView tv_four;
    TextView tv_second;
    TextView tv_third;

    /**
     * Index of the last selected page, starting at 0 and set only in onPageSelected;
     * onPageScrolled takes it as the indicator's resting slot.
     */
    private int currentIndex;
    /**
     * Pages in tab order, so an index here is the page index that change and onPageSelected map to
     * the four labels.
     */
    private List<Fragment> list;
    private ImageView back;
    /**
     * Usable width in pixels (screen width minus 20), set by initTabLineWidth; the indicator and
     * each slot it moves between are a quarter of it.
     */
    private int width;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ren_wu_fragment,null);
        // initView must run first, since every later step reads the views it looks up; initData
        // must come before initStart so the pager has pages when the first item is selected.
        initView();
        initData();
        initTabLineWidth();
        inListener();
        initStart();
        return view;
    }

    private void initView() {
        title = (TextView) view.findViewById(R.id.title_name);
        title.setText("任务");
        move = (TextView) view.findViewById(R.id.tv_move);
        tv_first = (TextView) view.findViewById(R.id.tv_first);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        tv_third = (TextView) view.findViewById(R.id.tv_third);
        tv_four = (TextView) view.findViewById(R.id.tv_four);
        vp_show = (ViewPager) view.findViewById(R.id.vp_show);
        back = (ImageView) view.findViewById(R.id.title_back);
        back.setVisibility(View.GONE);

    }

    protected void initData() {
        list = getData();
        vp_show.setAdapter(new MainAdapter(getChildFragmentManager(), list));
    }

    private void inListener() {
        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);
        tv_third.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        //主页切换监听
        vp_show.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The left margin is the resting slot (currentIndex times a quarter width) plus
                // the share of a quarter already dragged. When position equals currentIndex, the
                // drag is toward the next page and positionOffset adds to the slot; when position
                // is one less, the previous page is coming in and (1 - positionOffset) is taken
                // away. Example with width 1060, quarter 265: currentIndex 1, position 0, offset
                // 0.4 gives -0.6*265 + 265 = 106. Any other pair leaves the margin as it was.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) move
                        .getLayoutParams();
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = (int) (positionOffset * (width * 1.0 / 4) + currentIndex
                            * (width / 4));
                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (width * 1.0 / 4) + currentIndex
                            * (width / 4));
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = (int) (positionOffset * (width * 1.0 / 4) + currentIndex
                            * (width / 4));
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (width * 1.0 / 4) + currentIndex
                            * (width / 4));
                } else if (currentIndex == 2 && position == 2) {
                    lp.leftMargin = (int) (positionOffset * (width * 1.0 / 4) + currentIndex
                            * (width / 4));
                } else if (currentIndex == 3 && position == 2) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (width * 1.0 / 4) + currentIndex
                            * (width / 4));
                } else if (currentIndex == 3 && position == 3) {
                    lp.leftMargin = (int) (positionOffset * (width * 1.0 / 4) + currentIndex
                            * (width / 4));
                }

                move.setLayoutParams(lp);

            }

            @Override
            public void onPageSelected(int position) {
                // All labels go back to black before change colors the new page's label; recording
                // currentIndex here makes the next scroll slide from the new slot.
                clear();
                switch (position) {
                    case 0:
                        change(R.id.tv_first);
                        currentIndex = 0;
                        break;
                    case 1:
                        change(R.id.tv_second);
                        currentIndex = 1;
                        break;
                    case 2:
                        change(R.id.tv_third);
                        currentIndex = 2;
                        break;
                    case 3:
                        change(R.id.tv_four);
                        currentIndex = 3;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置导航栏的长度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        // Reads the display width from the hosting activity, so the fragment must be attached when
        // this runs.
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        width= dpMetrics.widthPixels - 20;
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) move
                .getLayoutParams();
        // On a 1080-pixel screen width is 1060 and the indicator 265 pixels wide; integer division
        // drops any remainder.
        lp.width = width/4;
        move.setLayoutParams(lp);
    }




    @Override
    public void onClick(View v) {
        // Clearing first leaves only the clicked label colored; change then moves the pager, and
        // the resulting page change reaches onPageSelected, which updates currentIndex.
        clear();
        change(v.getId());
    }

    /**
     * Maps a label id to its page and colors that label; any other id changes nothing. Only this
     * label is recolored, so callers clear the others first.
     */
    private void change(int id) {
        switch (id) {
            case R.id.tv_first:
                vp_show.setCurrentItem(0);
                tv_first.setTextColor(ContextCompat.getColor(getActivity(), R.color.holo_blue_light));
                break;
            case R.id.tv_second:
                vp_show.setCurrentItem(1);
                tv_second.setTextColor(ContextCompat.getColor(getActivity(), R.color.holo_blue_light));
                break;
            case R.id.tv_third:
                vp_show.setCurrentItem(2);
                tv_third.setTextColor(ContextCompat.getColor(getActivity(), R.color.holo_blue_light));
                break;
            case R.id.tv_four:
                vp_show.setCurrentItem(3);
                tv_four.setTextColor(ContextCompat.getColor(getActivity(), R.color.holo_blue_light));
                break;
            default:
                break;
        }
    }

    /**
     * Resets the four labels to black; callers follow it with change so one label stays
     * highlighted.
     */
    public void clear() {
        tv_first.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        tv_second.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        tv_third.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        tv_four.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
    }

    private void initStart() {
        // Starts on page 0 with the first label colored, matching the initial currentIndex of 0
        // that the indicator position assumes.
        clear();
        change(R.id.tv_first);
        vp_show.setCurrentItem(0);
    }

    private List<Fragment> getData() {
        // The order added here fixes which page each label opens, indices 0 to 3.
        List<Fragment> list = new ArrayList<Fragment>();
        FirstFragment one = new FirstFragment();
        SecondFragment two = new SecondFragment();
        ThirdFragment tree = new ThirdFragment();
        FourFragment four = new FourFragment();

        list.add(one);
        list.add(two);
        list.add(tree);
        list.add(four);
        return list;
    }
}
