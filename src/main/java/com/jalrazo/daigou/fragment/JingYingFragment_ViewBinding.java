/*
 * Binds the views of a JingYingFragment layout into the target fragment's fields and routes clicks
 * on seven of them to the fragment's single onViewClicked handler. The constructor looks up each
 * view by resource id under the source view, casts it to the field's widget type and assigns it.
 * Each clickable view also gets a debouncing listener and is kept in a private field of this
 * binding. unbind must follow construction and may run only once: it nulls all 27 bound fields,
 * detaches the seven listeners and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class JingYingFragment_ViewBinding<T extends JingYingFragment> implements Unbinder {
  /**
   * Fragment that receives the views; set to null by unbind, and that null is what makes a
   * repeated unbind throw.
   */
  protected T target;

  /**
   * Holds the clickable view so unbind can remove its listener; these private fields are needed
   * because two of the seven clickable views have no field on the target at all.
   */
  private View view2131558714;

  private View view2131558718;

  private View view2131558721;

  private View view2131558724;

  private View view2131558725;

  private View view2131558729;

  private View view2131558731;

  @UiThread
  public JingYingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both for the typed field and for the listener, so the
    // field and the click source are the same object.
    view = Utils.findRequiredView(source, R.id.ll_store_shouyi_detail, "field 'llStoreShouyiDetail' and method 'onViewClicked'");
    target.llStoreShouyiDetail = Utils.castView(view, R.id.ll_store_shouyi_detail, "field 'llStoreShouyiDetail'", LinearLayout.class);
    view2131558714 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method, so onViewClicked has to tell the views apart
        // by the id of p0.
        target.onViewClicked(p0);
      }
    });
    target.tvJingyingYiDaozhang = Utils.findRequiredViewAsType(source, R.id.tv_jingying_yi_daozhang, "field 'tvJingyingYiDaozhang'", TextView.class);
    target.ivJingyingYiDaozhang = Utils.findRequiredViewAsType(source, R.id.iv_jingying_yi_daozhang, "field 'ivJingyingYiDaozhang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_jingying_yi_daozhang, "field 'rlJingyingYiDaozhang' and method 'onViewClicked'");
    target.rlJingyingYiDaozhang = Utils.castView(view, R.id.rl_jingying_yi_daozhang, "field 'rlJingyingYiDaozhang'", RelativeLayout.class);
    view2131558718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJingyingDaiDaozhang = Utils.findRequiredViewAsType(source, R.id.tv_jingying_dai_daozhang, "field 'tvJingyingDaiDaozhang'", TextView.class);
    target.ivJingyingDaiDaozhang = Utils.findRequiredViewAsType(source, R.id.iv_jingying_dai_daozhang, "field 'ivJingyingDaiDaozhang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_jingying_dai_daozhang, "field 'rlJingyingDaiDaozhang' and method 'onViewClicked'");
    target.rlJingyingDaiDaozhang = Utils.castView(view, R.id.rl_jingying_dai_daozhang, "field 'rlJingyingDaiDaozhang'", RelativeLayout.class);
    view2131558721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJingyingKeTixian = Utils.findRequiredViewAsType(source, R.id.tv_jingying_ke_tixian, "field 'tvJingyingKeTixian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_jingying_ke_tixian, "field 'rlJingyingKeTixian' and method 'onViewClicked'");
    target.rlJingyingKeTixian = Utils.castView(view, R.id.rl_jingying_ke_tixian, "field 'rlJingyingKeTixian'", RelativeLayout.class);
    view2131558724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_store_yeji_detail, "field 'llStoreYejiDetail' and method 'onViewClicked'");
    target.llStoreYejiDetail = Utils.castView(view, R.id.ll_store_yeji_detail, "field 'llStoreYejiDetail'", LinearLayout.class);
    view2131558725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJingyingDaiJiesuan = Utils.findRequiredViewAsType(source, R.id.tv_jingying_dai_jiesuan, "field 'tvJingyingDaiJiesuan'", TextView.class);
    target.ivJingyingDaiJiesuan = Utils.findRequiredViewAsType(source, R.id.iv_jingying_dai_jiesuan, "field 'ivJingyingDaiJiesuan'", ImageView.class);
    target.tvJingyingYiJiesuan = Utils.findRequiredViewAsType(source, R.id.tv_jingying_yi_jiesuan, "field 'tvJingyingYiJiesuan'", TextView.class);
    target.ivJingyingYiJiesuan = Utils.findRequiredViewAsType(source, R.id.iv_jingying_yi_jiesuan, "field 'ivJingyingYiJiesuan'", ImageView.class);
    target.tv_jingying_sales_money = Utils.findRequiredViewAsType(source, R.id.tv_jingying_sales_money, "field 'tv_jingying_sales_money'", TextView.class);
    target.tv_jingying_team_money = Utils.findRequiredViewAsType(source, R.id.tv_jingying_team_money, "field 'tv_jingying_team_money'", TextView.class);
    target.tv_jingying_other_money = Utils.findRequiredViewAsType(source, R.id.tv_jingying_other_money, "field 'tv_jingying_other_money'", TextView.class);
    target.llJingyingTeam = Utils.findRequiredViewAsType(source, R.id.ll_jingying_team, "field 'llJingyingTeam'", LinearLayout.class);
    target.llJingyingYejiDetail = Utils.findRequiredViewAsType(source, R.id.ll_jingying_yeji_detail, "field 'llJingyingYejiDetail'", LinearLayout.class);
    // line is bound as a plain View with no cast, so any view type with that id is accepted.
    target.line = Utils.findRequiredView(source, R.id.view_jingying_line, "field 'line'");
    target.tv_jingying_sale_yeji = Utils.findRequiredViewAsType(source, R.id.tv_jingying_sale_yeji, "field 'tv_jingying_sale_yeji'", TextView.class);
    target.tv_jingying_team_yeji = Utils.findRequiredViewAsType(source, R.id.tv_jingying_team_yeji, "field 'tv_jingying_team_yeji'", TextView.class);
    target.tv_jingying_yidaozhang_yuan = Utils.findRequiredViewAsType(source, R.id.tv_jingying_yidaozhang_yuan, "field 'tv_jingying_yidaozhang_yuan'", TextView.class);
    target.ll_jingying_metor_other = Utils.findRequiredViewAsType(source, R.id.ll_jingying_metor_other, "field 'll_jingying_metor_other'", LinearLayout.class);
    target.tv_jingying_metor_other = Utils.findRequiredViewAsType(source, R.id.tv_jingying_metor_other, "field 'tv_jingying_metor_other'", TextView.class);
    target.tv_jingying_data_type_txt = Utils.findRequiredViewAsType(source, R.id.tv_jingying_data_type_txt, "field 'tv_jingying_data_type_txt'", TextView.class);
    target.tv_jingying_other_txt = Utils.findRequiredViewAsType(source, R.id.tv_jingying_other_txt, "field 'tv_jingying_other_txt'", TextView.class);
    // Only a click listener is wired here, with no target field, so the private field is the only
    // reference unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.rl_jingying_dai_jiesuan, "method 'onViewClicked'");
    view2131558729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jingying_yi_jiesuan, "method 'onViewClicked'");
    view2131558731 = view;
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
    // A local copy is checked and then cleared field by field; this.target is nulled last.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llStoreShouyiDetail = null;
    target.tvJingyingYiDaozhang = null;
    target.ivJingyingYiDaozhang = null;
    target.rlJingyingYiDaozhang = null;
    target.tvJingyingDaiDaozhang = null;
    target.ivJingyingDaiDaozhang = null;
    target.rlJingyingDaiDaozhang = null;
    target.tvJingyingKeTixian = null;
    target.rlJingyingKeTixian = null;
    target.llStoreYejiDetail = null;
    target.tvJingyingDaiJiesuan = null;
    target.ivJingyingDaiJiesuan = null;
    target.tvJingyingYiJiesuan = null;
    target.ivJingyingYiJiesuan = null;
    target.tv_jingying_sales_money = null;
    target.tv_jingying_team_money = null;
    target.tv_jingying_other_money = null;
    target.llJingyingTeam = null;
    target.llJingyingYejiDetail = null;
    target.line = null;
    target.tv_jingying_sale_yeji = null;
    target.tv_jingying_team_yeji = null;
    target.tv_jingying_yidaozhang_yuan = null;
    target.ll_jingying_metor_other = null;
    target.tv_jingying_metor_other = null;
    target.tv_jingying_data_type_txt = null;
    target.tv_jingying_other_txt = null;

    // Removing each listener drops the views' references to the anonymous listeners, and through
    // them to the captured target fragment.
    view2131558714.setOnClickListener(null);
    view2131558714 = null;
    view2131558718.setOnClickListener(null);
    view2131558718 = null;
    view2131558721.setOnClickListener(null);
    view2131558721 = null;
    view2131558724.setOnClickListener(null);
    view2131558724 = null;
    view2131558725.setOnClickListener(null);
    view2131558725 = null;
    view2131558729.setOnClickListener(null);
    view2131558729 = null;
    view2131558731.setOnClickListener(null);
    view2131558731 = null;

    // Clearing the target last marks this binding as used up, so any later unbind fails at the
    // null check above.
    this.target = null;
  }
}
