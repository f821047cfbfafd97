/*
 * Gives a ViewPager one LogisticsDetailFragment page per order in the list passed to the
 * constructor, each titled with its package number.
 */
package com.jalrazo.daigou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrazo.daigou.bean.LogisticsDetailBean;
import com.jalrazo.daigou.fragment.LogisticsDetailFragment;

import java.util.List;

/**
 * 物流详情：每个包裹一页
 */
public class VpLogisticsAdapter extends FragmentPagerAdapter {

    private List<LogisticsDetailBean.DataBean.OrdersBean> orders;

    public VpLogisticsAdapter(FragmentManager fm, List<LogisticsDetailBean.DataBean.OrdersBean> orders) {
        super(fm);
        // The list is kept by reference, and the page count follows its size.
        this.orders = orders;
    }

    @Override
    public Fragment getItem(int position) {
        return new LogisticsDetailFragment(orders.get(position));
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Numbering starts at 1: position 0 is titled 包裹1 and position 2 is titled 包裹3.
        return "包裹" + (position + 1);
    }
}
