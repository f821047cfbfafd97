/*
 * Binds each goods property as a row: a three-column grid of selectable values, a show-all toggle
 * when there are more than six values, and, for input props or the prop named 颜色, an editable list
 * of custom-value chips. Rows write selections and custom values straight into the shared
 * PropsBean objects and then call activity.refreshSkuData(), so the activity reads the current
 * state from those beans. The prop named 尺码 also gets a row of tabs. Picking a tab swaps that
 * row's values for the matching salePropList entry and stores the chosen index in
 * currentSizeIndex, which getSizeType reads later.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.SetGoodsParamsActivity;
import com.jalrazo.daigou.bean.GoodsParamsBean;
import com.jalrazo.daigou.view.NewLineLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SetGoodsParamsAdapter extends BaseQuickAdapter<GoodsParamsBean.DataBean.PropsBean, BaseViewHolder> {

    private SetGoodsParamsActivity activity;
    /**
     * Input field from the most recent bind that showed custom input. It is shared by all rows, so
     * a grid tap in any row clears focus from whichever input was bound last.
     */
    private EditText editText;
    /**
     * Same list that is passed to the base adapter; getSizeType scans it to find the 尺码 prop.
     */
    private List<GoodsParamsBean.DataBean.PropsBean> data;
    /**
     * Value sets keyed by parent_value_id. A size tab click looks up the entry whose
     * parent_value_id equals the tab's value_id.
     */
    private List<GoodsParamsBean.DataBean.PropsBean> salePropList;

    public SetGoodsParamsAdapter(@Nullable List<GoodsParamsBean.DataBean.PropsBean> data, List<GoodsParamsBean.DataBean.PropsBean> salePropList, SetGoodsParamsActivity activity, int sizeValueId) {
        super(R.layout.item_set_goods_params, data);
        this.salePropList = salePropList;
        this.activity = activity;
        this.data = data;
        this.sizeValueId = sizeValueId;
    }

    /**
     * Index of the marked size tab. It is kept across binds so a rebind marks the same tab, and
     * getSizeType uses it to index the 尺码 prop's prop_values.
     */
    private int currentSizeIndex = 0;
    /**
     * value_id of a size to mark on bind, where 0 means none is preset. A tab click sets it to
     * that tab's value_id, so later binds mark the tab by id rather than by index.
     */
    private int sizeValueId = 0;
    @Override
    protected void convert(BaseViewHolder helper, GoodsParamsBean.DataBean.PropsBean item) {
        helper.setText(R.id.tv_set_goods_params_name, item.name);
        RecyclerView recyclerView = helper.getView(R.id.rv_set_goods_params);
        // Each bind creates a new grid adapter over item.topSixData, so the grid and the show-all
        // toggle both work on that one list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        final GoodsParamsPropsAdapter goodsParamsPropsAdapter = new GoodsParamsPropsAdapter(item.topSixData);
        recyclerView.setAdapter(goodsParamsPropsAdapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);

        final NewLineLinearLayout llSelectedContainer = helper.getView(R.id.ll_set_goods_params_custom_container);
        // Custom chips are shown only for input props or the prop named 颜色; every other row hides
        // the container.
        if (!item.is_input_prop && !TextUtils.equals(item.name, "颜色")) {
            llSelectedContainer.setVisibility(View.GONE);
        } else {
            llSelectedContainer.setVisibility(View.VISIBLE);
            editText = helper.getView(R.id.et_set_params_custom_name);
            final EditText customInput = editText;
            editText.setHint("自定义" + item.name);
            int childCount = llSelectedContainer.getChildCount();
            Log.d(TAG, "childCount:" + childCount);
            // Remove every custom view, keeping the trailing input field
            for (int i = llSelectedContainer.getChildCount() - 2; i >= 0; i--) {
                llSelectedContainer.removeViewAt(i);
            }
            // Chips are rebuilt from item.customProps in list order, each inserted just before the
            // input field. This keeps child index i paired with customProps index i, which the
            // chip edit watchers rely on.
            if (item.customProps != null) {
                for (GoodsParamsBean.DataBean.PropsBean.PropValuesBean customProp : item.customProps) {
                    llSelectedContainer.addView(getCustomView(llSelectedContainer, item, customProp),llSelectedContainer.getChildCount() - 1);
                }
            }
            // The input's previous watcher is kept as a view tag. Removing it before adding a new
            // one stops a recycled row from running watchers of earlier binds, which would add
            // chips to another item's list or add several chips at once.
            Object oldWatcher = customInput.getTag(R.id.et_set_params_custom_name);
            if (oldWatcher instanceof TextWatcher) {
                customInput.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher inputWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any non-empty text turns straight into a chip. For example, typing "L" adds
                    // a chip "L", moves focus to the chip's own field for further typing, and
                    // empties the input. The setText("") below re-enters this method with an empty
                    // string, which this check ignores.
                    if (s.length() > 0) {
                        final View inflate = View.inflate(mContext, R.layout.item_set_params_custom_view, null);
                        final EditText etName = inflate.findViewById(R.id.et_set_params_custom_name);
                        final ImageView ivDelete = inflate.findViewById(R.id.iv_goods_params_delete);

                        // The chip view and its customProps entry are both appended last, just
                        // before the input, so their indexes stay aligned.
                        llSelectedContainer.addView(inflate , llSelectedContainer.getChildCount() - 1);

                        if (item.customProps == null) {
                            item.customProps = new ArrayList<>();
                        }
                        final GoodsParamsBean.DataBean.PropsBean.PropValuesBean propValuesBean = new GoodsParamsBean.DataBean.PropsBean.PropValuesBean();
                        propValuesBean.name = s.toString();
                        propValuesBean.cat_id = item.cat_id;
                        propValuesBean.prop_id = item.prop_id;
                        item.customProps.add(propValuesBean);

                        Log.d(TAG, item.name + "   size" + item.customProps.size());

                        activity.refreshSkuData();

                        // The text is set before the chip's watcher is attached, so this call does
                        // not run that watcher's afterTextChanged.
                        etName.setText(s);
                        etName.setFocusable(true);
                        etName.setFocusableInTouchMode(true);
                        etName.requestFocus();
                        customInput.setText("");

                        // Deleting removes both the view and the bean, which keeps the index
                        // pairing intact for the remaining chips.
                        ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                llSelectedContainer.removeView(inflate);
                                item.customProps.remove(propValuesBean);
                                activity.refreshSkuData();
                            }
                        });
                        etName.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // This chip's position in the container equals its index in
                                // item.customProps, because of the pairing kept on add, rebuild
                                // and delete.
                                int i = llSelectedContainer.indexOfChild(inflate);
                                item.customProps.get(i).name = s.toString();
                                activity.refreshSkuData();
                            }
                        });
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            };
            customInput.addTextChangedListener(inputWatcher);
            customInput.setTag(R.id.et_set_params_custom_name, inputWatcher);

        }
        // Tapping a value first clears focus from the custom input. It then flips isChecked on the
        // shared bean, redraws only that cell, and asks the activity to recompute SKUs.
        goodsParamsPropsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, item.name  +  "   size" + item.prop_values.size());
                if (editText != null) {
                    editText.clearFocus();
                }
                item.topSixData.get(position).isChecked = !item.topSixData.get(position).isChecked;

                adapter.notifyItemChanged(position);
                activity.refreshSkuData();
            }
        });

        final LinearLayout llShowAll = helper.getView(R.id.ll_set_goods_params_show_all);
        final ImageView ivShowAllArrow = helper.getView(R.id.iv_set_goods_params_show_all_arrow);
        // The toggle appears only when there are more than six values; with six or fewer,
        // topSixData already holds all of them.
        if (item.mDatas.size() > 6) {
            llShowAll.setVisibility(View.VISIBLE);
        } else {
            llShowAll.setVisibility(View.GONE);
        }
        llShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size of topSixData shows the current state: at most six means collapsed, so
                // the list is refilled with all of mDatas. Otherwise values past the first six are
                // removed from the end. For example, with 10 values, expanding gives 10 and
                // collapsing removes 4 (i runs from 9 down to 6), leaving 6.
                if (item.topSixData.size() <= 6) {
                    item.topSixData.clear();
                    item.topSixData.addAll(item.mDatas);
                } else {
                    for (int i = item.mDatas.size() - 1; i >= 6; i--) {
                        item.topSixData.remove(item.topSixData.size() - 1);
                    }
                }
                goodsParamsPropsAdapter.notifyDataSetChanged();
            }
        });


        LinearLayout llParamsCategory = helper.getView(R.id.ll_set_goods_params_category);
        // Tabs are rebuilt on each bind; clearing first stops a recycled row from keeping the tabs
        // of an earlier bind.
        llParamsCategory.removeAllViews();

        // Only the prop named 尺码 gets size tabs. Tabs are added in prop_values order, so a tab's
        // child index is its value's index.
        if (TextUtils.equals(item.name, "尺码")) {
            llParamsCategory.setVisibility(View.VISIBLE);
            int i = 0;
            for (final GoodsParamsBean.DataBean.PropsBean.PropValuesBean prop_value : item.prop_values){
                final View inflate = View.inflate(mContext, R.layout.item_set_parms_category_title, null);
                TextView tvTitle = inflate.findViewById(R.id.tv_category_title);
                final ImageView ivIndicator = inflate.findViewById(R.id.iv_category_indicator);
                tvTitle.setText(prop_value.name);
                llParamsCategory.addView(inflate);
                // With a preset sizeValueId, the matching tab is marked. If none matches, no tab
                // is marked and currentSizeIndex keeps its old value. Otherwise, the tab at
                // currentSizeIndex is marked.
                if (sizeValueId != 0) {
                    if (sizeValueId == prop_value.value_id) {
                        currentSizeIndex = i;
                        ivIndicator.setVisibility(View.VISIBLE);
                    } else {
                        ivIndicator.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (i == currentSizeIndex) {
                        ivIndicator.setVisibility(View.VISIBLE);
                    } else {
                        ivIndicator.setVisibility(View.INVISIBLE);
                    }
                }
                i++;
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tab index comes from its position in the container, which matches
                        // the prop_values index. Clicking the tab that is already marked does
                        // nothing.
                        int i = llParamsCategory.indexOfChild(v);
                        if (i != currentSizeIndex) {
                            int value_id = item.prop_values.get(i).value_id;
                            // The first salePropList entry whose parent_value_id equals the tab's
                            // value_id supplies the new values. mDatas takes all of them and
                            // topSixData takes at most the first six, so the grid returns to its
                            // collapsed state. If no entry matches, both lists keep their old
                            // contents.
                            for (GoodsParamsBean.DataBean.PropsBean pbs : salePropList) {
                                if (pbs.parent_value_id == value_id) {
                                    item.mDatas.clear();
                                    item.topSixData.clear();
                                    item.mDatas.addAll(pbs.prop_values);
                                    int count = item.mDatas.size();
                                    if (count > 6) {
                                        count = 6;
                                    }
                                    for (int j = 0; j < count; j++) {
                                        item.topSixData.add(item.mDatas.get(j));
                                    }
                                    break;
                                }
                            }
                            // Every value in mDatas is unchecked, so selections made under the
                            // previous size do not carry over; this also happens when no entry
                            // matched above.
                            for (GoodsParamsBean.DataBean.PropsBean.PropValuesBean propValuesBean : item.mDatas) {
                                propValuesBean.isChecked = false;
                            }
                            // Indicators on all tabs are updated in place here, without rebinding
                            // the row.
                            for (int j = 0; j < llParamsCategory.getChildCount(); j++) {
                                View childAt = llParamsCategory.getChildAt(j);
                                if (j == i) {
                                    childAt.findViewById(R.id.iv_category_indicator).setVisibility(View.VISIBLE);
                                } else {
                                    childAt.findViewById(R.id.iv_category_indicator).setVisibility(View.INVISIBLE);
                                }
                            }
                            // Both fields are updated. Because sizeValueId is now non-zero, later
                            // binds mark the tab by this id.
                            currentSizeIndex = i;
                            sizeValueId = value_id;
                            goodsParamsPropsAdapter.notifyDataSetChanged();
                            activity.refreshSkuData();
                        }
                    }
                });
            }

        } else {
            llParamsCategory.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the name of the marked size value followed by one space, or an empty string when no
     * prop is named 尺码. currentSizeIndex must be a valid index into that prop's prop_values.
     */
    public String getSizeType() {
        for (GoodsParamsBean.DataBean.PropsBean datum : data) {
            if (TextUtils.equals("尺码", datum.name)) {
                return datum.prop_values.get(currentSizeIndex).name + " ";
            }
        }
        return "";
    }


    /**
     * Builds one chip for a stored custom value, with the same delete and edit handling as chips
     * created by typing. The caller inserts it at the position that matches customProp's index in
     * item.customProps.
     */
    private View getCustomView(final NewLineLinearLayout llSelectedContainer, final GoodsParamsBean.DataBean.PropsBean item, final GoodsParamsBean.DataBean.PropsBean.PropValuesBean customProp) {
        final View inflate = View.inflate(mContext, R.layout.item_set_params_custom_view, null);
        final EditText etName = inflate.findViewById(R.id.et_set_params_custom_name);
        final ImageView ivDelete = inflate.findViewById(R.id.iv_goods_params_delete);
        etName.setText(customProp.name);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSelectedContainer.removeView(inflate);
                item.customProps.remove(customProp);
                activity.refreshSkuData();
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An edit writes into customProps at this chip's container index, which relies on
                // the chip order matching the list order.
                int i = llSelectedContainer.indexOfChild(inflate);
                item.customProps.get(i).name = s.toString();
                activity.refreshSkuData();
            }
        });
        return inflate;
    }
}
