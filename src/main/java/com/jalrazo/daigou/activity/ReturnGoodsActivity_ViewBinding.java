/*
 * Connects the views of ReturnGoodsActivity's layout to its fields and routes four clicks to
 * onViewClicked. The constructor looks up each required view in source and assigns it to target.
 * It also keeps the four clickable views in its own fields so that unbind can detach their
 * listeners. unbind nulls every bound field, then the listeners, then target, so a second call
 * throws IllegalStateException.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class ReturnGoodsActivity_ViewBinding<T extends ReturnGoodsActivity> implements Unbinder {
	protected T target;

	/**
	 * These four fields hold the clickable views between binding and unbind, and only unbind reads
	 * them.
	 */
	private View view2131755224;

	private View view2131756569;

	private View view2131756572;

	private View view2131756573;

	@UiThread
	public ReturnGoodsActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The description string names the field and method in the error raised when the id is
		// missing from source.
		view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
		target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
		view2131755224 = view;
		// DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
		// onViewClicked only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Views without click handlers are found and cast in one step by findRequiredViewAsType.
		target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
		target.etRefundLogisticsNo = Utils.findRequiredViewAsType(source, R.id.et_refund_logistics_no, "field 'etRefundLogisticsNo'", EditText.class);
		target.tvLogisticsCompany = Utils.findRequiredViewAsType(source, R.id.tv_logistics_company, "field 'tvLogisticsCompany'", TextView.class);
		view = Utils.findRequiredView(source, R.id.rl_select_logistics_company, "field 'rlSelectLogisticsCompany' and method 'onViewClicked'");
		target.rlSelectLogisticsCompany = Utils.castView(view, R.id.rl_select_logistics_company, "field 'rlSelectLogisticsCompany'", RelativeLayout.class);
		view2131756569 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llLogisticsImgContainer = Utils.findRequiredViewAsType(source, R.id.ll_logistics_img_container, "field 'llLogisticsImgContainer'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.iv_logistics_add_img, "field 'ivLogisticsAddImg' and method 'onViewClicked'");
		target.ivLogisticsAddImg = Utils.castView(view, R.id.iv_logistics_add_img, "field 'ivLogisticsAddImg'", ImageView.class);
		view2131756572 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.ivOrderGoodsImg = Utils.findRequiredViewAsType(source, R.id.iv_order_goods_img, "field 'ivOrderGoodsImg'", ImageView.class);
		target.tvOrderGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_goods_title, "field 'tvOrderGoodsTitle'", TextView.class);
		target.tvOrderGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_goods_price, "field 'tvOrderGoodsPrice'", TextView.class);
		target.tvOrderGoodsNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_goods_number, "field 'tvOrderGoodsNumber'", TextView.class);
		target.tvGoodsPropertiesName = Utils.findRequiredViewAsType(source, R.id.tv_goods_properties_name, "field 'tvGoodsPropertiesName'", TextView.class);
		target.tvRefundDetailType = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_type, "field 'tvRefundDetailType'", TextView.class);
		target.tvRefundDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_num, "field 'tvRefundDetailNum'", TextView.class);
		target.tvRefundDetailMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_money, "field 'tvRefundDetailMoney'", TextView.class);
		target.tvRefundDetailCause = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_cause, "field 'tvRefundDetailCause'", TextView.class);
		target.tvRefundDetailDescription = Utils.findRequiredViewAsType(source, R.id.tv_refund_detail_description, "field 'tvRefundDetailDescription'", TextView.class);
		target.llRefundDetailImgContainer = Utils.findRequiredViewAsType(source, R.id.ll_refund_detail_img_container, "field 'llRefundDetailImgContainer'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
		target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
		view2131756573 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Read into a local so the null check and the field clears use one reference while
		// this.target is nulled at the end.
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.llBack = null;
		target.tvTopName = null;
		target.etRefundLogisticsNo = null;
		target.tvLogisticsCompany = null;
		target.rlSelectLogisticsCompany = null;
		target.llLogisticsImgContainer = null;
		target.ivLogisticsAddImg = null;
		target.ivOrderGoodsImg = null;
		target.tvOrderGoodsTitle = null;
		target.tvOrderGoodsPrice = null;
		target.tvOrderGoodsNumber = null;
		target.tvGoodsPropertiesName = null;
		target.tvRefundDetailType = null;
		target.tvRefundDetailNum = null;
		target.tvRefundDetailMoney = null;
		target.tvRefundDetailCause = null;
		target.tvRefundDetailDescription = null;
		target.llRefundDetailImgContainer = null;
		target.btnSubmit = null;

		// Listeners are removed before the view references are dropped, so these views no longer
		// call back into the activity.
		view2131755224.setOnClickListener(null);
		view2131755224 = null;
		view2131756569.setOnClickListener(null);
		view2131756569 = null;
		view2131756572.setOnClickListener(null);
		view2131756572 = null;
		view2131756573.setOnClickListener(null);
		view2131756573 = null;

		// Nulling target last makes any later unbind call fail the check above.
		this.target = null;
	}
}
