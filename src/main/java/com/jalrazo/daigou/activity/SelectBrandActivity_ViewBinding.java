/*
 * Connects SelectBrandActivity's views by id: it fills the activity's three view fields and routes
 * clicks on the skip and commit views to onViewClicked. The two clickable views are kept in fields
 * so that unbind can remove their listeners, and unbind then nulls the activity's fields.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class SelectBrandActivity_ViewBinding<T extends SelectBrandActivity> implements Unbinder {
    protected T target;

    private View view2131756579;
    private View view2131756581;

    @UiThread
    public SelectBrandActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tv_skip_select_brand, "field 'tvSkipSelectBrand' and method 'onViewClicked'");
        target.tvSkipSelectBrand = Utils.castView(view, R.id.tv_skip_select_brand, "field 'tvSkipSelectBrand'", TextView.class);
        view2131756579 = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap doesn't run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.gvSelectBrand = Utils.findRequiredViewAsType(source, R.id.gv_select_brand, "field 'gvSelectBrand'", GridView.class);
        view = Utils.findRequiredView(source, R.id.tv_commit_shengqing, "field 'tvCommitShengqing' and method 'onViewClicked'");
        target.tvCommitShengqing = Utils.castView(view, R.id.tv_commit_shengqing, "field 'tvCommitShengqing'", TextView.class);
        view2131756581 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvSkipSelectBrand = null;
        target.gvSelectBrand = null;
        target.tvCommitShengqing = null;

        // Removing the listeners drops their references to the activity.
        view2131756579.setOnClickListener(null);
        view2131756579 = null;
        view2131756581.setOnClickListener(null);
        view2131756581 = null;

        this.target = null;
    }
}
