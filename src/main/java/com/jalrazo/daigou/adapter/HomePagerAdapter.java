/*
 * Supplies three home page fragments to a ViewPager and lets the host scroll the current one back
 * to its top. The three fragments are created once with the adapter and kept in fields, so getItem
 * and scrollToTop reach the same instances.
 */
package com.jalrazo.daigou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrazo.daigou.fragment.HomeCollectedGoodsFragment;
import com.jalrazo.daigou.fragment.HomeFirstPageFragment;
import com.jalrazo.daigou.fragment.HomeNewGoodsFragment;

/**
 * 首页的三个页面：商品、上新、收藏，顺序与NewHomeFragment的tab一致
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private HomeFirstPageFragment homeFirstPageFragment = new HomeFirstPageFragment();
    private HomeNewGoodsFragment homeNewGoodsFragment = new HomeNewGoodsFragment();
    private HomeCollectedGoodsFragment homeCollectedGoodsFragment = new HomeCollectedGoodsFragment();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through to the collected-goods page; getCount keeps
        // positions within 0 to 2.
        if (position == 0) {
            return homeFirstPageFragment;
        } else if (position == 1) {
            return homeNewGoodsFragment;
        } else {
            return homeCollectedGoodsFragment;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    // 当前页面滚动到顶部
    public void scrollToTop(int position) {
        // Uses the same position mapping as getItem, so position 2 scrolls the collected-goods
        // page.
        if (position == 0) {
            homeFirstPageFragment.scrollToTop();
        } else if (position == 1) {
            homeNewGoodsFragment.scrollToTop();
        } else {
            homeCollectedGoodsFragment.scrollToTop();
        }
    }
}
