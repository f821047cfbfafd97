/*
 * Shows one product's detail page and lets the user favorite it, claim coupons, pick a SKU and
 * quantity, then either add it to the cart or go straight to order confirmation. initView reads
 * the item id from the launching intent and the user id from shared preferences. initData then
 * requests the item detail, and parseData fills the header, image pager and long image list before
 * starting the coupon request that fills up to three coupon chips. The coupon popup and the SKU
 * popup are each built on first use and then reused, so the view fields set while building them
 * stay valid for later clicks. In the SKU popup, tag checks feed a map of chosen values that
 * findSku turns into selectedSku, which the quantity stepper, the price label and the final cart
 * or buy request all read.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.GoodsDetailCouponAdapter;
import com.jalrazo.daigou.adapter.GoodsDetailPagerAdapter;
import com.jalrazo.daigou.adapter.NewGoodsPropsAdapter;
import com.jalrazo.daigou.bean.AddToCartBean;
import com.jalrazo.daigou.bean.GoodsCouponBean;
import com.jalrazo.daigou.bean.GoodsDetailPicBean;
import com.jalrazo.daigou.bean.GoodsDetailsBean;
import com.jalrazo.daigou.bean.PutawayBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.ShoppingCartBean;
import com.jalrazo.daigou.global.GlideRoundTransform;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Views are bound by ButterKnife from the layout returned by getLayoutId; the remaining state is
 * filled by the network callbacks and by the two popups.
 */
public class NewGoodsDetailActivity extends BaseActivity {
    @BindView(R.id.ll_goods_detail_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_order_detail_xiajia)
    TextView tvYiXiajia;
    @BindView(R.id.iv_goods_detail_heart)
    ImageView ivHeart;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.vp_goods_detail) // 轮播图
    ViewPager viewPager;
    @BindView(R.id.ll_goods_detail_img_desc)
    LinearLayout llImgContainer;
    @BindView(R.id.tv_goods_detail_img_count)
    TextView tvImgCount;
    @BindView(R.id.tv_goods_detail_title)
    TextView tvGoodsDetailTitle;
    @BindView(R.id.tv_goods_detail_price)
    TextView tvGoodsDetailPrice;
    @BindView(R.id.ll_goods_detail_coupon_container)
    LinearLayout llCouponContainer;
    @BindView(R.id.ll_goods_detail_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.tv_goods_detail_desc)
    TextView tvDesc;
    @BindView(R.id.tv_goods_detail_market_price)
    TextView tvMarketPrice;
    @BindView(R.id.ll_goods_detail_tag_container)
    LinearLayout ll_goods_detail_tag_container;
    @BindView(R.id.tv_goods_detail_no_tax_fee)
    TextView tv_goods_detail_no_tax_fee;
    @BindView(R.id.tv_goods_detail_no_post_fee)
    TextView tv_goods_detail_no_post_fee;
    @BindView(R.id.tv_goods_detail_add_cart)
    TextView tvAddCart;
    @BindView(R.id.tv_goods_detail_buy_now)
    TextView tvBuyNow;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_goods_detail_shopping_cart)
    LinearLayout llGoodsDetailShoppingCart;
    @BindView(R.id.ll_goods_detail_like)
    LinearLayout llGoodsDetailHome;

    /**
     * Read from the "item_id" intent extra, 0 when the extra is absent; sent with the detail,
     * favorite and cart requests.
     */
    private int item_id; // 商品的ID
    /**
     * Null until a detail response parses with an item; the favorite and SKU click paths check it
     * before use.
     */
    private GoodsDetailsBean.DataBean.ItemBean datas; // 商品数据
    private String userId; // 用户的ID
    /**
     * Null while the selection is incomplete; set by findSku once every property has a value, or
     * to the first SKU by addToShoppingCart and buyNow when the item has no properties.
     */
    private GoodsDetailsBean.DataBean.ItemBean.SkusBean selectedSku; // 选中的SKU
    /**
     * Built on the first coupon click and kept, so later clicks only show it again.
     */
    private PopupWindow pwCoupon; // 优惠券PopupWindow
    /**
     * Built by the first showSelectSkuPw call and reused; the close, add-to-cart and buy-now paths
     * dismiss it.
     */
    private PopupWindow popupWindow;// 商品购物信息PopupWindow
    /** 显示所有优惠券列表的RecylerView */
    private RecyclerView recyclerView;
    private GoodsDetailCouponAdapter godosDetailCouponAdapter; // 优惠券列表视图的Adapter
    private List<GoodsCouponBean.DataBeanX.DataBean> couponList; // 优惠券数据
    /**
     * Set by the bottom bar buttons before the SKU popup opens, and read both for the confirm
     * button label and in onClick to choose addToShoppingCart or buyNow.
     */
    private boolean isAddCart; // 控制按钮显示 true，添加购物车 false，立即享有
    /** 商品选购总量 */
    private int selectCount;
    /**
     * These views live in the SKU popup and its footer, so they are null until showSelectSkuPw has
     * built the popup once.
     */
    private TextView 
    tvGoodsCount, // 显示选购总量的TextView
    tvSkuPrice, // 选中SKU的价格
    tv_quantity;// 选中SKU显示库存量的TextView
    /**
     * Their enabled state mirrors whether selectCount can still move down or up; onClick and
     * findSku both update them.
     */
    private ImageView 
    ivAdd, // 用于增加商品购物量加号ImageView
    ivMinus; // 用于减少商品购物量减号ImageView
    /**
     * Lists the item's properties as tag rows and carries the quantity stepper as its footer.
     */
    private NewGoodsPropsAdapter goodsPropsAdapter; 
    /**
     * Kept so the tag listener can reach the attached property rows through getChildAt.
     */
    private LinearLayoutManager linearLayoutManager;
    // 加载的动画对话框
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initView() {
        // The loading dialog is shown here, before the detail request starts, and both callbacks
        // of requestGoodsData dismiss it.
        tvTopName.setText("商品详情");
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
        mLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        mLoadingDialog.show();
        // A missing extra gives 0, which is still sent as the item_id parameter.
        item_id = getIntent().getIntExtra("item_id", 0);
        // A missing userId reads as an empty string, which the coupon requests then send as
        // user_id.
        SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
    }

    @Override
    protected void initData() {
        // The detail request is the only work started here; the coupon request waits for its
        // response.
        requestGoodsData();
    }

    private void requestGoodsData() {
        // GETs the item detail with the shared token headers; parsing runs before the dialog is
        // dismissed.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("item.detail.get"))
                .addParams("item_id", "" + item_id)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the dialog still closes and the views keep their layout
                        // defaults.
                        e.printStackTrace();
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                        mLoadingDialog.dismiss();

                    }
                });
    }

    private void parseData(String response) {
        GoodsDetailsBean goodsDetailsBean = JsonUtil.parseJsonToBean(response, GoodsDetailsBean.class);
        // A null bean or missing item returns early, leaving datas null so the like and SKU clicks
        // do nothing.
        if (goodsDetailsBean == null || goodsDetailsBean.data.item == null) return;
        // datas is stored before requestCouponData runs because that request reads datas.item_id.
        datas = goodsDetailsBean.data.item;
        requestCouponData();
        // 显示标签
        if (datas.global_stock_tax_free_promise) {
            tv_goods_detail_no_tax_fee.setVisibility(View.VISIBLE);
        } else {
            tv_goods_detail_no_tax_fee.setVisibility(View.GONE);
        }
        // The free-shipping tag appears only when freight_payer's key is "seller".
        if (TextUtils.equals(datas.freight_payer.key, "seller")) {
            tv_goods_detail_no_post_fee.setVisibility(View.VISIBLE);
        } else {
            tv_goods_detail_no_post_fee.setVisibility(View.GONE);
        }
        // The tag row is shown when at least one of the two tags is, and hidden when both are.
        if (datas.global_stock_tax_free_promise | TextUtils.equals(datas.freight_payer.key, "seller")) {
            ll_goods_detail_tag_container.setVisibility(View.VISIBLE);
        } else {
            ll_goods_detail_tag_container.setVisibility(View.GONE);
        }
        // 显示其它信息
        tvGoodsDetailTitle.setText(datas.title);
        tvDesc.setText(datas.sell_point);
        // The leading "¥" gets a 12dp span over index 0 to 1 and the rest of the text gets 20dp;
        // the true flag makes both sizes density-independent pixels.
        SpannableString s1 = new SpannableString("¥" + CommonUtil.formatDouble2(datas.price));
        s1.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s1.setSpan(new AbsoluteSizeSpan(20, true), 1, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGoodsDetailPrice.setText(s1);
        // The counter starts at "1/" plus the number of pages, counting the video page when there
        // is one. After a page change it is recomputed from picList.
        tvImgCount.setText("1/" + (datas.item_imgs.size() + (TextUtils.isEmpty(datas.video_url) ? 0 : 1)));
        // The market price is drawn struck through beside the selling price.
        tvMarketPrice.setText("¥" + CommonUtil.formatDouble2(datas.retail_price));
        // setFlags replaces all of the paint's flags, which is why anti-aliasing has to be
        // switched back on right after.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvMarketPrice.getPaint().setAntiAlias(true);// 抗锯齿
        // 显示喜欢图标
        if (datas.is_favorited) {
            ivHeart.setImageResource(R.drawable.heart_red);
        } else {
            ivHeart.setImageResource(R.drawable.heart_black);
        }
        // 准备数据 -> 视频或图片数据
        final ArrayList<GoodsDetailPicBean> picList = new ArrayList<GoodsDetailPicBean>();
        // 将视频添加到数据中
        if (!TextUtils.isEmpty(datas.video_url)) {
            GoodsDetailPicBean pic = new GoodsDetailPicBean(datas.video_url,
                    GoodsDetailPicBean.TYPE_VIDEO);
            picList.add(pic);
        }
        // 将图片添加到数据中
        for (GoodsDetailsBean.DataBean.ItemBean.ItemImgsBean item_img : datas.item_imgs) {
            GoodsDetailPicBean pic = new GoodsDetailPicBean(item_img.pic_url,
                    GoodsDetailPicBean.TYPE_PIC);
            picList.add(pic);
        }
        // The pager reads the same list, so when a video exists it is page 0 and the images follow
        // in server order.
        GoodsDetailPagerAdapter adapter = new GoodsDetailPagerAdapter(this, picList);
        viewPager.setAdapter(adapter);
        int size = picList.size();
        // 添加详情图片
        for (int i = 0; i < size; i++) {
            // Every picList entry, the video entry included, becomes a full-width image in the
            // long description area, loaded from its picUrl.
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            Glide.with(this).load(picList.get(i).picUrl).into(imageView);
            llImgContainer.addView(imageView);
        }
        // The listener closes over picList, so the counter follows the pager's own data.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so with a video and three images, selecting position 2
                // shows 3/4.
                tvImgCount.setText(position + 1 + "/" + picList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // An item whose approve_status key is "inventory" gets the banner and both purchase
        // buttons disabled; other statuses leave the buttons as laid out.
        if (datas.approve_status.key.equals("inventory")) { // 已下架
            tvYiXiajia.setVisibility(View.VISIBLE);
            tvAddCart.setEnabled(false);
            tvBuyNow.setEnabled(false);
        }
    }

    // 商品详情优惠券列表数据
    private void requestCouponData() {
        // Sends the item, shop and user ids; errors are only printed, so the coupon row stays as
        // laid out.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("promotion.ump.coupon.item.page"))
                .addParams("item_id", "" + datas.item_id)
                .addParams("shop_id", "" + MyApplication.shopId)
                .addParams("user_id", userId).headers(MyApplication.tokenMap).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseCouponData(response);
                    }
                });
    }

    private void parseCouponData(String response) {
        GoodsCouponBean goodsCouponBean = JsonUtil.parseJsonToBean(response,
                GoodsCouponBean.class);
        // An unparsed reply or an unsuccessful one returns before couponList is assigned.
        if (goodsCouponBean == null || !goodsCouponBean.data.is_success) return;
        couponList = goodsCouponBean.data.data;
        // An empty list returns before the coupon row is made visible.
        if (couponList.size() == 0) return;
        llCoupon.setVisibility(View.VISIBLE);
        int size = couponList.size();
        // Only the first three coupons become chips, so five coupons give three chips; the popup
        // lists them all.
        if (size > 3) size = 3;
        for (int i = 0; i < size; i++) {
            GoodsCouponBean.DataBeanX.DataBean dataBean = couponList.get(i);
            View inflate = View.inflate(this, R.layout.item_goods_detail_coupon, null);
            TextView tv_coupon_value = (TextView) inflate.findViewById(R.id.tv_coupon_value);
            // Types 1 and 3 show an amount off, type 2 shows the discount figure with a 折 suffix,
            // and any other type keeps the layout's default text.
            if (dataBean.preferential_type == 1) {
                tv_coupon_value.setText("减" + CommonUtil.formatDouble2(dataBean.value));
            } else if (dataBean.preferential_type == 2) {
                tv_coupon_value.setText((dataBean.discount) + "折");
            } else if (dataBean.preferential_type == 3) {
                tv_coupon_value.setText("减" + CommonUtil.formatDouble2(dataBean.value));
            }
            llCouponContainer.addView(inflate);
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void setDataOnView() {
    }

    /**
     * Receives clicks from views inside the SKU popup, which showSelectSkuPw registers with this
     * activity as the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Closing only dismisses; the selections and count stay for the next opening.
                popupWindow.dismiss();
                break;
            case R.id.iv_minus:
                ivAdd.setEnabled(true);
                // Minus re-enables plus, then floors the count at 1 and disables itself there;
                // from 2, one tap gives 1 with minus disabled.
                selectCount--;
                if (selectCount <= 1) {
                    ivMinus.setEnabled(false);
                    selectCount = 1;
                }
                tvGoodsCount.setText("" + selectCount);
                break;
            case R.id.iv_add:
                ivMinus.setEnabled(true);
                // The cap is the selected SKU's stock, or the item's total stock before a SKU is
                // chosen; with stock 3, going from 2 gives 3 and disables plus, and a stock of 0
                // sets the count to 0.
                selectCount++;
                if (selectedSku != null) {
                    if (selectCount >= selectedSku.quantity) {
                        selectCount = selectedSku.quantity;
                        ivAdd.setEnabled(false);
                    }
                } else {
                    if (selectCount >= datas.quantity) {
                        ivAdd.setEnabled(false);
                        selectCount = datas.quantity;
                    }
                }

                tvGoodsCount.setText("" + selectCount);
                break;
            case R.id.btn_enter:
                // A count of 0 only comes from the stock caps, so the request is refused with an
                // out-of-stock toast.
                if (selectCount <= 0) {
                    Toast.makeText(NewGoodsDetailActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
                    break;
                }
                // isAddCart was set by whichever bottom button opened the popup.
                if (isAddCart) {
                    // 加入购物车
                    addToShoppingCart();
                } else {
                    // 立刻享有
                    buyNow();
                }
                break;
        }
    }

    /**
     * ButterKnife routes clicks on these bound views here, separate from onClick, which serves the
     * popup views.
     */
    @OnClick({R.id.ll_back, R.id.ll_goods_detail_receive_coupon, R.id.ll_goods_detail_coupon_container,
    R.id.ll_goods_detail_like, R.id.ll_goods_detail_shopping_cart, R.id.tv_goods_detail_add_cart,
    R.id.tv_goods_detail_buy_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Both the receive row and the chip container open the same coupon popup.
            case R.id.ll_goods_detail_receive_coupon:
                // 领取优惠券
                showReceiveCouponPw();
                break;
            case R.id.ll_goods_detail_coupon_container:
                // 领取优惠券
                showReceiveCouponPw();
                break;
            // The heart toggles on the loaded favorite flag; before the detail loads, datas is
            // null and the tap is ignored.
            case R.id.ll_goods_detail_like:
                // 已经收藏，取消收藏
                if (datas != null && datas.is_favorited) {
                    unLike();
                } else if (datas != null && !datas.is_favorited) {// 未收藏，去收藏
                    like();
                }
                break;
            case R.id.ll_goods_detail_shopping_cart:
                // Opens the cart screen without passing any extras.
                Intent intentS = new Intent(this, ShoppingCartActivity.class);
                startActivity(intentS);
                break;
            // isAddCart is set before the popup shows so its button label and the confirm action
            // match the button tapped.
            case R.id.tv_goods_detail_add_cart:
                // 添加到购物车
                isAddCart = true;
                showSelectSkuPw();
                break;
            case R.id.tv_goods_detail_buy_now:
                // 立刻享有（购买）
                isAddCart = false;
                showSelectSkuPw();
                break;
        }
    }

    // 领取优惠券
    private void showReceiveCouponPw() {
        // A second open only shows the existing popup and dims the window to 0.6 alpha; the
        // dismiss listener set at creation restores full alpha.
        if (pwCoupon != null) {
            pwCoupon.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getWindow().setAttributes(attributes);
        } else {
            View view = View.inflate(this, R.layout.popup_receive_coupon, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_receive_coupon);
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            // Change animations are off so notifyItemChanged after a claim rebinds the row without
            // a cross-fade.
            itemAnimator.setSupportsChangeAnimations(false);
            // A one-column grid lists the coupons vertically.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            // The adapter shares couponList, so receiveCoupon's change to an element's isReceive
            // shows after notifyItemChanged.
            godosDetailCouponAdapter = new GoodsDetailCouponAdapter(couponList);
            recyclerView.setAdapter(godosDetailCouponAdapter);
            godosDetailCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                    // The position is passed along so a successful claim can mark and refresh that
                    // exact row.
                    receiveCoupon(couponList.get(position).coupon_id, position);
                }
            });
            pwCoupon = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable together with focus lets the popup close on an outside touch
            // or a back press.
            pwCoupon.setBackgroundDrawable(new BitmapDrawable());
            pwCoupon.setFocusable(true);
            pwCoupon.setAnimationStyle(R.style.popupAnim);
            pwCoupon.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1.0f;
                    getWindow().setAttributes(attributes);
                }
            });
            pwCoupon.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * Posts coupon_id and user_id as a JSON body; success marks the coupon as received, an
     * unsuccessful reply toasts the server message, and an unparseable reply goes to
     * requestFailed.
     */
    private void receiveCoupon(final String coupon_id, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("coupon_id", coupon_id);
        params.put("user_id", userId);
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("promotion.ump.coupon.apply"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtil.parseMapToJson(params)).headers(MyApplication.tokenMap).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                        if (resultBean != null) {
                            if (resultBean.data.is_success) {
                                Toast.makeText(NewGoodsDetailActivity.this, "已领取",
                                        Toast.LENGTH_SHORT).show();
                                // Marking the shared list element lets the adapter show the
                                // received state when the row rebinds.
                                couponList.get(position).isReceive = true;
                                godosDetailCouponAdapter.notifyItemChanged(position);
                            } else {
                                Toast.makeText(NewGoodsDetailActivity.this, resultBean.data.message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            requestFailed(null);
                        }
                    }
                });
    }

    /**
     * Sends a DELETE for the current item_id; on success it clears the flag and shows the black
     * heart without the pop animation, otherwise it toasts a failure.
     */
    private void unLike() {
        OkHttpUtils.delete()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.favorite.delete&version=v1&item_id=" + item_id)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PutawayBean p = JsonUtil.parseJsonToBean(response, PutawayBean.class);
                        if (p != null && p.data.is_success) {
                            datas.is_favorited = false;
                            ivHeart.setImageResource(R.drawable.heart_black);
                        } else {
                            Toast.makeText(NewGoodsDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts item_id and the item price as JSON; on success it sets the flag and lets
     * putAwayOrSoldOut redraw the heart, otherwise it toasts.
     */
    private void like() {
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", "" + item_id);
        params.put("price", "" + datas.price);
        OkHttpUtils.postString().url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.favorite.add&version=v1")
                .content(JsonUtil.parseMapToJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                PutawayBean bean = JsonUtil.parseJsonToBean(response, PutawayBean.class);
                if (bean != null && bean.data.is_success) {
                    datas.is_favorited = true;
                    putAwayOrSoldOut();
                } else {
                    Toast.makeText(NewGoodsDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Redraws the heart from the favorite flag; only the favorited state plays the pop animation.
     */
    private void putAwayOrSoldOut() {
        if (datas.is_favorited) {
            ivHeart.setImageResource(R.drawable.heart_red);
            startHeartAnim();
        } else {
            ivHeart.setImageResource(R.drawable.heart_black);
        }
    }

    // 红心动画
    private void startHeartAnim() {
        // The first stage grows from half size to 1.3 times around the view's center over 200 ms;
        // the listener then shrinks it from 1.3 back to normal size over 100 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(.5f, 1.3f, .5f, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        ivHeart.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation2.setDuration(100);
                ivHeart.startAnimation(scaleAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 加入购物车
    private void addToShoppingCart() {
        // An item with no properties has nothing to pick, so its first SKU is used; this needs
        // skus to hold at least one entry.
        if (datas.props.size() == 0) selectedSku = datas.skus.get(0);
        if (selectedSku == null) {
            Toast.makeText(NewGoodsDetailActivity.this, "请先选择商品属性", Toast.LENGTH_SHORT).show();
        } else {
            // num is the stepper count, and price comes from the chosen SKU rather than from the
            // item.
            HashMap<String, String> params = new HashMap<>();
            params.put("item_id", "" + item_id);
            params.put("sku_id", "" + selectedSku.sku_id);
            params.put("shop_id", "" + MyApplication.shopId);
            params.put("num", "" + selectCount);
            params.put("price", "" + selectedSku.price);
            OkHttpUtils.postString().url(CommonUtil.getFullUrl("trade.page.cart.add"))
                    .headers(MyApplication.tokenMap).content(JsonUtil.parseMapToJson(params))
                    .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(NewGoodsDetailActivity.this, "网络连接不可用",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An unparseable reply goes to requestFailed; success toasts and
                            // closes the SKU popup.
                            AddToCartBean addToCartBean = JsonUtil.parseJsonToBean(response, AddToCartBean.class);
                            if (addToCartBean == null) {
                                requestFailed(null);
                                return;
                            }
                            if (addToCartBean.data.is_success) {
                                Toast.makeText(NewGoodsDetailActivity.this, "已加入到购物袋",
                                        Toast.LENGTH_SHORT).show();
                                popupWindow.dismiss();
                            } else {
                                // On failure the same JSON is read a second time as
                                // ResponseMessageBean, whose data.msg supplies the toast text.
                                ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                                Toast.makeText(NewGoodsDetailActivity.this, responseMessageBean.data.msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    // 立即购买
    private void buyNow() {
        // Does nothing until the detail has loaded, and shares the no-property rule with
        // addToShoppingCart.
        if(datas != null){
            if (datas.props.size() == 0)
                selectedSku = datas.skus.get(0); // 如果该商品没有selectedSku，则默认选中第一个
            if (selectedSku == null) {
                Toast.makeText(NewGoodsDetailActivity.this, "请选择商品属性", Toast.LENGTH_SHORT).show();
            } else {
                popupWindow.dismiss();
                ArrayList<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> itemsBeanList =
                        new ArrayList<>();
                // One ItemsBean carries SKU fields (id, price, product number, properties) and
                // item fields (id, tax, title, trade model, seller, picture), with num taken from
                // the stepper.
                ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean itemsBean =
                        new ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean();
                itemsBean.item_id = datas.item_id;
                itemsBean.sku_id = selectedSku.sku_id;
                itemsBean.num = selectCount;
                itemsBean.price = selectedSku.price;
                itemsBean.product_no = selectedSku.product_no;
                itemsBean.properties_name = selectedSku.properties_name;
                // The tax rate is item-level, taken from global_stock_tax.
                itemsBean.tax_rate = datas.global_stock_tax;
                itemsBean.title = datas.title;
                itemsBean.trade_model = new ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean.TradeModelBeanX();
                itemsBean.trade_model.key = datas.trade_model.key;
                itemsBean.trade_model.value = datas.trade_model.value;
                itemsBean.seller_id = datas.seller_id;
                itemsBean.seller_nick = datas.seller_nick;
                itemsBean.pic_url = datas.pic_url;
                itemsBeanList.add(itemsBean);
                Intent intent = new Intent(NewGoodsDetailActivity.this, ConfirmOrderActivity.class);
                // The list goes out as a Serializable extra, so ItemsBean and its trade model must
                // be serializable; "from" and "isFromCart" tell the next screen the purchase
                // started on the detail page.
                intent.putExtra("checkedGoods", itemsBeanList);
                intent.putExtra("from", "goodsDetail");
                intent.putExtra("isFromCart", false);
                startActivity(intent);
            }

        }
    }

    /**
     * Needs the detail loaded; on later opens only the button label changes, so the chosen tags,
     * count and selectedSku from the previous opening remain.
     */
    private void showSelectSkuPw() {
        if (datas != null) {
            if (popupWindow != null) {
                ((Button) popupWindow.getContentView().findViewById(R.id.btn_enter))
                        .setText(isAddCart ? "加入购物袋" : "即刻享有");
                popupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 0.6f;
                getWindow().setAttributes(attributes);
            } else {
                // First open: inflates the popup, wires close and confirm to onClick, and builds
                // the property list.
                View view = View.inflate(this, R.layout.popup_goods_detail_select_sku_new, null);
                ImageView ivGoodsImg = (ImageView) view.findViewById(R.id.iv_goods_img);
                ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
                Button btnEnter = (Button) view.findViewById(R.id.btn_enter);
                tvSkuPrice = (TextView) view.findViewById(R.id.tv_goods_price);
                // This local RecyclerView hides the coupon list field of the same name and holds
                // the property rows.
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.lv_goods_props);
                if (isAddCart) {
                    btnEnter.setText("加入购物袋");
                } else {
                    btnEnter.setText("即刻享有");
                }
                iv_close.setOnClickListener(this);
                btnEnter.setOnClickListener(this);

                goodsPropsAdapter = new NewGoodsPropsAdapter(datas.props, this);
                recyclerView.setAdapter(goodsPropsAdapter);
                linearLayoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(linearLayoutManager);

                // 解决购买数量
                View footerView = View.inflate(this, R.layout.footer_goods_props, null);
                // The footer holding the quantity stepper is added after the property rows, so it
                // is the last row of the list.
                goodsPropsAdapter.addFooterView(footerView);
                tvGoodsCount = (TextView) footerView.findViewById(R.id.tv_goods_count);
                ivMinus = (ImageView) footerView.findViewById(R.id.iv_minus);
                ivAdd = (ImageView) footerView.findViewById(R.id.iv_add);
                tv_quantity = (TextView) footerView.findViewById(R.id.tv_goods_quantity);
                ivMinus.setOnClickListener(this);
                ivAdd.setOnClickListener(this);
                // The count starts at 1, so minus starts disabled; price and stock show item-level
                // values until a SKU is matched.
                ivMinus.setEnabled(false);
                tvSkuPrice.setText("¥ " + CommonUtil.formatDouble2(datas.price));
                // Stock starts as the item's total quantity, which the plus button also uses as
                // its cap while no SKU is chosen.
                tv_quantity.setText("" + datas.quantity);
                selectCount = 1;
                tvGoodsCount.setText("" + selectCount);

                // 装载图片
                Glide.with(this).load(datas.pic_url)
                        .transform(new CenterCrop(this), new GlideRoundTransform(this))
                        .into(ivGoodsImg);

                // 创建popupwindow并设置属性
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.setAnimationStyle(R.style.popupAnim);
                // Restores full window alpha however the popup is closed, undoing the 0.6 dimming
                // applied on each show.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                        attributes.alpha = 1.0f;
                        getWindow().setAttributes(attributes);
                    }
                });

                popupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 0.6f;
                getWindow().setAttributes(attributes);
                // Maps a property row position to the index of its chosen value, so each property
                // holds at most one choice; it lives as long as the popup.
                final HashMap<Integer, Integer> selectedTagMap = new HashMap<>();
                goodsPropsAdapter.setTagCheckedChangeListener(new NewGoodsPropsAdapter.TagCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(int layoutPosition, int childPosition, boolean checked) {
                        // Checking a tag replaces that row's earlier choice; unchecking removes
                        // the row from the map.
                        if (checked) {
                            selectedTagMap.put(layoutPosition, childPosition);
                        } else {
                            selectedTagMap.remove(layoutPosition);
                        }
                        // 判断是否已经全部选择
                        int childCount;
                        // With nothing selected, every attached property row has its tags
                        // re-enabled and unchecked; the minus one leaves out the footer, which is
                        // the last child.
                        if (selectedTagMap.size() == 0) {
                            childCount = linearLayoutManager.getChildCount() - 1;
                            FlowLayout flowLayout;
                            for (int i = 0; i < childCount; i++) {
                                flowLayout = (FlowLayout) linearLayoutManager.getChildAt(i).findViewById(R.id.tfl_goods);
                                for (int j = 0; j < flowLayout.getChildCount(); j++) {
                                    CheckBox cb = (CheckBox) flowLayout.getChildAt(j);
                                    cb.setEnabled(true);
                                    cb.setChecked(false);
                                }
                            }
                            selectedSku = null;
                        } else if (selectedTagMap.size() == datas.props.size()) {
                            selectedSku = findSku(selectedTagMap, layoutPosition);
                        } else if (datas.props.size() - selectedTagMap.size() == 1) { // 只剩一个属性未选择时，禁用库存为0的选项
                            // With exactly one property still open, no SKU stays chosen until that
                            // last value is picked.
                            selectedSku = null;
                            if(datas.props.size() == 1){
                                FlowLayout flowLayout = (FlowLayout) linearLayoutManager.getChildAt(0).findViewById(R.id.tfl_goods);
                                for (int i = 0; i < datas.props.get(0).prop_values.size(); i++) {
                                    for (GoodsDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                        if(sku.quantity <= 0 && CommonUtil.skuHasValue(sku.properties, datas.props.get(0).prop_values.get(i).value_id)){
                                            ((CheckBox)flowLayout.getChildAt(i)).setEnabled(false);
                                        }
                                    }

                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * @param selectedTagMap 已选中的Tag的集合
     * @param layoutPosition 当前选中的Tag对应的属性
     * @return 返回找到的SkusBean
     */
    private GoodsDetailsBean.DataBean.ItemBean.SkusBean findSku(HashMap<Integer, Integer> selectedTagMap,
                                                                int layoutPosition) {
        StringBuilder sbSelectedTag = new StringBuilder();
        sbSelectedTag.append("已选择: ");
        for (Map.Entry<Integer, Integer> entry : selectedTagMap.entrySet()) {
            Integer propIndex = entry.getKey();
            Integer propValueIndex = entry.getValue();
            sbSelectedTag.append(datas.props.get(propIndex).prop_values.get(propValueIndex).value_data
                    + "  ");
        }
        // Reset before the search so a SKU from an earlier selection never survives a failed
        // match.
        selectedSku = null;
        boolean result = false;
        for (GoodsDetailsBean.DataBean.ItemBean.SkusBean sb : datas.skus) {
            for (Map.Entry<Integer, Integer> entry : selectedTagMap.entrySet()) {
                Integer propValueIndex = entry.getValue();
                Integer propIndex = entry.getKey();
                // Turns the stored row and value indexes into the value_id that SKU properties are
                // checked against.
                int value_id = datas.props.get(propIndex).prop_values.get(propValueIndex).value_id;
                // SKU matching compares whole value ids. A SKU matches when its properties pairs
                // hold every selected value_id. The first SKU in
                // datas.skus that passes is taken. result is rewritten for each SKU, and the inner
                // loop stops at the first missing value.
                if (CommonUtil.skuHasValue(sb.properties, value_id)) {
                    result = true;
                } else {
                    result = false;
                    break;
                }
            }
            if (result) {
                selectedSku = sb;
                // A count left at 0 by an earlier out-of-stock SKU restarts at 1 before clamping.
                if (selectCount < 1) selectCount = 1;
                // The branches clamp the count to the new stock and set the stepper: stock 0 gives
                // count 0 with both off; count 4 on stock 2 gives 2 with only minus on; count 3 on
                // stock 1 gives 1 with both off; count 1 on stock 5 enables only plus; count 3 on
                // stock 5 enables both.
                if (selectedSku.quantity <= 0) {
                    selectCount = 0;
                    ivMinus.setEnabled(false);
                    ivAdd.setEnabled(false);
                } else if (selectCount == selectedSku.quantity && selectCount != 1) {
                    ivMinus.setEnabled(true);
                    ivAdd.setEnabled(false);
                } else if (selectCount > selectedSku.quantity && selectedSku.quantity > 1) {
                    selectCount = selectedSku.quantity;
                    ivMinus.setEnabled(true);
                    ivAdd.setEnabled(false);
                } else if (selectCount > selectedSku.quantity && selectedSku.quantity == 1) {
                    selectCount = selectedSku.quantity;
                    ivMinus.setEnabled(false);
                    ivAdd.setEnabled(false);
                } else if (selectCount < selectedSku.quantity && selectCount != 1) {
                    ivMinus.setEnabled(true);
                    ivAdd.setEnabled(true);
                } else if (selectCount == 1 && selectedSku.quantity == 1) {
                    ivMinus.setEnabled(false);
                    ivAdd.setEnabled(false);
                } else if (selectCount == 1 && selectedSku.quantity != 1) {
                    ivMinus.setEnabled(false);
                    ivAdd.setEnabled(true);
                }
                tvGoodsCount.setText("" + selectCount);
                // The first matching SKU ends the search.
                break;
            }
        }

        // The price and stock labels show whichever SKU the field holds after the search. If
        // nothing matched, the field is returned as null.
        if (selectedSku != null) {
            tvSkuPrice.setText("¥ " + CommonUtil.formatDouble2(selectedSku.price));
            tv_quantity.setText("" + selectedSku.quantity);
        }
        return selectedSku;
    }

    /**
     * 轮播图片
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

}
