/*
 * Wires the refund detail layout into a RefundDetailActivity. The constructor looks up each
 * required view in source, casts it to the field's widget type and stores it in the activity. It
 * also attaches debounced click listeners to the back row and the refund-record button, and both
 * forward to target.onViewClicked. unbind reverses this by nulling every field, detaching both
 * listeners and dropping target, so it belongs after the constructor and only once, since a second
 * call throws. The two View fields exist only so unbind can reach the clickable views again.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

/**
 * T is bounded by RefundDetailActivity so the binding can assign the activity's view fields and
 * call its onViewClicked; target also serves as the flag unbind checks to detect a repeated call.
 */
public class RefundDetailActivity_ViewBinding<T extends RefundDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the back row after binding so unbind can remove its click listener.
     */
    private View view2131755224;

    /**
     * Holds the refund-record button for the same reason as the back row field.
     */
    private View view2131756551;

    @UiThread
    public RefundDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The back row is looked up once as a plain View so the same reference can be cast into
        // the field, remembered for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        view2131755224 = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining views take no listener, so each is found and cast in a single call.
        target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
        target.tvRefundDetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_status, "field 'tvRefundDetailStatus'", TextView.class);
        target.tvRefundDetailDesc = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_desc, "field 'tvRefundDetailDesc'", TextView.class);
        target.tvRefundDetailLogisticsNo = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_logistics_no, "field 'tvRefundDetailLogisticsNo'", TextView.class);
        target.tvRefundDetailLogisticsCompany = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_logistics_company, "field 'tvRefundDetailLogisticsCompany'", TextView.class);
        target.llRefundDetailLogisticsInfo = Utils.findRequiredViewAsType(source, R.id.ll_refund_detail_logistics_info, "field 'llRefundDetailLogisticsInfo'", LinearLayout.class);
        target.ivOrderGoodsImg = Utils.findRequiredViewAsType(source, R.id.iv_order_goods_img, "field 'ivOrderGoodsImg'", ImageView.class);
        target.tvOrderGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_goods_title, "field 'tvOrderGoodsTitle'", TextView.class);
        target.tvOrderGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_goods_price, "field 'tvOrderGoodsPrice'", TextView.class);
        target.tvOrderGoodsNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_goods_number, "field 'tvOrderGoodsNumber'", TextView.class);
        target.tvGoodsPropertiesName = Utils.findRequiredViewAsType(source, R.id.tv_goods_properties_name, "field 'tvGoodsPropertiesName'", TextView.class);
        target.tvRefundDetailType = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_type, "field 'tvRefundDetailType'", TextView.class);
        target.tvRefundDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_num, "field 'tvRefundDetailNum'", TextView.class);
        target.tvRefundDetailMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_money, "field 'tvRefundDetailMoney'", TextView.class);
        target.tvRefundDetailCause = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_cause, "field 'tvRefundDetailCause'", TextView.class);
        target.llRefundDetailImgContainer = Utils.findRequiredViewAsType(source, R.id.ll_refund_detail_img_container, "field 'llRefundDetailImgContainer'", LinearLayout.class);
        // The refund-record button repeats the back row's pattern and reuses the local view
        // variable; both clicks reach the same onViewClicked, which receives the clicked view so
        // it can branch on its id.
        view = Utils.findRequiredView(source, R.id.btn_refund_record, "field 'btnRefundRecord' and method 'onViewClicked'");
        target.btnRefundRecord = Utils.castView(view, R.id.btn_refund_record, "field 'btnRefundRecord'", Button.class);
        view2131756551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llRefundOperate = Utils.findRequiredViewAsType(source, R.id.ll_refund_operate, "field 'llRefundOperate'", LinearLayout.class);
        target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
        target.llRefundSuccessInfo = Utils.findRequiredViewAsType(source, R.id.ll_refund_success_info, "field 'llRefundSuccessInfo'", LinearLayout.class);
        target.tvRefundDetailDescription = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_description, "field 'tvRefundDetailDescription'", TextView.class);
        target.tvRefundDay = Utils.findRequiredViewAsType(source, R.id.tv_refund_day, "field 'tvRefundDay'", TextView.class);
        target.tvRefundHour = Utils.findRequiredViewAsType(source, R.id.tv_refund_hour, "field 'tvRefundHour'", TextView.class);
        target.tvRefundMin = Utils.findRequiredViewAsType(source, R.id.tv_refund_min, "field 'tvRefundMin'", TextView.class);
        target.llTimeInfo = Utils.findRequiredViewAsType(source, R.id.ll_time_info, "field 'llTimeInfo'", LinearLayout.class);
        target.llWaitingSellerProcessInfo = Utils.findRequiredViewAsType(source, R.id.ll_waiting_seller_process_info, "field 'llWaitingSellerProcessInfo'", LinearLayout.class);
        target.tvRefundAddressName = Utils.findRequiredViewAsType(source, R.id.tv_refund_address_name, "field 'tvRefundAddressName'", TextView.class);
        target.tvRefundAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_refund_address_detail, "field 'tvRefundAddressDetail'", TextView.class);
        target.llWaitingReturnGoods = Utils.findRequiredViewAsType(source, R.id.ll_waiting_return_goods, "field 'llWaitingReturnGoods'", LinearLayout.class);
        // Unlike the other fields, this field's name does not match its id, so renaming either
        // side means editing this line.
        target.tvClosed = Utils.findRequiredViewAsType(source, R.id.tv_refund_closed, "field 'tvClosed'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, code in the activity sees null rather than a detached view.
        target.llBack = null;
        target.tvTopName = null;
        target.tvRefundDetailStatus = null;
        target.tvRefundDetailDesc = null;
        target.tvRefundDetailLogisticsNo = null;
        target.tvRefundDetailLogisticsCompany = null;
        target.llRefundDetailLogisticsInfo = null;
        target.ivOrderGoodsImg = null;
        target.tvOrderGoodsTitle = null;
        target.tvOrderGoodsPrice = null;
        target.tvOrderGoodsNumber = null;
        target.tvGoodsPropertiesName = null;
        target.tvRefundDetailType = null;
        target.tvRefundDetailNum = null;
        target.tvRefundDetailMoney = null;
        target.tvRefundDetailCause = null;
        target.llRefundDetailImgContainer = null;
        target.btnRefundRecord = null;
        target.llRefundOperate = null;
        target.tvRefundMoney = null;
        target.llRefundSuccessInfo = null;
        target.tvRefundDetailDescription = null;
        target.tvRefundDay = null;
        target.tvRefundHour = null;
        target.tvRefundMin = null;
        target.llTimeInfo = null;
        target.llWaitingSellerProcessInfo = null;
        target.tvRefundAddressName = null;
        target.tvRefundAddressDetail = null;
        target.llWaitingReturnGoods = null;
        target.tvClosed = null;

        // Listeners are removed before the references are dropped because the anonymous listeners
        // capture target and would otherwise keep the activity reachable from the views.
        view2131755224.setOnClickListener(null);
        view2131755224 = null;
        view2131756551.setOnClickListener(null);
        view2131756551 = null;

        // Cleared last, since this is the value the check at the top of unbind reads.
        this.target = null;
    }
}
