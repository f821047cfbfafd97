/*
 * Looks up the views of a HuoDongHaiBaoActivity layout in `source` and stores them in the target's
 * fields. Three of them (back row, share button, share row) also get a debounced click listener
 * that forwards to `target.onViewClicked`. `unbind` reverses this by nulling every field,
 * detaching the three listeners and clearing `target`. The constructor must run first, and
 * `unbind` may run only once, because a second call finds `target` null and throws.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HuoDongHaiBaoActivity_ViewBinding<T extends HuoDongHaiBaoActivity> implements Unbinder {
  /**
   * Holds the activity until `unbind`; a null value here is what marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so `unbind` can remove the listener set on the back view; the next two fields do the
   * same for the share button and the share row.
   */
  private View view2131755224;

  private View view2131755353;

  private View view2131755336;

  @UiThread
  public HuoDongHaiBaoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View and then cast in a separate step, because the same instance must
    // also be saved in a field and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131755224 = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled,
    // so a double tap calls `onViewClicked` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method, and the activity tells the sources apart by
        // `view.getId()`.
        target.onViewClicked(p0);
      }
    });
    // Finds and casts in one call; if the view is not a TextView, binding fails at this line
    // instead of later in the activity.
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.civHaibaoAvatar = Utils.findRequiredViewAsType(source, R.id.civ_haibao_avatar, "field 'civHaibaoAvatar'", CircleImageView.class);
    target.tvHaibaoNick = Utils.findRequiredViewAsType(source, R.id.tv_haibao_nick, "field 'tvHaibaoNick'", TextView.class);
    target.tvHaibaoDate = Utils.findRequiredViewAsType(source, R.id.tv_haibao_date, "field 'tvHaibaoDate'", TextView.class);
    target.tvHaibaoBeyond = Utils.findRequiredViewAsType(source, R.id.tv_haibao_beyond, "field 'tvHaibaoBeyond'", TextView.class);
    target.tvHaibaoChaju = Utils.findRequiredViewAsType(source, R.id.tv_haibao_chaju, "field 'tvHaibaoChaju'", TextView.class);
    target.tvHaibaoPersonalPaihang = Utils.findRequiredViewAsType(source, R.id.tv_haibao_personal_paihang, "field 'tvHaibaoPersonalPaihang'", TextView.class);
    target.tvHaibaoGroupPaihang = Utils.findRequiredViewAsType(source, R.id.tv_haibao_group_paihang, "field 'tvHaibaoGroupPaihang'", TextView.class);
    target.llHaibaoShuju = Utils.findRequiredViewAsType(source, R.id.ll_haibao_shuju, "field 'llHaibaoShuju'", LinearLayout.class);
    target.ivHaibaoQrcode = Utils.findRequiredViewAsType(source, R.id.iv_haibao_qrcode, "field 'ivHaibaoQrcode'", ImageView.class);
    target.tvHaibaoInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_haibao_invite_code, "field 'tvHaibaoInviteCode'", TextView.class);
    target.tvHaibaoValue = Utils.findRequiredViewAsType(source, R.id.tv_haibao_value, "field 'tvHaibaoValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_haibao_share, "field 'btnHaibaoShare' and method 'onViewClicked'");
    target.btnHaibaoShare = Utils.castView(view, R.id.btn_haibao_share, "field 'btnHaibaoShare'", Button.class);
    view2131755353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_haibao_chaju_txt = Utils.findRequiredViewAsType(source, R.id.tv_haibao_chaju_txt, "field 'tv_haibao_chaju_txt'", TextView.class);
    target.tv_haibao_paihang_type = Utils.findRequiredViewAsType(source, R.id.tv_haibao_paihang_type, "field 'tv_haibao_paihang_type'", TextView.class);
    target.fl_haibao = Utils.findRequiredViewAsType(source, R.id.fl_haibao, "field 'fl_haibao'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_haibao_share, "field 'll_haibao_share' and method 'onViewClicked'");
    target.ll_haibao_share = Utils.castView(view, R.id.ll_haibao_share, "field 'll_haibao_share'", LinearLayout.class);
    view2131755336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_haibao_root = Utils.findRequiredViewAsType(source, R.id.ll_haibao_root, "field 'll_haibao_root'", LinearLayout.class);
    target.ll_haibao_weicanjia = Utils.findRequiredViewAsType(source, R.id.ll_haibao_weicanjia, "field 'll_haibao_weicanjia'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second `unbind`, since `target` is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field stops the activity from holding views after the layout is gone.
    target.llBack = null;
    target.tvTopName = null;
    target.civHaibaoAvatar = null;
    target.tvHaibaoNick = null;
    target.tvHaibaoDate = null;
    target.tvHaibaoBeyond = null;
    target.tvHaibaoChaju = null;
    target.tvHaibaoPersonalPaihang = null;
    target.tvHaibaoGroupPaihang = null;
    target.llHaibaoShuju = null;
    target.ivHaibaoQrcode = null;
    target.tvHaibaoInviteCode = null;
    target.tvHaibaoValue = null;
    target.btnHaibaoShare = null;
    target.tv_haibao_chaju_txt = null;
    target.tv_haibao_paihang_type = null;
    target.fl_haibao = null;
    target.ll_haibao_share = null;
    target.ll_haibao_root = null;
    target.ll_haibao_weicanjia = null;

    // Each listener captures `target`, so it is detached from its view before the reference is
    // dropped; otherwise a live view would keep the activity reachable.
    view2131755224.setOnClickListener(null);
    view2131755224 = null;
    view2131755353.setOnClickListener(null);
    view2131755353 = null;
    view2131755336.setOnClickListener(null);
    view2131755336 = null;

    // Done last so the guard above rejects any later call.
    this.target = null;
  }
}
