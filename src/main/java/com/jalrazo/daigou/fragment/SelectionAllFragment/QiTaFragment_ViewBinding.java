/*
 * Connects a QiTaFragment to its views and clicks. The constructor resolves nine views into the
 * fragment's fields and attaches a click listener to four of them. Each listener passes the
 * clicked view to target.onViewClicked, so that one method tells the sources apart by view. The
 * four clickable views are also kept in private fields, so unbind can detach their listeners after
 * clearing the fragment's fields.
 */
package com.jalrazo.daigou.fragment.SelectionAllFragment;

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

public class QiTaFragment_ViewBinding<T extends QiTaFragment> implements Unbinder {
  protected T target;

  /**
   * Clickable views saved only so that unbind can remove their listeners; each one is set as its
   * listener is attached in the constructor.
   */
  private View view2131297126;

  private View view2131297129;

  private View view2131297127;

  private View view2131297125;

  @UiThread
  public QiTaFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns the view uncast, so the same reference can fill the typed field and
    // also receive the listener; castView then throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_brand_team_details_zonghe, "field 'tvBrandTeamDetailsZonghe' and method 'onViewClicked'");
    target.tvBrandTeamDetailsZonghe = Utils.castView(view, R.id.tv_brand_team_details_zonghe, "field 'tvBrandTeamDetailsZonghe'", TextView.class);
    view2131297129 = view;
    // The debouncing listener filters out rapid repeat clicks before it calls doClick, which
    // forwards the clicked view unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brand_team_details_xiaoliang, "field 'tvBrandTeamDetailsXiaoliang' and method 'onViewClicked'");
    target.tvBrandTeamDetailsXiaoliang = Utils.castView(view, R.id.tv_brand_team_details_xiaoliang, "field 'tvBrandTeamDetailsXiaoliang'", TextView.class);
    view2131297127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brand_team_details_new, "field 'tvBrandTeamDetailsNew' and method 'onViewClicked'");
    target.tvBrandTeamDetailsNew = Utils.castView(view, R.id.tv_brand_team_details_new, "field 'tvBrandTeamDetailsNew'", TextView.class);
    view2131297126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no listener here, so clicks on them do not reach onViewClicked through this
    // binding.
    target.tvBrandTeamDetailsPrice = Utils.findRequiredViewAsType(source, R.id.tv_brand_team_details_price, "field 'tvBrandTeamDetailsPrice'", TextView.class);
    target.ivBrandTeamShanghexia = Utils.findRequiredViewAsType(source, R.id.iv_brand_team_shanghexia, "field 'ivBrandTeamShanghexia'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_brand_team_details_price, "field 'llBrandTeamDetailsPrice' and method 'onViewClicked'");
    target.llBrandTeamDetailsPrice = Utils.castView(view, R.id.ll_brand_team_details_price, "field 'llBrandTeamDetailsPrice'", LinearLayout.class);
    view2131297125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBrandTeamDetailsShaixuan = Utils.findRequiredViewAsType(source, R.id.tv_brand_team_details_shaixuan, "field 'tvBrandTeamDetailsShaixuan'", LinearLayout.class);
    target.tv_list_shaixuan = Utils.findRequiredViewAsType(source, R.id.tv_list_shaixuan, "field 'tv_list_shaixuan'", TextView.class);
    target.iv_list_shaixuan = Utils.findRequiredViewAsType(source, R.id.iv_list_shaixuan, "field 'iv_list_shaixuan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected here, because target and the saved views are already null and
    // the listener removal below would fail on them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBrandTeamDetailsZonghe = null;
    target.tvBrandTeamDetailsXiaoliang = null;
    target.tvBrandTeamDetailsNew = null;
    target.tvBrandTeamDetailsPrice = null;
    target.ivBrandTeamShanghexia = null;
    target.llBrandTeamDetailsPrice = null;
    target.tvBrandTeamDetailsShaixuan = null;
    target.tv_list_shaixuan = null;
    target.iv_list_shaixuan = null;

    // Removing each listener drops the reference its anonymous class holds to the fragment, so the
    // views no longer keep the fragment reachable.
    view2131297129.setOnClickListener(null);
    view2131297129 = null;
    view2131297127.setOnClickListener(null);
    view2131297127 = null;
    view2131297126.setOnClickListener(null);
    view2131297126 = null;
    view2131297125.setOnClickListener(null);
    view2131297125 = null;

    this.target = null;
  }
}
