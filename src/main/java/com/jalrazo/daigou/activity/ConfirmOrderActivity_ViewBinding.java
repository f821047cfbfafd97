/*
 * Binds the views of a ConfirmOrderActivity layout into the target's fields and routes clicks on
 * five of them to the target's onViewClicked. The constructor looks up each view by resource id in
 * the source hierarchy, casts it to the field's type and stores it on the target. Each clickable
 * view is also kept in a private field so that unbind can detach its listener later. unbind clears
 * every target field and listener and then drops the target, so it can run once per binding and a
 * second call throws.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

/**
 * One instance serves one target. Its lifetime runs from construction until unbind.
 */
public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
    /**
     * Holds the bound target until unbind. A null value here marks the bindings as already
     * cleared.
     */
    protected T target;

    /**
     * These five fields keep the views that received click listeners, so that unbind can remove
     * those listeners.
     */
    private View view2131755224;
    private View view2131756383;
    private View view2131756391;
    private View view2131756382;
    private View view2131756384;

    @UiThread
    public ConfirmOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error message. It names both the field and
        // the method because this one view is stored and also given a click handler.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        view2131755224 = view;
        // ButterKnife's debouncing listener ignores further clicks that arrive before the first
        // one has been handled on the main thread, so double taps do not fire onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five listeners call the same target method, which tells them apart by the
                // clicked view's id.
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call. It is used for views
        // that only need a field and get no listener.
        target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
        target.llHavaDefaultAddress = Utils.findRequiredViewAsType(source, R.id.ll_hava_default_address, "field 'llHavaDefaultAddress'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_not_have_default_address, "field 'llNotHavaDefaultAddress' and method 'onViewClicked'");
        target.llNotHavaDefaultAddress = Utils.castView(view, R.id.ll_not_have_default_address, "field 'llNotHavaDefaultAddress'", LinearLayout.class);
        view2131756383 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvConfirmOrderShifujinE = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_shifujin_e, "field 'tvConfirmOrderShifujinE'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm_order_confirm, "field 'tvConfirmOrderConfirm' and method 'onViewClicked'");
        target.tvConfirmOrderConfirm = Utils.castView(view, R.id.tv_confirm_order_confirm, "field 'tvConfirmOrderConfirm'", TextView.class);
        view2131756391 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        target.tvAddressPhone = Utils.findRequiredViewAsType(source, R.id.tv_address_phone, "field 'tvAddressPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_confirm_order_select_address, "field 'llConfirmOrderSelectAddress' and method 'onViewClicked'");
        target.llConfirmOrderSelectAddress = Utils.castView(view, R.id.ll_confirm_order_select_address, "field 'llConfirmOrderSelectAddress'", LinearLayout.class);
        view2131756382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_confirm_order_zong_e = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_zong_e, "field 'tv_confirm_order_zong_e'", TextView.class);
        target.tv_confirm_order_yunfei = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_yunfei, "field 'tv_confirm_order_yunfei'", TextView.class);
        target.ll_confirm_order_root = Utils.findRequiredViewAsType(source, R.id.ll_confirm_order_root, "field 'll_confirm_order_root'", LinearLayout.class);
        target.tv_confirm_total_count = Utils.findRequiredViewAsType(source, R.id.tv_confirm_total_count, "field 'tv_confirm_total_count'", TextView.class);
        // This view is cast to NestedScrollView, so the layout element with this id must be that
        // type or a subclass of it.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.nsv_confirm_order, "field 'scrollView'", NestedScrollView.class);
        target.llGoodsContainer = Utils.findRequiredViewAsType(source, R.id.ll_confirm_order_goods_container, "field 'llGoodsContainer'", LinearLayout.class);
        target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_confirm_order_memo, "field 'etMemo'", EditText.class);
        target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tvAddressDetail'", TextView.class);
        target.llCouponInfo = Utils.findRequiredViewAsType(source, R.id.ll_confirm_order_coupon_info, "field 'llCouponInfo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_confirm_order_have_coupon, "field 'll_confirm_order_have_coupon' and method 'onViewClicked'");
        target.ll_confirm_order_have_coupon = Utils.castView(view, R.id.ll_confirm_order_have_coupon, "field 'll_confirm_order_have_coupon'", LinearLayout.class);
        view2131756384 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_confirm_order_coupon_value = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_coupon_value, "field 'tv_confirm_order_coupon_value'", TextView.class);
        target.tv_confirm_order_coupon = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_coupon, "field 'tv_confirm_order_coupon'", TextView.class);
        target.tv_confirm_order_tax_fee = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_tax_fee, "field 'tv_confirm_order_tax_fee'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because the last step nulls target, calling unbind a second time fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the target from holding views that belong to a hierarchy which
        // may already be gone.
        target.llBack = null;
        target.tvTopName = null;
        target.llHavaDefaultAddress = null;
        target.llNotHavaDefaultAddress = null;
        target.tvConfirmOrderShifujinE = null;
        target.tvConfirmOrderConfirm = null;
        target.tvAddressName = null;
        target.tvAddressPhone = null;
        target.llConfirmOrderSelectAddress = null;
        target.tv_confirm_order_zong_e = null;
        target.tv_confirm_order_yunfei = null;
        target.ll_confirm_order_root = null;
        target.tv_confirm_total_count = null;
        target.scrollView = null;
        target.llGoodsContainer = null;
        target.etMemo = null;
        target.tvAddressDetail = null;
        target.llCouponInfo = null;
        target.ll_confirm_order_have_coupon = null;
        target.tv_confirm_order_coupon_value = null;
        target.tv_confirm_order_coupon = null;
        target.tv_confirm_order_tax_fee = null;

        // Each anonymous listener captures the target, so removing the listeners also removes the
        // views' references back to the activity.
        view2131755224.setOnClickListener(null);
        view2131755224 = null;
        view2131756383.setOnClickListener(null);
        view2131756383 = null;
        view2131756391.setOnClickListener(null);
        view2131756391 = null;
        view2131756382.setOnClickListener(null);
        view2131756382 = null;
        view2131756384.setOnClickListener(null);
        view2131756384 = null;

        // This is set last, so every step above still sees a non-null target.
        this.target = null;
    }
}
