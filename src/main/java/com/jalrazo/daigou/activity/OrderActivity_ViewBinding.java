/*
 * Binds the order-list screen's views from an inflated layout onto the fields of an OrderActivity
 * (or a subclass), and sends clicks on the back button and the five order-status tabs to the
 * activity's onViewClicked handlers. The constructor does every lookup and wires every listener in
 * one pass, so it must run on the UI thread after the layout has been inflated. unbind undoes that
 * work exactly once. The binding keeps its own references to the clickable views, so unbind can
 * detach their listeners even after it has nulled the activity's fields.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class OrderActivity_ViewBinding<T extends OrderActivity> implements Unbinder {
    /**
     * The activity that receives the bound views. unbind sets it to null last, and that null is
     * what marks the binding as already cleared.
     */
    protected T target;

    /**
     * Each view that gets a click listener is kept here as well as in the target, so unbind can
     * remove the listener without reading fields it has just nulled.
     */
    private View llBackView;
    private View rlOrderAllView;
    private View rlOrderWaitPayView;
    private View rlOrderWaitSendView;
    private View rlOrderWaitArriveView;
    private View rlOrderSuccessView;

    @UiThread
    public OrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack', method 'onViewClicked', and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // ButterKnife's debouncing listener ignores further clicks until the click in progress has
        // been handled, so a quick double tap runs the handlers once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // A back click runs both overloads, the no-argument one first and then the one
                // that takes the clicked view. Removing either call changes what the activity does
                // on back.
                target.onViewClicked();
                target.onViewClicked(p0);
            }
        });
        target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_order_all, "field 'rlOrderAll' and method 'onViewClicked'");
        target.rlOrderAll = Utils.castView(view, R.id.rl_order_all, "field 'rlOrderAll'", RelativeLayout.class);
        rlOrderAllView = view;
        // All five status tabs use the same onViewClicked(View), so the activity must tell them
        // apart from the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_order_wait_pay, "field 'rlOrderWaitPay' and method 'onViewClicked'");
        target.rlOrderWaitPay = Utils.castView(view, R.id.rl_order_wait_pay, "field 'rlOrderWaitPay'", RelativeLayout.class);
        rlOrderWaitPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_order_wait_send, "field 'rlOrderWaitSend' and method 'onViewClicked'");
        target.rlOrderWaitSend = Utils.castView(view, R.id.rl_order_wait_send, "field 'rlOrderWaitSend'", RelativeLayout.class);
        rlOrderWaitSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_order_wait_arrive, "field 'rlOrderWaitArrive' and method 'onViewClicked'");
        target.rlOrderWaitArrive = Utils.castView(view, R.id.rl_order_wait_arrive, "field 'rlOrderWaitArrive'", RelativeLayout.class);
        rlOrderWaitArriveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_order_success, "field 'rlOrderSuccess' and method 'onViewClicked'");
        target.rlOrderSuccess = Utils.castView(view, R.id.rl_order_success, "field 'rlOrderSuccess'", RelativeLayout.class);
        rlOrderSuccessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'recyclerView'", RecyclerView.class);
        // The indicators are bound as plain View with no cast, so any view class at these ids is
        // accepted.
        target.indicatorOrderAll = Utils.findRequiredView(source, R.id.indicator_order_all, "field 'indicatorOrderAll'");
        target.indicatorOrderWaitPay = Utils.findRequiredView(source, R.id.indicator_order_wait_pay, "field 'indicatorOrderWaitPay'");
        target.indicatorOrderWaitSend = Utils.findRequiredView(source, R.id.indicator_order_wait_send, "field 'indicatorOrderWaitSend'");
        target.indicatorOrderWaitArrive = Utils.findRequiredView(source, R.id.indicator_order_wait_arrive, "field 'indicatorOrderWaitArrive'");
        target.indicatorOrderSuccess = Utils.findRequiredView(source, R.id.indicator_order_success, "field 'indicatorOrderSuccess'");
        target.srlOrder = Utils.findRequiredViewAsType(source, R.id.srl_order, "field 'srlOrder'", SwipeRefreshLayout.class);
        // These labels are cast to JianBianTextView, so the layout must declare that class at each
        // id, or castView throws.
        target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_order_all, "field 'tvAll'", JianBianTextView.class);
        target.tvWaitPay = Utils.findRequiredViewAsType(source, R.id.tv_order_wait_pay, "field 'tvWaitPay'", JianBianTextView.class);
        target.tvWaitSend = Utils.findRequiredViewAsType(source, R.id.tv_order_wait_send, "field 'tvWaitSend'", JianBianTextView.class);
        target.tvWaitArrive = Utils.findRequiredViewAsType(source, R.id.tv_order_wait_arrive, "field 'tvWaitArrive'", JianBianTextView.class);
        target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tv_order_refund, "field 'tvRefund'", JianBianTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // this.target is cleared only at the end of this method, so any second call reaches this
        // check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's fields drops its references to the view tree, so the views do not
        // live on through the activity.
        target.llBack = null;
        target.tvTopName = null;
        target.rlOrderAll = null;
        target.rlOrderWaitPay = null;
        target.rlOrderWaitSend = null;
        target.rlOrderWaitArrive = null;
        target.rlOrderSuccess = null;
        target.recyclerView = null;
        target.indicatorOrderAll = null;
        target.indicatorOrderWaitPay = null;
        target.indicatorOrderWaitSend = null;
        target.indicatorOrderWaitArrive = null;
        target.indicatorOrderSuccess = null;
        target.srlOrder = null;
        target.tvAll = null;
        target.tvWaitPay = null;
        target.tvWaitSend = null;
        target.tvWaitArrive = null;
        target.tvRefund = null;

        // Each anonymous listener captures target. If a listener stayed attached, a view outliving
        // the binding would keep the activity reachable.
        llBackView.setOnClickListener(null);
        llBackView = null;
        rlOrderAllView.setOnClickListener(null);
        rlOrderAllView = null;
        rlOrderWaitPayView.setOnClickListener(null);
        rlOrderWaitPayView = null;
        rlOrderWaitSendView.setOnClickListener(null);
        rlOrderWaitSendView = null;
        rlOrderWaitArriveView.setOnClickListener(null);
        rlOrderWaitArriveView = null;
        rlOrderSuccessView.setOnClickListener(null);
        rlOrderSuccessView = null;

        this.target = null;
    }
}
