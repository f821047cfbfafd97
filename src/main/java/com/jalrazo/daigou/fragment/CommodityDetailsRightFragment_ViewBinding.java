/*
 * Binds the views of a layout to fields of the right fragment and sends clicks on two of them to
 * its onViewClicked method. The constructor fills seven fields and keeps the two clickable views.
 * unbind nulls those same fields, removes the two listeners and drops the target, and a repeated
 * call throws.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

/**
 * CommodityDetailsRightFragment 绑定器
 *
 */
public class CommodityDetailsRightFragment_ViewBinding<T extends CommodityDetailsRightFragment> implements Unbinder {
    /**
     * Null once unbind has run, and that state is what makes a repeated unbind throw.
     */
    protected T target;

    /**
     * This and the next field hold the two clickable views only so unbind can remove their
     * listeners.
     */
    private View view2131756368;
    private View view2131756369;

    /**
     * Must run on the main thread. Each lookup is required and type-checked: a missing ID or wrong
     * view class throws, leaving earlier fields already set.
     */
    @UiThread
    public CommodityDetailsRightFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvCommodityDetailsSucaiTitle = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details_sucai_title, "field 'tvCommodityDetailsSucaiTitle'", TextView.class);
        target.rvCommodityDetailsSucaiPicture = Utils.findRequiredViewAsType(source, R.id.rv_commodity_details_sucai_picture, "field 'rvCommodityDetailsSucaiPicture'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.ll_sucai_tuwensucai, "field 'llSucaiTuwensucai' and method 'onViewClicked'");
        target.llSucaiTuwensucai = Utils.castView(view, R.id.ll_sucai_tuwensucai, "field 'llSucaiTuwensucai'", LinearLayout.class);
        view2131756368 = view;
        // Both listeners forward to the same onViewClicked, so the fragment must tell the two
        // sources apart from the view argument. Debouncing drops repeat clicks that arrive before
        // it re-enables.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sucai_share, "field 'llSucaiShare' and method 'onViewClicked'");
        target.llSucaiShare = Utils.castView(view, R.id.ll_sucai_share, "field 'llSucaiShare'", LinearLayout.class);
        view2131756369 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // llEmptyView, llSucai and tv_empty_message get no listener, so unbind only nulls their
        // fields.
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llEmptyView'", LinearLayout.class);
        target.llSucai = Utils.findRequiredViewAsType(source, R.id.ll_sucai, "field 'llSucai'", LinearLayout.class);
        target.tv_empty_message = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'tv_empty_message'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCommodityDetailsSucaiTitle = null;
        target.rvCommodityDetailsSucaiPicture = null;
        target.llSucaiTuwensucai = null;
        target.llSucaiShare = null;
        target.llEmptyView = null;
        target.llSucai = null;
        target.tv_empty_message = null;

        // Removing each listener drops its captured reference to the fragment before the stored
        // view itself is released.
        view2131756368.setOnClickListener(null);
        view2131756368 = null;
        view2131756369.setOnClickListener(null);
        view2131756369 = null;

        this.target = null;
    }
}
