/*
 * Wires the publish-goods screen's views to fields on the activity and routes nine clickable views
 * to its single onViewClicked handler. The constructor looks up each view in the given root, casts
 * it to the field's type and stores it on the target. For each clickable view it also keeps a
 * private reference so the listener can be removed later. unbind undoes all of this: it nulls
 * every target field, detaches each stored listener, then drops the target, so it may run only
 * once after construction. Both are meant to run on the UI thread.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.view.SwitchButton;

public class PublishGoodsActivity_ViewBinding<T extends PublishGoodsActivity> implements Unbinder {
  /**
   * The activity being bound; it is set in the constructor and cleared at the end of unbind, where
   * a null value marks the bindings as already released.
   */
  protected T target;

  /**
   * Holds the back-button view so unbind can detach its click listener; each of the following view
   * fields plays the same role for one clickable view.
   */
  private View view2131755224;

  private View view2131755428;

  private View view2131755430;

  private View view2131755432;

  private View view2131755434;

  private View view2131755439;

  private View view2131755446;

  private View view2131755447;

  private View view2131755445;

  /**
   * Binds against source, which must already contain every referenced id. findRequiredView throws
   * IllegalStateException naming the field when an id is missing, so a layout that drops or
   * renames one of these views fails here rather than later with a null field. The description
   * strings only feed that error message.
   */
  @UiThread
  public PublishGoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched once with findRequiredView, then cast for the field and stored,
    // so the field and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131755224 = view;
    // DebouncingOnClickListener ignores a click that arrives before its shared enable flag is
    // restored on the next main-thread post, which keeps a double tap from firing twice. Every
    // clickable view forwards to the same onViewClicked, so the activity has to tell them apart by
    // the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are bound with findRequiredViewAsType, which finds and casts in one step
    // and attaches no listener.
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.etPublishGoodsTitle = Utils.findRequiredViewAsType(source, R.id.et_publish_goods_title, "field 'etPublishGoodsTitle'", EditText.class);
    target.etPublishGoodsDesc = Utils.findRequiredViewAsType(source, R.id.et_publish_goods_desc, "field 'etPublishGoodsDesc'", EditText.class);
    target.tvPublishGoodsDescTxtCount = Utils.findRequiredViewAsType(source, R.id.tv_publish_goods_desc_txt_count, "field 'tvPublishGoodsDescTxtCount'", TextView.class);
    target.rvPublishGoods = Utils.findRequiredViewAsType(source, R.id.rv_publish_goods, "field 'rvPublishGoods'", RecyclerView.class);
    target.tvPublishGoodsCategory = Utils.findRequiredViewAsType(source, R.id.tv_publish_goods_category, "field 'tvPublishGoodsCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_publish_goods_category, "field 'llPublishGoodsCategory' and method 'onViewClicked'");
    target.llPublishGoodsCategory = Utils.castView(view, R.id.ll_publish_goods_category, "field 'llPublishGoodsCategory'", LinearLayout.class);
    view2131755428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPublishGoodsBrand = Utils.findRequiredViewAsType(source, R.id.tv_publish_goods_brand, "field 'tvPublishGoodsBrand'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_publish_goods_brand, "field 'llPublishGoodsBrand' and method 'onViewClicked'");
    target.llPublishGoodsBrand = Utils.castView(view, R.id.ll_publish_goods_brand, "field 'llPublishGoodsBrand'", LinearLayout.class);
    view2131755430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish_goods_product_no, "field 'llPublishGoodsProductNo' and method 'onViewClicked'");
    target.llPublishGoodsProductNo = Utils.castView(view, R.id.ll_publish_goods_product_no, "field 'llPublishGoodsProductNo'", LinearLayout.class);
    view2131755432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish_goods_param, "field 'llPublishGoodsParam' and method 'onViewClicked'");
    target.llPublishGoodsParam = Utils.castView(view, R.id.ll_publish_goods_param, "field 'llPublishGoodsParam'", LinearLayout.class);
    view2131755434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPublishGoodsSendAddress = Utils.findRequiredViewAsType(source, R.id.tv_publish_goods_send_address, "field 'tvPublishGoodsSendAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_publish_goods_send_address, "field 'llPublishGoodsSendAddress' and method 'onViewClicked'");
    target.llPublishGoodsSendAddress = Utils.castView(view, R.id.ll_publish_goods_send_address, "field 'llPublishGoodsSendAddress'", LinearLayout.class);
    view2131755439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_goods_save_draft, "field 'tvPublishGoodsSaveDraft' and method 'onViewClicked'");
    target.tvPublishGoodsSaveDraft = Utils.castView(view, R.id.tv_publish_goods_save_draft, "field 'tvPublishGoodsSaveDraft'", TextView.class);
    view2131755446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_goods_now, "field 'tvPublishGoodsNow' and method 'onViewClicked'");
    target.tvPublishGoodsNow = Utils.castView(view, R.id.tv_publish_goods_now, "field 'tvPublishGoodsNow'", TextView.class);
    view2131755447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEventPrice = Utils.findRequiredViewAsType(source, R.id.tv_publish_goods_event_price, "field 'tvEventPrice'", TextView.class);
    // These ids name edit fields but the fields are typed TextView. The cast succeeds because
    // EditText extends TextView, and the activity sees only the TextView API through these fields.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.et_publish_goods_price, "field 'tvPrice'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.et_publish_goods_quantity, "field 'tvQuantity'", TextView.class);
    target.etProductNo = Utils.findRequiredViewAsType(source, R.id.et_publish_goods_product_no, "field 'etProductNo'", EditText.class);
    target.etMarketPrice = Utils.findRequiredViewAsType(source, R.id.et_publish_goods_market_price, "field 'etMarketPrice'", EditText.class);
    target.llCommissionInfo = Utils.findRequiredViewAsType(source, R.id.ll_publish_goods_commission_info, "field 'llCommissionInfo'", LinearLayout.class);
    target.etPercent = Utils.findRequiredViewAsType(source, R.id.et_publish_goods_commission_percent, "field 'etPercent'", EditText.class);
    target.tvCommissionFee = Utils.findRequiredViewAsType(source, R.id.tv_commission_fee, "field 'tvCommissionFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_publish_goods_tag, "field 'llTag' and method 'onViewClicked'");
    target.llTag = Utils.castView(view, R.id.ll_publish_goods_tag, "field 'llTag'", LinearLayout.class);
    view2131755445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // SwitchButton is this app's own view class; the cast fails with IllegalStateException if the
    // layout puts a different view type under this id.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.sb_publish_goods, "field 'switchButton'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity no longer references any of these views once unbind
    // returns.
    target.llBack = null;
    target.tvTopName = null;
    target.etPublishGoodsTitle = null;
    target.etPublishGoodsDesc = null;
    target.tvPublishGoodsDescTxtCount = null;
    target.rvPublishGoods = null;
    target.tvPublishGoodsCategory = null;
    target.llPublishGoodsCategory = null;
    target.tvPublishGoodsBrand = null;
    target.llPublishGoodsBrand = null;
    target.llPublishGoodsProductNo = null;
    target.llPublishGoodsParam = null;
    target.tvPublishGoodsSendAddress = null;
    target.llPublishGoodsSendAddress = null;
    target.tvPublishGoodsSaveDraft = null;
    target.tvPublishGoodsNow = null;
    target.tvEventPrice = null;
    target.tvPrice = null;
    target.tvQuantity = null;
    target.etProductNo = null;
    target.etMarketPrice = null;
    target.llCommissionInfo = null;
    target.etPercent = null;
    target.tvCommissionFee = null;
    target.llTag = null;
    target.switchButton = null;

    // Listeners are removed because each anonymous listener captures target; leaving them attached
    // would keep the activity reachable from the views. The stored view fields exist only for this
    // step, since the target fields above are already null by now.
    view2131755224.setOnClickListener(null);
    view2131755224 = null;
    view2131755428.setOnClickListener(null);
    view2131755428 = null;
    view2131755430.setOnClickListener(null);
    view2131755430 = null;
    view2131755432.setOnClickListener(null);
    view2131755432 = null;
    view2131755434.setOnClickListener(null);
    view2131755434 = null;
    view2131755439.setOnClickListener(null);
    view2131755439 = null;
    view2131755446.setOnClickListener(null);
    view2131755446 = null;
    view2131755447.setOnClickListener(null);
    view2131755447 = null;
    view2131755445.setOnClickListener(null);
    view2131755445 = null;

    // Cleared last, so the check at the top rejects any further call.
    this.target = null;
  }
}
