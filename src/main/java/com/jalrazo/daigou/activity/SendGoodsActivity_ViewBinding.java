/*
 * Connects the views of a SendGoodsActivity layout to the activity's fields and click handler. The
 * constructor looks up each view by id in source, checks its type, and stores it in the matching
 * field on target. The five clickable views get a debouncing listener that forwards to
 * target.onViewClicked, and each of them is also kept in a field here. unbind must run at most
 * once after the constructor: it nulls every view field on target, removes the five listeners and
 * drops target, so a second call throws.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class SendGoodsActivity_ViewBinding<T extends SendGoodsActivity> implements Unbinder {
  /**
   * The bound activity; set to null by unbind, and unbind uses that null to detect a repeated
   * call.
   */
  protected T target;

  /**
   * The five views with click listeners are kept here only so unbind can remove those listeners.
   */
  private View view2131755224;

  private View view2131755510;

  private View view2131755513;

  private View view2131755515;

  private View view2131755518;

  @UiThread
  public SendGoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description text names the
    // field and method in that error; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131755224 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and type-checked in one step and assigned directly.
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.civSendGoodsUserAvatar = Utils.findRequiredViewAsType(source, R.id.civ_send_goods_user_avatar, "field 'civSendGoodsUserAvatar'", CircleImageView.class);
    target.tvSendGoodsUserNick = Utils.findRequiredViewAsType(source, R.id.tv_send_goods_user_nick, "field 'tvSendGoodsUserNick'", TextView.class);
    target.tvSendGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_send_goods_name, "field 'tvSendGoodsName'", TextView.class);
    target.tvSendGoodsMobile = Utils.findRequiredViewAsType(source, R.id.tv_send_goods_mobile, "field 'tvSendGoodsMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_send_goods_call, "field 'ibSendGoodsCall' and method 'onViewClicked'");
    target.ibSendGoodsCall = Utils.castView(view, R.id.ib_send_goods_call, "field 'ibSendGoodsCall'", ImageView.class);
    view2131755510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSendGoodsAddress = Utils.findRequiredViewAsType(source, R.id.tv_send_goods_address, "field 'tvSendGoodsAddress'", TextView.class);
    target.llSendGoodsGoodsContainer = Utils.findRequiredViewAsType(source, R.id.ll_send_goods_goods_container, "field 'llSendGoodsGoodsContainer'", LinearLayout.class);
    target.tvSendGoodsSendType = Utils.findRequiredViewAsType(source, R.id.tv_send_goods_send_type, "field 'tvSendGoodsSendType'", TextView.class);
    // The send-type row gets a forwarding listener like the other clickable views.
    view = Utils.findRequiredView(source, R.id.rl_send_goods_send_type, "field 'rlSendGoodsSendType' and method 'onViewClicked'");
    target.rlSendGoodsSendType = Utils.castView(view, R.id.rl_send_goods_send_type, "field 'rlSendGoodsSendType'", RelativeLayout.class);
    view2131755513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSendGoodsSendCompany = Utils.findRequiredViewAsType(source, R.id.tv_send_goods_send_company, "field 'tvSendGoodsSendCompany'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_send_goods_send_company, "field 'rlSendGoodsSendCompany' and method 'onViewClicked'");
    target.rlSendGoodsSendCompany = Utils.castView(view, R.id.rl_send_goods_send_company, "field 'rlSendGoodsSendCompany'", RelativeLayout.class);
    view2131755515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSendGoodsExpressNumber = Utils.findRequiredViewAsType(source, R.id.et_send_goods_express_number, "field 'etSendGoodsExpressNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_goods, "field 'btnSendGoods' and method 'onViewClicked'");
    target.btnSendGoods = Utils.castView(view, R.id.btn_send_goods, "field 'btnSendGoods'", Button.class);
    view2131755518 = view;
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
    // Reads target into a local before the check so the fields can be cleared through it.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopName = null;
    target.civSendGoodsUserAvatar = null;
    target.tvSendGoodsUserNick = null;
    target.tvSendGoodsName = null;
    target.tvSendGoodsMobile = null;
    target.ibSendGoodsCall = null;
    target.tvSendGoodsAddress = null;
    target.llSendGoodsGoodsContainer = null;
    target.tvSendGoodsSendType = null;
    target.rlSendGoodsSendType = null;
    target.tvSendGoodsSendCompany = null;
    target.rlSendGoodsSendCompany = null;
    target.etSendGoodsExpressNumber = null;
    target.btnSendGoods = null;

    // Each stored view's listener is removed so the view no longer holds the listener, which holds
    // target.
    view2131755224.setOnClickListener(null);
    view2131755224 = null;
    view2131755510.setOnClickListener(null);
    view2131755510 = null;
    view2131755513.setOnClickListener(null);
    view2131755513 = null;
    view2131755515.setOnClickListener(null);
    view2131755515 = null;
    view2131755518.setOnClickListener(null);
    view2131755518 = null;

    // Marks the binding as cleared, which makes any later unbind call throw.
    this.target = null;
  }
}
