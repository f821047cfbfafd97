/*
 * Binds one coupon to a card: the amount, title, spend threshold, validity dates and description,
 * plus a checkbox for edit mode. The amount text starts as a two-size span, but preferential_type
 * 2 replaces it with a plain discount text. Card art is chosen from status and range_type, and
 * visibility is settled in order, so later checks override earlier ones. Checkbox and
 * description-toggle taps go to the adapter's child click listener.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CouponListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponListBean.DataBeanXX.DataBeanX.DataBean, BaseViewHolder> {
    public CouponAdapter(@Nullable List<CouponListBean.DataBeanXX.DataBeanX.DataBean> data) {
        super(R.layout.item_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListBean.DataBeanXX.DataBeanX.DataBean item) {
        TextView tvValue = helper.getView(R.id.tv_coupon_money);
        // Only the leading "¥" is drawn at 18dp; the rest of the amount, from index 1 to the end,
        // is drawn at 32dp. For value 50 that is "¥" at the small size and formatDouble2(50) at
        // the large size.
        SpannableString spannableString = new SpannableString("¥" + CommonUtil.formatDouble2(item.value));
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(32, true), 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvValue.setText(spannableString);
        helper.setText(R.id.tv_coupon_title, item.title)
                .setText(R.id.tv_coupon_user_rule, "满" + CommonUtil.formatDouble2(item.at_least) + "元可用")
                .setText(R.id.tv_coupon_start_time, item.start_time)
                .setText(R.id.tv_coupon_end_time, item.end_time)
                .setText(R.id.tv_coupon_desc, item.description);
        // The receive button is always hidden in this list.
        helper.setVisible(R.id.tv_coupon_receive, false);

        TextView tv_coupon_desc = helper.getView(R.id.tv_coupon_desc);

        CheckBox checkBox = helper.getView(R.id.cb_coupon);
        // The checkbox mirrors item.isChecked on each bind, so a recycled holder does not keep
        // another coupon's state.
        checkBox.setChecked(item.isChecked);
        // Edit mode shows the check area and hides the description. The isOpen check further down
        // runs later and decides the description's final visibility.
        if (item.isEdit) {
            helper.setVisible(R.id.rl_coupon_check, true);
            tv_coupon_desc.setVisibility(View.GONE);
        } else {
            helper.setVisible(R.id.rl_coupon_check, false);
            tv_coupon_desc.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_coupon_bg = helper.getView(R.id.ll_coupon_bg);
        ImageView iv_coupon_invalid = helper.getView(R.id.iv_coupon_invalid);
        TextView tv_coupon_type = helper.getView(R.id.tv_coupon_type);
        // Status 1 uses the unused background and hides the overlay, then range_type decides the
        // background again. Status 2 and 3 use the invalid background with different overlay
        // images. Any other status leaves the background and overlay as they are.
        if (item.status == 1) {
            ll_coupon_bg.setBackgroundResource(R.drawable.coupon_unused_bg);
            iv_coupon_invalid.setVisibility(View.GONE);
            if (item.range_type == 1) {
                ll_coupon_bg.setBackgroundResource(R.drawable.coupon_unused_bg);
            } else {
                ll_coupon_bg.setBackgroundResource(R.drawable.coupon_oragne);
            }
        } else if (item.status == 2) {
            ll_coupon_bg.setBackgroundResource(R.drawable.coupon_invalid_bg);
            iv_coupon_invalid.setVisibility(View.VISIBLE);
            iv_coupon_invalid.setBackgroundResource(R.drawable.coupon_userd);
        } else if (item.status == 3) {
            ll_coupon_bg.setBackgroundResource(R.drawable.coupon_invalid_bg);
            iv_coupon_invalid.setVisibility(View.VISIBLE);
            iv_coupon_invalid.setBackgroundResource(R.drawable.coupon_invalid);
        }
        // The type tag depends only on range_type: 1 gets the blue "限品类" tag, and any other value
        // gets the orange "店铺券" tag.
        if (item.range_type == 1) {
            tv_coupon_type.setBackgroundResource(R.drawable.bg_jianbian_blue);
            tv_coupon_type.setText("限品类");
        } else {
            tv_coupon_type.setBackgroundResource(R.drawable.bg_jianbian_orange);
            tv_coupon_type.setText("店铺券");
        }

        TextView tv_coupon_user_rule = helper.getView(R.id.tv_coupon_user_rule);
        if (item.preferential_type == 1) {
            tv_coupon_user_rule.setVisibility(View.VISIBLE);
            // A zero threshold replaces the "满…元可用" text with "无门槛"; a nonzero threshold keeps the
            // text set above.
            if (item.at_least == 0) {
                helper.setText(R.id.tv_coupon_user_rule, "无门槛");
            }
        } else if (item.preferential_type == 2) {
            tv_coupon_user_rule.setVisibility(View.GONE);
            // This plain text replaces the sized span built above, for example "8.5折" when
            // discount is 8.5.
            helper.setText(R.id.tv_coupon_money, item.discount + "折");
        } else if (item.preferential_type == 3) {
            tv_coupon_user_rule.setVisibility(View.VISIBLE);
            if (item.at_least == 0) {
                helper.setText(R.id.tv_coupon_user_rule, "无门槛");
            }
        }
        if (item.isOpen) {
            tv_coupon_desc.setVisibility(View.VISIBLE);
        } else {
            tv_coupon_desc.setVisibility(View.GONE);
        }

        // Taps on ll_coupon_show_desc and the checkbox are routed to the adapter's child click listener.
        helper.addOnClickListener(R.id.ll_coupon_show_desc);
        helper.addOnClickListener(R.id.cb_coupon);
    }
}
