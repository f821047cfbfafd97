/*
 * Builds the order list tabs: five pages, each an AllOrdersFragment. Each fragment gets a status
 * code in its arguments under "tab_code".
 */
package com.jalrazo.daigou.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalrazo.daigou.fragment.AllOrdersFragment;

public class VpOrderAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles appear in the same order as the status codes chosen in getItem.
     */
    String[] tabs = new String[]{" 全部 ", "待付款 ", "待发货 ", "待收货 ", "交易成功"};

    public VpOrderAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        String tab_code = "";
        // Position 0 passes an empty code for the all-orders tab. Positions 1 to 4 map to
        // wait_pay, wait_consign, wait_sign and trade_successed.
        if (position == 0) {
            tab_code = "";
        } else if (position == 1) {
            tab_code = "wait_pay";
        } else if (position == 2) {
            tab_code = "wait_consign";
        } else if (position == 3) {
            tab_code = "wait_sign";
        } else if (position == 4) {
            tab_code = "trade_successed";
        }
        Bundle bundle = new Bundle();
        bundle.putString("tab_code", tab_code);
        // A new fragment is built on each call. FragmentStatePagerAdapter may destroy and recreate
        // it, and the arguments bundle carries the code across recreation.
        AllOrdersFragment allOrdersFragment = new AllOrdersFragment();
        allOrdersFragment.setArguments(bundle);

        return allOrdersFragment;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }
}
