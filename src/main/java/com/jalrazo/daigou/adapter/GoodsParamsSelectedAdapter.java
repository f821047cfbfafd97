/*
 * Edits price, sale price and stock for each selected specification row, writing what the user
 * types straight back into its SelectedGodsParamsBean. convert fills the three fields from the
 * item, then attaches fresh TextWatchers. addWatcher stores each watcher in its field's tag so
 * removeWatcher can detach it on the next bind. Typing a sale price can raise the item's price and
 * rewrite the price field.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.SelectedGodsParamsBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品已选规格 设置价格与库存
 */

public class GoodsParamsSelectedAdapter extends BaseQuickAdapter<SelectedGodsParamsBean, BaseViewHolder> {
    public GoodsParamsSelectedAdapter(@Nullable List<SelectedGodsParamsBean> data) {
        super(R.layout.item_set_price_and_quantity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SelectedGodsParamsBean item) {
        helper.setText(R.id.tv_sku_name, item.name);
        EditText etQuantity = helper.getView(R.id.et_quantity);
        final EditText etPrice = helper.getView(R.id.et_price);
        final EditText etSalesPrice = helper.getView(R.id.et_sales_price);
        // Watchers are removed before setText. Otherwise, filling a recycled row would fire the
        // previous item's watchers, writing this item's values into that item and recomputing its
        // price.
        removeWatcher(etPrice);
        removeWatcher(etSalesPrice);
        removeWatcher(etQuantity);
        // Zero or negative values show as empty fields rather than 0.
        if (item.price > 0) {
            etPrice.setText(CommonUtil.formatDouble2(item.price));
        } else {
            etPrice.setText("");
        }
        if (item.event_price > 0) {
            etSalesPrice.setText(CommonUtil.formatDouble2(item.event_price));
        } else {
            etSalesPrice.setText("");
        }

        if (item.quantity > 0) {
            etQuantity.setText(item.quantity + "");
        } else {
            etQuantity.setText("");
        }

        addWatcher(etPrice, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores 0. Any other text is parsed, with unparseable text also
                // giving 0.
                item.price = TextUtils.isEmpty(s.toString()) ? 0 : parseDoubleOrZero(s.toString());
            }
        });
        addWatcher(etSalesPrice, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double price = TextUtils.isEmpty(s.toString()) ? 0 : parseDoubleOrZero(s.toString());
                item.event_price = price;

                // The price becomes the sale price plus 10% when it is unset or below the sale
                // price. For example, a sale price of 100 with a price of 0 or 80 gives 110.0. A
                // price already at or above the sale price is kept.
                if (item.price == 0) {
                    item.price = price + price * 0.1;
                } else if (item.price < price) {
                    item.price = price + price * 0.1;
                }

                if (item.price > 0) {
                    // This setText fires the price watcher, which parses the shown text back into
                    // item.price.
                    etPrice.setText(CommonUtil.formatDouble2(item.price));
                } else {
                    etPrice.setText("");
                }
            }
        });
        addWatcher(etQuantity, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field stores 0 stock. Any other text is read as a whole number.
                int q = TextUtils.isEmpty(s.toString()) ? 0 : Integer.parseInt(s.toString());
                item.quantity = q;
            }
        });
    }

    private static void addWatcher(EditText et, TextWatcher watcher) {
        et.addTextChangedListener(watcher);
        // The same tag key is used on all three fields because tags are stored per view. The key
        // only has to match the one removeWatcher reads.
        et.setTag(R.id.et_price, watcher);
    }

    private static void removeWatcher(EditText et) {
        Object old = et.getTag(R.id.et_price);
        // A field bound for the first time has no tag, so nothing is removed.
        if (old instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) old);
        }
    }

    /**
     * Unparseable input, such as a lone ".", gives 0 instead of throwing.
     */
    private static double parseDoubleOrZero(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
