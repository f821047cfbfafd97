/*
 * Binds each coupon in a selectable list: amount, title, usage threshold, description, validity
 * period, type badge and check box. The amount starts as a ¥-prefixed span string, and later
 * branches on preferential_type may overwrite it or the threshold text. Selection is not toggled
 * here; the check area is registered as a child click so the host flips isChecked and rebinds.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ConfirmOrderCouponBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectCouponAdapter extends BaseQuickAdapter<ConfirmOrderCouponBean.DataBeanX.DataBean, BaseViewHolder> {
    public SelectCouponAdapter(@Nullable List<ConfirmOrderCouponBean.DataBeanX.DataBean> data) {
        super(R.layout.item_select_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfirmOrderCouponBean.DataBeanX.DataBean item) {
        TextView tvValue = helper.getView(R.id.tv_coupon_money);

        SpannableString s1 = new SpannableString("¥" + CommonUtil.formatDouble2(item.value));
        // The span 0..1 covers only the ¥ sign at 18dp; 1..length covers the formatted amount at
        // 32dp.
        s1.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s1.setSpan(new AbsoluteSizeSpan(32, true), 1, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvValue.setText(s1);
        helper.setText(R.id.tv_coupon_title, item.title)
                .setText(R.id.tv_coupon_user_rule, "满" + CommonUtil.formatDouble2(item.at_least) + "元可用")
                .setText(R.id.tv_coupon_desc, item.description);

        // date_type 1 shows the start and end date pair; any other value hides that row and shows
        // fixed_term instead, and each branch sets both rows' visibility because the holder is
        // reused.
        if (item.date_type == 1) {//时间范围
            helper.setVisible(R.id.ll_coupon_fixed_term, false);
            helper.setVisible(R.id.ll_coupon_date, true);
            helper.setText(R.id.tv_coupon_start_time, item.start_time)
                    .setText(R.id.tv_coupon_end_time, item.end_time);

        } else {
            helper.setVisible(R.id.ll_coupon_fixed_term, true);
            helper.setVisible(R.id.ll_coupon_date, false);
            helper.setText(R.id.tv_coupon_fixed_term, "" + item.fixed_term);

        }

        TextView tv_coupon_user_rule = helper.getView(R.id.tv_coupon_user_rule);


        if (item.preferential_type == 1) {
            tv_coupon_user_rule.setVisibility(View.VISIBLE);
            // The threshold text set above is replaced by the no-threshold label when at_least is
            // 0.
            if (item.at_least == 0) {
                helper.setText(R.id.tv_coupon_user_rule, "无门槛");
            }

        } else if (item.preferential_type == 2) {//折扣
            tv_coupon_user_rule.setVisibility(View.GONE);
            // A discount coupon replaces the styled amount with plain text made of discount
            // followed by 折, dropping the size spans, and hides the threshold line.
            helper.setText(R.id.tv_coupon_money, item.discount + "折");

        } else if (item.preferential_type == 3) {
            tv_coupon_user_rule.setVisibility(View.VISIBLE);
            if (item.at_least == 0) {
                helper.setText(R.id.tv_coupon_user_rule, "无门槛");
            }

        }


        TextView tv_coupon_type = helper.getView(R.id.tv_coupon_type);
        LinearLayout ll_coupon_bg = helper.getView(R.id.ll_coupon_bg);
        // range_type 1 gets the blue badge and coupon_unused_bg background; any other value gets
        // the orange badge and coupon_oragne background.
        if (item.range_type == 1) {//限品类
            tv_coupon_type.setBackgroundResource(R.drawable.bg_jianbian_blue);
            tv_coupon_type.setText("限品类");
            ll_coupon_bg.setBackgroundResource(R.drawable.coupon_unused_bg);
        } else {
            tv_coupon_type.setBackgroundResource(R.drawable.bg_jianbian_orange);
            tv_coupon_type.setText("店铺券");
            ll_coupon_bg.setBackgroundResource(R.drawable.coupon_oragne);
        }


        CheckBox checkBox = helper.getView(R.id.cb_coupon);
        // Set from the item on every bind, so the box follows the model rather than a recycled
        // view's old state.
        checkBox.setChecked(item.isChecked);


        helper.addOnClickListener(R.id.rl_coupon_check);
    }
}
