/*
 * Holds the views of an outlets screen as fields: a Banner, two RecyclerViews, a TextView, an
 * ImageView and a FrameLayout, each tied to a layout id by @BindView. OutletsFragment_ViewBinding
 * fills these fields from the inflated view and clears them on unbind. The BaseFragment hooks and
 * onClick are overridden with empty bodies.
 */
package com.jalrazo.daigou.fragment.SelectionAllFragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.fragment.BaseFragment;
import com.youth.banner.Banner;

public class OutletsFragment extends BaseFragment {
    /**
     * These fields are assigned by OutletsFragment_ViewBinding's constructor and set back to null
     * by its unbind, so they hold views only between those two calls.
     */
    @BindView(R.id.b_outlets_banner)
    Banner bOutletsBanner;
    @BindView(R.id.rv_outlets_home_time_list)
    RecyclerView rvOutletsHomeTimeList;
    @BindView(R.id.tv_time_end_and_start)
    TextView tvTimeEndAndStart;
    @BindView(R.id.iv_outlets_hoz_big_img)
    ImageView ivOutletsHozBigImg;
    @BindView(R.id.rv_outlets_hoz_list)
    RecyclerView rvOutletsHozList;
    @BindView(R.id.fl_outlets_bottom_list)
    FrameLayout flOutletsBottomList;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_outlets_fragment;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {

    }

}
