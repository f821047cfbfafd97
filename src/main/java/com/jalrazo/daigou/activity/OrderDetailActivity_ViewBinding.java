/*
 * Binds the order-detail screen's views from an inflated layout onto the fields of an
 * OrderDetailActivity (or a subclass). Only the back button and the copy-order-number label get
 * listeners, and both forward to the activity's onViewClicked(View). Every other field is a
 * display-only lookup. The constructor runs once on the UI thread against an already inflated
 * source, and unbind must then be called at most once, because a second call throws
 * IllegalStateException.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
    /**
     * The activity being bound. unbind nulls it last, and its null state is the check against a
     * second unbind.
     */
    protected T target;

    /**
     * The binding's own references to the two clickable views, so unbind can detach their
     * listeners after it has nulled the matching activity fields.
     */
    private View llBackView;
    private View tvCopyOrderNumberView;

    @UiThread
    public OrderDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // The debouncing listener drops extra taps until the current click is handled, so a double
        // tap on back produces one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The back button and the copy label share this single handler, so onViewClicked
                // must branch on the view it receives.
                target.onViewClicked(p0);
            }
        });
        target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
        // Each id here must exist in the inflated layout, because findRequiredViewAsType throws
        // rather than returning null.
        target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        target.tvAddressPhone = Utils.findRequiredViewAsType(source, R.id.tv_address_phone, "field 'tvAddressPhone'", TextView.class);
        target.llGoodsContainer = Utils.findRequiredViewAsType(source, R.id.ll_confirm_order_goods_container, "field 'llGoodsContainer'", LinearLayout.class);
        target.tvConfirmOrderZongE = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_zong_e, "field 'tvConfirmOrderZongE'", TextView.class);
        target.tvConfirmOrderYunfei = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_yunfei, "field 'tvConfirmOrderYunfei'", TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        // This is the only view after the back button that is both stored on the target and given
        // a listener, so it is also the only other view tracked for listener removal.
        view = Utils.findRequiredView(source, R.id.tv_copy_order_number, "field 'tvCopyOrderNumber' and method 'onViewClicked'");
        target.tvCopyOrderNumber = Utils.castView(view, R.id.tv_copy_order_number, "field 'tvCopyOrderNumber'", TextView.class);
        tvCopyOrderNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'tvOrderCreateTime'", TextView.class);
        target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
        target.ivOrderStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_order_status_icon, "field 'ivOrderStatusIcon'", ImageView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvOrderStatusDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_status_desc, "field 'tvOrderStatusDesc'", TextView.class);
        target.llOrderPayTips = Utils.findRequiredViewAsType(source, R.id.ll_order_pay_tips, "field 'llOrderPayTips'", LinearLayout.class);
        target.tvOrderPayMin = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_min, "field 'tvOrderPayMin'", TextView.class);
        target.tvOrderPaySecond = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_second, "field 'tvOrderPaySecond'", TextView.class);
        target.llOrderOperate = Utils.findRequiredViewAsType(source, R.id.ll_order_operate, "field 'llOrderOperate'", LinearLayout.class);
        target.llOrderOperateBtnContainer = Utils.findRequiredViewAsType(source, R.id.ll_order_operate_btn_container, "field 'llOrderOperateBtnContainer'", LinearLayout.class);
        target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_payment, "field 'tvPayment'", TextView.class);
        target.llMemo = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_memo, "field 'llMemo'", LinearLayout.class);
        target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_memo, "field 'tvMemo'", TextView.class);
        target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tvAddressDetail'", TextView.class);
        // From here on, fields keep snake_case names that match their ids. The class passed to
        // each lookup must still match the view class declared in the layout.
        target.ll_order_detail_coupon_info = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_coupon_info, "field 'll_order_detail_coupon_info'", LinearLayout.class);
        target.tv_paid_promotion_fee = Utils.findRequiredViewAsType(source, R.id.tv_paid_promotion_fee, "field 'tv_paid_promotion_fee'", TextView.class);
        target.tv_confirm_order_tax_fee = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_tax_fee, "field 'tv_confirm_order_tax_fee'", TextView.class);
        target.ll_order_detail_pay_time = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_pay_time, "field 'll_order_detail_pay_time'", LinearLayout.class);
        target.tv_order_pay_time = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'tv_order_pay_time'", TextView.class);
        target.ll_order_detail_end_time = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_end_time, "field 'll_order_detail_end_time'", LinearLayout.class);
        target.tv_order_end_time = Utils.findRequiredViewAsType(source, R.id.tv_order_end_time, "field 'tv_order_end_time'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Because this.target is nulled only at the end of this method, a repeated unbind reaches
        // this check and throws instead of nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears every field the constructor assigned, so the activity no longer holds views from
        // this layout.
        target.llBack = null;
        target.tvTopName = null;
        target.tvAddressName = null;
        target.tvAddressPhone = null;
        target.llGoodsContainer = null;
        target.tvConfirmOrderZongE = null;
        target.tvConfirmOrderYunfei = null;
        target.tvOrderNumber = null;
        target.tvCopyOrderNumber = null;
        target.tvOrderCreateTime = null;
        target.tvOrderPrice = null;
        target.ivOrderStatusIcon = null;
        target.tvOrderStatus = null;
        target.tvOrderStatusDesc = null;
        target.llOrderPayTips = null;
        target.tvOrderPayMin = null;
        target.tvOrderPaySecond = null;
        target.llOrderOperate = null;
        target.llOrderOperateBtnContainer = null;
        target.tvPayment = null;
        target.llMemo = null;
        target.tvMemo = null;
        target.tvAddressDetail = null;
        target.ll_order_detail_coupon_info = null;
        target.tv_paid_promotion_fee = null;
        target.tv_confirm_order_tax_fee = null;
        target.ll_order_detail_pay_time = null;
        target.tv_order_pay_time = null;
        target.ll_order_detail_end_time = null;
        target.tv_order_end_time = null;

        // Removing the listeners breaks the link from the views back to target that each anonymous
        // listener holds.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvCopyOrderNumberView.setOnClickListener(null);
        tvCopyOrderNumberView = null;

        // Cleared last so the guard at the top catches any later call.
        this.target = null;
    }
}
