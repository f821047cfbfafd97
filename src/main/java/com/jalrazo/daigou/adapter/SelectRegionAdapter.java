/*
 * Binds each region row with its name and its tel value prefixed by a plus sign.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.RegionBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectRegionAdapter extends BaseQuickAdapter<RegionBean.DataBeanX.DataBean, BaseViewHolder> {
    public SelectRegionAdapter(@Nullable List<RegionBean.DataBeanX.DataBean> data) {
        super(R.layout.item_select_region, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegionBean.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_region_name, item.name);
        // The plus sign is added here, so tel is shown as stored after it; e.g. tel 44 appears as
        // "+44".
        helper.setText(R.id.tv_region_number, "+" + item.tel);
    }

}
