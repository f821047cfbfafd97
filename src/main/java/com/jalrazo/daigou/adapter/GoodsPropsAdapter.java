/*
 * Lists product properties, each with a name and a wrapping radio group holding one button per
 * value. getView reuses rows through a ViewHolder tag and rebuilds the buttons only when the row's
 * group is tagged with a different property object. Selections are forwarded through
 * MyOnRadioGroupCheckedChangeListener along with the row position, so the caller knows which
 * property changed. The callback is read when a check happens, so it can be set after the list is
 * shown.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CommodityDetailsBean;
import com.jalrazo.daigou.global.RadioGroupEx;
import com.jalrazo.daigou.util.CommonUtil;

import java.util.List;

/**
 * 商品详情规格
 */

public class GoodsPropsAdapter extends BaseAdapter {
    private List<CommodityDetailsBean.DataBean.ItemBean.PropsBean> mDatas;
    private Context mContext;
    private MyOnRadioGroupCheckedChangeListener myOnRadioGroupCheckedChangeListener;

    public GoodsPropsAdapter(List<CommodityDetailsBean.DataBean.ItemBean.PropsBean> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Radio buttons are built when a row view first shows a property, so checks set on them stay.
     * A reused convertView that showed another property gets new buttons; the name and listener
     * are rebound on every call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommodityDetailsBean.DataBean.ItemBean.PropsBean propsBean = mDatas.get(position);
        List<CommodityDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean> prop_values = propsBean.prop_values;

        ViewHolder viewHolder;

        // A new row inflates item_goods_props and keeps its two views in a ViewHolder stored as
        // the row's tag. A reused row takes them back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_goods_props, null);
            viewHolder.tvPropName = convertView.findViewById(R.id.tv_props_name);
            viewHolder.radioGroupEx = convertView.findViewById(R.id.rg_props);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The group's tag holds the property bound last. The comparison is by reference, so a
        // different bean object with equal content still triggers a rebuild.
        if (viewHolder.radioGroupEx.getTag() != propsBean) {
            viewHolder.radioGroupEx.removeAllViews();
            viewHolder.radioGroupEx.setTag(propsBean);
            int i = 0;

            for (CommodityDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean prop_value : prop_values) {
                RadioButton rb = (RadioButton) View.inflate(mContext, R.layout.item_goods_prop_rb_cart, null);
                rb.setText(prop_value.value_data);
                // Width steps with the value's character count at a fixed 28dp height. For
                // example, 3 characters get 49dp, 5 match the 4-or-5 branch first and get 73dp, 9
                // or more get 144dp, and an empty value keeps WRAP_CONTENT.
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                int height = CommonUtil.dp2px(28);
                if (prop_value.value_data.length() == 1) {
                    width = CommonUtil.dp2px(24);
                } else if (prop_value.value_data.length() == 2 | prop_value.value_data.length() == 3) {
                    width = CommonUtil.dp2px(49);
                } else if (prop_value.value_data.length() == 4 | prop_value.value_data.length() == 5) {
                    width = CommonUtil.dp2px(73);
                } else if (prop_value.value_data.length() == 5 | prop_value.value_data.length() == 6) {
                    width = CommonUtil.dp2px(97);
                } else if (prop_value.value_data.length() > 6
                        & prop_value.value_data.length() <= 8) {
                    width = CommonUtil.dp2px(120);
                } else if (prop_value.value_data.length() > 8) {
                    width = CommonUtil.dp2px(144);
                }
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(width, height);
                // Both margins come from the x30 dimension resource, truncated to whole pixels by
                // the int cast.
                layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.x30);
                layoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.x30);

                // Buttons are added at consecutive indexes in value order, so a button's index in
                // the group matches its value's index in prop_values.
                viewHolder.radioGroupEx.addView(rb, i, layoutParams);
                i++;
            }
        }

        viewHolder.tvPropName.setText(propsBean.prop_name);
        // The listener is replaced on every bind, so the captured position always matches the
        // property this row now shows.
        viewHolder.radioGroupEx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (myOnRadioGroupCheckedChangeListener != null) {
                    myOnRadioGroupCheckedChangeListener.onCheckedChanged(group, checkedId, position);
                }
            }
        });


        return convertView;
    }

    /**
     * Passing null is allowed; checks are then not reported.
     */
    public void setMyOnRadioGroupCheckedChangeListener(MyOnRadioGroupCheckedChangeListener myOnRadioGroupCheckedChangeListener) {
        this.myOnRadioGroupCheckedChangeListener = myOnRadioGroupCheckedChangeListener;
    }

    /**
     * parentPosition is the list position of the property whose group changed.
     */
    public interface MyOnRadioGroupCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId, int parentPosition);
    }

    class ViewHolder {
        TextView tvPropName;
        RadioGroupEx radioGroupEx;
    }
}
