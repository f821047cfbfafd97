/*
 * Supplies the pages of a tabbed main screen. Two fixed pages come first, then one page per
 * category in the tab list, each built from that category's id and titled with its name.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrazo.daigou.bean.HomeTabBean;
import com.jalrazo.daigou.fragment.HomeFragment;
import com.jalrazo.daigou.fragment.SelectionAllFragment.QiTaFragment;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;

    private List<HomeTabBean.DataBean.CategoriesBean> tabs;

    public MainPagerAdapter(FragmentManager fm, List<HomeTabBean.DataBean.CategoriesBean> tabs, Context context){
        super(fm);
        this.tabs = tabs;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 are the fixed pages, and position 1 is an empty Fragment. Later
        // positions shift by two into tabs, so with three tabs position 4 maps to tabs.get(2).
        return position == 0 ? new HomeFragment()
                : position == 1 ? new Fragment()
                : new QiTaFragment(""+tabs.get(position - 2).cat_id);
    }

    @Override
    public int getCount() {
        // The two fixed pages are added to the category count, so tabs must not be null.
        return tabs.size() + 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "首页" : position == 1 ? "品牌团" : tabs.get(position - 2).name;
    }
}
