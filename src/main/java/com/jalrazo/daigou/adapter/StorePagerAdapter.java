/*
 * Supplies the store management tabs: business overview, store data and team management. It shows
 * one, two or all three of them depending on the user type passed in. Each fragment receives that
 * user type in its arguments under the key "userType".
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.jalrazo.daigou.fragment.JingYingFragment;
import com.jalrazo.daigou.fragment.StoreDataFragment;
import com.jalrazo.daigou.fragment.TeamManageFragment;

public class StorePagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private String[] tabTitle = {"经营概况", "店铺数据", "小组管理"};
    private String userType;

    public StorePagerAdapter(FragmentManager fm, Context context, String userType) {
        super(fm);
        mContext = context;
        this.userType = userType;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions above 2 fall back to a plain Fragment. getCount returns at most three, so
        // those positions are not requested.
        Fragment fragment = null;
        if (position == 0) {
            fragment = new JingYingFragment();
        } else if (position == 1) {
            fragment = new StoreDataFragment();
        } else if (position == 2) {
            fragment = new TeamManageFragment();
        } else {
            fragment = new Fragment();
        }

        Bundle bundle = new Bundle();
        bundle.putString("userType", userType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // "distributor" sees the first two tabs and "mentor" sees all three. Any other value,
        // including null, sees only the overview.
        if (TextUtils.equals("distributor", userType)) {
            return 2;
        } else if (TextUtils.equals("mentor", userType)) {
            return tabTitle.length;
        } else {
            return 1;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position stays below getCount, which is at most tabTitle.length, so the index stays
        // in range.
        return tabTitle[position];
    }


}
