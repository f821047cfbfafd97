/*
 * Supplies the three tabs of a commodity detail pager, all built for the same item_id. Positions 0
 * and 1 receive the id through their fragment constructors. Any other position gets an
 * EvaluationFragment that reads the id from an arguments Bundle under the key "item_id".
 * getPageTitle labels the tabs in the same order.
 */
package com.jalrazo.daigou.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrazo.daigou.fragment.BaseFragment;
import com.jalrazo.daigou.fragment.CommodityDetailsLeftFragment;
import com.jalrazo.daigou.fragment.CommodityDetailsRightFragment;
import com.jalrazo.daigou.fragment.EvaluationFragment;

public class CommodityDetailsAdapter extends FragmentPagerAdapter {

    private String item_id;

    public CommodityDetailsAdapter(FragmentManager fm, String item_id) {
        super(fm);
        this.item_id = item_id;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        if (position == 0) {
            fragment = new CommodityDetailsLeftFragment( item_id);
        } else if (position == 1) {
            fragment = new CommodityDetailsRightFragment(item_id);
        } else{
            EvaluationFragment evaluationFragment = new EvaluationFragment();
            fragment = evaluationFragment;
            // Arguments set through a Bundle are kept by the FragmentManager when it recreates the
            // fragment, which constructor parameters are not.
            Bundle bundle = new Bundle();
            bundle.putString("item_id",item_id);
            evaluationFragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same 0, 1, other split as getItem.
        return position == 0 ? "商品" : position == 1 ? "素材": "评价";
    }
}
