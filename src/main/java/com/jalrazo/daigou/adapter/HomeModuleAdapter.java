/*
 * Renders the home page as one list of mixed modules: headings, goods cards, a horizontal goods
 * strip, tappable hot-area images, stacked ads, ad grids, banners and nav grids. The constructor
 * maps each item type to a layout, and convert dispatches on that type to a bind method. After
 * dispatch, convert applies the strike-through and status badge to any layout that has those
 * views. Nested lists use ImgAdAdapter, ImgNavAdapter and HomeHorizontalGoodsAdapter. Image taps
 * go through onImgClick, which turns a link's type and content into an Intent for SubjectActivity
 * or GoodsDetailActivity.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.activity.SubjectActivity;
import com.jalrazo.daigou.bean.HomeGoodsListBean;
import com.jalrazo.daigou.bean.HomeModuleBean;
import com.jalrazo.daigou.bean.HomeMultiItemBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class HomeModuleAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemBean, BaseViewHolder> {

    /**
     * Each item type must be registered here before convert can run for it, because
     * BaseMultiItemQuickAdapter inflates the layout paired with getItemType(). TYPE_IMG_NAV reuses
     * item_img_ad2, so bindImgNavData looks up the same rv_img_ad view as bindImgAd2Data.
     */
    public HomeModuleAdapter(List<HomeMultiItemBean> data) {
        super(data);
        addItemType(HomeMultiItemBean.TYPE_TXT, R.layout.item_home_title);
        addItemType(HomeMultiItemBean.TYPE_GOODS1, R.layout.item_home_goods_type1_multi_pic);
        addItemType(HomeMultiItemBean.TYPE_GOODS2, R.layout.item_home_goods_type2_single_horizontal);
        addItemType(HomeMultiItemBean.TYPE_GOODS3, R.layout.item_home_goods_type3_container);
        addItemType(HomeMultiItemBean.TYPE_GOODS4, R.layout.item_home_goods_type4_big_pic);
        addItemType(HomeMultiItemBean.TYPE_GOODS5, R.layout.item_home_goods);
        addItemType(HomeMultiItemBean.TYPE_IMG_HOTAREA, R.layout.item_img_hotarea);
        addItemType(HomeMultiItemBean.TYPE_IMG_AD1, R.layout.item_img_ad1);
        addItemType(HomeMultiItemBean.TYPE_IMG_AD2, R.layout.item_img_ad2);
        addItemType(HomeMultiItemBean.TYPE_IMG_AD3, R.layout.item_img_ad3);
        addItemType(HomeMultiItemBean.TYPE_IMG_NAV, R.layout.item_img_ad2);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeMultiItemBean item) {
        // GOODS2, GOODS4 and GOODS5 share bindGoodsData and differ only in the layout registered
        // for them, so the three must keep the same view ids.
        switch (item.getItemType()) {
            case HomeMultiItemBean.TYPE_TXT:
                helper.setText(R.id.tv_title_name, item.module.region.config_map.text);
                break;
            case HomeMultiItemBean.TYPE_GOODS1:
                bindGoods1Data(helper, item);
                break;
            case HomeMultiItemBean.TYPE_GOODS2:
                bindGoodsData(helper, item);
                break;
            case HomeMultiItemBean.TYPE_GOODS3:
                bindGoods3Data(helper,item);
                break;
            case HomeMultiItemBean.TYPE_GOODS4:
                bindGoodsData(helper, item);
                break;
            case HomeMultiItemBean.TYPE_GOODS5:
                bindGoodsData(helper, item);
                break;
            case HomeMultiItemBean.TYPE_IMG_HOTAREA:
                bindImgHotAreaData(helper, item);
                break;
            case HomeMultiItemBean.TYPE_IMG_AD1:
                bindImgAd1Data(helper, item);
                break;
            case HomeMultiItemBean.TYPE_IMG_AD2:
                bindImgAd2Data(helper, item);
                break;
            case HomeMultiItemBean.TYPE_IMG_AD3:
                bindImgAd3Data(helper, item);
                break;
            case HomeMultiItemBean.TYPE_IMG_NAV:
                bindImgNavData(helper, item);
                break;
        }

        // This runs for every item type after the switch; getView gives null when the holder's
        // layout has no such id, and the null checks make the code a no-op there.
        TextView tv_retail_price = helper.getView(R.id.tv_retail_price);
        if (tv_retail_price != null) {
            // setFlags replaces the whole flag set, which is why anti-aliasing is turned back on
            // in the next line.
            tv_retail_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            tv_retail_price.getPaint().setAntiAlias(true);
        }

        // Any layout that contains iv_goods_status needs item.itemsBean set, since the badge reads
        // it directly.
        ImageView ivStatus = helper.getView(R.id.iv_goods_status);
        if (ivStatus != null) {
            // The approve_status check wins over stock: an item with key "inventory" shows
            // yi_xia_jia even when quantity is 5. Only otherwise does a quantity of 0 or less show
            // yishouqing, and the badge is hidden in every other case.
            if (item.itemsBean.approve_status.key.equals("inventory")) {
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.drawable.yi_xia_jia);
            } else if(item.itemsBean.quantity <= 0){
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.drawable.yishouqing);
            }else {
                ivStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A new layout manager and a new adapter are set on each bind, so a recycled holder never
     * keeps the previous module's entries. The grid has two columns, which puts 5 entries into
     * rows of 2, 2 and 1.
     */
    private void bindImgAd2Data(BaseViewHolder helper, final HomeMultiItemBean item) {
        RecyclerView rvAd = helper.getView(R.id.rv_img_ad);
        rvAd.setLayoutManager(new GridLayoutManager(mContext, 2));
        ImgAdAdapter adAdapter = new ImgAdAdapter(item.business_obj.list);
        rvAd.setAdapter(adAdapter);
        // With nested scrolling off, the outer home list handles the scroll gestures instead of
        // this inner grid.
        rvAd.setNestedScrollingEnabled(false);
        adAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position from the inner adapter indexes the same list that the inner adapter
                // was built from, so the tap and the image shown match.
                HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean.LinkBean link = item.business_obj.list.get(position).link;
                onImgClick(link);
            }
        });
    }

    /**
     * The two prices go through formatDouble2 and get a "¥" prefix, and the retail price is then
     * struck through by convert.
     */
    private void bindGoodsData(BaseViewHolder helper, HomeMultiItemBean item) {
        ImageView imageView = helper.getView(R.id.iv_goods);
        Glide.with(mContext).load(item.itemsBean.pic_url).into(imageView);
        helper.setText(R.id.tv_brand, item.itemsBean.brand_name)
                .setText(R.id.tv_title, item.itemsBean.title)
                .setText(R.id.tv_price, "¥" + CommonUtil.formatDouble2(item.itemsBean.price))
                .setText(R.id.tv_retail_price, "¥" + CommonUtil.formatDouble2(item.itemsBean.retail_price));
    }

    private void bindImgNavData(BaseViewHolder helper, final HomeMultiItemBean item) {
        RecyclerView rvNav = helper.getView(R.id.rv_img_ad);
        // The column count follows the entry count but is capped at five. For example, 3 entries
        // give 3 equal columns, and 7 entries give 5 columns over two rows.
        int size =item.business_obj.list.size();
        if(size>5){
            size=5;
        }
        rvNav.setLayoutManager(new GridLayoutManager(mContext, size));
        ImgNavAdapter navAdapter = new ImgNavAdapter(item.business_obj.list);
        rvNav.setAdapter(navAdapter);
        rvNav.setNestedScrollingEnabled(false);
        navAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean.LinkBean link = item.business_obj.list.get(position).link;
                onImgClick(link);
            }
        });
    }

    /**
     * The banner switches every 3000 ms. setImages receives the ListBean objects themselves rather
     * than URLs, so the loader below must cast each path back to ListBean and read img_url.
     */
    private void bindImgAd3Data(BaseViewHolder helper, final HomeMultiItemBean item) {
        Banner banner = helper.getView(R.id.banner_img_ad);
        banner.setDelayTime(3000);
        banner.setImages(item.business_obj.list);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean bannerBean = (HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean) path;
                Glide.with(mContext).load(bannerBean.img_url).into(imageView);
            }
        });
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner reports a position within the list passed to setImages, which is why
                // the click can index item.business_obj.list directly.
                HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean.LinkBean link = item.business_obj.list.get(position).link;
                onImgClick(link);
            }
        });
    }

    /**
     * One child view is inflated for each list entry and stacked in the LinearLayout.
     * removeAllViews comes first so that a recycled holder does not add children on top of those
     * from an earlier bind.
     */
    private void bindImgAd1Data(BaseViewHolder helper, HomeMultiItemBean item) {
        LinearLayout llAd = helper.getView(R.id.ll_img_ad);
        llAd.removeAllViews();
        // listBean is final so each click listener keeps its own entry's link.
        for (final HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean listBean : item.business_obj.list) {
            View inflate = View.inflate(mContext, R.layout.item_img_ad1_child, null);
            ImageView iv = (ImageView) inflate.findViewById(R.id.iv_img_ad1);
            Glide.with(mContext).load(listBean.img_url).into(iv);
            llAd.addView(inflate);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean.LinkBean link = listBean.link;
                    onImgClick(link);
                }
            });
        }
    }

    /**
     * The image is loaded from content.info.image. Each setting with a non-empty route type then
     * becomes a child View laid over that image. The child has no background of its own, so only
     * its tap area matters.
     */
    private void bindImgHotAreaData(BaseViewHolder helper, HomeMultiItemBean item) {
        ImageView iv_img_hotarea = helper.getView(R.id.iv_img_hotarea);
        Glide.with(mContext).load(item.business_obj.content.info.image).into(iv_img_hotarea);

        FrameLayout fl_img_hotarea = helper.getView(R.id.fl_img_hotarea);
        // Clearing first stops hot areas from an earlier bind of this holder from staying
        // clickable.
        fl_img_hotarea.removeAllViews();
        for (final HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ContentBean.SettingsBean setting : item.business_obj.content.settings) {

            if (TextUtils.isEmpty(setting.route.type)) continue;
            View hotArea = new View(mContext);
            //1.生成布局参数
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtil.dp2px(setting.width), CommonUtil.dp2px(setting.height));
            layoutParams.leftMargin = CommonUtil.dp2px(setting.left);
            layoutParams.topMargin = CommonUtil.dp2px(setting.top);
            //3.给孩子设置参数
            hotArea.setLayoutParams(layoutParams);

            fl_img_hotarea.addView(hotArea);
            //4.给热点添加点击事件
            hotArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the same routing as onImgClick. Type "Activity" opens
                    // SubjectActivity with page_id, and "ItemDetail" opens GoodsDetailActivity
                    // with item_id. Content must be numeric for Integer.parseInt, and any other
                    // type makes the tap do nothing.
                    if (TextUtils.equals(setting.route.type, "Activity") & !TextUtils.isEmpty(setting.route.content)) {
                        Intent intent = new Intent(mContext, SubjectActivity.class);
                        intent.putExtra("page_id", Integer.parseInt(setting.route.content));
                        mContext.startActivity(intent);
                    } else if (TextUtils.equals(setting.route.type, "ItemDetail") & !TextUtils.isEmpty(setting.route.content)) {
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("item_id", Integer.parseInt(setting.route.content));
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Shows item.items as a horizontal strip. A tap sends the item_id of the tapped entry to
     * GoodsDetailActivity.
     */
    private void bindGoods3Data(BaseViewHolder helper,final HomeMultiItemBean item) {
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_goods_container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        HomeHorizontalGoodsAdapter homeHorizontalGoodsAdapter = new HomeHorizontalGoodsAdapter(item.items);
        recyclerView.setAdapter(homeHorizontalGoodsAdapter);
        homeHorizontalGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //查看商品详情
                Intent intent = new Intent(mContext,GoodsDetailActivity.class);
                intent.putExtra("item_id",item.items.get(position).item_id);
                mContext.startActivity(intent);
            }
        });
        recyclerView.setNestedScrollingEnabled(false);//禁用RecyclerView的滚动效果
    }

    /**
     * The texts match bindGoodsData, but the pictures fill up to three fixed slots instead of one
     * image.
     */
    private void bindGoods1Data(BaseViewHolder helper, HomeMultiItemBean item) {
        helper.setText(R.id.tv_brand, item.itemsBean.brand_name)
              .setText(R.id.tv_title, item.itemsBean.title)
              .setText(R.id.tv_price, "¥" + CommonUtil.formatDouble2(item.itemsBean.price))
              .setText(R.id.tv_retail_price, "¥" + CommonUtil.formatDouble2(item.itemsBean.retail_price));
        // Empty the second and third slots first, so a recycled holder shows no earlier images there.
        Glide.with(mContext).load((String) null).into((ImageView) helper.getView(R.id.iv_multi_pic2));
        Glide.with(mContext).load((String) null).into((ImageView) helper.getView(R.id.iv_multi_pic3));
        // With gallery images, index 0 goes to pic1, 1 to pic2 and 2 to pic3. For example, 5
        // images fill all three slots, and 1 image fills only pic1 while pic2 and pic3 stay
        // cleared.
        if (item.itemsBean.item_imgs.size() > 0) {
            // 显示多张图片
            int size = item.itemsBean.item_imgs.size();
            if (size > 3) {
                size = 3;
            }        
            for (int i = 0; i < size; i++) {
                HomeGoodsListBean.DataBean.ItemsBean.ItemImgsBean itemImgsBean = item.itemsBean.item_imgs.get(i);
                ImageView imageView;
                if(i == 1){
                    imageView = (ImageView) helper.getView(R.id.iv_multi_pic2);
                }else if(i == 2){
                    imageView = (ImageView) helper.getView(R.id.iv_multi_pic3);
                }else{
                    imageView = (ImageView) helper.getView(R.id.iv_multi_pic1);
                }
                Glide.with(mContext).load(itemImgsBean.pic_url).into(imageView);
             }
        } else {
            // With no gallery images, the goods' main pic_url fills the first slot instead.
            ImageView imageView = (ImageView) helper.getView(R.id.iv_multi_pic1);
            Glide.with(mContext).load(item.itemsBean.pic_url).into(imageView);
        }
    }

    /**
     * Shared by the ad, nav and banner binders. The link type picks the target activity, and the
     * content is parsed as its integer id, so a non-numeric content makes Integer.parseInt throw.
     * A link of any other type, or with empty content, starts nothing.
     */
    private void onImgClick(HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean.LinkBean link) {
        if (TextUtils.equals(link.type, "Activity") & !TextUtils.isEmpty(link.content)) {
            Intent intent = new Intent(mContext, SubjectActivity.class);
            intent.putExtra("page_id", Integer.parseInt(link.content));
            mContext.startActivity(intent);
        } else if (TextUtils.equals(link.type, "ItemDetail") & !TextUtils.isEmpty(link.content)) {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            intent.putExtra("item_id", Integer.parseInt(link.content));
            mContext.startActivity(intent);
        }
    }
}
