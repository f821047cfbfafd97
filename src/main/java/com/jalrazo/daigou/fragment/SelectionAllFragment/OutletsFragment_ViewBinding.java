/*
 * Connects an OutletsFragment to its views. The constructor looks up six ids in the given root
 * view and stores each one, cast to its field's type, in the fragment; unbind then sets those
 * fields back to null. The fragment is kept in target between the two calls, and a null target
 * marks an instance that is already unbound.
 */
package com.jalrazo.daigou.fragment.SelectionAllFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.youth.banner.Banner;

public class OutletsFragment_ViewBinding<T extends OutletsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OutletsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted text names the field in that error message.
    target.bOutletsBanner = Utils.findRequiredViewAsType(source, R.id.b_outlets_banner, "field 'bOutletsBanner'", Banner.class);
    target.rvOutletsHomeTimeList = Utils.findRequiredViewAsType(source, R.id.rv_outlets_home_time_list, "field 'rvOutletsHomeTimeList'", RecyclerView.class);
    target.tvTimeEndAndStart = Utils.findRequiredViewAsType(source, R.id.tv_time_end_and_start, "field 'tvTimeEndAndStart'", TextView.class);
    target.ivOutletsHozBigImg = Utils.findRequiredViewAsType(source, R.id.iv_outlets_hoz_big_img, "field 'ivOutletsHozBigImg'", ImageView.class);
    target.rvOutletsHozList = Utils.findRequiredViewAsType(source, R.id.rv_outlets_hoz_list, "field 'rvOutletsHozList'", RecyclerView.class);
    target.flOutletsBottomList = Utils.findRequiredViewAsType(source, R.id.fl_outlets_bottom_list, "field 'flOutletsBottomList'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected with an exception instead of quietly doing nothing, because
    // target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bOutletsBanner = null;
    target.rvOutletsHomeTimeList = null;
    target.tvTimeEndAndStart = null;
    target.ivOutletsHozBigImg = null;
    target.rvOutletsHozList = null;
    target.flOutletsBottomList = null;

    this.target = null;
  }
}
