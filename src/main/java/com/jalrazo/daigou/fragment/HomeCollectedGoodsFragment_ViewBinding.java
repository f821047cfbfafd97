/*
 * Binds HomeCollectedGoodsFragment's recycler view and swipe refresh layout for Butter Knife. The
 * constructor finds each by id in the source view and assigns it to the fragment's field. unbind
 * clears both fields and drops the target.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class HomeCollectedGoodsFragment_ViewBinding<T extends HomeCollectedGoodsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public HomeCollectedGoodsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted field name goes into that message.
        target.rvHomeTabPage = Utils.findRequiredViewAsType(source, R.id.rv_home_tab_page, "field 'rvHomeTabPage'", RecyclerView.class);
        target.srlHomeTabPage = Utils.findRequiredViewAsType(source, R.id.srl_home_tab_page, "field 'srlHomeTabPage'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvHomeTabPage = null;
        target.srlHomeTabPage = null;

        this.target = null;
    }
}
