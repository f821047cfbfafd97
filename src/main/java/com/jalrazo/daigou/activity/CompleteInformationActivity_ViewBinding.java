/*
 * Connects CompleteInformationActivity's annotated fields to views found under the given source
 * view. It also wires the three rows and the submit button to onViewClicked through debouncing
 * click listeners. The constructor must run before the activity reads any bound field. unbind
 * clears every field and listener and may succeed only once.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.global.ClearEditText;

/**
 * Keeps the target and the four clickable views so that unbind can detach their listeners later.
 */
public class CompleteInformationActivity_ViewBinding<T extends CompleteInformationActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null marks the bindings as already
   * released.
   */
  protected T target;

  private View llZhiyezhuangkuangView;

  private View llJinyingjinyanView;

  private View llSuozaishengfenView;

  private View commitShengqingView;

  /**
   * Each required lookup fails if the id is not found under source, and the quoted field text
   * names the culprit in the error.
   */
  @UiThread
  public CompleteInformationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.etCompleteWechatNumber = Utils.findRequiredViewAsType(source, R.id.et_complete_wechat_number, "field 'etCompleteWechatNumber'", ClearEditText.class);
    target.ivRegisterEye = Utils.findRequiredViewAsType(source, R.id.iv_register_eye, "field 'ivRegisterEye'", ImageView.class);
    // A view that is both a field and a click source is found once, cast for the field, stored for
    // unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.ll_zhiyezhuangkuang, "field 'llZhiyezhuangkuang' and method 'onViewClicked'");
    target.llZhiyezhuangkuang = Utils.castView(view, R.id.ll_zhiyezhuangkuang, "field 'llZhiyezhuangkuang'", LinearLayout.class);
    llZhiyezhuangkuangView = view;
    // The debouncing listener drops repeat clicks in quick succession, so a double tap does not
    // open two pickers or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jinyingjinyan, "field 'llJinyingjinyan' and method 'onViewClicked'");
    target.llJinyingjinyan = Utils.castView(view, R.id.ll_jinyingjinyan, "field 'llJinyingjinyan'", LinearLayout.class);
    llJinyingjinyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_suozaishengfen, "field 'llSuozaishengfen' and method 'onViewClicked'");
    target.llSuozaishengfen = Utils.castView(view, R.id.ll_suozaishengfen, "field 'llSuozaishengfen'", LinearLayout.class);
    llSuozaishengfenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete_commit_shengqing, "field 'tvCompleteCommitShengqing' and method 'onViewClicked'");
    target.tvCompleteCommitShengqing = Utils.castView(view, R.id.tv_complete_commit_shengqing, "field 'tvCompleteCommitShengqing'", TextView.class);
    commitShengqingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three choice fields get only field bindings; the activity sets their click listeners
    // itself in initEvent.
    target.tvZhiyezhangkuang = Utils.findRequiredViewAsType(source, R.id.tv_zhiyezhangkuang, "field 'tvZhiyezhangkuang'", EditText.class);
    target.tvJinyingjingyan = Utils.findRequiredViewAsType(source, R.id.tv_jinyingjingyan, "field 'tvJinyingjingyan'", EditText.class);
    target.tvSuozaishengfen = Utils.findRequiredViewAsType(source, R.id.tv_suozaishengfen, "field 'tvSuozaishengfen'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws rather than quietly clearing bindings that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to these views.
    target.llBack = null;
    target.tvTopName = null;
    target.ivRight = null;
    target.etCompleteWechatNumber = null;
    target.ivRegisterEye = null;
    target.llZhiyezhuangkuang = null;
    target.llJinyingjinyan = null;
    target.llSuozaishengfen = null;
    target.tvCompleteCommitShengqing = null;
    target.tvZhiyezhangkuang = null;
    target.tvJinyingjingyan = null;
    target.tvSuozaishengfen = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // back into the target.
    llZhiyezhuangkuangView.setOnClickListener(null);
    llZhiyezhuangkuangView = null;
    llJinyingjinyanView.setOnClickListener(null);
    llJinyingjinyanView = null;
    llSuozaishengfenView.setOnClickListener(null);
    llSuozaishengfenView = null;
    commitShengqingView.setOnClickListener(null);
    commitShengqingView = null;

    // Clearing target last is what makes any later unbind call fail the check above.
    this.target = null;
  }
}
