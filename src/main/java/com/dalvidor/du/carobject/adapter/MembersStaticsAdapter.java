/*
 * Pages through the given fragments and labels each page from a fixed three-entry title array, so
 * the fragment list must be in the same order as those titles.
 */
package com.dalvidor.du.carobject.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 会员统计的三页 (今日/本月/本年), 标题由适配器自己给出, 顺序与传入的 fragment 列表一致
 */
public class MembersStaticsAdapter extends FragmentPagerAdapter {

    private final String[] TITLES = {"今日", "本月", "本年"};
    private List<Fragment> fragmentList;

    public MembersStaticsAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the array, not the list, so at most three fragments fit; a fourth page
        // would index past TITLES and throw.
        return TITLES[position];
    }
}
