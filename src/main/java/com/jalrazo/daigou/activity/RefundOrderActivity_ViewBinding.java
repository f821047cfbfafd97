/*
 * Binds RefundOrderActivity's header views, tab labels, indicators and list into the activity's
 * fields. It also routes clicks on the back row and both tab rows through debounced listeners to
 * target.onViewClicked. unbind nulls those fields, removes the three listeners and clears target,
 * after which a second call throws IllegalStateException.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.view.JianBianTextView;

public class RefundOrderActivity_ViewBinding<T extends RefundOrderActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the back row's listener; the next two fields do the same for
     * the in-progress tab row and the all tab row.
     */
    private View view2131755224;

    private View view2131756552;

    private View view2131755388;

    @UiThread
    public RefundOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        view2131755224 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
        target.recyclerRefundOrder = Utils.findRequiredViewAsType(source, R.id.recycler_refund_order, "field 'recyclerRefundOrder'", RecyclerView.class);
        // The tab labels are cast to JianBianTextView, so the layout must use that class for these
        // ids.
        target.tvRefunding = Utils.findRequiredViewAsType(source, R.id.tv_order_refunding, "field 'tvRefunding'", JianBianTextView.class);
        // Indicators are bound as plain View, so no cast is checked for them.
        target.indicatorOrderRefunding = Utils.findRequiredView(source, R.id.indicator_order_refunding, "field 'indicatorOrderRefunding'");
        // Each clickable row is fetched once, then stored in the activity, remembered for unbind
        // and given its listener, all through the same reference.
        view = Utils.findRequiredView(source, R.id.rl_order_refunding, "field 'rlOrderRefunding' and method 'onViewClicked'");
        target.rlOrderRefunding = Utils.castView(view, R.id.rl_order_refunding, "field 'rlOrderRefunding'", RelativeLayout.class);
        view2131756552 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvOrderRefundAll = Utils.findRequiredViewAsType(source, R.id.tv_order_refund_all, "field 'tvOrderRefundAll'", JianBianTextView.class);
        target.indicatorOrderRefundAll = Utils.findRequiredView(source, R.id.indicator_order_refund_all, "field 'indicatorOrderRefundAll'");
        view = Utils.findRequiredView(source, R.id.rl_order_all, "field 'rlOrderAll' and method 'onViewClicked'");
        target.rlOrderAll = Utils.castView(view, R.id.rl_order_all, "field 'rlOrderAll'", RelativeLayout.class);
        view2131755388 = view;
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
        // target marks the bound state, so this check stops a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llBack = null;
        target.tvTopName = null;
        // Once this is null, the activity's list callbacks return early instead of updating the
        // list.
        target.recyclerRefundOrder = null;
        target.tvRefunding = null;
        target.indicatorOrderRefunding = null;
        target.rlOrderRefunding = null;
        target.tvOrderRefundAll = null;
        target.indicatorOrderRefundAll = null;
        target.rlOrderAll = null;

        // The listeners capture target, so removing them stops the views from keeping the activity
        // reachable.
        view2131755224.setOnClickListener(null);
        view2131755224 = null;
        view2131756552.setOnClickListener(null);
        view2131756552 = null;
        view2131755388.setOnClickListener(null);
        view2131755388 = null;

        this.target = null;
    }
}
