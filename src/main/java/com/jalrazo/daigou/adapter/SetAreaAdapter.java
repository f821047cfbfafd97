/*
 * Binds a list of county entries into item_all_brand rows, showing each county's name in
 * item_text.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ProvinceCityBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SetAreaAdapter extends BaseQuickAdapter<ProvinceCityBean.ProvinceBean.CityBean.CountyBean, BaseViewHolder> {


    private List<ProvinceCityBean.ProvinceBean> allData;


    private int currentIndex = 0;


    private int provinceId;
    private int cityId;

    public SetAreaAdapter(@Nullable List<ProvinceCityBean.ProvinceBean.CityBean.CountyBean> data) {
        super(R.layout.item_all_brand, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvinceCityBean.ProvinceBean.CityBean.CountyBean item) {
        // Only the county name is bound and no child click is registered, so taps reach just the
        // adapter's item click listener if one is set.
        helper.setText(R.id.item_text, item.name);
    }
}
