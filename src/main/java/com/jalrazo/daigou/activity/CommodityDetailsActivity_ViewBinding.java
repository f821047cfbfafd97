/*
 * Binds CommodityDetailsActivity's three view fields from a root view and clears them again on
 * unbind.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.global.PagerSlidingTab;

public class CommodityDetailsActivity_ViewBinding<T extends CommodityDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CommodityDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so a layout mismatch shows up at bind time.
        target.slidingTabDetails = Utils.findRequiredViewAsType(source, R.id.slidingTab_details, "field 'slidingTabDetails'", PagerSlidingTab.class);
        target.viewPagerDetails = Utils.findRequiredViewAsType(source, R.id.viewPager_details, "field 'viewPagerDetails'", ViewPager.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.slidingTabDetails = null;
        target.viewPagerDetails = null;
        target.llBack = null;

        this.target = null;
    }
}
