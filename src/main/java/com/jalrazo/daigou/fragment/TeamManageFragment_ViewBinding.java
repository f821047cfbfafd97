/*
 * Connects a TeamManageFragment to its layout. The constructor finds each required view by id and
 * assigns it to the fragment's field. For the four row containers it also installs a click
 * listener that calls the fragment's onViewClicked. Those four views are held here so unbind can
 * detach their listeners after clearing every fragment field. Build on the UI thread once per view
 * tree and unbind exactly once; a second unbind throws.
 */
package com.jalrazo.daigou.fragment;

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

public class TeamManageFragment_ViewBinding<T extends TeamManageFragment> implements Unbinder {
  /**
   * The fragment being filled. It is null after unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * These four fields hold the clickable rows and are used only by unbind.
   */
  private View view2131755865;

  private View view2131755869;

  private View view2131755872;

  private View view2131755875;

  @UiThread
  public TeamManageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up as a plain View and then cast for the field, so the listener lands on
    // the same object. A missing id or a view that is not a LinearLayout makes Butter Knife throw
    // IllegalStateException naming the field.
    view = Utils.findRequiredView(source, R.id.ll_team_manage_all_daren, "field 'llTeamManageAllDaren' and method 'onViewClicked'");
    target.llTeamManageAllDaren = Utils.castView(view, R.id.ll_team_manage_all_daren, "field 'llTeamManageAllDaren'", LinearLayout.class);
    view2131755865 = view;
    // Debounced: taps that arrive before the first has been dispatched produce one onViewClicked
    // call. The handler chooses its action from p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeamManageDarenCount = Utils.findRequiredViewAsType(source, R.id.tv_team_manage_daren_count, "field 'tvTeamManageDarenCount'", TextView.class);
    target.tvTeamManageDarenTodayAdd = Utils.findRequiredViewAsType(source, R.id.tv_team_manage_daren_today_add, "field 'tvTeamManageDarenTodayAdd'", TextView.class);
    target.tvTeamManageDarenTryout = Utils.findRequiredViewAsType(source, R.id.tv_team_manage_daren_tryout, "field 'tvTeamManageDarenTryout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_team_manage_all_daoshi, "field 'llTeamManageAllDaoshi' and method 'onViewClicked'");
    target.llTeamManageAllDaoshi = Utils.castView(view, R.id.ll_team_manage_all_daoshi, "field 'llTeamManageAllDaoshi'", LinearLayout.class);
    view2131755869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeamManageDaoshiCount = Utils.findRequiredViewAsType(source, R.id.tv_team_manage_daoshi_count, "field 'tvTeamManageDaoshiCount'", TextView.class);
    target.tvTeamManageDanshiTodayAdd = Utils.findRequiredViewAsType(source, R.id.tv_team_manage_danshi_today_add, "field 'tvTeamManageDanshiTodayAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_team_manage_sale_rank, "field 'llTeamManageSaleRank' and method 'onViewClicked'");
    target.llTeamManageSaleRank = Utils.castView(view, R.id.ll_team_manage_sale_rank, "field 'llTeamManageSaleRank'", LinearLayout.class);
    view2131755872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The placeholder and the ranking list are plain fields with no handler, so no reference to
    // them is kept for unbind.
    target.rlTeamManageSaleRankNoData = Utils.findRequiredViewAsType(source, R.id.rl_team_manage_sale_rank_no_data, "field 'rlTeamManageSaleRankNoData'", RelativeLayout.class);
    target.rvTeamMangeSaleRankTop3 = Utils.findRequiredViewAsType(source, R.id.rv_team_mange_sale_rank_top3, "field 'rvTeamMangeSaleRankTop3'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_team_manage_invite_rank, "field 'llTeamManageInviteRank' and method 'onViewClicked'");
    target.llTeamManageInviteRank = Utils.castView(view, R.id.ll_team_manage_invite_rank, "field 'llTeamManageInviteRank'", LinearLayout.class);
    view2131755875 = view;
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
    T target = this.target;
    // unbind nulls target at its end, so null here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llTeamManageAllDaren = null;
    target.tvTeamManageDarenCount = null;
    target.tvTeamManageDarenTodayAdd = null;
    target.tvTeamManageDarenTryout = null;
    target.llTeamManageAllDaoshi = null;
    target.tvTeamManageDaoshiCount = null;
    target.tvTeamManageDanshiTodayAdd = null;
    target.llTeamManageSaleRank = null;
    target.rlTeamManageSaleRankNoData = null;
    target.rvTeamMangeSaleRankTop3 = null;
    target.llTeamManageInviteRank = null;

    // Each listener is detached before its view reference is dropped. Every anonymous listener
    // holds target, so leaving one in place would keep the fragment reachable from the view tree.
    view2131755865.setOnClickListener(null);
    view2131755865 = null;
    view2131755869.setOnClickListener(null);
    view2131755869 = null;
    view2131755872.setOnClickListener(null);
    view2131755872 = null;
    view2131755875.setOnClickListener(null);
    view2131755875 = null;
    this.target = null;
  }
}
