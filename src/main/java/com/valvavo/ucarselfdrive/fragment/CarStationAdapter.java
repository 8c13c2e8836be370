/*
 * Serves a ViewPager from a caller-owned fragment list; the state adapter saves and restores the
 * pages it destroys.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 网点车辆翻页：每辆车一个CarSimpleInfoFragment；换车列表后刷新全部页面
 */
public class CarStationAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public CarStationAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Swaps only the reference, so call notifyDataSetChanged afterwards; a null list reads as zero
     * pages.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * POSITION_NONE for every page makes each data-set change rebuild all pages instead of keeping
     * stale ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
