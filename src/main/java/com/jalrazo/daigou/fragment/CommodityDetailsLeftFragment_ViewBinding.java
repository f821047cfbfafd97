/*
 * Wires the views of a layout into fields of the left fragment and routes clicks on nine of them
 * to the fragment's single onViewClicked method. The constructor looks up each required view under
 * the given root, checks its type, and stores it on the target. For each clickable view it also
 * keeps the view in a private field so that unbind can later detach the listener. unbind must run
 * at most once after construction: it nulls every fragment field the constructor set, clears the
 * nine listeners and drops the target.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.view.JianBianTextView;

/**
 * CommodityDetailsLeftFragment 绑定器
 *
 */
public class CommodityDetailsLeftFragment_ViewBinding<T extends CommodityDetailsLeftFragment> implements Unbinder {
    /**
     * Fragment whose fields receive the views. It is set to null at the end of unbind, and that
     * null is how a second unbind call is detected.
     */
    protected T target;

    /**
     * This and the next eight fields each hold one clickable view from the constructor, kept only
     * so unbind can call setOnClickListener(null) on it. They play no other part.
     */
    private View view2131756414;
    private View view2131756416;
    private View view2131756356;
    private View view2131756359;
    private View view2131756361;
    private View view2131756362;
    private View view2131756410;
    private View view2131756393;
    private View view2131756394;

    /**
     * Must run on the main thread because it reads views and attaches listeners. Every lookup is
     * required: if source has no view with a given ID, or the view is of another class, the
     * Butterknife helper throws. The fragment is then left partly bound, since fields assigned
     * earlier stay set. The quoted strings only feed those error messages.
     */
    @UiThread
    public CommodityDetailsLeftFragment_ViewBinding(final T target, View source) {
        // Stored so unbind can reach the fragment later. The anonymous listeners below do not read
        // this field; they use the final constructor parameter they capture.
        this.target = target;

        target.tvCommodityDetailsTitle = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details_title, "field 'tvCommodityDetailsTitle'", TextView.class);
        target.tvCommodityDetailsTitleBottom = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details_title_bottom, "field 'tvCommodityDetailsTitleBottom'", TextView.class);
        target.tvCommodityDetailsBaoshui = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details_baoshui, "field 'tvCommodityDetailsBaoshui'", TextView.class);
        target.tvCommodityDetailsShuilv = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details_shuilv, "field 'tvCommodityDetailsShuilv'", TextView.class);
        // The typed lookup expects the project's JianBianTextView at this ID, so the layout must
        // declare that class there or construction fails.
        target.tvCommodityDetailsPrice = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details_price, "field 'tvCommodityDetailsPrice'", JianBianTextView.class);
        target.tvCommodityDetailsZhuanprice = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details_zhuanprice, "field 'tvCommodityDetailsZhuanprice'", TextView.class);
        target.tvCommodityDetailsMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details_market_price, "field 'tvCommodityDetailsMarketPrice'", TextView.class);
        target.tvCommodityDetailsZaishouPeoplenum = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details_zaishou_peoplenum, "field 'tvCommodityDetailsZaishouPeoplenum'", TextView.class);
        target.tvCommodityDetailsJinsheng = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details_jinsheng, "field 'tvCommodityDetailsJinsheng'", TextView.class);
        // Clickable views take two steps: findRequiredView fetches an untyped View, then castView
        // checks it against the field's type. The same untyped reference is kept in a private
        // field for listener removal.
        View view = Utils.findRequiredView(source, R.id.ll_commodity_details_select_size_and_num, "field 'llCommodityDetailsSelectSizeAndNum' and method 'onViewClicked'");
        target.llCommodityDetailsSelectSizeAndNum = Utils.castView(view, R.id.ll_commodity_details_select_size_and_num, "field 'llCommodityDetailsSelectSizeAndNum'", LinearLayout.class);
        view2131756414 = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // so a quick double tap reaches onViewClicked once. All nine listeners call the same
        // method, so the fragment must tell the source apart from the view argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Reusing the local variable is harmless because the previous view is already saved in its
        // own field and set on the fragment.
        view = Utils.findRequiredView(source, R.id.ll_commodity_details_sucai, "field 'llCommodityDetailsSucai' and method 'onViewClicked'");
        target.llCommodityDetailsSucai = Utils.castView(view, R.id.ll_commodity_details_sucai, "field 'llCommodityDetailsSucai'", LinearLayout.class);
        view2131756416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Plain display view with no listener. Like the others of this kind, unbind only nulls its
        // fragment field.
        target.tvCommodityDetailsBottomXiangxijieshao = Utils.findRequiredViewAsType(source, R.id.tv_commodity_details_bottom_xiangxijieshao, "field 'tvCommodityDetailsBottomXiangxijieshao'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_shop_cart, "field 'llShopCart' and method 'onViewClicked'");
        target.llShopCart = Utils.castView(view, R.id.ll_shop_cart, "field 'llShopCart'", LinearLayout.class);
        view2131756356 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_commodity_details_putaway, "field 'llCommodityDetailsPutaway' and method 'onViewClicked'");
        target.llCommodityDetailsPutaway = Utils.castView(view, R.id.ll_commodity_details_putaway, "field 'llCommodityDetailsPutaway'", LinearLayout.class);
        view2131756359 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Text views are made clickable the same way as the layouts above, with the cast checking
        // for TextView.
        view = Utils.findRequiredView(source, R.id.tv_commodity_details_maijin, "field 'tvCommodityDetailsMaijin' and method 'onViewClicked'");
        target.tvCommodityDetailsMaijin = Utils.castView(view, R.id.tv_commodity_details_maijin, "field 'tvCommodityDetailsMaijin'", TextView.class);
        view2131756361 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commodity_details_maichu, "field 'tvCommodityDetailsMaichu' and method 'onViewClicked'");
        target.tvCommodityDetailsMaichu = Utils.castView(view, R.id.tv_commodity_details_maichu, "field 'tvCommodityDetailsMaichu'", TextView.class);
        view2131756362 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // An ImageView also forwards to onViewClicked. The cast requires the layout to declare an
        // ImageView at this ID.
        view = Utils.findRequiredView(source, R.id.iv_commodity_details_wenhao, "field 'ivCommodityDetailsWenhao' and method 'onViewClicked'");
        target.ivCommodityDetailsWenhao = Utils.castView(view, R.id.iv_commodity_details_wenhao, "field 'ivCommodityDetailsWenhao'", ImageView.class);
        view2131756410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tuwenxiangqing, "field 'tvTuwenxiangqing' and method 'onViewClicked'");
        target.tvTuwenxiangqing = Utils.castView(view, R.id.tv_tuwenxiangqing, "field 'tvTuwenxiangqing'", TextView.class);
        view2131756393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_guigecanshu, "field 'tvGuigecanshu' and method 'onViewClicked'");
        target.tvGuigecanshu = Utils.castView(view, R.id.tv_guigecanshu, "field 'tvGuigecanshu'", TextView.class);
        view2131756394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on every view is bound without a listener, so none of them needs a private
        // field for unbind.
        target.ivCommodityDetailsPutaway = Utils.findRequiredViewAsType(source, R.id.iv_commodity_details_putaway, "field 'ivCommodityDetailsPutaway'", ImageView.class);
        target.rvGoodsAttrs = Utils.findRequiredViewAsType(source, R.id.rv_goods_attrs, "field 'rvGoodsAttrs'", RecyclerView.class);
        target.rl_gen = Utils.findRequiredViewAsType(source, R.id.rl_gen, "field 'rl_gen'", RelativeLayout.class);
        target.tvSoldOut = Utils.findRequiredViewAsType(source, R.id.tv_sold_out, "field 'tvSoldOut'", TextView.class);
        target.llBottomBtn = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn, "field 'llBottomBtn'", LinearLayout.class);
        target.tvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_cart_num, "field 'tvCartNum'", TextView.class);
        target.ll_goods_detail_first_order = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_first_order, "field 'll_goods_detail_first_order'", LinearLayout.class);
        target.tv_goods_detail_youhui_money = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_youhui_money, "field 'tv_goods_detail_youhui_money'", TextView.class);
        target.rv_goods_sucai_img = Utils.findRequiredViewAsType(source, R.id.rv_goods_sucai_img, "field 'rv_goods_sucai_img'", RecyclerView.class);
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_goods_detail_comment, "field 'rvComment'", RecyclerView.class);
        target.llCommissionInfo = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_commission_info, "field 'llCommissionInfo'", LinearLayout.class);
        // The ViewPager and the RecyclerViews are only stored here. Adapters and other setup are
        // left to the fragment.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_goods, "field 'viewPager'", ViewPager.class);
        target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_goods_img_indicator, "field 'llIndicator'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws here, before any of the view fields, already
        // null by then, are dereferenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls exactly the 32 fields the constructor assigned, in the same order.
        target.tvCommodityDetailsTitle = null;
        target.tvCommodityDetailsTitleBottom = null;
        target.tvCommodityDetailsBaoshui = null;
        target.tvCommodityDetailsShuilv = null;
        target.tvCommodityDetailsPrice = null;
        target.tvCommodityDetailsZhuanprice = null;
        target.tvCommodityDetailsMarketPrice = null;
        target.tvCommodityDetailsZaishouPeoplenum = null;
        target.tvCommodityDetailsJinsheng = null;
        target.llCommodityDetailsSelectSizeAndNum = null;
        target.llCommodityDetailsSucai = null;
        target.tvCommodityDetailsBottomXiangxijieshao = null;
        target.llShopCart = null;
        target.llCommodityDetailsPutaway = null;
        target.tvCommodityDetailsMaijin = null;
        target.tvCommodityDetailsMaichu = null;
        target.ivCommodityDetailsWenhao = null;
        target.tvTuwenxiangqing = null;
        target.tvGuigecanshu = null;
        target.ivCommodityDetailsPutaway = null;
        target.rvGoodsAttrs = null;
        target.rl_gen = null;
        target.tvSoldOut = null;
        target.llBottomBtn = null;
        target.tvCartNum = null;
        target.ll_goods_detail_first_order = null;
        target.tv_goods_detail_youhui_money = null;
        target.rv_goods_sucai_img = null;
        target.rvComment = null;
        target.llCommissionInfo = null;
        target.viewPager = null;
        target.llIndicator = null;

        // Setting the listener to null releases the anonymous listener and its captured fragment.
        // The stored view is then dropped as well. The same pair of steps repeats for all nine
        // clickable views.
        view2131756414.setOnClickListener(null);
        view2131756414 = null;
        view2131756416.setOnClickListener(null);
        view2131756416 = null;
        view2131756356.setOnClickListener(null);
        view2131756356 = null;
        view2131756359.setOnClickListener(null);
        view2131756359 = null;
        view2131756361.setOnClickListener(null);
        view2131756361 = null;
        view2131756362.setOnClickListener(null);
        view2131756362 = null;
        view2131756410.setOnClickListener(null);
        view2131756410 = null;
        view2131756393.setOnClickListener(null);
        view2131756393 = null;
        view2131756394.setOnClickListener(null);
        view2131756394 = null;

        // Cleared last, after all other references, so the check at the top treats this binding as
        // used up.
        this.target = null;
    }
}
