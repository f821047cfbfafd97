/*
 * Binds each coupon on a goods detail page into an item_coupon row, showing the amount with a
 * smaller currency sign, the usage threshold, the validity period, whether it has been claimed and
 * its scope. Each branch sets both the shown and the hidden state of its views. BaseQuickAdapter
 * reuses holders across items, so a row would otherwise keep the previous coupon's look.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.GoodsCouponBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品详情优惠券
 */

public class GoodsDetailCouponAdapter extends BaseQuickAdapter<GoodsCouponBean.DataBeanX.DataBean, BaseViewHolder> {

    public GoodsDetailCouponAdapter(@Nullable List<GoodsCouponBean.DataBeanX.DataBean> data) {
        super(R.layout.item_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCouponBean.DataBeanX.DataBean item) {
        TextView tvValue = helper.getView(R.id.tv_coupon_money);
        // The sign is one character, so the 18dp span covers index 0 and the 32dp span runs from 1
        // to the end. The true flag makes both sizes dip rather than pixels.
        SpannableString s1 = new SpannableString("¥" + CommonUtil.formatDouble2(item.value));
        s1.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For preferential_type 2 this spanned text is later overwritten with a plain discount
        // string, which drops both sizes.
        s1.setSpan(new AbsoluteSizeSpan(32, true), 1, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvValue.setText(s1);
        // The threshold text set here is only the default. The preferential_type checks below may
        // replace it with the no-threshold text or hide the line.
        helper.setText(R.id.tv_coupon_title, item.title)
                .setText(R.id.tv_coupon_user_rule, "满" + CommonUtil.formatDouble2(item.at_least) + "元可用")
                .setText(R.id.tv_coupon_desc, item.description);

        helper.setVisible(R.id.ll_coupon_show_desc, false);
        helper.setVisible(R.id.tv_coupon_receive, true);
        TextView textView = helper.getView(R.id.tv_coupon_receive);
        ImageView iv_coupon_invalid = helper.getView(R.id.iv_coupon_invalid);
        // An unclaimed coupon gets a filled gradient button and no stamp. A claimed one gets an
        // outlined button, light blue text and the received stamp image.
        if (!item.isReceive) {
            helper.setText(R.id.tv_coupon_receive, "立即领取");
            textView.setBackgroundResource(R.drawable.bg_jianbian_blue);
            textView.setTextColor(CommonUtil.getColor(R.color.white));
            iv_coupon_invalid.setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tv_coupon_receive, "已领取");
            textView.setBackgroundResource(R
                    .drawable.border_light_blue);
            textView.setTextColor(CommonUtil.getColor(R.color.lightBlue));
            iv_coupon_invalid.setVisibility(View.VISIBLE);
            iv_coupon_invalid.setImageResource(R.drawable.received);
        }


        // date_type 1 shows an explicit start and end time. Any other value hides the dates and
        // shows fixed_term as text instead.
        if (item.date_type == 1) {
            helper.setVisible(R.id.ll_coupon_fixed_term, false);
            helper.setVisible(R.id.ll_coupon_date, true);
            helper.setText(R.id.tv_coupon_start_time, item.start_time)
                    .setText(R.id.tv_coupon_end_time, item.end_time);
        } else {
            helper.setVisible(R.id.ll_coupon_fixed_term, true);
            helper.setVisible(R.id.ll_coupon_date, false);
            helper.setText(R.id.tv_coupon_fixed_term, item.fixed_term + "");
        }

        TextView tv_coupon_user_rule = helper.getView(R.id.tv_coupon_user_rule);
        // Types 1 and 3 keep the threshold line and swap in the no-threshold text only when
        // at_least is exactly 0. Type 2 hides the line and puts discount followed by 折 into the
        // money field.
        if (item.preferential_type == 1) {
            tv_coupon_user_rule.setVisibility(View.VISIBLE);
            if (item.at_least == 0) {
                helper.setText(R.id.tv_coupon_user_rule, "无门槛");
            }
        } else if (item.preferential_type == 2) {
            tv_coupon_user_rule.setVisibility(View.GONE);
            helper.setText(R.id.tv_coupon_money, item.discount + "折");
        } else if (item.preferential_type == 3) {
            tv_coupon_user_rule.setVisibility(View.VISIBLE);
            if (item.at_least == 0) {
                helper.setText(R.id.tv_coupon_user_rule, "无门槛");
            }
        }
        TextView tv_coupon_type = helper.getView(R.id.tv_coupon_type);
        LinearLayout ll_coupon_bg = helper.getView(R.id.ll_coupon_bg);

        // range_type 1 marks a category-limited coupon with a blue tag. Every other value is shown
        // as a shop coupon with an orange tag and background.
        if (item.range_type == 1) {
            tv_coupon_type.setBackgroundResource(R.drawable.bg_jianbian_blue);
            tv_coupon_type.setText("限品类");
            ll_coupon_bg.setBackgroundResource(R.drawable.coupon_unused_bg);
        } else {
            tv_coupon_type.setBackgroundResource(R.drawable.bg_jianbian_orange);
            tv_coupon_type.setText("店铺券");
            ll_coupon_bg.setBackgroundResource(R.drawable.coupon_oragne);
        }
    }
}
