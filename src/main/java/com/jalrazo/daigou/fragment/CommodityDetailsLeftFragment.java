/*
 * Shows one product, identified by item_id, and the actions a shopper can take on it. initData
 * starts three requests: the cart badge count, the item detail and the first comment page.
 * parseData stores the parsed item in datas and fills the header, the picture and video pager, the
 * HTML description, the spec list and the material strip. Most later actions read datas and return
 * early or do nothing while it is null: the SKU popup, favourite toggle, share and QR code. The
 * SKU popup sets selectedSku and selectCount, which buyNow and addToShoppingCart then read.
 * EventBus is registered in initView and released in onDestroy, so login results and order events
 * can reach the page.
 */
package com.jalrazo.daigou.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.ConfirmOrderActivity;
import com.jalrazo.daigou.activity.LoginActivity;
import com.jalrazo.daigou.activity.ShoppingCartActivity;
import com.jalrazo.daigou.adapter.DiscoveryPcitureAdapter;
import com.jalrazo.daigou.adapter.GoodsAttrsAdapter;
import com.jalrazo.daigou.adapter.GoodsDetailCommentAdapter;
import com.jalrazo.daigou.adapter.GoodsDetailPagerAdapter;
import com.jalrazo.daigou.adapter.GoodsPropsAdapter;
import com.jalrazo.daigou.bean.AddToCartBean;
import com.jalrazo.daigou.bean.CartNumBean;
import com.jalrazo.daigou.bean.CommodityDetailsBean;
import com.jalrazo.daigou.bean.EvaluationListBean;
import com.jalrazo.daigou.bean.GoodsDetailPicBean;
import com.jalrazo.daigou.bean.OrderEvent;
import com.jalrazo.daigou.bean.PutawayBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ShoppingCartBean;
import com.jalrazo.daigou.global.PutawayChangedEvent;
import com.jalrazo.daigou.global.GlideRoundTransform;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.RadioGroupEx;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.JianBianTextView;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the item loaded last, the popups open now and the SKU choice in progress. Every network
 * callback writes into these fields on the main thread through OkHttpUtils' callbacks.
 */
public class CommodityDetailsLeftFragment extends BaseFragment {

    private static final int REQUEST_CODE_PERMISSION_STORAGE = 100;
    private static final int REQUEST_CODE_SETTING = 300;
    private Banner banner_commodity_details;
    private WebView wv_commodity_details;

    /**
     * Quantity chosen in the SKU popup. It is kept between 1 and the stock of selectedSku, or the
     * item's stock when no SKU is chosen. Each time the popup opens it goes back to 1.
     */
    private int selectCount = 1;
    private static final String TAG = "CommodityDetailsLeftFragment";
    /**
     * Count label and plus/minus buttons in the footer of the SKU popup opened last. They stay
     * null until showSelectSkuPw has run once, and onClick's minus and add cases rely on them
     * being set.
     */
    private TextView tvGoodsCount;
    private ImageView ivMinus;
    private ImageView ivAdd;
    /**
     * Kept as a string and sent as a request parameter. addToShoppingCart parses it with
     * Integer.parseInt, so an id that is not numeric throws NumberFormatException there.
     */
    private String item_id;
    private Toast toast;
    /**
     * popupWindow is the SKU popup and popupWindowShare the share sheet. Each is replaced by a new
     * instance every time its show method runs, and onStart dismisses either one if it is still
     * showing while no token is present.
     */
    private PopupWindow popupWindow, popupWindowShare;

    @BindView(R.id.tv_cart_num)
    TextView tvCartNum;
    @BindView(R.id.tv_commodity_details_price)
    JianBianTextView tvCommodityDetailsPrice;
    @BindView(R.id.tv_commodity_details_market_price)
    TextView tvCommodityDetailsMarketPrice;
    @BindView(R.id.tv_commodity_details_title)
    TextView tvCommodityDetailsTitle;
    @BindView(R.id.tv_commodity_details_jinsheng)
    TextView tvCommodityDetailsJinsheng;
    @BindView(R.id.tv_tuwenxiangqing)
    TextView tvTuwenxiangqing;
    @BindView(R.id.tv_guigecanshu)
    TextView tvGuigecanshu;
    @BindView(R.id.rv_goods_attrs)
    RecyclerView rvGoodsAttrs;

    /**
     * After parseData this points at the same list as datas.attrs, not at a copy.
     */
    private List<CommodityDetailsBean.DataBean.ItemBean.AttrsBean> mDatas;
    private GoodsAttrsAdapter mAdapter;
    /**
     * Created and shown in initData, and dismissed only by requestGoodsData's callbacks. Neither
     * the cart-count request nor the comment request affects it.
     */
    private LoadingDialog mLoadingDialog;
    @BindView(R.id.ll_goods_img_indicator)
    LinearLayout llIndicator;
    @BindView(R.id.vp_goods)
    ViewPager viewPager;
    @BindView(R.id.rl_gen)
    RelativeLayout rl_gen;
    @BindView(R.id.iv_commodity_details_wenhao)
    ImageView ivCommodityDetailsWenhao;
    @BindView(R.id.tv_commodity_details_maijin)
    TextView tvCommodityDetailsMaijin;
    @BindView(R.id.tv_commodity_details_bottom_xiangxijieshao)
    TextView tvCommodityDetailsBottomXiangxijieshao;
    @BindView(R.id.rv_goods_sucai_img)
    RecyclerView rv_goods_sucai_img;
    @BindView(R.id.ll_commodity_details_sucai)
    LinearLayout llCommodityDetailsSucai;
    @BindView(R.id.tv_commodity_details_title_bottom)
    TextView tvCommodityDetailsTitleBottom;
    @BindView(R.id.tv_sold_out)
    TextView tvSoldOut;
    @BindView(R.id.tv_commodity_details_baoshui)
    TextView tvCommodityDetailsBaoshui;
    @BindView(R.id.tv_commodity_details_shuilv)
    TextView tvCommodityDetailsShuilv;
    @BindView(R.id.tv_commodity_details_maichu)
    TextView tvCommodityDetailsMaichu;
    @BindView(R.id.tv_commodity_details_zhuanprice)
    TextView tvCommodityDetailsZhuanprice;
    @BindView(R.id.tv_commodity_details_zaishou_peoplenum)
    TextView tvCommodityDetailsZaishouPeoplenum;
    @BindView(R.id.tv_goods_detail_youhui_money)
    TextView tv_goods_detail_youhui_money;
    @BindView(R.id.ll_commodity_details_putaway)
    LinearLayout llCommodityDetailsPutaway;
    @BindView(R.id.iv_commodity_details_putaway)
    ImageView ivCommodityDetailsPutaway;
    @BindView(R.id.rv_goods_detail_comment)
    RecyclerView rvComment;              //评论列表
    @BindView(R.id.ll_commodity_details_select_size_and_num)
    LinearLayout llCommodityDetailsSelectSizeAndNum;
    @BindView(R.id.ll_goods_detail_first_order)
    LinearLayout ll_goods_detail_first_order;   //首单立减
    @BindView(R.id.ll_goods_detail_commission_info)
    LinearLayout llCommissionInfo;    //显示佣金或减价
    @BindView(R.id.ll_bottom_btn)
    LinearLayout llBottomBtn;




    /**
     * The item from the latest detail response. It is null until a response parses, and parseData
     * sets it back to null when a response has no item. Most click handlers check it before use.
     */
    private CommodityDetailsBean.DataBean.ItemBean datas;
    private GoodsPropsAdapter goodsPropsAdapter;
    /**
     * The SKU whose properties contain every chosen value. showSelectSkuPw resets it to null, and
     * the checked-change handler sets it only once every property group has a choice and a
     * matching SKU is found.
     */
    private CommodityDetailsBean.DataBean.ItemBean.SkusBean selectedSku;
    @BindView(R.id.ll_shop_cart)
    LinearLayout llShopCart;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_commodity_details_left;
    }

    @Override
    protected void findViews(View mRootView) {
        banner_commodity_details = (Banner) mRootView.findViewById(R.id.banner_commodity_details);
        wv_commodity_details = (WebView) mRootView.findViewById(R.id.wv_commodity_details);
    }

    /**
     * Stores the id both in the field and in the arguments Bundle, because initView reads it back
     * from the arguments. A fragment rebuilt by the system through the empty constructor therefore
     * still gets the right item.
     */
    public CommodityDetailsLeftFragment(String item_id) {
        this.item_id = item_id;
        Bundle args = new Bundle();
        args.putString("item_id", item_id);
        setArguments(args);
    }

    public CommodityDetailsLeftFragment() {
    }

    @Override
    protected void initView() {
        // A fragment the system recreates comes back through the empty constructor, with its arguments.
        item_id = getArguments().getString("item_id");
        // Must be matched by the unregister call in onDestroy. While registered, this fragment
        // receives OrderEvent and plain String events on the main thread.
        EventBus.getDefault().register(this);
        // 设置图片加载器
        banner_commodity_details.setImageLoader(new GlideImageLoader());
        // 设置轮播图片底部指示器位置
        banner_commodity_details.setIndicatorGravity(6);
        // 关闭自动轮播
        banner_commodity_details.isAutoPlay(false);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEvent event) {
        // Refetches through requestGoodsData. parseData then rebuilds the pager, the indicator
        // dots and the adapters from scratch, so the shown stock follows the new order.
        if (TextUtils.equals(event.type, "createOrder")) {//创建订单后刷新库存
            requestGoodsData();
        }
    }

    //登陆成功后重新加载页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucced(String msg) {
        // These tags are the same strings that isLogin(String) passes to LoginActivity as "from".
        // The follow tag also needs datas to be loaded, since follow() reads datas.item_id and
        // writes to datas.
        if (TextUtils.equals(msg, "goods_detail_follow")) {
            follow();
            getCartGoodsCount();
        } else if (TextUtils.equals(msg, "goods_detail_cart")) {
            getCartGoodsCount();
            Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from holding this fragment and from delivering events
        // to it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Stays visible until the detail request ends, either with a success or with an error.
        mLoadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog);
        mLoadingDialog.show();
        getCartGoodsCount();
        requestGoodsData();
        requestCommentData();

    }

    //请求评论数据
    private void requestCommentData() {
        // Requests page 1 with a page size of 2, so the detail page previews at most two comments.
        // The full list is reached through the header or empty view, which post
        // "evaluationFragment".
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("wl-traderate.list.item.get"))
                .addParams("item_id", item_id)
                .addParams("page_no", "1")
                .addParams("page_size", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EvaluationListBean elb = JsonUtil.parseJsonToBean(response, EvaluationListBean.class);
                        // When the parse result or its data is null, the comment list is left
                        // exactly as it was.
                        if (elb == null || elb.data == null) return;
                        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
                        GoodsDetailCommentAdapter goodsDetailCommentAdapter;
                        // When the inner page object is missing, an empty list is used, so the
                        // adapter always gets a list.
                        if (elb.data.data != null) {
                            goodsDetailCommentAdapter = new GoodsDetailCommentAdapter(elb.data.data.data);
                        } else {
                            goodsDetailCommentAdapter = new GoodsDetailCommentAdapter(new ArrayList());
                        }
                        rvComment.setAdapter(goodsDetailCommentAdapter);
                        // The success flag chooses between two views: a header that shows
                        // data.data.total as the comment count, or an empty-state view. Both post
                        // the same event when tapped.
                        if (elb.data.success) {
                            View inflate = View.inflate(getActivity(), R.layout.header_goods_detail_comment, null);
                            TextView tvCommentCount = (TextView) inflate.findViewById(R.id.tv_comment_count);
                            tvCommentCount.setText(elb.data.data.total + "");
                            goodsDetailCommentAdapter.addHeaderView(inflate);
                            inflate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //跳到评论列表
                                    EventBus.getDefault().post("evaluationFragment");
                                }
                            });
                            // The header was added after setAdapter, so a refresh is requested for
                            // the list to show it.
                            goodsDetailCommentAdapter.notifyDataSetChanged();
                        } else {
                            //无评论的显示
                            View emptyView = View.inflate(getActivity(), R.layout.empty_no_comment, null);
                            goodsDetailCommentAdapter.setEmptyView(emptyView);
                            emptyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //跳到评论列表
                                    EventBus.getDefault().post("evaluationFragment");
                                }
                            });
                        }

                    }
                });
    }

    private void requestGoodsData() {
        // The token headers from MyApplication.tokenMap go out with the request. On error only the
        // loading dialog is dismissed, and the views keep whatever they showed before.
        OkHttpUtils
                .get()
                .url("http://203.0.113.1:18080/router/rest?method=aqsea.item.detail.get&version=v1")
                .headers(MyApplication.tokenMap)
                .addParams("item_id", item_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mLoadingDialog.dismiss();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed before the dialog is dismissed. This way the
                        // dialog covers the period while views are filled.
                        parseData(response);
                        mLoadingDialog.dismiss();

                    }
                });
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void parseData(String response) {
        // A null banner means findViews has not bound the views, so a late response skips all view
        // work.
        if (banner_commodity_details == null) return;
        CommodityDetailsBean bean = JsonUtil.parseJsonToBean(response, CommodityDetailsBean.class);
        // A null bean, a null data or a null item all lead to datas being null. The page then
        // shows a failure toast and keeps its earlier content.
        datas = bean == null || bean.data == null ? null : bean.data.item;
        if (datas == null) {
            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Two checks run independently and both may apply. The status key "inventory" changes the
        // label to the delisted text, while zero or negative stock only shows the label as the
        // layout defines it. Either check hides the bottom buttons and makes the spec row
        // unclickable.
        if (TextUtils.equals("inventory", datas.approve_status.key)) {//未上架
            tvSoldOut.setText("已下架");
            tvSoldOut.setVisibility(View.VISIBLE);
            llBottomBtn.setVisibility(View.GONE);
            llCommodityDetailsSelectSizeAndNum.setClickable(false);
        }
        if (datas.quantity <= 0) {
            tvSoldOut.setVisibility(View.VISIBLE);
            llBottomBtn.setVisibility(View.GONE);
            llCommodityDetailsSelectSizeAndNum.setClickable(false);
        }

        tvCommodityDetailsTitle.setText(datas.title);
        tvCommodityDetailsTitleBottom.setText(datas.sell_point);
        tvCommodityDetailsBaoshui.setText(datas.trade_model.value);

        //是否显示税率
        if (bean.data.item.trade_model.value.equals("现货")) {
            tvCommodityDetailsShuilv.setVisibility(View.GONE);
            ivCommodityDetailsWenhao.setVisibility(View.GONE);
        } else {
            tvCommodityDetailsShuilv.setText("税率:" + datas.global_stock_tax + "%");
        }

        // Both prices are formatted by CommonUtil.formatDouble2 and prefixed with ¥. The retail
        // price is struck through so it reads as the old price.
        tvCommodityDetailsPrice.setText("¥" + CommonUtil.formatDouble2(datas.price));
        tvCommodityDetailsMarketPrice.setText("¥" + CommonUtil.formatDouble2(datas.retail_price));
        tvCommodityDetailsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //添加中划线

        tvCommodityDetailsJinsheng.setText("仅剩" + datas.quantity + "件");
        // Banner images follow item_imgs in order. item_imgs must not be null, because both this
        // loop and the pager loop below iterate it.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < datas.item_imgs.size(); i++) {
            images.add(datas.item_imgs.get(i).pic_url);
        }
        banner_commodity_details.setImages(images);
        banner_commodity_details.start();


        // A video, when video_url is non-empty, always comes first, followed by each image. The
        // pager adapter and the dots are both built from this list, so dot i matches page i; a
        // video plus three images, for example, gives four pages and four dots.
        ArrayList<GoodsDetailPicBean> picList = new ArrayList<>();
        if (!TextUtils.isEmpty(datas.video_url)) {
            GoodsDetailPicBean pic = new GoodsDetailPicBean(datas.video_url,GoodsDetailPicBean.TYPE_VIDEO);
            picList.add(pic);
        }

        for (CommodityDetailsBean.DataBean.ItemBean.ItemImgsBean item_img : datas.item_imgs) {
            GoodsDetailPicBean pic = new GoodsDetailPicBean(item_img.pic_url,GoodsDetailPicBean.TYPE_PIC);
            picList.add(pic);
        }

        //设置viewPager的适配器
        GoodsDetailPagerAdapter adapter = new GoodsDetailPagerAdapter(getActivity(), picList);
        viewPager.setAdapter(adapter);

        //根据图片的集合生成点（指示器）
        llIndicator.removeAllViews();
        for (int i = 0; i < picList.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.item_indicator, null);
            llIndicator.addView(view);
        }
        // Marks the first dot as current. This relies on picList having at least one entry, since
        // getChildAt(0) returns null for an empty container.
        llIndicator.getChildAt(0).findViewById(R.id.tv_indicator).setBackgroundResource(R.drawable.indicator_is_select);

        //页面滚动的监听
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws every dot on each page change: only the dot at the selected position
                // gets the selected drawable, and all the others are reset.
                for (int i = 0; i < llIndicator.getChildCount(); i++) {
                    View viewById = llIndicator.getChildAt(i).findViewById(R.id.tv_indicator);
                    if (i == position) {
                        viewById.setBackgroundResource(R.drawable.indicator_is_select);
                    } else {
                        viewById.setBackgroundResource(R.drawable.indicator_unselect);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // datas.desc is placed inside a small HTML page whose stylesheet makes every img
        // full-width and block. The page is loaded with a null base URL, so relative links in the
        // description have nothing to resolve against.
        WebSettings settings = wv_commodity_details.getSettings();
        settings.setJavaScriptEnabled(true);
        String html = "<html>\n" +
                "<head>\n" +
                "<meta charset=\"utf-8\">\n" +
                "<style type=\"text/css\">\n" +
                "img {" +
                "width: 100%;" +
                "display: block;" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>" +
                datas.desc +
                "</body>\n" +
                "</html>";
        wv_commodity_details.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);//加载html内容
        wv_commodity_details.setWebChromeClient(new WebChromeClient());

        // The heart icon mirrors is_distribution_favorite; putAwayOrSoldOut updates it again after
        // a toggle.
        if (datas.is_distribution_favorite) {//设置上架按钮的颜色
            ivCommodityDetailsPutaway.setImageResource(R.drawable.heart_red);
        } else {
            ivCommodityDetailsPutaway.setImageResource(R.drawable.heart_black);
        }
        //配置商品规格参数列表
        rvGoodsAttrs.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDatas = new ArrayList<>();
        mDatas = datas.attrs;
        mAdapter = new GoodsAttrsAdapter(mDatas);
        rvGoodsAttrs.setAdapter(mAdapter);

        //素材显示
        if (datas.item_articles != null) {
            tvCommodityDetailsBottomXiangxijieshao.setText(datas.item_articles.summary);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_goods_sucai_img.setLayoutManager(linearLayoutManager);
            DiscoveryPcitureAdapter discoveryPcitureAdapter = new DiscoveryPcitureAdapter(datas.item_articles.pic_urls);
            rv_goods_sucai_img.setAdapter(discoveryPcitureAdapter);
        }

    }


    //加载购物车的商品数量角标
    private void getCartGoodsCount() {
        // Fetches the cart count with the token headers. Errors are ignored, so the badge keeps
        // its last state.
        OkHttpUtils
                .get()
                .url("http://203.0.113.1:18080/router/rest?method=aqsea.trade.page.cart.count&version=v1")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Returns when the ButterKnife views are no longer bound, so a response
                        // that arrives late does not touch views.
                        if (tvCartNum == null) return;
                        if (response != null) {
                            CartNumBean cartNumBean = JsonUtil.parseJsonToBean(response, CartNumBean.class);
                            // A count above zero shows the badge, for example 3 shows "3"; a count
                            // of zero or less hides it.
                            cart_num = cartNumBean.data.cart_num;
                            if (cart_num > 0) {
                                tvCartNum.setText(cart_num + "");
                                tvCartNum.setVisibility(View.VISIBLE);
                            } else {
                                tvCartNum.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Written only by getCartGoodsCount; addToShoppingCart writes the badge text directly from its
     * own response.
     */
    private int cart_num;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }


    /**
     * Adapter that lets the Banner load each path through Glide into the ImageView it supplies.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Shared click handler for the controls inside the SKU popup; showSelectSkuPw registers this
     * fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                popupWindow.dismiss();
                break;
            // Minus re-enables plus and never goes below 1. For example, a count of 2 becomes 1
            // and the minus button is then disabled.
            case R.id.iv_minus:
                ivAdd.setEnabled(true);
                selectCount--;
                if (selectCount <= 1) {
                    ivMinus.setEnabled(false);
                    selectCount = 1;
                }
                tvGoodsCount.setText(selectCount + "");
                break;
            // Plus is capped at the chosen SKU's stock, or at the item's stock while no SKU is
            // chosen. For example, with stock 3 and a count of 2, the count becomes 3 and plus is
            // disabled.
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
            // The single enter button and the buy-now button lead to the same purchase path; which
            // of them is visible depends on trade_model in showSelectSkuPw.
            case R.id.btn_buy_now:
                buyNow();
                break;
            case R.id.btn_enter:
                buyNow();
                break;
            case R.id.btn_add_to_cart:
                addToShoppingCart();
                break;

        }
    }

    /**
     * 立即购买
     */
    private void buyNow() {
        // A SKU must be chosen first, since its id, price, product number and properties go into
        // the order line.
        if (selectedSku == null) {
            Toast.makeText(mActivity, "请选择商品属性", Toast.LENGTH_SHORT).show();
            return;
        }
        if (datas == null) return;

        popupWindow.dismiss();
        // Builds a one-item list in the same bean shape the cart uses. The list is passed to
        // ConfirmOrderActivity, with extras that mark it as coming from the detail page and not
        // from the cart.
        ArrayList<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> itemsBeanList = new ArrayList<>();
        ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean itemsBean = new ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean();
        itemsBean.item_id = datas.item_id;
        itemsBean.sku_id = selectedSku.sku_id;
        // The quantity is taken from selectCount, which the popup has already clamped to the SKU's
        // stock.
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
        Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
        intent.putExtra("checkedGoods", itemsBeanList);
        intent.putExtra("from", "goodsDetail");
        intent.putExtra("isFromCart", false);
        startActivity(intent);
    }

    /**
     * 加入到购物车
     */
    private void addToShoppingCart() {
        // Adding to the cart needs a chosen SKU, like buying does. Its id, its price and
        // selectCount go into the JSON body.
        if (selectedSku == null) {
            Toast.makeText(getActivity(), "请先选择商品属性", Toast.LENGTH_SHORT).show();
            return;
        }
        //加入购物车的请求参数
        HashMap<String, String> params = new HashMap<>();
        // Parsing and re-printing the id turns, for example, "0012" into "12". A non-numeric id
        // throws at this point, before any request is sent.
        params.put("item_id", Integer.parseInt(item_id) + "");
        params.put("sku_id", selectedSku.sku_id + "");
        params.put("shop_id", MyApplication.shopId + "");
        params.put("num", selectCount + "");
        params.put("price", selectedSku.price + "");
        OkHttpUtils.postString()
                .url(CommonUtil.getFullUrl("trade.page.cart.add"))//使用网关方式请求
                .headers(MyApplication.tokenMap)
                .content(JsonUtil.parseMapToJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), "网络连接不可用", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On success the badge shows the server's cart_num and the SKU popup
                        // closes. On failure the same response is parsed again as
                        // ResponseMessageBean, and its msg is shown.
                        AddToCartBean addToCartBean = JsonUtil.parseJsonToBean(response, AddToCartBean.class);
                        if (addToCartBean.data.is_success) {
                            Toast.makeText(getActivity(), "已加入到购物车", Toast.LENGTH_SHORT).show();
                            tvCartNum.setVisibility(View.VISIBLE);
                            tvCartNum.setText(addToCartBean.data.cart_num + "");
                            popupWindow.dismiss();
                        } else {
                            ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                            Toast.makeText(mActivity, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds a fresh popup on every call and clears selectedSku, so an earlier choice never
     * carries over. It returns right away while no item is loaded.
     */
    private void showSelectSkuPw() {
        if (datas == null) return;
        selectedSku = null;
        View view = View.inflate(getActivity(), R.layout.popup_goods_select_sku, null);
        ImageView ivGoodsImg = (ImageView) view.findViewById(R.id.iv_goods_img);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        Button btnEnter = (Button) view.findViewById(R.id.btn_enter);
        Button btn_buy_now = (Button) view.findViewById(R.id.btn_buy_now);
        Button btn_add_to_cart = (Button) view.findViewById(R.id.btn_add_to_cart);
        TextView tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
        TextView tv_select_tag = (TextView) view.findViewById(R.id.tv_select_tag);
        TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        LinearLayout ll_add_cart_or_buy_now = (LinearLayout) view.findViewById(R.id.ll_add_cart_or_buy_now);
        ListView lvGoodsProps = (ListView) view.findViewById(R.id.lv_goods_props);

        // These buttons, and the footer's plus and minus below, are routed to this fragment's
        // onClick.
        iv_close.setOnClickListener(this);
        btn_add_to_cart.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        btn_buy_now.setOnClickListener(this);
        // Each adapter row is one property group with its own RadioGroupEx (rg_props). The row
        // position is used as the group index for props, for selectedTagMap and for
        // lvGoodsProps.getChildAt.
        goodsPropsAdapter = new GoodsPropsAdapter(datas.props, getActivity());
        lvGoodsProps.setAdapter(goodsPropsAdapter);
        //listView的footerView
        View footerView = View.inflate(getActivity(), R.layout.footer_goods_props, null);
        lvGoodsProps.addFooterView(footerView);
        tvGoodsCount = (TextView) footerView.findViewById(R.id.tv_goods_count);
        ivMinus = (ImageView) footerView.findViewById(R.id.iv_minus);
        ivAdd = (ImageView) footerView.findViewById(R.id.iv_add);
        ivMinus.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        // Minus starts disabled because the count starts at 1.
        ivMinus.setEnabled(false);
        String selectedTips = "";
        // Lists every group name followed by a space; two groups named A and B, for example, give
        // "A B ".
        for (int i = 0; i < datas.props.size(); i++) {
            selectedTips = selectedTips + datas.props.get(i).prop_name + " ";
        }
        tv_select_tag.setText("请选择: " + selectedTips);
        // For the trade models "bonded" and "post", only the single enter button is shown. Every
        // other model shows the add-to-cart and buy-now pair.
        if (datas.trade_model.key.equals("bonded") || datas.trade_model.key.equals("post")) {
            btnEnter.setVisibility(View.VISIBLE);
            ll_add_cart_or_buy_now.setVisibility(View.GONE);
        } else {
            btnEnter.setVisibility(View.GONE);
            ll_add_cart_or_buy_now.setVisibility(View.VISIBLE);
        }
        tv_goods_price.setText("¥ " + CommonUtil.formatDouble2(datas.price));
        tv_quantity.setText("" + datas.quantity);
        selectCount = 1;
        tvGoodsCount.setText(selectCount + "");
        Glide.with(getActivity())
                .load(datas.pic_url)
                .transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity()))
                .into(ivGoodsImg);
        // The popup is focusable and has a background drawable, so touching outside it or pressing
        // back closes it. The dismiss listener restores the window alpha, which is set to 0.6 once
        // the popup is shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        popupWindow.showAtLocation(rl_gen, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getActivity().getWindow().setAttributes(attributes);

        // Maps a group's row position to the index of the button checked in that group. Picking
        // another value in the same group overwrites the entry, so the map size is the number of
        // groups that have a choice.
        HashMap<Integer, Integer> selectedTagMap = new HashMap<>();
        // Waits for the first layout so the ListView rows and their radio groups exist. The
        // listener removes itself, so the setup below runs only once per popup.
        lvGoodsProps.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lvGoodsProps.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //只有一组属性时，将无库存的选项置为不可选
                RadioGroupEx radioGroupEx = (RadioGroupEx) lvGoodsProps.getChildAt(0).findViewById(R.id.rg_props);
                List<Integer> oosPositions = new ArrayList<>();
                if (datas.props.size() == 1) {
                    for (CommodityDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                        if (sku.quantity == 0) {
                            int size = datas.props.get(0).prop_values.size();
                            for (int i = 0; i < size; i++) {
                                int value_id = datas.props.get(0).prop_values.get(i).value_id;
                                // CommonUtil.skuHasValue tests whether the SKU's properties string
                                // contains the given value id. The same test matches SKUs
                                // throughout the handler below.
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

                // Set only after layout, so every callback can look up the row views through
                // lvGoodsProps.getChildAt(position).
                goodsPropsAdapter.setMyOnRadioGroupCheckedChangeListener(new GoodsPropsAdapter.MyOnRadioGroupCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId, int position) {
                        RadioButton rb = (RadioButton) group.findViewById(checkedId);
                        int rbIndex = group.indexOfChild(rb);//取得rb的位置
                        // Only for the group with this exact prop_id, the popup image is swapped
                        // to the prop_img of the value just chosen.
                        if (datas.props.get(position).prop_id == 1003) {//颜色属性的话则切换图片
                            //设置规格图片
                            Glide.with(getActivity())
                                    .load(datas.props.get(position).prop_values.get(rbIndex).prop_img)
                                    .transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity()))
                                    .into(ivGoodsImg);
                        }
                        selectedTagMap.put(position, rbIndex);
                        //匹配sku，将无库存的规格选项置为不可选
                        boolean outOfStock = false;
                        ArrayList<Integer> outOfStockList = new ArrayList<>();
                        int unSelectedTagGroupIndex = -1;
                        // When exactly one group is still unchosen, each zero-stock SKU is tested
                        // against all chosen values. For a SKU that contains them all, its values
                        // in the unchosen group are collected. For example, with red and M chosen
                        // and a red/M/X SKU at stock 0, X is collected.
                        if (datas.props.size() - selectedTagMap.size() == 1) {//只剩一组属性未选时，禁用其中无库存的选项
                            for (CommodityDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                if (sku.quantity == 0) {
                                    for (Map.Entry<Integer, Integer> entry : selectedTagMap.entrySet()) {
                                        Integer propValueIndex = entry.getValue();
                                        Integer propIndex = entry.getKey();
                                        int value_id = datas.props.get(propIndex).prop_values.get(propValueIndex).value_id;
                                        if (!CommonUtil.skuHasValue(sku.properties, value_id)) {
                                            // outOfStock ends true only when every chosen value is
                                            // in the SKU, because the first missing value sets it
                                            // false and leaves the loop.
                                            outOfStock = false;
                                            break;
                                        } else {
                                            outOfStock = true;
                                        }
                                    }
                                    if (outOfStock) {
                                        for (int i = 0; i < datas.props.size(); i++) {
                                            if (!selectedTagMap.containsKey(i)) { //选中的map不包含这个position的话
                                                unSelectedTagGroupIndex = i;
                                                List<CommodityDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean> prop_values = datas.props.get(i).prop_values;
                                                for (int i1 = 0; i1 < prop_values.size(); i1++) {
                                                    if (CommonUtil.skuHasValue(sku.properties, prop_values.get(i1).value_id)) {
                                                        outOfStockList.add(i1);
                                                    }
                                                }
                                                // Only one group can be unchosen in this branch, so
                                                // the search stops at the first one.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Finds the unchosen group again, so the index is set even when no
                            // zero-stock SKU matched and the loop above never assigned it.
                            for (int i = 0; i < datas.props.size(); i++) {
                                if (!selectedTagMap.containsKey(i)) { //选中的map不包含这个position的话
                                    unSelectedTagGroupIndex = i;
                                }
                            }
                            // For each button, the inner loop enables it until an index in the
                            // list matches, then disables it and stops. A button therefore ends
                            // disabled exactly when its index is in outOfStockList. Any exception
                            // while reading the rows is swallowed.
                            if (outOfStockList.size() > 0) {
                                try {
                                    RadioGroupEx unSelectedRadioGroupEx = (RadioGroupEx) lvGoodsProps.getChildAt(unSelectedTagGroupIndex).findViewById(R.id.rg_props);
                                    int childCount = unSelectedRadioGroupEx.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        RadioButton childAt = (RadioButton) unSelectedRadioGroupEx.getChildAt(i);
                                        for (int i1 = 0; i1 < outOfStockList.size(); i1++) {
                                            Integer integer = outOfStockList.get(i1);
                                            if (i == integer) {
                                                childAt.setEnabled(false);
                                                childAt.setClickable(false);
                                                break;
                                            } else {
                                                childAt.setEnabled(true);
                                                childAt.setClickable(true);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                // Nothing is out of stock for the current choices, so every button
                                // in the unchosen group is re-enabled. This undoes disables left
                                // over from an earlier selection.
                                RadioGroupEx unSelectedRadioGroupEx = (RadioGroupEx) lvGoodsProps.getChildAt(unSelectedTagGroupIndex).findViewById(R.id.rg_props);
                                int childCount = unSelectedRadioGroupEx.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    RadioButton radioButton = (RadioButton) unSelectedRadioGroupEx.getChildAt(i);
                                    radioButton.setEnabled(true);
                                    radioButton.setClickable(true);
                                }
                            }
                        } else if (datas.props.size() - selectedTagMap.size() <= 1) {
                            int anotherTagGroupPos = -1;
                            if (datas.props.size() == 2) {//只有两组属性时
                                // With two groups, the other group is simply the index that is not
                                // position.
                                for (int i = 0; i < datas.props.size(); i++) {
                                    if (i != position) {
                                        anotherTagGroupPos = i;
                                    }
                                }
                                //找到另一组属性按钮，禁用其中无库存的选项
                                if (anotherTagGroupPos != -1) {
                                    outOfStockList.clear();
                                    // The value id of the button just checked, taken from the map
                                    // entry for this row.
                                    int currentSelectedTagValueId = datas.props.get(position).prop_values.get(selectedTagMap.get(position)).value_id;
                                    for (CommodityDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                        if (sku.quantity == 0) {
                                            if (CommonUtil.skuHasValue(sku.properties, currentSelectedTagValueId)) {
                                                outOfStock = true;
                                            } else {
                                                outOfStock = false;
                                            }
                                            if (outOfStock) {
                                                List<CommodityDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean> prop_values = datas.props.get(anotherTagGroupPos).prop_values;
                                                for (int i1 = 0; i1 < prop_values.size(); i1++) {
                                                    if (CommonUtil.skuHasValue(sku.properties, prop_values.get(i1).value_id)) {
                                                        outOfStockList.add(i1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (outOfStockList.size() > 0) {
                                        try {
                                            RadioGroupEx anotherRadioGroupEx = (RadioGroupEx) lvGoodsProps.getChildAt(anotherTagGroupPos).findViewById(R.id.rg_props);
                                            int childCount = anotherRadioGroupEx.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                RadioButton childAt = (RadioButton) anotherRadioGroupEx.getChildAt(i);
                                                for (int i1 = 0; i1 < outOfStockList.size(); i1++) {
                                                    Integer integer = outOfStockList.get(i1);
                                                    if (i == integer) {
                                                        childAt.setEnabled(false);
                                                        childAt.setClickable(false);
                                                        break;
                                                    } else {
                                                        childAt.setEnabled(true);
                                                        childAt.setClickable(true);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }

                                    } else {
                                        RadioGroupEx anotherRadioGroupEx = (RadioGroupEx) lvGoodsProps.getChildAt(anotherTagGroupPos).findViewById(R.id.rg_props);
                                        int childCount = anotherRadioGroupEx.getChildCount();
                                        for (int i = 0; i < childCount; i++) {
                                            RadioButton radioButton = (RadioButton) anotherRadioGroupEx.getChildAt(i);
                                            radioButton.setEnabled(true);
                                            radioButton.setClickable(true);
                                        }
                                    }
                                }
                            }
                        }
                        // Once every group has a choice, the summary joins each chosen value_data
                        // followed by two spaces, in the map's iteration order.
                        StringBuilder sbSelectedTag = new StringBuilder();
                        sbSelectedTag.append("已选择: ");
                        if (selectedTagMap.size() == datas.props.size()) {
                            Iterator<Map.Entry<Integer, Integer>> iterator = selectedTagMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<Integer, Integer> entry = iterator.next();
                                Integer propIndex = entry.getKey();
                                Integer propValueIndex = entry.getValue();
                                sbSelectedTag.append(datas.props.get(propIndex).prop_values.get(propValueIndex).value_data + "  ");
                            }
                            //通过匹配sku,匹配出当前选中的规格所对应的价格
                            boolean result = false;
                            // The first SKU in datas.skus that contains every chosen value id
                            // becomes selectedSku. If none matches, selectedSku keeps its earlier
                            // value, which is null right after the popup opens.
                            for (CommodityDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                Iterator<Map.Entry<Integer, Integer>> iterator1 = selectedTagMap.entrySet().iterator();
                                while (iterator1.hasNext()) {
                                    Map.Entry<Integer, Integer> entry = iterator1.next();
                                    Integer propValueIndex = entry.getValue();
                                    Integer propIndex = entry.getKey();
                                    int value_id = datas.props.get(propIndex).prop_values.get(propValueIndex).value_id;
                                    if (!CommonUtil.skuHasValue(sku.properties, value_id)) {
                                        result = false;
                                        break;
                                    } else {
                                        result = true;
                                    }
                                }
                                if (result) {
                                    selectedSku = sku;
                                    // Reconciles the count with the new SKU's stock. With a count
                                    // of 5 and stock 3, the count becomes 3, minus is enabled and
                                    // plus disabled. With count 1 and stock 1, both are disabled.
                                    // With count 1 and stock 4, only plus is enabled. With count 2
                                    // and stock 5, both are enabled.
                                    if (selectCount == selectedSku.quantity && selectCount != 1) {
                                        ivMinus.setEnabled(true);
                                        ivAdd.setEnabled(false);
                                    } else if (selectCount > selectedSku.quantity && selectedSku.quantity > 1) {//当前选择的数量大于该sku库存时的处理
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
                                    tvGoodsCount.setText(selectCount + "");
                                    break;
                                }
                            }
                            // Price, stock and summary switch to the SKU only when one is set.
                            // Otherwise they keep their current text.
                            if (selectedSku != null) {
                                tv_select_tag.setText(sbSelectedTag.toString());
                                tv_goods_price.setText("¥ " + CommonUtil.formatDouble2(selectedSku.price));
                                tv_quantity.setText("" + selectedSku.quantity);

                            }
                        } else {
                            // Not all groups are chosen yet, so the item-level price and stock
                            // come back. The hint names every group except the one just changed,
                            // joined with no separator: with groups A, B and C and a click in B,
                            // for example, it reads "AC".
                            tv_quantity.setText("" + datas.quantity);
                            tv_goods_price.setText("¥ " + CommonUtil.formatDouble2(datas.price));
                            //提示尚未选择的属性
                            String selectedTips = "";
                            for (int i = 0; i < datas.props.size(); i++) {
                                if (position != i) {
                                    selectedTips += datas.props.get(i).prop_name + "";
                                }
                            }
                            tv_select_tag.setText("请选择: " + selectedTips);
                        }

                    }
                });
            }
        });

    }


    /**
     * ButterKnife binds these page-level views to one handler; the popup controls use onClick
     * instead.
     */
    @OnClick({R.id.ll_shop_cart, R.id.ll_commodity_details_putaway, R.id.tv_commodity_details_maijin,
            R.id.tv_commodity_details_maichu, R.id.tv_tuwenxiangqing, R.id.tv_guigecanshu,
            R.id.iv_commodity_details_wenhao, R.id.ll_commodity_details_select_size_and_num,
            R.id.ll_commodity_details_sucai})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_shop_cart:                //去购物车
                // When logged out, the cart tag goes to the login page, and onLoginSucced opens
                // the cart after a successful login.
                if (isLogin("goods_detail_cart")) {
                    Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_commodity_details_putaway:
                // Needs a loaded item and a login. A false flag adds the favourite through
                // follow(); a true flag sends a DELETE with item_id in the query string.
                if (datas != null && isLogin("goods_detail_follow")) {            //上架或下架
                    if (!datas.is_distribution_favorite) {     //false表示没上架
                        follow();
                    } else {                                      //true表示上架了，点击下架
                        OkHttpUtils
                                .delete()
                                .url("http://203.0.113.1:18080/router/rest?method=aqsea.item.page.favorite.delete&version=v1&item_id=" + datas.item_id)
                                .headers(MyApplication.tokenMap)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        PutawayBean p = JsonUtil.parseJsonToBean(response, PutawayBean.class);
                                        // On success the local flag is flipped, other subscribers
                                        // get a PutawayChangedEvent, and the heart and the count
                                        // are redrawn.
                                        if (p.data.is_success) {//下架成功
                                            //发送事件通知父容器刷新页面
                                            datas.is_distribution_favorite = !datas.is_distribution_favorite;
                                            EventBus.getDefault().post(new PutawayChangedEvent());

                                            putAwayOrSoldOut();
                                        }
                                    }
                                });
                    }
                }
                break;
            case R.id.tv_commodity_details_maijin:
                // The popup opens whether or not the user is logged in. If the user comes back
                // from the login page still without a token, onStart dismisses it.
                isLogin();
                showSelectSkuPw();
                break;
            case R.id.tv_commodity_details_maichu:
                isLogin();
                showSharePopup();
                break;
            // The two tabs switch between the HTML description and the spec list, and make the
            // active tab's label bold.
            case R.id.tv_tuwenxiangqing:
                tvGuigecanshu.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTuwenxiangqing.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                wv_commodity_details.setVisibility(View.VISIBLE);
                rvGoodsAttrs.setVisibility(View.GONE);
                break;
            case R.id.tv_guigecanshu:
                tvTuwenxiangqing.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvGuigecanshu.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                wv_commodity_details.setVisibility(View.GONE);
                rvGoodsAttrs.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_commodity_details_wenhao:
                Toast.makeText(mActivity, datas.global_stock_tax + "税率 = (0%关税 + 17%增值税 + 0%消费税)", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_commodity_details_select_size_and_num:
                isLogin();
                showSelectSkuPw();
                break;
            case R.id.ll_commodity_details_sucai:
                // Posts a plain string event; whichever subscriber handles this string decides
                // what happens next.
                EventBus.getDefault().post("切换素材页");
                break;
        }
    }

    /**
     * Adds the favourite. The body is just the item id, sent as text with a JSON media type. It is
     * also called from onLoginSucced, so datas must already be loaded when login returns.
     */
    private void follow() {
        OkHttpUtils.postString()//用postString方法，防止对json进行二次转义
                .url("http://203.0.113.1:18080/router/rest?method=aqsea.item.page.favorite.add&version=v1")    //网关方式请求
                .content(datas.item_id + "")  //用postString方法，防止对json进行二次转义
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PutawayBean bean = JsonUtil.parseJsonToBean(response, PutawayBean.class);
                        if (bean.data.is_success) {//上架成功
                            datas.is_distribution_favorite = true;
                            EventBus.getDefault().post(new PutawayChangedEvent());
                            putAwayOrSoldOut();
                        }
                    }
                });
    }

    /**
     * 判断是否登录，未登录则跳转到登录页
     */
    private boolean isLogin() {
        // Treats an empty token map or a blank Authorization value as logged out. It then opens
        // LoginActivity with "from" set to "goods_detail" and returns false.
        boolean result;
        if (MyApplication.tokenMap.isEmpty() || TextUtils.isEmpty(MyApplication.tokenMap.get("Authorization"))) {
            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
            intent2.putExtra("from", "goods_detail");
            startActivity(intent2);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 判断是否登录，未登录则带上来源跳转到登录页
     */
    private boolean isLogin(String type) {
        // Same test as isLogin(), but the caller's tag is passed as "from", and onLoginSucced
        // matches that tag when it comes back.
        boolean result;
        if (MyApplication.tokenMap.isEmpty() || TextUtils.isEmpty(MyApplication.tokenMap.get("Authorization"))) {
            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
            intent2.putExtra("from", type);
            startActivity(intent2);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs when the page is shown again, for example after returning from the login page. Any
        // open SKU or share popup is closed if there is still no token.
        if (popupWindow != null && popupWindow.isShowing() && (MyApplication.tokenMap.isEmpty() || TextUtils.isEmpty(MyApplication.tokenMap.get("Authorization")))) {
            popupWindow.dismiss();
        }
        if (popupWindowShare != null && popupWindowShare.isShowing() && (MyApplication.tokenMap.isEmpty() || TextUtils.isEmpty(MyApplication.tokenMap.get("Authorization")))) {
            popupWindowShare.dismiss();
        }

    }

    //上架和下架后显示的效果
    private void putAwayOrSoldOut() {
        // The favourite count is never refetched. When the item is favourited it shows
        // distribution_quantity plus one, and when not it shows the raw value; a server value of
        // 7, for example, shows 8 after adding and 7 after removing.
        if (datas.is_distribution_favorite) {       //true表示已上架
            //上架后的效果
            ivCommodityDetailsPutaway.setImageResource(R.drawable.heart_red);
            tvCommodityDetailsZaishouPeoplenum.setText((datas.distribution_quantity + 1) + "");
            startHeartAnim();                       //上架动画效果
        } else {                                    //false表示已下架
            //下架后的效果
            ivCommodityDetailsPutaway.setImageResource(R.drawable.heart_black);
            tvCommodityDetailsZaishouPeoplenum.setText(datas.distribution_quantity + "");
        }
    }

    /**
     * 上架的动画
     */
    private void startHeartAnim() {
        // A two-step pop about the icon's centre: 0.5 to 1.3 over 200 ms, then 1.3 back to 1 over
        // 100 ms once the first step ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.3f, 0.5f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        ivCommodityDetailsPutaway.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation2.setDuration(100);
                ivCommodityDetailsPutaway.startAnimation(scaleAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 显示分享的pw
     */
    private void showSharePopup() {
        // Both commission labels show total_distribution_commission formatted by CommonUtil. The
        // share sheet dims the window to 0.6 until it is dismissed.
        if (datas == null) return;
        View shareView = View.inflate(getActivity(), R.layout.popup_discovery_share, null);
        ProgressBar progressBar = (ProgressBar) shareView.findViewById(R.id.share_progressbar);
        progressBar.setVisibility(View.GONE);

        TextView tv_make_money = (TextView) shareView.findViewById(R.id.tv_make_money);
        TextView tv_money = (TextView) shareView.findViewById(R.id.tv_money);
        LinearLayout llShareQrCode = (LinearLayout) shareView.findViewById(R.id.ll_share_qr_code);
        LinearLayout llShareFriend = (LinearLayout) shareView.findViewById(R.id.ll_share_friend);
        LinearLayout llShareUrl = (LinearLayout) shareView.findViewById(R.id.ll_share_url);
        LinearLayout llShareWechat = (LinearLayout) shareView.findViewById(R.id.ll_share_wechat);
        ImageView ivClose = (ImageView) shareView.findViewById(R.id.iv_close_share);
        tv_make_money.setText(CommonUtil.formatDouble2(datas.total_distribution_commission));
        tv_money.setText(CommonUtil.formatDouble2(datas.total_distribution_commission));

        //底部弹窗
        popupWindowShare = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowShare.setBackgroundDrawable(new BitmapDrawable());
        popupWindowShare.setFocusable(true);
        popupWindowShare.setAnimationStyle(R.style.popupAnim);
        popupWindowShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        popupWindowShare.showAtLocation(rl_gen, Gravity.BOTTOM, 0, 0);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowShare != null)
                    popupWindowShare.dismiss();
            }
        });
        llShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
                // The link host is chosen by testing the fixed gateway string against the
                // production host name. The link itself is the item path with datas.item_id and
                // the shopId query. Scene 1 sends it to the timeline.
                String url = "http://203.0.113.1:18080/router/rest?method=aqsea.";
                if (url.contains("api.shop.example")) {//正式
                    share(1, "http://m.shop.example/#/item/" + datas.item_id + "?shopId=" + MyApplication.shopId, datas.title, datas.title);

                } else {
                    share(1, "http://203.0.113.2:8085/#/item/" + datas.item_id + "?shopId=" + MyApplication.shopId, datas.title, datas.title);

                }

            }
        });
        //二维码分享
        llShareQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
                showQrCode();
            }
        });
        llShareUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
                // Copies the same item link into the clipboard instead of sending it through
                // WeChat.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                String shareUrl;
                String url = "http://203.0.113.1:18080/router/rest?method=aqsea.";
                if (url.contains("api.shop.example")) {//正式
                    shareUrl = "http://m.shop.example/#/item/" + datas.item_id + "?shopId=" + MyApplication.shopId;
                } else {
                    shareUrl = "http://203.0.113.2:8085/#/item/" + datas.item_id + "?shopId=" + MyApplication.shopId;
                }
                cm.setText(shareUrl);
                Toast.makeText(mActivity, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        llShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
                String url = "http://203.0.113.1:18080/router/rest?method=aqsea.";
                if (url.contains("api.shop.example")) {//正式
                    // Scene 0 sends the link to a single chat.
                    share(0, "http://m.shop.example/#/item/" + datas.item_id + "?shopId=" + MyApplication.shopId, datas.title, datas.title);

                } else {
                    share(0, "http://203.0.113.2:8085/#/item/" + datas.item_id + "?shopId=" + MyApplication.shopId, datas.title, datas.title);

                }
            }
        });
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getActivity().getWindow().setAttributes(attributes);
    }


    //显示二维码
    private void showQrCode() {
        // Builds a new popup each time and keeps its card layout in llQrCode so savePic can render
        // it later. The QR code encodes the item link with the shopId.
        View qrCodeView = View.inflate(getActivity(), R.layout.popup_qr_code, null);
        ImageView ivClose = (ImageView) qrCodeView.findViewById(R.id.iv_close);
        ImageView iv_goods_img = (ImageView) qrCodeView.findViewById(R.id.iv_goods_img);
        ImageView iv_qr_code = (ImageView) qrCodeView.findViewById(R.id.iv_qr_code);
        LinearLayout ll_save_img = (LinearLayout) qrCodeView.findViewById(R.id.ll_save_img);
        llQrCode = (LinearLayout) qrCodeView.findViewById(R.id.ll_qr_code);

        TextView tv_goods_title = (TextView) qrCodeView.findViewById(R.id.tv_goods_title);
        TextView tv_goods_price = (TextView) qrCodeView.findViewById(R.id.tv_goods_price);
        TextView tv_market_price = (TextView) qrCodeView.findViewById(R.id.tv_market_price);

        if (datas != null) {
            tv_goods_title.setText(datas.title);
            tv_goods_price.setText(CommonUtil.formatDouble2(datas.price));
            tv_market_price.setText("¥" + CommonUtil.formatDouble2(datas.retail_price));
            Glide.with(getActivity()).load(datas.pic_url).into(iv_goods_img);
            String goodsUrl = "http://m.shop.example/#/item/" + datas.item_id + "?shopId=" + MyApplication.shopId;
            // The QR bitmap is generated at the on-screen size taken from the x238 and y238
            // dimensions, so it never has to be scaled.
            Bitmap bitmapQrCode = generateBitmap(goodsUrl, (int) getResources().getDimension(R.dimen.x238), (int) getResources().getDimension(R.dimen.y238));
            iv_qr_code.setImageBitmap(bitmapQrCode);
        }
        final PopupWindow pwQrCode = new PopupWindow(qrCodeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwQrCode.setBackgroundDrawable(new BitmapDrawable());
        pwQrCode.setFocusable(true);
        pwQrCode.setAnimationStyle(R.style.popupScaleAnim);
        pwQrCode.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwQrCode.dismiss();
            }
        });
        ll_save_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwQrCode.dismiss();
                // Storage permission is requested through AndPermission. Only a grant leads to
                // savePic; a denial shows a toast.
                AndPermission.with(getActivity())
                        .permission(Permission.Group.STORAGE)
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(getActivity(), "未授予权限，无法保存", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                savePic();
                            }
                        })
                        .start();
            }
        });
        pwQrCode.showAtLocation(rl_gen, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getActivity().getWindow().setAttributes(attributes);
    }

    /**
     * Set each time showQrCode runs. savePic renders whichever card was built last, even though
     * its popup has already been dismissed by then.
     */
    private LinearLayout llQrCode;

    /**
     * 生成二维码Bitmap
     *
     * @param content   内容
     * @param widthPix  图片宽度
     * @param heightPix 图片高度
     */
    private Bitmap generateBitmap(String content, int widthPix, int heightPix) {
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
        Bitmap bitmap = null;
        // Encodes content at exactly the target size with a UTF-8 hint and copies the matrix into
        // a row-major pixel array, where pixel (x, y) sits at y * widthPix + x; with a width of
        // 238, for example, (3, 2) is index 479. The value 0 is transparent black, and RGB_565
        // drops alpha, so it draws as black. On WriterException the method returns null.
        com.google.zxing.Writer writer = new QRCodeWriter();
        try {
            HashMap<EncodeHintType, String> hashMap = new HashMap<>();
            hashMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hashMap);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0;//黑色
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;//白色
                    }
                }
            }
            bitmap = Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * 保存图片到本地
     */
    private void savePic() {
        // Rendering the view and writing the file run on a new thread; saveBitmap switches back to
        // the UI thread for its toasts.
        ToastUtil.showToast("正在保存，请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveBitmap(llQrCode, "aqhg" + System.currentTimeMillis());
            }
        }).start();
    }

    /**
     * 根据View保存为图片
     */
    public void saveBitmap(View v, String name) {
        // Uses the view's current size, so the view must already have been laid out. A new RGB_565
        // bitmap starts out black and has no alpha, so the grey fill keeps the card's transparent
        // areas from coming out black.
        String fileName = name + ".jpg";
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);

        //先绘制背景色
        canvas.drawColor(getResources().getColor(R.color.colorBgGray));

        v.draw(canvas);
        // Writes to the public DCIM directory. A file with the same name is deleted first, and the
        // timestamp in the name makes such a clash unlikely.
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

        File dir = new File(dcimPath);
        File f = new File(dir, fileName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // Stored as JPEG at quality 60. The stream is flushed and closed before the success
            // toast.
            bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "已保存到相册！", Toast.LENGTH_SHORT).show();
                }
            });
            // The media-scanner broadcast lets gallery apps list the new file without waiting for
            // a rescan.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            //在后台线程中调用，需切回主线程显示提示
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 微信分享
     *
     * @param i 0分享给好友，其他分享到朋友圈
     */
    private void share(final int i, String url, final String title, final String des) {
        //微信分享
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(mActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = des;

            // The load is tied to this fragment's lifecycle through Glide.with(this). The picture
            // is scaled to a 200×200 thumbnail, and the timestamp serves as the transaction id.
            Glide.with(this).load(datas.pic_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // 缩略图
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 200, 200, true);
                    msg.setThumbImage(thumbBmp);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = (i == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    MyApplication.api.sendReq(req);
                }
            });
        }
    }

    /**
     * Whole values drop the decimal part: 12.0 returns "12", while 12.5 returns "12.5" unchanged.
     * The cast to long relies on the number fitting in a long.
     */
    public static String doubleTrans1(double num) {
        if (num % 1.0 == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }


}
