/*
 * Shows one product's detail page from the item id passed in the intent. The page fills the
 * header, price, tag labels, an image pager and a stacked image list, then starts separate
 * requests for coupons, shop info and a visit record. The user can follow the shop, favourite the
 * item, claim coupons from a bottom popup, or open a SKU popup that either adds to the cart or
 * hands a one-item order to ConfirmOrderActivity. The field `datas` is null until parseData
 * succeeds, and most handlers check it first. The fields `selectedSku`, `selectCount` and
 * `isAddCart` carry state from the SKU popup into onClick, refreshTokenForShop, addToShoppingCart
 * and buyNow. When the item's shop differs from MyApplication.shopId, the shop is switched first
 * and the same action then runs again.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.GoodsDetailCouponAdapter;
import com.jalrazo.daigou.adapter.GoodsDetailPagerAdapter;
import com.jalrazo.daigou.adapter.GoodsPropsAdapter2;
import com.jalrazo.daigou.bean.AddToCartBean;
import com.jalrazo.daigou.bean.GoodsCouponBean;
import com.jalrazo.daigou.bean.GoodsDetailPicBean;
import com.jalrazo.daigou.bean.GoodsDetailsBean;
import com.jalrazo.daigou.bean.PutawayBean;
import com.jalrazo.daigou.bean.ResponseJavaBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.ResultJavaBean;
import com.jalrazo.daigou.bean.ShopInfoBean;
import com.jalrazo.daigou.bean.ShoppingCartBean;
import com.jalrazo.daigou.event.GoodsCollectedEvent;
import com.jalrazo.daigou.event.ShopFollowEvent;
import com.jalrazo.daigou.global.GlideRoundTransform;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.global.RadioGroupEx;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.ConfirmDialog;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.salient.artplayer.MediaPlayerManager;

public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.vp_goods_detail)
    ViewPager viewPager;
    private RecyclerView recyclerView;
    @BindView(R.id.tv_goods_detail_img_count)
    TextView tvImgCount;
    /**
     * Holds the parsed item. It stays null if the detail request fails or returns no item, so
     * share, follow, like and the SKU popup all either skip or re-request.
     */
    private GoodsDetailsBean.DataBean.ItemBean datas;
    @BindView(R.id.iv_goods_detail_heart)
    ImageView ivHeart;
    @BindView(R.id.tv_goods_detail_follow_shop)
    TextView tvFollow;
    /**
     * Read once in initView, with an empty string when nothing is stored. It is compared as text
     * with the seller id to lock buying on the user's own items, and it is sent with coupon
     * requests.
     */
    private String userId;
    @BindView(R.id.tv_goods_detail_title)
    TextView tvGoodsDetailTitle;
    @BindView(R.id.tv_goods_detail_desc)
    TextView tvDesc;
    @BindView(R.id.tv_goods_detail_price)
    TextView tvGoodsDetailPrice;
    @BindView(R.id.tv_goods_detail_market_price)
    TextView tvMarketPrice;
    @BindView(R.id.tv_goods_detail_shop_name)
    TextView tvShopName;
    @BindView(R.id.ll_goods_detail_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_goods_detail_root)
    LinearLayout llRoot;
    @BindView(R.id.ll_goods_detail_img_desc)
    LinearLayout llImgContainer;
    /**
     * Built on the first call to showReceiveCouponPw and reused after that, so its adapter keeps
     * the couponList reference it got then.
     */
    private PopupWindow pwCoupon;
    /**
     * This same list object is handed to the coupon adapter. receiveCoupon sets isReceive on an
     * element, and notifyItemChanged then redraws that row without rebuilding the list.
     */
    private List<GoodsCouponBean.DataBeanX.DataBean> couponList;
    @BindView(R.id.ll_goods_detail_coupon_container)
    LinearLayout llCouponContainer;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_goods_detail_no_tax_fee)
    TextView tv_goods_detail_no_tax_fee;
    @BindView(R.id.tv_goods_detail_no_post_fee)
    TextView tv_goods_detail_no_post_fee;
    @BindView(R.id.ll_goods_detail_tag_container)
    LinearLayout ll_goods_detail_tag_container;

    /**
     * A new PopupWindow is made on every showSelectSkuPw call. It is dismissed by the close icon,
     * by a successful add to cart and by buyNow.
     */
    private PopupWindow popupWindow;
    /**
     * Kept between 1 and the stock of the selected SKU (or the whole item) by the +/- handlers,
     * checkInputNumber and the SKU matching step. The EditText can hold a different value until
     * checkInputNumber copies it back.
     */
    private int selectCount;//选中的商品的数量
    @BindView(R.id.ll_goods_detail_like)
    LinearLayout llGoodsDetailLike;
    @BindView(R.id.ll_goods_detail_shopping_cart)
    LinearLayout llGoodsDetailShoppingCart;
    /**
     * Set just before the SKU popup opens. It picks the confirm button label, which action
     * btn_enter runs, and which action refreshTokenForShop resumes after a shop switch.
     */
    private boolean isAddCart;
    /**
     * The quantity box in the SKU popup footer. The user can type into it, so its text can differ
     * from selectCount until checkInputNumber reads it.
     */
    private EditText tvGoodsCount;
    @BindView(R.id.tv_order_detail_xiajia)
    TextView tvYiXiajia;
    private ImageView ivAdd;
    private ImageView ivMinus;
    private TextView tv_quantity;
    @BindView(R.id.tv_goods_detail_add_cart)
    TextView tvAddCart;
    @BindView(R.id.tv_goods_detail_buy_now)
    TextView tvBuyNow;
    /**
     * Taken from the "item_id" intent extra, with 0 when the extra is missing. It is used for the
     * detail, favourite and cart requests and for analytics.
     */
    private int item_id;
    /**
     * Stored as an int in preferences and kept as text, so a missing value becomes "0".
     */
    private String shopUserId;
    private GoodsDetailCouponAdapter godosDetailCouponAdapter;
    @BindView(R.id.civ_goods_detail_shop_logo)
    CircleImageView ivShopLogo;
    private GoodsPropsAdapter2 goodsPropsAdapter;
    /**
     * Null until requestShopInfo succeeds. A subscribe_status of 1 is drawn as "followed"; follow
     * and cancelFollow set it to 1 or -1 after the server confirms.
     */
    private ShopInfoBean.DataBean.ShopBean shop;
    /**
     * Reset to null each time the SKU popup opens. It is then set to the first SKU when the item
     * has no property groups, or to the SKU that matches every chosen value once each group has a
     * choice.
     */
    private GoodsDetailsBean.DataBean.ItemBean.SkusBean selectedSku;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // The status bar is tinted white with alpha 38, which matches the white top bar.
        tvTopName.setText("商品详情");
        StatusBarUtil.setColorForSwipeBack(this, Color.parseColor("#ffffff"), 38);

        // The loading dialog is shown here, before initData sends the request. Both callbacks of
        // requestGoodsData dismiss it.
        mLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        mLoadingDialog.show();
        item_id = getIntent().getIntExtra("item_id", 0);
        SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
        // getInt returns 0 when no shop user is stored, so this field becomes the string "0" in
        // that case.
        shopUserId = sp.getInt("shopUserId", 0) + "";
        payType = sp.getString("payType", "");
        // Start timestamp for the stay-time event that onDestroy sends along with the end time.
        begin = getDate();

    }


    @Override
    protected void initData() {
        // Also called again from the follow button when `datas` is still null, as a retry.
        requestGoodsData();
    }

    /**
     * 加载图标
     */
    private LoadingDialog mLoadingDialog;

    private void requestGoodsData() {
        // Tagged with the activity so OkHttpUtils.cancelTag in onDestroy drops it if the page
        // closes early. The response is parsed before the dialog is dismissed, so the views are
        // filled while the dialog still covers them.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("item.detail.get"))
                .addParams("item_id", item_id + "")
                .headers(MyApplication.tokenMap)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mLoadingDialog.dismiss();
                        requestFailed(e);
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
        // A null bean and a missing item both go to requestFailed. `datas` then stays null, and
        // later handlers that check it do nothing or retry.
        if (goodsDetailsBean == null || goodsDetailsBean.data.item == null) {
            requestFailed(null);
            return;
        }
        datas = goodsDetailsBean.data.item;

        // These three requests need `datas`, so they start only after it is set. Their callbacks
        // can arrive in any order.
        requestCouponData();
        createVisitHistory();
        requestShopInfo();
        if (datas.global_stock_tax_free_promise) {
            tv_goods_detail_no_tax_fee.setVisibility(View.VISIBLE);
        } else {
            tv_goods_detail_no_tax_fee.setVisibility(View.GONE);
        }
        if (TextUtils.equals(datas.freight_payer.key, "seller")) {
            tv_goods_detail_no_post_fee.setVisibility(View.VISIBLE);
        } else {
            tv_goods_detail_no_post_fee.setVisibility(View.GONE);
        }
        // Hides the whole tag row only when both labels are hidden, so an empty row never takes up
        // space.
        if (datas.global_stock_tax_free_promise | TextUtils.equals(datas.freight_payer.key, "seller")) {
            ll_goods_detail_tag_container.setVisibility(View.VISIBLE);
        } else {
            ll_goods_detail_tag_container.setVisibility(View.GONE);
        }
        tvGoodsDetailTitle.setText(datas.title);
        tvDesc.setText(datas.sell_point);
        // The currency sign and the amount get different sizes. The span 0..1 covers the single
        // "¥" at 12dp, and 1..length covers every digit after it at 20dp.
        SpannableString s1 = new SpannableString("¥" + CommonUtil.formatDouble2(datas.price));
        s1.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s1.setSpan(new AbsoluteSizeSpan(20, true), 1, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGoodsDetailPrice.setText(s1);
        tvImgCount.setText("1/" + datas.item_imgs.size());
        tvMarketPrice.setText("¥" + CommonUtil.formatDouble2(datas.retail_price));
        // setFlags replaces every paint flag, which also clears anti-aliasing. The next line turns
        // anti-aliasing back on so the struck-through text stays smooth.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvMarketPrice.getPaint().setAntiAlias(true);
        if (datas.is_favorited) {
            ivHeart.setImageResource(R.drawable.heart_red);
        } else {
            ivHeart.setImageResource(R.drawable.heart_black);
        }

        // When a video URL exists it is added first, so pager page 0 is the video and the images
        // follow in server order.
        final ArrayList<GoodsDetailPicBean> picList = new ArrayList<>();
        if (!TextUtils.isEmpty(datas.video_url)) {
            GoodsDetailPicBean pic = new GoodsDetailPicBean(datas.video_url, GoodsDetailPicBean.TYPE_VIDEO);
            picList.add(pic);
        }
        for (GoodsDetailsBean.DataBean.ItemBean.ItemImgsBean item_img : datas.item_imgs) {
            GoodsDetailPicBean pic = new GoodsDetailPicBean(item_img.pic_url, GoodsDetailPicBean.TYPE_PIC);
            picList.add(pic);
        }
        final GoodsDetailPagerAdapter adapter = new GoodsDetailPagerAdapter(this, picList);
        viewPager.setAdapter(adapter);

        // Builds the stacked images below the pager, one per pager entry. Full width, FIT_XY and
        // adjustViewBounds with wrap_content height let each view grow to the loaded image's
        // aspect ratio.
        for (int i = 0, size = picList.size(); i < size; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            Glide.with(this).load(picList.get(i).picUrl).into(imageView);
            llImgContainer.addView(imageView);
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0 and the counter starts at 1. Example: position 2 of 5
                // entries shows "3/5".
                tvImgCount.setText((position + 1) + "/" + picList.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An approve status of "inventory" shows the off-shelf label and disables both buy
        // buttons. Otherwise, when the logged-in user is the seller, both buttons and the like
        // area are locked.
        if (datas.approve_status.key.equals("inventory")) {
            tvYiXiajia.setVisibility(View.VISIBLE);
            tvAddCart.setEnabled(false);
            tvBuyNow.setEnabled(false);
        } else {
            if (TextUtils.equals(userId, datas.seller_id + "")) {
                tvAddCart.setEnabled(false);
                tvBuyNow.setEnabled(false);
                llGoodsDetailLike.setClickable(false);
            }
        }
    }

    private void requestShopInfo() {
        // Errors are ignored, so `shop` stays null. The next tap on follow sends this request
        // again instead of following.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("shop-java.detail.byid.get"))
                .addParams("shop_id", datas.shop_id + "")
                .headers(MyApplication.tokenMap)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopInfoBean shopInfoBean = JsonUtil.parseJsonToBean(response, ShopInfoBean.class);
                        if (shopInfoBean == null || shopInfoBean.data == null || shopInfoBean.data.data == null) {
                            return;
                        }
                        shop = shopInfoBean.data.data;
                        tvShopName.setText(shop.shop_name);
                        Glide.with(GoodsDetailActivity.this).load(shop.logo).error(R.drawable.avatar).into(ivShopLogo);
                        // Only a status of exactly 1 gets the gray "followed" style; every other
                        // value shows the orange "+ follow" button style from btn_bg_selector.
                        if (shop.subscribe_status == 1) {
                            tvFollow.setBackgroundResource(R.drawable.border_gray);
                            tvFollow.setTextColor(Color.GRAY);
                            tvFollow.setText("已关注");
                        } else {
                            tvFollow.setBackgroundResource(R.drawable.btn_bg_selector);
                            tvFollow.setTextColor(Color.WHITE);
                            tvFollow.setText("+ 关注");
                        }
                    }
                });
    }

    private void requestCouponData() {
        // Sends the current MyApplication.shopId rather than the item's shop id. This request has
        // no tag, so the cancelTag call in onDestroy does not cover it.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("promotion.ump.coupon.item.page"))
                .addParams("item_id", datas.item_id + "")
                .addParams("shop_id", MyApplication.shopId + "")
                .addParams("user_id", userId)
                .headers(MyApplication.tokenMap)
                .build()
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
        GoodsCouponBean goodsCouponBean = JsonUtil.parseJsonToBean(response, GoodsCouponBean.class);
        // On a null bean, a failed result or an empty list the method returns and adds no chips.
        // couponList still holds the empty list, so the popup would show no rows.
        if (goodsCouponBean == null || !goodsCouponBean.data.is_success) {
            return;
        }
        couponList = goodsCouponBean.data.data;
        if (couponList.size() == 0) {
            return;
        }

        llCoupon.setVisibility(View.VISIBLE);
        int size = couponList.size();
        // The page shows at most three chips; the full list appears in the popup. Example: five
        // coupons give three chips.
        if (size > 3) {
            size = 3;
        }
        for (int i = 0; i < size; i++) {
            GoodsCouponBean.DataBeanX.DataBean dataBean = couponList.get(i);
            View inflate = View.inflate(this, R.layout.item_goods_detail_coupon, null);
            TextView tv_coupon_value = (TextView) inflate.findViewById(R.id.tv_coupon_value);
            // Types 1 and 3 show an amount off and type 2 shows a discount rate. Any other type
            // leaves the chip text as the layout defines it.
            if (dataBean.preferential_type == 1) {
                tv_coupon_value.setText("减" + CommonUtil.formatDouble2(dataBean.value));
            } else if (dataBean.preferential_type == 2) {
                tv_coupon_value.setText(dataBean.discount + "折");
            } else if (dataBean.preferential_type == 3) {
                tv_coupon_value.setText("减" + CommonUtil.formatDouble2(dataBean.value));
            }
            llCouponContainer.addView(inflate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity and releases the video player bound to
        // it, before the stay-time analytics event is logged.
        OkHttpUtils.getInstance().cancelTag(this);
        MediaPlayerManager.instance().releasePlayerAndView(this);
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("begin", begin);
        idMap.put("end", getDate());
        idMap.put("shop_id", MyApplication.shopId);
        SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
        // The user id is read from preferences again here instead of using the field, so a login
        // change during the visit is reflected in the event.
        String userId = sp.getString("userId", "");
        idMap.put("user_id", userId);
        MobclickAgent.onEventObject(this, "200000", idMap);
    }

    private String begin;
    private String payType;

    private String getDate() {
        // Formats the current local time as a 19-character "yyyy-MM-dd HH:mm:ss" string. The same
        // format is used for both the begin and end values of the stay event.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }


    @Override
    public void onClick(View v) {
        // Handles clicks on views inside the SKU popup. showSelectSkuPw registers this activity as
        // their listener, so these branches only run while that popup exists.
        switch (v.getId()) {
            case R.id.iv_close:
                popupWindow.dismiss();
                break;

            // Example: a count of 2 becomes 1, minus is disabled and the value is clamped to 1.
            // Plus is always re-enabled because the count has just gone down.
            case R.id.iv_minus:
                ivAdd.setEnabled(true);
                selectCount--;
                if (selectCount <= 1) {
                    ivMinus.setEnabled(false);
                    selectCount = 1;
                }
                tvGoodsCount.setText(selectCount + "");
                break;

            // The cap is the selected SKU's stock, or the whole item's stock before a SKU is
            // chosen. Example: stock 3 and count 2 gives 3, with plus disabled.
            case R.id.iv_add:
                ivMinus.setEnabled(true);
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
                tvGoodsCount.setText(selectCount + "");
                break;

            case R.id.btn_enter:
                // Both actions first check the item's shop against the current shop. On a
                // mismatch, refreshTokenForShop switches shop and then calls the same action
                // itself, so this branch returns without acting.
                if (isAddCart) {
                    if (MyApplication.shopId != datas.shop_id) {
                        refreshTokenForShop();
                        return;
                    }
                    addToShoppingCart("");
                } else {
                    if (MyApplication.shopId != datas.shop_id) {
                        refreshTokenForShop();
                        return;
                    }
                    buyNow("");
                }
                break;
            default:
                break;
        }
    }


    /**
     * ButterKnife routes taps on the activity layout here; popup views go through onClick instead.
     */
    @OnClick({R.id.ll_back, R.id.rl_goods_share, R.id.ll_goods_detail_receive_coupon, R.id.ll_goods_detail_coupon_container, R.id.tv_goods_detail_follow_shop, R.id.ll_goods_detail_like, R.id.ll_goods_detail_shopping_cart, R.id.tv_goods_detail_add_cart, R.id.tv_goods_detail_buy_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_goods_share:
                // Does nothing until the item has loaded. The whole item bean is passed as an
                // extra to the poster screen.
                if (datas != null) {
                    Intent intent = new Intent(this, SharePosterActivity.class);
                    intent.putExtra("goods", datas);
                    startActivity(intent);
                }
                break;
            case R.id.ll_goods_detail_receive_coupon:
                showReceiveCouponPw();
                break;
            case R.id.ll_goods_detail_coupon_container:
                showReceiveCouponPw();
                break;
            // A tap with no item or no shop data only starts the missing request. The user has to
            // tap again after it arrives.
            case R.id.tv_goods_detail_follow_shop:
                if (datas == null) {
                    initData();
                    return;
                }
                if (shop == null) {
                    requestShopInfo();
                    return;
                }
                // Unfollowing asks for confirmation first, while following happens at once.
                if (shop.subscribe_status == 1) {
                    confirm();
                } else {
                    follow();
                }
                break;
            case R.id.ll_goods_detail_like:
                // Toggles based on the current favourite flag. Without `datas` nothing happens.
                if (datas != null && datas.is_favorited) {
                    unLike();
                } else if (datas != null && !datas.is_favorited) {
                    like();
                }
                break;
            case R.id.ll_goods_detail_shopping_cart:
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_goods_detail_add_cart:
                // isAddCart must be set before showSelectSkuPw, because the popup reads it for the
                // button label and btn_enter reads it for the action.
                isAddCart = true;
                showSelectSkuPw();
                break;
            case R.id.tv_goods_detail_buy_now:
                isAddCart = false;
                showSelectSkuPw();

                break;
        }
    }

    private void refreshTokenForShop() {
        // Asks the server to make the item's shop current. This request has no tag, so it is not
        // cancelled in onDestroy.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("shop-java.change.get"))
                .addParams("shop_id", datas.shop_id + "")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //验证是否成功
                        ResponseJavaBean responseJavaBean = JsonUtil.parseJsonToBean(response, ResponseJavaBean.class);
                        if (responseJavaBean == null || responseJavaBean.data == null || !responseJavaBean.data.is_success) {
                            requestFailed(null);
                            return;
                        }
                        // 保存shopId
                        SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
                        // commit() writes synchronously, so the new shop id is stored before the
                        // in-memory MyApplication.shopId changes and before other screens get the
                        // "changeShop" event.
                        sp.edit().putInt("shop_id", datas.shop_id).putInt("shopUserId", datas.seller_id).commit();
                        MyApplication.shopId = datas.shop_id;

                        EventBus.getDefault().post("changeShop");

                        // Resumes the action that was interrupted. The cart message starts with a
                        // comma because it is appended to the "added to bag" text; the buy-now
                        // message is shown as a toast of its own.
                        if (isAddCart) {
                            addToShoppingCart("，已切换到店铺：" + tvShopName.getText().toString());
                        } else {
                            buyNow("已切换到店铺：" + tvShopName.getText().toString());
                        }
                    }
                });
    }

    private void confirm() {
        // Only the confirm button calls cancelFollow; cancel just closes the dialog. The title and
        // description are set after show().
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.Dialog);
        confirmDialog.show();
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {
                cancelFollow();
            }
        });
        confirmDialog.setDesc("");
        confirmDialog.setTitleText("确定不再关注？");
    }

    private void cancelFollow() {
        HashMap<String, String> hm = new HashMap<>();
        // The body is a one-field JSON object holding shop_id as a string, sent with PUT.
        hm.put("shop_id", shop.shop_id + "");
        String content = JsonUtil.parseMapToJson(hm);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        OkHttpUtils.put().url(CommonUtil.getFullUrl("user-java.operate.remove.subscribe.update"))
                .headers(MyApplication.tokenMap)
                .requestBody(body)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultJavaBean result = JsonUtil.parseJsonToBean(response, ResultJavaBean.class);
                        // A null result or an unsuccessful result goes to requestFailed and leaves
                        // the button and shop state unchanged.
                        if (result == null || !result.data.is_success) {
                            requestFailed(null);
                            return;
                        }
                        Toast.makeText(GoodsDetailActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                        // The local status is set to -1 so the next tap calls follow. The
                        // ShopFollowEvent with the same status lets other screens update their
                        // follow state.
                        shop.subscribe_status = -1;
                        tvFollow.setBackgroundResource(R.drawable.btn_bg_selector);
                        tvFollow.setTextColor(Color.WHITE);
                        tvFollow.setText("+ 关注");
                        ShopFollowEvent event = new ShopFollowEvent();
                        event.shopId = shop.shop_id;
                        event.status = -1;
                        EventBus.getDefault().post(event);
                        sendEvent("200015");
                    }
                });
    }

    private void follow() {
        HashMap<String, String> hm = new HashMap<>();
        // Same body and flow as cancelFollow, sent to the subscribe endpoint.
        hm.put("shop_id", shop.shop_id + "");
        String content = JsonUtil.parseMapToJson(hm);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        OkHttpUtils.put().url(CommonUtil.getFullUrl("user-java.operate.subscribe.update"))
                .headers(MyApplication.tokenMap)
                .requestBody(body)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultJavaBean result = JsonUtil.parseJsonToBean(response, ResultJavaBean.class);
                        if (result == null || !result.data.is_success) {
                            requestFailed(null);
                            return;
                        }
                        Toast.makeText(GoodsDetailActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                        // The status becomes 1, so the next tap opens the confirm dialog. The
                        // event carries status 1 for other listeners.
                        shop.subscribe_status = 1;
                        tvFollow.setBackgroundResource(R.drawable.border_gray);
                        tvFollow.setTextColor(Color.GRAY);
                        tvFollow.setText("已关注");
                        ShopFollowEvent event = new ShopFollowEvent();
                        event.shopId = shop.shop_id;
                        event.status = 1;
                        EventBus.getDefault().post(event);
                        sendEvent("200014");
                    }
                });
    }


    /**
     * 创建访问记录
     */
    private void createVisitHistory() {
        // Posts a visit record with the user id and nickname from preferences, action_tag "4" and
        // the item id as tag_id. The response is only logged and errors are only printed, so a
        // failure does not affect the page.
        SharedPreferences sharedPreferences = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        String nick = sharedPreferences.getString("userNick", "");
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("name", nick);
        param.put("action_tag", "4");
        param.put("tag_id", datas.item_id + "");
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("user-java.visitor.create"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtil.parseMapToJson(param))
                .headers(MyApplication.tokenMap)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("NewHomeFragment", response);
                    }
                });

    }


    private void showReceiveCouponPw() {
        // On later opens the existing popup is shown again. The window is dimmed to 0.6 alpha, and
        // the popup's dismiss listener restores it to 1.
        if (pwCoupon != null) {
            pwCoupon.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getWindow().setAttributes(attributes);
        } else {
            View view = View.inflate(this, R.layout.popup_receive_coupon, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_receive_coupon);
            // Change animations are turned off so notifyItemChanged after a claim redraws the row
            // without a cross-fade flicker.
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
            // A grid with span 1 lays the coupons out as a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            godosDetailCouponAdapter = new GoodsDetailCouponAdapter(couponList);
            recyclerView.setAdapter(godosDetailCouponAdapter);
            godosDetailCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The click position indexes couponList directly because the adapter was built
                    // on that same list.
                    receiveCoupon(couponList.get(position).coupon_id, position);
                }
            });

            // A non-null background drawable together with focusable set to true lets a tap
            // outside the popup or the back key close it, and that close runs the dismiss
            // listener.
            pwCoupon = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwCoupon.setBackgroundDrawable(new BitmapDrawable());
            pwCoupon.setFocusable(true);
            pwCoupon.setAnimationStyle(R.style.popupAnim);
            pwCoupon.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1f;
                    getWindow().setAttributes(attributes);
                }
            });
            pwCoupon.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getWindow().setAttributes(attributes);
        }

    }

    private void receiveCoupon(String coupon_id, final int position) {
        Map<String, String> params = new HashMap<>();
        // Sends the coupon id and the user id as a JSON body.
        params.put("coupon_id", coupon_id);
        params.put("user_id", userId);

        OkHttpUtils.postString().url(CommonUtil.getFullUrl("promotion.ump.coupon.apply"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtil.parseMapToJson(params))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                        if (resultBean == null) {
                            requestFailed(null);
                            return;
                        }
                        // On success the claimed flag is set on the shared list item and only that
                        // row is refreshed. On failure the server's message is shown as it is.
                        if (resultBean.data.is_success) {
                            Toast.makeText(GoodsDetailActivity.this, "已领取", Toast.LENGTH_SHORT).show();
                            couponList.get(position).isReceive = true;
                            godosDetailCouponAdapter.notifyItemChanged(position);

                        } else {
                            Toast.makeText(GoodsDetailActivity.this, resultBean.data.message, Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    private void unLike() {
        // Sends a DELETE with the item id in the query string; no request body is needed.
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
                        // The favourite flag changes only after the server confirms.
                        // putAwayOrSoldOut then redraws the heart from that flag.
                        if (p != null && p.data != null && p.data.is_success) {
                            datas.is_favorited = false;
                            putAwayOrSoldOut();
                        } else {
                            Toast.makeText(GoodsDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void like() {
        HashMap<String, String> params = new HashMap<>();
        // The add request also sends the current item price along with the item id.
        params.put("item_id", item_id + "");
        params.put("price", datas.price + "");


        OkHttpUtils.postString()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.favorite.add&version=v1")
                .content(JsonUtil.parseMapToJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PutawayBean bean = JsonUtil.parseJsonToBean(response, PutawayBean.class);

                        if (bean.data.is_success) {
                            // Mirrors unLike: the flag flips first, and then the icon, animation
                            // and events follow from it.
                            datas.is_favorited = true;
                            putAwayOrSoldOut();
                        } else {
                            Toast.makeText(GoodsDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void putAwayOrSoldOut() {
        // Redraws the heart from is_favorited. Adding plays the pop animation and logs one event,
        // removing logs another. In both cases GoodsCollectedEvent is posted so favourite lists
        // elsewhere can reload.
        if (datas.is_favorited) {
            ivHeart.setImageResource(R.drawable.heart_red);
            startHeartAnim();
            goodsEvent("200010");
        } else {
            ivHeart.setImageResource(R.drawable.heart_black);
            goodsEvent("200011");
        }
        EventBus.getDefault().post(new GoodsCollectedEvent());
    }

    private void goodsEvent(String eventId) {
        // Each item event carries the current shop id, the item id and the stored user id.
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("shop_id", MyApplication.shopId);
        idMap.put("item_id", item_id);
        SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        idMap.put("user_id", userId);
        MobclickAgent.onEventObject(this, eventId, idMap);
    }

    private void startHeartAnim() {
        // First stage: the heart grows from 50% to 130% around its centre over 200 ms. The
        // listener attached just after start still fires, because the animation runs on later
        // frames.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.3f, 0.5f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        ivHeart.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Second stage: it shrinks from 130% back to 100% over 100 ms, so the whole pop
                // lasts about 300 ms.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                ivHeart.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void addToShoppingCart(final String msg) {
        // An item with no property groups has nothing to choose, so its first SKU is used. This
        // requires a non-empty sku list.
        if (datas.props.size() == 0) {
            selectedSku = datas.skus.get(0);
        }
        if (selectedSku == null) {
            Toast.makeText(this, "请先选择商品属性", Toast.LENGTH_SHORT).show();
            return;
        }
        // checkInputNumber has already corrected the box and shown a toast when it returns true.
        // The user has to press the button again with the corrected quantity.
        if (checkInputNumber()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", item_id + "");
        params.put("sku_id", selectedSku.sku_id + "");
        // By this point MyApplication.shopId equals the item's shop, because onClick and
        // refreshTokenForShop call this method only after that check or switch.
        params.put("shop_id", MyApplication.shopId + "");

        params.put("num", selectCount + "");
        params.put("price", selectedSku.price + "");
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("trade.page.cart.add"))
                .headers(MyApplication.tokenMap)
                .content(JsonUtil.parseMapToJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AddToCartBean addToCartBean = JsonUtil.parseJsonToBean(response, AddToCartBean.class);
                        if (addToCartBean == null || addToCartBean.data == null) {
                            requestFailed(null);
                            return;
                        }
                        if (addToCartBean.data.is_success) {
                            popupWindow.dismiss();
                            int duration;
                            // Snackbar treats 0 as LENGTH_LONG and -1 as LENGTH_SHORT. A message
                            // after a shop switch therefore stays on screen longer.
                            if (!TextUtils.isEmpty(msg)) {
                                duration = 0;
                            } else {
                                duration = -1;
                            }
                            Snackbar snackbar = Snackbar.make(llRoot, "已加入到购物袋" + msg, duration);
                            snackbar.getView().setBackgroundResource(R.color.blue);
                            snackbar.show();
                            goodsEvent("200013");
                        } else {
                            // On failure the same response is parsed again as a message bean so
                            // the server's text can be shown.
                            ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                            Toast.makeText(GoodsDetailActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 校验输入的数量，不合法时修正并返回true
     */
    private boolean checkInputNumber() {
        // An empty box only shows a toast and returns true without changing any state.
        if (TextUtils.isEmpty(tvGoodsCount.getText().toString())) {
            Toast.makeText(this, "请输入数量", Toast.LENGTH_SHORT).show();
            return true;
        }
        int count = Integer.parseInt(tvGoodsCount.getText().toString());
        // Example: stock 5 with 8 typed resets the text to "5" and puts the cursor at the end.
        // Plus is disabled, selectCount becomes 5, and minus is enabled because 5 is more than 1.
        if (count > selectedSku.quantity) {
            Toast.makeText(GoodsDetailActivity.this, "最多可以购买" + selectedSku.quantity + "件", Toast.LENGTH_SHORT).show();
            tvGoodsCount.setText(selectedSku.quantity + "");
            tvGoodsCount.setSelection(tvGoodsCount.getText().toString().length());
            ivAdd.setEnabled(false);
            selectCount = selectedSku.quantity;
            if (selectedSku.quantity > 1) {
                ivMinus.setEnabled(true);
            }
            return true;
        } else if (count == 0) {
            Toast.makeText(GoodsDetailActivity.this, "购买数量需大于0", Toast.LENGTH_SHORT).show();
            tvGoodsCount.setText("1");
            tvGoodsCount.setSelection(tvGoodsCount.getText().toString().length());
            ivMinus.setEnabled(false);
            selectCount = 1;
            if (selectedSku.quantity > 1) {
                ivAdd.setEnabled(true);
            }
            return true;
        } else {
            // A valid typed value is copied into selectCount, because typing does not update the
            // field the way the +/- buttons do.
            selectCount = count;
            return false;
        }
    }

    private void buyNow(String msg) {
        if (datas == null) {
            return;
        }
        // The buy-now event is logged before any check, so it also counts attempts that stop at
        // the SKU or quantity checks.
        goodsEvent("200012");
        if (datas.props.size() == 0) {
            selectedSku = datas.skus.get(0);
        }
        // A message from a shop switch replaces the usual "choose properties" toast. When a SKU is
        // chosen, that message is still shown before the order screen opens.
        if (selectedSku == null) {
            if (TextUtils.isEmpty(msg)) {
                Toast.makeText(GoodsDetailActivity.this, "请选择商品属性", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GoodsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            if (!TextUtils.isEmpty(msg))
                Toast.makeText(GoodsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

        if (checkInputNumber()) {
            return;
        }

        // The popup closes only after every check has passed, so a failed check leaves it open for
        // correction.
        popupWindow.dismiss();
        // Builds a single cart-style line from the item and the chosen SKU, so the order screen
        // can treat it like a checked cart entry. The extras tell it the line came from this page
        // rather than the cart.
        ArrayList<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> itemsBeanList = new ArrayList<>();
        ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean itemsBean = new ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean();
        itemsBean.item_id = datas.item_id;
        itemsBean.sku_id = selectedSku.sku_id;
        itemsBean.num = selectCount;
        itemsBean.price = selectedSku.price;
        itemsBean.product_no = selectedSku.product_no;
        itemsBean.properties_name = selectedSku.properties_name;
        itemsBean.tax_rate = datas.global_stock_tax;
        itemsBean.title = datas.title;
        itemsBean.trade_model = new ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean.TradeModelBeanX();
        itemsBean.trade_model.key = datas.trade_model.key;
        itemsBean.trade_model.value = datas.trade_model.value;
        itemsBean.seller_id = datas.seller_id;
        itemsBean.seller_nick = datas.seller_nick;
        itemsBean.pic_url = datas.pic_url;
        itemsBeanList.add(itemsBean);
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("checkedGoods", itemsBeanList);
        intent.putExtra("from", "goodsDetail");
        intent.putExtra("isFromCart", false);
        startActivity(intent);
    }

    private void showSelectSkuPw() {
        if (datas == null) {
            return;
        }
        // Clearing the previous choice makes every popup start unselected. addToShoppingCart and
        // buyNow then require a new full selection, unless the item has no properties.
        selectedSku = null;
        View view = View.inflate(this, R.layout.popup_goods_detail_select_sku, null);
        ImageView ivGoodsImg = (ImageView) view.findViewById(R.id.iv_goods_img);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        Button btnEnter = (Button) view.findViewById(R.id.btn_enter);
        TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        ListView lvGoodsProps = (ListView) view.findViewById(R.id.lv_goods_props);

        if (isAddCart) {
            btnEnter.setText("加入购物袋");
        } else {
            btnEnter.setText("即刻享有");
        }

        iv_close.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        // The property list gets a new adapter for each popup, with the quantity controls in a
        // footer row after the property rows.
        goodsPropsAdapter = new GoodsPropsAdapter2(datas.props, this);
        lvGoodsProps.setAdapter(goodsPropsAdapter);
        View footerView = View.inflate(this, R.layout.footer_goods_props, null);
        lvGoodsProps.addFooterView(footerView);
        tvGoodsCount = (EditText) footerView.findViewById(R.id.tv_goods_count);
        ivMinus = (ImageView) footerView.findViewById(R.id.iv_minus);
        ivAdd = (ImageView) footerView.findViewById(R.id.iv_add);
        tv_quantity = (TextView) footerView.findViewById(R.id.tv_goods_quantity);
        ivMinus.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        // The count starts at 1, so minus begins disabled. Plus stays enabled until a stock cap is
        // reached.
        ivMinus.setEnabled(false);

        tv_goods_price.setText("¥ " + CommonUtil.formatDouble2(datas.price));
        // The item-wide stock and price are shown until every group has a choice, and then the
        // matched SKU's values replace them.
        tv_quantity.setText(datas.quantity + "");
        selectCount = 1;
        tvGoodsCount.setText(selectCount + "");
        Glide.with(this).load(datas.pic_url).transform(
                new CenterCrop(this),
                new GlideRoundTransform(this)
        ).into(ivGoodsImg);
        // With no stock the box shows 0 and both buttons are locked, but selectCount stays 1.
        // checkInputNumber later reads the box text, not selectCount.
        if(datas.quantity<=0){
            tvGoodsCount.setText("0");
            ivMinus.setEnabled(false);
            ivAdd.setEnabled(false);
        }
        popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
        popupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);
        // Maps a property group's position to the index of the value chosen in it. It exists only
        // for this popup, and its iteration order is not the group order.
        final HashMap<Integer, Integer> selectedTagMap = new HashMap<>();

        // Runs once after the ListView lays out its rows, so getChildAt can reach each row's radio
        // group. The calls getChildAt(i) assume row i is the i-th visible child, which holds while
        // the list is not scrolled.
        lvGoodsProps.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lvGoodsProps.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final RadioGroupEx radioGroupEx = (RadioGroupEx) lvGoodsProps.getChildAt(0).findViewById(R.id.rg_props);
                List<Integer> oosPositions = new ArrayList<Integer>();

                // 只有一个属性组时，直接禁用无库存的属性值
                if (datas.props.size() == 1) {
                    for (GoodsDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                        if (sku.quantity == 0) {
                            int size1 = datas.props.get(0).prop_values.size();
                            for (int i = 0; i < size1; i++) {
                                int value_id = datas.props.get(0).prop_values.get(i).value_id;
                                if (CommonUtil.skuHasValue(sku.properties, value_id)) {
                                    oosPositions.add(i);
                                }

                            }
                        }
                    }

                    if (oosPositions.size() > 0) {
                        for (int i = 0; i < oosPositions.size(); i++) {
                            radioGroupEx.getChildAt(oosPositions.get(i)).setEnabled(false);
                        }
                    }
                }

                goodsPropsAdapter.setMyOnRadioGroupCheckedChangeListener(new GoodsPropsAdapter2.MyOnRadioGroupCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId, int position) {

                        // The value index is the button's position among its siblings, so the
                        // buttons must be in the same order as prop_values.
                        RadioButton rb = (RadioButton) group.findViewById(checkedId);
                        int rbIndex = group.indexOfChild(rb);

                        // Only a group named for colour that has a value image swaps the preview
                        // image; other groups leave it unchanged.
                        if (TextUtils.equals(datas.props.get(position).prop_name, "颜色") && !TextUtils.isEmpty(datas.props.get(position).prop_values.get(rbIndex).prop_img)) {
                            Glide.with(GoodsDetailActivity.this).load(datas.props.get(position).prop_values.get(rbIndex).prop_img).transform(
                                    new CenterCrop(GoodsDetailActivity.this),
                                    new GlideRoundTransform(GoodsDetailActivity.this)
                            ).into(ivGoodsImg);
                        }

                        selectedTagMap.put(position, rbIndex);

                        //如果有两个及以上未选中，不作处理
                        boolean flag = false;//默认sku的属性不包含已选中的组合
                        ArrayList<Integer> difProps = new ArrayList<>();
                        int tag = -1;
                        // Runs when exactly one group is still unchosen. For each zero-stock SKU
                        // that contains every chosen value, it collects the indices of the
                        // unchosen group's values in that SKU. Example: red and M are chosen, and
                        // a red/M/cotton SKU with quantity 0 adds cotton's index.
                        if ((datas.props.size() - selectedTagMap.size()) == 1) {
                            for (GoodsDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                if (sku.quantity == 0) {//库存数量为0的组合
                                    Set<Map.Entry<Integer, Integer>> entries = selectedTagMap.entrySet();
                                    Iterator<Map.Entry<Integer, Integer>> iterator = entries.iterator();
                                    flag = false;
                                    while (iterator.hasNext()) {
                                        Map.Entry<Integer, Integer> entry = iterator.next();
                                        Integer value = entry.getValue();
                                        Integer key = entry.getKey();
                                        int value_id = datas.props.get(key).prop_values.get(value).value_id;

                                        if (!CommonUtil.skuHasValue(sku.properties, value_id)) {//如果属性组合不包含已选中的属性
                                            flag = false;
                                            break;
                                        } else {
                                            flag = true;
                                        }

                                    }
                                    if (flag) {
                                        for (int i = 0; i < datas.props.size(); i++) {
                                            if (!selectedTagMap.containsKey(i)) {
                                                tag = i;
                                                List<GoodsDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean> prop_values = datas.props.get(i).prop_values;
                                                for (int i1 = 0; i1 < prop_values.size(); i1++) {
                                                    if (CommonUtil.skuHasValue(sku.properties, prop_values.get(i1).value_id)) {//如果属性组合中包含未选中第tag组中的第j个属性
                                                        difProps.add(i1);
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Here only one group is missing, so `tag` ends up as that group's
                            // position even when no zero-stock SKU matched.
                            for (int i = 0; i < datas.props.size(); i++) {
                                if (!selectedTagMap.containsKey(i)) {
                                    tag = i;
                                }
                            }

                            //获取未选中属性组
                            if (difProps.size() > 0) {
                                // For each button, the inner loop disables it and stops at a
                                // matching index, and otherwise enables it. Example: with difProps
                                // [2, 0], button 0 is first enabled on the pass for 2 and then
                                // disabled on the pass for 0. Exceptions are swallowed.
                                try {
                                    RadioButton childAt2;
                                    RadioGroupEx childAt = (RadioGroupEx) lvGoodsProps.getChildAt(tag).findViewById(R.id.rg_props);
                                    int childCount = childAt.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        childAt2 = (RadioButton) childAt.getChildAt(i);

                                        for (int j = 0; j < difProps.size(); j++) {
                                            Integer integer = difProps.get(j);
                                            if (i == integer) {
                                                //如果包含无库存属性，禁用
                                                childAt2.setEnabled(false);
                                                childAt2.setClickable(false);
                                                break;
                                            }
                                            childAt2.setEnabled(true);
                                            childAt2.setClickable(true);
                                        }

                                    }


                                } catch (Exception e) {
                                }
                            } else {
                                // With no out-of-stock match, every value of the missing group is
                                // enabled again first. The in-stock filter below can then disable
                                // some of them.
                                RadioGroupEx childAt = (RadioGroupEx) lvGoodsProps.getChildAt(tag).findViewById(R.id.rg_props);
                                int childCount = childAt.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    RadioButton childAt2 = (RadioButton) childAt.getChildAt(i);
                                    childAt2.setEnabled(true);
                                    childAt2.setClickable(true);
                                }
                                if (selectedTagMap.size() > 0) {
                                    //处理未选中的属性组

                                    String selectedValueId = datas.props.get(position).prop_values.get(rbIndex).value_id + "";//获取选中的属性名称
                                    List<String> canSelectProps = new ArrayList<String>();//可选属性list
                                    //获取有库存的属性组合list
                                    for (GoodsDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                        if (CommonUtil.skuHasValue(sku.properties, selectedValueId) && sku.quantity > 0) {
                                            // Expects properties shaped like "a:b;c:d" and keeps
                                            // the last ":" segment of whichever part does not hold
                                            // the chosen id. Example: "1:10;2:20" with "10" chosen
                                            // adds "20".
                                            String[] split = sku.properties.split(";");
                                            if (split[0].contains(selectedValueId)) {
                                                String[] split1 = split[1].split(":");
                                                canSelectProps.add(split1[split1.length - 1]);
                                            } else {
                                                String[] split1 = split[0].split(":");
                                                canSelectProps.add(split1[split1.length - 1]);
                                            }
                                        }
                                    }
                                    // Any value of the missing group that shares no in-stock SKU
                                    // with the value just chosen is disabled.
                                    for (int i = 0; i < childCount; i++) {
                                        RadioButton childAt2 = (RadioButton) childAt.getChildAt(i);
                                        String value_id = datas.props.get(tag).prop_values.get(i).value_id + "";
                                        if (!canSelectProps.contains(value_id)) {
                                            //禁用属性
                                            childAt2.setEnabled(false);
                                            childAt2.setClickable(false);
                                        }
                                    }
                                }
                            }
                        } else if ((datas.props.size() - selectedTagMap.size()) <= 1) {
                            int tagTmp = -1;//另一个属性组
                            //如果只有两个属性组
                            if (datas.props.size() == 2) {
                                for (int i = 0; i < datas.props.size(); i++) {
                                    if (i != position) {//获取第二个属性组
                                        tagTmp = i;
                                    }
                                }
                                if (tagTmp != -1) {
                                    difProps.clear();
                                    // This index is the rbIndex stored above, so the lookup uses
                                    // the value the user just tapped.
                                    int currentSelectedTagValueId = datas.props.get(position).prop_values.get(selectedTagMap.get(position)).value_id;//刚选中的属性id
                                    for (GoodsDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                        // Collects the other group's values that form a zero-stock
                                        // SKU with the value just tapped, and disables them the
                                        // same way as the one-missing branch.
                                        if (sku.quantity == 0) {
                                            if (CommonUtil.skuHasValue(sku.properties, currentSelectedTagValueId)) {//如果组合包含选中id
                                                flag = true;
                                            } else {
                                                flag = false;
                                            }
                                            if (flag) {
                                                List<GoodsDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean> prop_values = datas.props.get(tagTmp).prop_values;
                                                for (int i1 = 0; i1 < prop_values.size(); i1++) {
                                                    if (CommonUtil.skuHasValue(sku.properties, prop_values.get(i1).value_id)) {//如果属性组合中包含另一组中的第i1个属性
                                                        difProps.add(i1);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (difProps.size() > 0) {//如果有无库存属性组
                                        try {
                                            RadioButton childAt2;
                                            RadioGroupEx childAt = (RadioGroupEx) lvGoodsProps.getChildAt(tagTmp).findViewById(R.id.rg_props);
                                            int childCount = childAt.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                childAt2 = (RadioButton) childAt.getChildAt(i);

                                                for (int j = 0; j < difProps.size(); j++) {
                                                    Integer integer = difProps.get(j);
                                                    if (i == integer) {
                                                        //如果包含无库存属性，禁用
                                                        childAt2.setEnabled(false);
                                                        childAt2.setClickable(false);
                                                        break;
                                                    }
                                                    childAt2.setEnabled(true);
                                                    childAt2.setClickable(true);
                                                }

                                            }


                                        } catch (Exception e) {
                                        }
                                    } else {
                                        // With nothing out of stock for this value, every button
                                        // of the other group is enabled again.
                                        RadioGroupEx childAt = (RadioGroupEx) lvGoodsProps.getChildAt(tagTmp).findViewById(R.id.rg_props);
                                        int childCount = childAt.getChildCount();
                                        for (int i = 0; i < childCount; i++) {
                                            RadioButton childAt2 = (RadioButton) childAt.getChildAt(i);
                                            childAt2.setEnabled(true);
                                            childAt2.setClickable(true);
                                        }
                                    }
                                }

                                //禁用无库存属性
                                if (selectedTagMap.size() > 0) {
                                    //处理另一个属性组

                                    String selectedValueId = datas.props.get(position).prop_values.get(rbIndex).value_id + "";//获取选中的属性名称
                                    // Same in-stock filter as above, applied to the other group.
                                    // The map holds at least the entry just added, so this block
                                    // always runs in the two-group case.
                                    List<String> canSelectProps = new ArrayList<String>();//可选属性list
                                    //获取有库存的属性组合list
                                    for (GoodsDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                        if (CommonUtil.skuHasValue(sku.properties, selectedValueId) && sku.quantity > 0) {
                                            String[] split = sku.properties.split(";");
                                            if (split[0].contains(selectedValueId)) {
                                                String[] split1 = split[1].split(":");
                                                canSelectProps.add(split1[split1.length - 1]);
                                            } else {
                                                String[] split1 = split[0].split(":");
                                                canSelectProps.add(split1[split1.length - 1]);
                                            }
                                        }
                                    }


                                    RadioGroupEx childAt = (RadioGroupEx) lvGoodsProps.getChildAt(tagTmp).findViewById(R.id.rg_props);
                                    int childCount = childAt.getChildCount();

                                    for (int i = 0; i < childCount; i++) {
                                        String value_id = datas.props.get(tagTmp).prop_values.get(i).value_id + "";
                                        RadioButton childAt2 = (RadioButton) childAt.getChildAt(i);
                                        if (!canSelectProps.contains(value_id)) {
                                            //禁用属性
                                            childAt2.setEnabled(false);
                                            childAt2.setClickable(false);
                                        }
                                    }
                                }
                            }

                        }

                        StringBuilder sbSelectedTag = new StringBuilder();
                        sbSelectedTag.append("已选择: ");
                        // Once every group has a choice, the first SKU whose properties contain
                        // every chosen value id becomes selectedSku.
                        if (selectedTagMap.size() == datas.props.size()) {
                            Set<Map.Entry<Integer, Integer>> entries = selectedTagMap.entrySet();
                            Iterator<Map.Entry<Integer, Integer>> iterator = entries.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<Integer, Integer> entry = iterator.next();
                                Integer key = entry.getKey();
                                Integer value = entry.getValue();
                                sbSelectedTag.append(datas.props.get(key).prop_values.get(value).value_data + "  ");
                            }
                            //select proper sku
                            boolean flag2 = false;

                            for (GoodsDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {

                                Set<Map.Entry<Integer, Integer>> entries1 = selectedTagMap.entrySet();
                                Iterator<Map.Entry<Integer, Integer>> iterator1 = entries1.iterator();

                                flag2 = false;

                                while (iterator1.hasNext()) {

                                    Map.Entry<Integer, Integer> entry = iterator1.next();
                                    Integer value = entry.getValue();
                                    Integer key = entry.getKey();
                                    int value_id = datas.props.get(key).prop_values.get(value).value_id;

                                    if (CommonUtil.skuHasValue(sku.properties, value_id)) flag2 = true;
                                    else {
                                        flag2 = false;
                                        break;
                                    }

                                }

                                if (flag2) {
                                    selectedSku = sku;
                                    // Clamps the count and the buttons to the new SKU's stock.
                                    // Example: stock 1 and count 3 set the count to 1 with both
                                    // buttons off; count 1 and stock 5 give minus off and plus on.
                                    if (selectCount == selectedSku.quantity && selectCount != 1) {//两个相等且不为1
                                        ivMinus.setEnabled(true);
                                        ivAdd.setEnabled(false);
                                    } else if (selectCount > selectedSku.quantity && selectedSku.quantity > 1) {//购买量大于库存，且库存大于1
                                        selectCount = selectedSku.quantity;
                                        ivMinus.setEnabled(true);
                                        ivAdd.setEnabled(false);
                                    } else if (selectCount > selectedSku.quantity && selectedSku.quantity == 1) {//购买量大于库存，且库存等于1
                                        selectCount = selectedSku.quantity;
                                        ivMinus.setEnabled(false);
                                        ivAdd.setEnabled(false);
                                    } else if (selectCount < selectedSku.quantity && selectCount != 1) {
                                        ivMinus.setEnabled(true);
                                        ivAdd.setEnabled(true);
                                    } else if (selectCount == 1 && selectedSku.quantity == 1) {//购买量等于1 且库存等于1
                                        ivMinus.setEnabled(false);
                                        ivAdd.setEnabled(false);
                                    } else if (selectCount == 1 && selectedSku.quantity != 1) {
                                        ivMinus.setEnabled(false);
                                        ivAdd.setEnabled(true);
                                    }
                                    tvGoodsCount.setText(selectCount + "");
                                    break;
                                }
                            }
                            // If no SKU matches, selectedSku stays null and the price and stock
                            // labels keep their current text.
                            if (selectedSku != null) {
                                tv_goods_price.setText("¥ " + CommonUtil.formatDouble2(selectedSku.price));
                                tv_quantity.setText(selectedSku.quantity + "");
                            }
                        } else {

                            // With a partial selection the labels go back to the item-wide stock
                            // and price.
                            tv_quantity.setText(datas.quantity + "");
                            tv_goods_price.setText("¥ " + CommonUtil.formatDouble2(datas.price));
                        }

                    }
                });
            }
        });
    }


    private void sendEvent(String eventId) {
        // Follow and unfollow events carry only the current shop id and the stored user id, with
        // no item id.
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("shop_id", MyApplication.shopId);
        SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        idMap.put("user_id", userId);
        MobclickAgent.onEventObject(this, eventId, idMap);
    }

    /**
     * Adapts the banner library's ImageLoader to Glide; the path object is passed to Glide.load
     * unchanged.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);

        }
    }

}
