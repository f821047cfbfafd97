/*
 * Binds GoodsDetailActivity's views and click handlers. The constructor looks up each required
 * view by id in source and casts it into the matching target field. For clickable views it also
 * keeps the View in a private field and attaches a DebouncingOnClickListener that forwards to
 * target.onViewClicked. unbind reverses this: it nulls the target fields, detaches those listeners
 * and clears target, so a second unbind throws. The receive-coupon and share views are bound for
 * clicks only and have no target field.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets the same binding fill a GoodsDetailActivity subclass; it writes the
 * target's fields directly, so those fields must not be private.
 */
public class GoodsDetailActivity_ViewBinding<T extends GoodsDetailActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; a null value marks the bindings as
     * already cleared.
     */
    protected T target;

    /**
     * Each of these holds a view that received a click listener, kept only so unbind can remove
     * that listener; the nine fields match the nine setOnClickListener calls in the constructor.
     */
    private View viewLlBack;
    private View viewLlGoodsDetailLike;
    private View viewLlGoodsDetailShoppingCart;
    private View viewTvAddCart;
    private View viewTvBuyNow;
    private View viewLlCouponContainer;
    private View viewTvFollow;
    private View viewLlGoodsDetailReceiveCoupon;
    private View viewRlGoodsShare;

    /**
     * Must run on the UI thread. Every lookup is required, so a layout missing any of these ids
     * makes construction fail instead of leaving a null field.
     */
    @UiThread
    public GoodsDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, and it is used in the error text
        // when the id is absent or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewLlBack = view;
        // The anonymous listener captures target. Its debouncing base class drops repeat clicks
        // until it re-enables itself on the main thread, so a fast double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are looked up and cast in one call and need no extra View
        // field.
        target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
        target.llImgContainer = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_img_desc, "field 'llImgContainer'", LinearLayout.class);
        target.tvGoodsDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_price, "field 'tvGoodsDetailPrice'", TextView.class);
        target.tvGoodsDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_title, "field 'tvGoodsDetailTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_goods_detail_like, "field 'llGoodsDetailLike' and method 'onViewClicked'");
        target.llGoodsDetailLike = Utils.castView(view, R.id.ll_goods_detail_like, "field 'llGoodsDetailLike'", LinearLayout.class);
        viewLlGoodsDetailLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_goods_detail_shopping_cart, "field 'llGoodsDetailShoppingCart' and method 'onViewClicked'");
        target.llGoodsDetailShoppingCart = Utils.castView(view, R.id.ll_goods_detail_shopping_cart, "field 'llGoodsDetailShoppingCart'", LinearLayout.class);
        viewLlGoodsDetailShoppingCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvImgCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_img_count, "field 'tvImgCount'", TextView.class);
        target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_market_price, "field 'tvMarketPrice'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_goods_detail, "field 'viewPager'", ViewPager.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_root, "field 'llRoot'", LinearLayout.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_desc, "field 'tvDesc'", TextView.class);
        target.tvYiXiajia = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_xiajia, "field 'tvYiXiajia'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_goods_detail_add_cart, "field 'tvAddCart' and method 'onViewClicked'");
        target.tvAddCart = Utils.castView(view, R.id.tv_goods_detail_add_cart, "field 'tvAddCart'", TextView.class);
        viewTvAddCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_goods_detail_buy_now, "field 'tvBuyNow' and method 'onViewClicked'");
        target.tvBuyNow = Utils.castView(view, R.id.tv_goods_detail_buy_now, "field 'tvBuyNow'", TextView.class);
        viewTvBuyNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivHeart = Utils.findRequiredViewAsType(source, R.id.iv_goods_detail_heart, "field 'ivHeart'", ImageView.class);
        target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_coupon, "field 'llCoupon'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_goods_detail_coupon_container, "field 'llCouponContainer' and method 'onViewClicked'");
        target.llCouponContainer = Utils.castView(view, R.id.ll_goods_detail_coupon_container, "field 'llCouponContainer'", LinearLayout.class);
        viewLlCouponContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These snake_case names must match the target's field names exactly, since the binding
        // assigns them directly.
        target.ll_goods_detail_tag_container = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_tag_container, "field 'll_goods_detail_tag_container'", LinearLayout.class);
        target.tv_goods_detail_no_post_fee = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_no_post_fee, "field 'tv_goods_detail_no_post_fee'", TextView.class);
        target.tv_goods_detail_no_tax_fee = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_no_tax_fee, "field 'tv_goods_detail_no_tax_fee'", TextView.class);
        // The shop logo is cast to CircleImageView, so the layout view with this id must be of
        // that type.
        target.ivShopLogo = Utils.findRequiredViewAsType(source, R.id.civ_goods_detail_shop_logo, "field 'ivShopLogo'", CircleImageView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_shop_name, "field 'tvShopName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_goods_detail_follow_shop, "field 'tvFollow' and method 'onViewClicked'");
        target.tvFollow = Utils.castView(view, R.id.tv_goods_detail_follow_shop, "field 'tvFollow'", TextView.class);
        viewTvFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Click-only binding: the view is not stored on target, only in
        // viewLlGoodsDetailReceiveCoupon so its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.ll_goods_detail_receive_coupon, "method 'onViewClicked'");
        viewLlGoodsDetailReceiveCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_goods_share, "method 'onViewClicked'");
        viewRlGoodsShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, because target was nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llBack = null;
        target.tvTopName = null;
        target.llImgContainer = null;
        target.tvGoodsDetailPrice = null;
        target.tvGoodsDetailTitle = null;
        target.llGoodsDetailLike = null;
        target.llGoodsDetailShoppingCart = null;
        target.tvImgCount = null;
        target.tvMarketPrice = null;
        target.viewPager = null;
        target.llRoot = null;
        target.tvDesc = null;
        target.tvYiXiajia = null;
        target.tvAddCart = null;
        target.tvBuyNow = null;
        target.ivHeart = null;
        target.llCoupon = null;
        target.llCouponContainer = null;
        target.ll_goods_detail_tag_container = null;
        target.tv_goods_detail_no_post_fee = null;
        target.tv_goods_detail_no_tax_fee = null;
        target.ivShopLogo = null;
        target.tvShopName = null;
        target.tvFollow = null;

        // Removing the listeners drops their captured reference to target, so the views no longer
        // keep the activity reachable after unbind; each field is then nulled.
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewLlGoodsDetailLike.setOnClickListener(null);
        viewLlGoodsDetailLike = null;
        viewLlGoodsDetailShoppingCart.setOnClickListener(null);
        viewLlGoodsDetailShoppingCart = null;
        viewTvAddCart.setOnClickListener(null);
        viewTvAddCart = null;
        viewTvBuyNow.setOnClickListener(null);
        viewTvBuyNow = null;
        viewLlCouponContainer.setOnClickListener(null);
        viewLlCouponContainer = null;
        viewTvFollow.setOnClickListener(null);
        viewTvFollow = null;
        viewLlGoodsDetailReceiveCoupon.setOnClickListener(null);
        viewLlGoodsDetailReceiveCoupon = null;
        viewRlGoodsShare.setOnClickListener(null);
        viewRlGoodsShare = null;

        // Clearing target last makes the check at the top of unbind fail on any later call.
        this.target = null;
    }
}
