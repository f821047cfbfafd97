/*
 * Shows each product property as its name plus a flow of checkboxes, one per value, and makes each
 * flow act as a single-choice group. A tap unchecks every other box in the same row. It then
 * reports the row position, the tapped box's index and its new checked state to the listener set
 * through setTagCheckedChangeListener, if one is set.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.GoodsDetailsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class NewGoodsPropsAdapter extends BaseQuickAdapter<GoodsDetailsBean.DataBean.ItemBean.PropsBean, BaseViewHolder> {

    private TagCheckedChangeListener tagChangeListener;

    private Context mContext;

    private List<GoodsDetailsBean.DataBean.ItemBean.PropsBean> mDatas;

    public NewGoodsPropsAdapter(@Nullable List<GoodsDetailsBean.DataBean.ItemBean.PropsBean> data, Context context) {
        super(R.layout.item_goods_props_new, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailsBean.DataBean.ItemBean.PropsBean item) {
        helper.setText(R.id.tv_props_name, item.prop_name);

        FlowLayout flowLayout = helper.getView(R.id.tfl_goods);
        // Rows are recycled, so the old checkboxes are removed before this item's values are
        // added. prop_values must not be null.
        flowLayout.removeAllViews();
        for (GoodsDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean prop_value : item.prop_values) {
            CheckBox checkBox = (CheckBox) View.inflate(mContext, R.layout.item_goods_prop_checkbox, null);
            checkBox.setText(prop_value.value_data);
            flowLayout.addView(checkBox);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking the siblings leaves at most one box checked per row, and tapping
                    // the checked box again leaves none. With three values, tapping the second
                    // gives index 1, clears boxes 0 and 2, and reports (row, 1, true).
                    int childCount = flowLayout.getChildCount();
                    int index = flowLayout.indexOfChild(checkBox);

                    for (int i = 0; i < childCount; i++) {
                        if (index != i) {
                            CheckBox childAt = (CheckBox) flowLayout.getChildAt(i);
                            childAt.setChecked(false);
                        }
                    }
                    // The row position is read at click time, so it reflects where the row sits
                    // now rather than where it was when bound.
                    int layoutPosition = helper.getLayoutPosition();
                    if (tagChangeListener != null) {
                        tagChangeListener.onCheckedChanged(layoutPosition,
                                flowLayout.indexOfChild(checkBox),
                                checkBox.isChecked());
                    }
                }
            });
        }
    }

    /**
     * Receives the row position, the box's index within the flow, and whether that box is now
     * checked.
     */
    public interface TagCheckedChangeListener {
        void onCheckedChanged(int layoutPosition, int childIndex, boolean checked);
    }

    public void setTagCheckedChangeListener(TagCheckedChangeListener tagChangeListener) {
        this.tagChangeListener = tagChangeListener;
    }
}
