/*
 * Shows the shopper's cart for the current shop in a pull-to-refresh list, and lets them tick
 * lines, change quantities or specs, delete lines and send the ticked lines to order confirmation.
 * Each onStart or pull reloads the cart, and parseData flattens every split cart into mDatas
 * (valid lines) and invalid_items (shown in a footer). It adds a store header that loads shop info
 * and coupons, then restores remembered ticks and recomputes totals. Ticks survive reloads through
 * checkedItems, a list of sku_ids kept in step by saveCheckedItem, setCheckedStatus,
 * handleSelectAll and the delete path. The spec popup fetches item details, tracks the chosen
 * value of each property group, disables sold-out combinations and writes the new sku and count
 * back, after which the cart is reloaded. isEdit switches the bottom button between checkout and
 * delete, and it blocks navigation to goods pages while editing.
 */
package com.jalrazo.daigou.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.jalrazo.daigou.activity.ConfirmOrderActivity;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.activity.MainActivity;
import com.jalrazo.daigou.adapter.GoodsDetailCouponAdapter;
import com.jalrazo.daigou.adapter.GoodsPropsAdapter;
import com.jalrazo.daigou.adapter.ShoppingCartAdapter;
import com.jalrazo.daigou.bean.CommodityDetailsBean;
import com.jalrazo.daigou.bean.GoodsCouponBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.ShopInfoBean;
import com.jalrazo.daigou.bean.ShoppingCartBean;
import com.jalrazo.daigou.bean.UpdateCartBean;
import com.jalrazo.daigou.global.GlideRoundTransform;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.global.RadioGroupEx;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Cart screen; it is passed as the click listener through setOnClickListener(this), so taps on the
 * spec popup's close, confirm, minus and plus buttons and on the header's coupon text all arrive
 * in onClick.
 */
public class ShoppingCartFragment extends BaseFragment {

    @BindView(R.id.cart_status_view)
    View statusBar;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_cart_goods_count)
    TextView tvCartGoodsCount;
    @BindView(R.id.tv_cart_edit)
    TextView tvCartEdit;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_cart_selected_count)
    TextView tvCartSelectedCount;
    @BindView(R.id.rv_shopping_cart)
    RecyclerView rvShoppingCart;
    @BindView(R.id.srl_shopping_cart)
    SwipeRefreshLayout srlShoppingCart;
    /**
     * Filled by refreshTotalPrice with the tax of the ticked lines.
     */
    @BindView(R.id.tv_total_tax_fee)
    TextView tv_total_tax_fee;
    /**
     * Filled by refreshTotalPrice with the buyer-paid postage of the ticked lines.
     */
    @BindView(R.id.tv_total_post_fee)
    TextView tv_total_post_fee;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.ll_total_price)
    LinearLayout llTotalPrice;
    @BindView(R.id.ll_pay_or_edit)
    RelativeLayout llPayOrEdit;
    @BindView(R.id.tv_pay_or_edit)
    TextView tvPayOrEdit;
    @BindView(R.id.rl_bottom_operate)
    RelativeLayout rlBootomOperate;
    /**
     * Built once in setAdapter with mDatas; parseData and deleteGoods then change mDatas in place
     * and call notifyDataSetChanged rather than building a new adapter.
     */
    private ShoppingCartAdapter mAdapter;
    /**
     * Valid cart lines from every split cart, flattened in order; the positions from adapter
     * callbacks index straight into this list.
     */
    private List<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> mDatas;
    /**
     * True while edit mode is on: the bottom button deletes ticked lines, and taps on titles,
     * images, prices or invalid lines do not open the goods page.
     */
    private boolean isEdit = false;
    /**
     * Spec popup built by showSelectSkuPw; onClick dismisses it on close and after confirm.
     */
    private PopupWindow popupWindow;
    /**
     * Last parsed cart whose split_carts was present; an empty-cart or unparsable response leaves
     * it unchanged.
     */
    private ShoppingCartBean shoppingCartBean;
    private ImageView ivAdd;
    /**
     * Count chosen in the spec popup. It is reset to 1 each time the popup opens, kept between 1
     * and the selected sku's stock by the minus and plus handlers, and sent as num by
     * updateCartSku.
     */
    private int selectCount = 1;
    private ImageView ivMinus;
    private TextView tvGoodsCount;
    private LoadingDialog mLoadingDialog;
    /**
     * Index in mDatas of the line whose spec popup was opened; updateCartSku takes the cart_id
     * from this line.
     */
    private int currentPosition;
    /**
     * Sku that matches the popup's current choices, or null when none has matched. It sets the
     * stock cap on the plus button, the shown price and stock, and the sku_id sent on confirm.
     */
    private CommodityDetailsBean.DataBean.ItemBean.SkusBean selectedSku;
    private CircleImageView circleImageView;
    private TextView tvStoreName;
    /**
     * Lines the response lists as invalid, gathered across split carts; they appear only in the
     * footer and are deleted together by its clear-all button.
     */
    private List<ShoppingCartBean.DataBean.SplitCartsBean.InvalidItemsBean> invalid_items = new ArrayList<>();
    /**
     * Row container of the current invalid-items footer; it is null until a footer has been built,
     * and deleteCartGoods(true) does nothing while it is null.
     */
    private LinearLayout llContainer;
    /**
     * Coupon entry in the store header. It is null until addHeaderView runs, which is why both the
     * coupon and the shop-info responses check it before setting its visibility.
     */
    private TextView tvReceiveCoupon;
    /**
     * Store coupons. The first successful response becomes this list, and later ones refill the
     * same object, so the coupon adapter built on it stays attached.
     */
    private List<GoodsCouponBean.DataBeanX.DataBean> couponList;
    /**
     * Coupon popup, built on first use and shown again on later taps.
     */
    private PopupWindow pwCoupon;
    private RecyclerView recyclerView;
    private GoodsDetailCouponAdapter godosDetailCouponAdapter;
    /**
     * Read once in initView from shared preferences, empty when nothing is stored; sent with
     * coupon claims.
     */
    private String userId;
    /**
     * sku_ids of ticked lines. They are kept across reloads because mDatas is rebuilt from each
     * response's beans. Lines that share a sku_id share a tick, and adds skip ids already present.
     */
    private List<Integer> checkedItems = new ArrayList<>();
    @BindView(R.id.tv_select_status)
    TextView tvSelectStatus;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.ll_main_view)
    LinearLayout llMainView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_shopping_cart;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    /**
     * Sets up the screen before the first load. A "from" argument shows the back button, the
     * status-bar spacer is sized to the system status bar, and the spinner is started so it shows
     * until the first requestData callback stops it.
     */
    @Override
    protected void initView() {
        mDatas = new ArrayList<>();
        // Only the presence of arguments matters here: with any Bundle the back button is shown,
        // and without one it stays invisible but keeps its space.
        if (getArguments() != null) {
            getArguments().getString("from");
            llBack.setVisibility(View.VISIBLE);
        } else {
            llBack.setVisibility(View.INVISIBLE);
        }
        srlShoppingCart.setColorSchemeResources(R.color.blue);
        srlShoppingCart.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srlShoppingCart.setRefreshing(true);
                requestData();
            }
        });
        srlShoppingCart.setRefreshing(true);
        // The cast holds only while the spacer's parent is a LinearLayout; its height comes from
        // getStatusBarHeight, which is 0 when the system dimen is missing.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        statusBar.setLayoutParams(layoutParams);
        userId = getActivity().getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE).getString("userId", "");
    }

    /**
     * Reloads on every start, so coming back from goods detail or order confirmation shows the
     * server's current cart.
     */
    @Override
    public void onStart() {
        super.onStart();
        requestData();
    }

    /**
     * Fetches the cart for MyApplication.shopId with the shared token headers. Both callbacks stop
     * the refresh spinner, and only a response goes on to parseData.
     */
    private void requestData() {
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("trade.page.cart.list.get"))
                .addParams("shop_id", MyApplication.shopId + "")
                .headers(MyApplication.tokenMap)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        // A failure only stops the spinner; no message is shown here and the old
                        // list stays.
                        srlShoppingCart.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The spinner is stopped before parsing, so it clears even when parsing
                        // returns early.
                        srlShoppingCart.setRefreshing(false);
                        parseData(response);
                    }
                });
    }

    /**
     * Turns a cart response into list state, and the order matters. mDatas and invalid_items are
     * filled before the adapter is created or notified. The header is added once and only when
     * there are valid lines, and the footer is rebuilt from scratch. updateCbSelectAllStatus runs
     * before refreshTotalPrice, so the totals use the ticks restored from checkedItems.
     */
    private void parseData(String response) {
        ShoppingCartBean cartBean = JsonUtil.parseJsonToBean(response, ShoppingCartBean.class);
        // Unparsable response: only the count is hidden, and the list keeps what it showed.
        if (cartBean == null) {
            tvCartGoodsCount.setVisibility(View.GONE);
            return;
        }
        // No split_carts means an empty cart. The first time, the adapter is simply created while
        // mDatas is still empty; later, every list, the header and the footer are cleared and the
        // empty view is turned on.
        if (cartBean.data.split_carts == null) {
            if (rvShoppingCart.getAdapter() == null) {
                setAdapter();
            } else {
                mDatas.clear();
                invalid_items.clear();
                mAdapter.removeAllHeaderView();
                mAdapter.removeAllFooterView();
                mAdapter.isUseEmpty(true);
                mAdapter.notifyDataSetChanged();
                refreshTotalPrice();
                updateCbSelectAllStatus();
            }
            tvCartEdit.setVisibility(View.INVISIBLE);
            return;
        }
        // From here the response replaces the list contents in place.
        shoppingCartBean = cartBean;
        mDatas.clear();
        invalid_items.clear();

        // Flatten every split cart. For two carts with items [a, b] and [c] and invalid items [x]
        // and [], mDatas becomes [a, b, c] and invalid_items becomes [x].
        for (int i = 0; i < shoppingCartBean.data.split_carts.size(); i++) {
            ShoppingCartBean.DataBean.SplitCartsBean cart = shoppingCartBean.data.split_carts.get(i);
            mDatas.addAll(cart.items);
            invalid_items.addAll(cart.invalid_items);
        }
        // A store coupon request is made only when there is a valid line, so a cart of invalid
        // lines alone never fetches coupons.
        if (mDatas.size() > 0) {
            tvCartGoodsCount.setVisibility(View.VISIBLE);
            tvCartGoodsCount.setText("(" + mDatas.size() + ")");
            requestStoreCoupon();
        } else {
            tvCartGoodsCount.setVisibility(View.GONE);
        }
        if (rvShoppingCart.getAdapter() == null) {
            setAdapter();
        }

        // The empty view is used only when both lists are empty; a cart of invalid lines alone
        // shows the footer without the empty view and without the store header.
        boolean boo = (mDatas.size() > 0) | (invalid_items.size() > 0);
        if (boo) {
            mAdapter.isUseEmpty(false);
            // getHeaderLayoutCount prevents a second header on each reload; the one header and its
            // store info are reused.
            if (mAdapter.getHeaderLayoutCount() == 0 & mDatas.size() > 0) {
                addHeaderView();
            }
        } else {
            mAdapter.isUseEmpty(true);
        }
        // The footer is rebuilt on every load, so it matches the current invalid_items and
        // llContainer points at the new footer.
        mAdapter.removeAllFooterView();
        if (invalid_items.size() > 0) {
            View footerView = View.inflate(getActivity(), R.layout.footer_shopping_cart, null);
            llContainer = (LinearLayout) footerView.findViewById(R.id.ll_invalid_container);
            Button btnClearAll = (Button) footerView.findViewById(R.id.btn_clear_all);
            llContainer.removeAllViews();
            mAdapter.addFooterView(footerView);
            // One row per invalid line. Tapping a row opens its goods page unless edit mode is on;
            // the index is captured as finalI and read from invalid_items at tap time.
            for (int i = 0; i < invalid_items.size(); i++) {
                ShoppingCartBean.DataBean.SplitCartsBean.InvalidItemsBean itemsBean = invalid_items.get(i);
                View inflate = View.inflate(getActivity(), R.layout.item_cart_invalid_goods, null);
                TextView tv_goods_title = (TextView) inflate.findViewById(R.id.tv_goods_title);
                TextView tv_goods_prop = (TextView) inflate.findViewById(R.id.tv_goods_prop);
                TextView tv_tips = (TextView) inflate.findViewById(R.id.tv_tips);
                ImageView ivGoods = (ImageView) inflate.findViewById(R.id.iv_goods_img);
                final int finalI = i;
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isEdit) {
                            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                            intent.putExtra("item_id", invalid_items.get(finalI).item_id);
                            startActivity(intent);
                        }
                    }
                });
                tv_goods_title.setText(itemsBean.title);
                tv_goods_prop.setText(itemsBean.properties_name);
                // Appending an empty string turns a null message into the text null and any other
                // value into its string form.
                tv_tips.setText(itemsBean.item_code_msg + "");
                Glide.with(this)
                        .load(itemsBean.pic_url)
                        .into(ivGoods);
                llContainer.addView(inflate);
            }
            // Clear-all deletes every invalid line in one request through deleteCartGoods(true).
            btnClearAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCartGoods(true);
                }
            });
        }
        mAdapter.notifyDataSetChanged();
        updateCbSelectAllStatus();
        refreshTotalPrice();
        // The edit toggle is shown only while there are valid lines to tick.
        if (mDatas.size() == 0) {
            tvCartEdit.setVisibility(View.INVISIBLE);
        } else {
            tvCartEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 店铺优惠券
     */
    private void requestStoreCoupon() {
        // Errors are only printed, so a failed coupon request leaves couponList and the header
        // entry as they were; a response goes to parseCouponData.
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("promotion.ump.coupon.shop.page"))
                .addParams("shop_id", MyApplication.shopId + "")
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

    /**
     * A parse failure or is_success false hides the header entry; success shows it only when at
     * least one coupon came back.
     */
    private void parseCouponData(String response) {
        GoodsCouponBean goodsCouponBean = JsonUtil.parseJsonToBean(response, GoodsCouponBean.class);
        if (goodsCouponBean != null && goodsCouponBean.data.is_success) {
            // Keep one list object: the first response's list is adopted, later responses are
            // copied into it, and the coupon adapter, if built, is notified.
            if (couponList == null) {
                couponList = goodsCouponBean.data.data;
            } else {
                couponList.clear();
                couponList.addAll(goodsCouponBean.data.data);
                if (godosDetailCouponAdapter != null) {
                    godosDetailCouponAdapter.notifyDataSetChanged();
                }
            }
            if (couponList.size() == 0) {
                if (tvReceiveCoupon != null) {
                    tvReceiveCoupon.setVisibility(View.INVISIBLE);
                }
            } else {
                if (tvReceiveCoupon != null) {
                    tvReceiveCoupon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (tvReceiveCoupon != null) {
                tvReceiveCoupon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the list once. It sets a vertical layout, an adapter over mDatas, the empty view, a
     * header when lines exist, and one child-click listener that routes every row control by view
     * id.
     */
    private void setAdapter() {
        rvShoppingCart.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ShoppingCartAdapter(mDatas);
        rvShoppingCart.setAdapter(mAdapter);
        // Shown by the adapter when its list is empty and isUseEmpty is on; parseData and
        // deleteGoods switch that on and off.
        View emptyView = View.inflate(getActivity(), R.layout.empty_cart, null);
        mAdapter.setEmptyView(emptyView);
        if (mDatas.size() > 0) {
            addHeaderView();
        }

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions from this listener index mDatas directly. The plus and minus controls
                // send a +1 or -1 change to the server instead of editing num locally.
                switch (view.getId()) {
                    case R.id.iv_minus:
                        updateCartNum(-1, position);
                        break;
                    case R.id.iv_add:
                        updateCartNum(1, position);
                        break;
                    case R.id.tv_goods_title:
                        startGoodsActivity(position);
                        break;
                    case R.id.iv_goods_img:
                        startGoodsActivity(position);
                        break;
                    // The tick is read from the checkbox after it has toggled. Unticking also
                    // drops the sku_id from checkedItems so updateCbSelectAllStatus does not
                    // restore it; ticking is recorded there by saveCheckedItem.
                    case R.id.cb_goods:
                        CheckBox checkBox = (CheckBox) view;
                        mDatas.get(position).isChecked = checkBox.isChecked();
                        if (!mDatas.get(position).isChecked) {
                            checkedItems.remove(new Integer(mDatas.get(position).sku_id));
                        }
                        updateCbSelectAllStatus();
                        refreshTotalPrice();
                        break;
                    case R.id.ll_goods_select_sku:
                        currentPosition = position;
                        // item_code 6 opens the spec popup with no preselected values, like the
                        // reselect button; other codes preselect the values of the line's current
                        // sku.
                        if (mDatas.get(position).item_code == 6) {
                            requestItemData(currentPosition, true);
                        } else {
                            requestItemData(currentPosition, false);
                        }
                        break;
                    case R.id.tv_goods_price:
                        startGoodsActivity(position);
                        break;
                    case R.id.btn_cart_chong_xuan:
                        currentPosition = position;
                        requestItemData(currentPosition, true);
                        break;
                    case R.id.btn_sku_delete:
                        // A single-line delete passes one cart_id, so on success deleteGoods
                        // removes only that line.
                        deleteGoods(mDatas.get(position).cart_id + "", false);
                        break;
                }
            }
        });
    }

    /**
     * Adds the sku_id of every ticked line to checkedItems once. It never removes ids, so callers
     * must handle unticking themselves.
     */
    private void saveCheckedItem() {
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            if (mData.isChecked) {
                if (!checkedItems.contains(mData.sku_id)) {
                    checkedItems.add(mData.sku_id);
                }
            }
        }
    }

    /**
     * Reverse of saveCheckedItem: it ticks every line whose sku_id is remembered, never unticks,
     * then refreshes the list. For checkedItems [7] and lines with sku_ids 7 and 9, only the first
     * becomes ticked.
     */
    private void setCheckedStatus() {
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            if (checkedItems.contains(mData.sku_id)) {
                mData.isChecked = true;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the store header and keeps its avatar, name and coupon views in fields for later
     * responses. It then starts the shop-info request that fills them.
     */
    private void addHeaderView() {
        View headerView = View.inflate(getActivity(), R.layout.header_shopping_cart, null);
        circleImageView = (CircleImageView) headerView.findViewById(R.id.civ_cart_store_avatar);
        tvStoreName = (TextView) headerView.findViewById(R.id.tv_cart_store_name);
        tvReceiveCoupon = (TextView) headerView.findViewById(R.id.tv_cart_receive_coupon);
        // Coupon taps arrive in onClick as tv_cart_receive_coupon.
        tvReceiveCoupon.setOnClickListener(this);
        mAdapter.addHeaderView(headerView);
        requestStoreInfo();
    }

    private void requestStoreInfo() {
        // Errors are only printed; the header keeps its layout defaults until a usable response
        // arrives.
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("shop-java.detail.get"))
                .addParams("shop_id", MyApplication.shopId + "")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopInfoBean shopInfoBean = JsonUtil.parseJsonToBean(response, ShopInfoBean.class);
                        // Missing data at any level leaves the header as it is.
                        if (shopInfoBean == null || shopInfoBean.data == null || shopInfoBean.data.data == null) {
                            return;
                        }
                        ShopInfoBean.DataBean.ShopBean shop = shopInfoBean.data.data;
                        if (tvStoreName == null) {
                            return;
                        }
                        tvStoreName.setText(shop.shop_name);
                        Glide.with(getActivity())
                                .load(shop.logo)
                                .error(R.drawable.avatar)
                                .into(circleImageView);
                        // The coupon entry's visibility is also set here from couponList, so it
                        // reflects the coupons whichever of the two responses arrives last.
                        if (couponList != null && couponList.size() > 0) {
                            tvReceiveCoupon.setVisibility(View.VISIBLE);
                        } else {
                            tvReceiveCoupon.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Opens the goods page for the line by item_id, and does nothing while in edit mode.
     */
    private void startGoodsActivity(int position) {
        if (!isEdit) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra("item_id", mDatas.get(position).item_id);
            startActivity(intent);
        }
    }

    /**
     * Shows a loading dialog, fetches the line's goods details and opens the spec popup with them,
     * passing b on as the reselect flag. A body without an item is read as a message response: its
     * msg is toasted, or requestFailed(null) runs when there is none. Both callbacks dismiss the
     * dialog.
     */
    private void requestItemData(final int position, boolean b) {
        if (mLoadingDialog == null) {
            // The dialog is built once and reused for later openings.
            mLoadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog);
        }
        mLoadingDialog.show();
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("item.detail.get"))
                .headers(MyApplication.tokenMap)
                .addParams("item_id", mDatas.get(position).item_id + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mLoadingDialog.dismiss();
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommodityDetailsBean bean = JsonUtil.parseJsonToBean(response, CommodityDetailsBean.class);
                        if (bean == null || bean.data == null || bean.data.item == null) {
                            ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                            if (responseMessageBean != null && responseMessageBean.data != null) {
                                Toast.makeText(getActivity(), responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                            } else {
                                requestFailed(null);
                            }
                        } else {
                            showSelectSkuPw(bean.data.item, position, b);
                        }
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Builds and shows the spec popup. It holds one radio group per property group in lvGoodsProps
     * and a quantity footer. selectedTagMap maps a group index to the chosen value index, and
     * selectedSku follows the choices. Work that needs the rows to exist waits for the list's
     * first layout: disabling out-of-stock values, the change listener and preselection.
     */
    private void showSelectSkuPw(final CommodityDetailsBean.DataBean.ItemBean datas, final int itemPosition, final boolean isReelect) {
        // Every opening starts at a count of 1, whatever the line's current num.
        selectCount = 1;
        View view = View.inflate(getActivity(), R.layout.popup_goods_detail_select_sku, null);

        ImageView ivGoodsImg = (ImageView) view.findViewById(R.id.iv_goods_img);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        Button btnEnter = (Button) view.findViewById(R.id.btn_enter);
        TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        ListView lvGoodsProps = (ListView) view.findViewById(R.id.lv_goods_props);

        iv_close.setOnClickListener(this);
        btnEnter.setOnClickListener(this);

        // Built from datas.props; the code below reaches group i as child i of the list.
        final GoodsPropsAdapter goodsPropsAdapter = new GoodsPropsAdapter(datas.props, getActivity());
        lvGoodsProps.setAdapter(goodsPropsAdapter);

        // 添加 footer view
        View footerView = View.inflate(getActivity(), R.layout.footer_goods_props, null);
        // The count footer is added after the adapter is set; tvGoodsCount, ivMinus and ivAdd go
        // into fields so onClick can change them.
        lvGoodsProps.addFooterView(footerView);
        tvGoodsCount = (TextView) footerView.findViewById(R.id.tv_goods_count);
        final TextView tv_quantity = (TextView) footerView.findViewById(R.id.tv_goods_quantity);
        ivMinus = (ImageView) footerView.findViewById(R.id.iv_minus);
        ivAdd = (ImageView) footerView.findViewById(R.id.iv_add);
        ivMinus.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        // Minus starts disabled because the count is already at its floor of 1.
        ivMinus.setEnabled(false);
        btnEnter.setText("确定");

        tvGoodsCount.setText(selectCount + "");
        tv_goods_price.setText("¥ " + datas.price);
        // The picture starts as the cart line's image and may be swapped when a value with its own
        // image is picked.
        Glide.with(this)
                .load(mDatas.get(itemPosition).pic_url)
                .transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity()))
                .into(ivGoodsImg);
        // selectedSku starts as the sku whose sku_id equals the cart line's sku_id, or null when
        // there is none.
        selectedSku = null;
        for (int i = 0; i < datas.skus.size(); i++) {
            CommodityDetailsBean.DataBean.ItemBean.SkusBean sku = datas.skus.get(i);
            if (sku.sku_id == mDatas.get(itemPosition).sku_id) {
                selectedSku = sku;
                break;
            }
        }
        // The current sku's stock is shown only when that sku was found among the item's skus.
        if (selectedSku != null) {
            tv_quantity.setText(selectedSku.quantity + "");
        }
        // Initial button states for a count of 1 against the current sku's stock. With selectCount
        // at 1, the reachable cases are: no sku, where plus is enabled; stock 1, where both stay
        // disabled; and any other stock, where minus is off and plus is on. For stock 5 the count
        // can then go from 1 to 5.
        if (selectedSku == null) {
            ivAdd.setEnabled(true);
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
        } else if (selectCount == 1 & selectedSku.quantity != 1) {
            ivMinus.setEnabled(false);
            ivAdd.setEnabled(true);
        }

        // Maps a group index to a value index. When not reselecting, it is prefilled with the
        // first value of each group that CommonUtil.skuHasValue finds in the sku's properties.
        // When reselecting, it starts empty and every group must be picked.
        final HashMap<Integer, Integer> selectedTagMap = new HashMap<>();
        if (!isReelect) {
            for (int i = 0; i < datas.props.size(); i++) {
                List<CommodityDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean> prop_values = datas.props.get(i).prop_values;
                for (int j = 0; j < prop_values.size(); j++) {
                    if (CommonUtil.skuHasValue(selectedSku.properties, prop_values.get(j).value_id)) {
                        selectedTagMap.put(i, j);
                        break;
                    }
                }
            }
        }
        // Focusable popup with a background drawable, anchored at the bottom of llMainView; its
        // dismiss listener sets the window alpha back to 1 after the 0.6 dim set just below.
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
        popupWindow.showAtLocation(llMainView, Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getActivity().getWindow().setAttributes(attributes);// 背景变暗
        // The rows of lvGoodsProps exist only after layout, so the work that reaches them by
        // getChildAt runs in a one-shot global-layout listener that unregisters itself first.
        lvGoodsProps.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lvGoodsProps.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                List<Integer> oosPositions = new ArrayList<>();
                // With one group, every value held by a zero-stock sku is disabled. For values
                // [red, blue] and a blue sku with quantity 0, oosPositions becomes [1] and the
                // second button is disabled.
                if (datas.props.size() == 1) {
                    View child = lvGoodsProps.getChildAt(0);
                    // The single group's row is child 0, and its RadioGroupEx children are taken
                    // to follow prop_values order.
                    RadioGroupEx radioGroupEx = (RadioGroupEx) child.findViewById(R.id.rg_props);
                    for (CommodityDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                        if (sku.quantity == 0) {
                            int size = datas.props.get(0).prop_values.size();
                            for (int i = 0; i < size; i++) {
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
                } else if (datas.props.size() == 2) {
                    View child = lvGoodsProps.getChildAt(1);
                    RadioGroupEx radioGroupEx = (RadioGroupEx) child.findViewById(R.id.rg_props);
                    for (CommodityDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                        if (sku.quantity == 0) {
                            int size = datas.props.get(1).prop_values.size();
                            for (int i = 0; i < size; i++) {
                                int value_id = datas.props.get(1).prop_values.get(i).value_id;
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
                // Installed after the rows exist and before the preselected buttons are checked
                // below.
                goodsPropsAdapter.setMyOnRadioGroupCheckedChangeListener(new GoodsPropsAdapter.MyOnRadioGroupCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId, int position) {
                        RadioButton rb = (RadioButton) group.findViewById(checkedId);
                        // The checked button's index within its group must equal the value's index
                        // in prop_values for the lookups below.
                        int rbIndex = group.indexOfChild(rb);
                        // When the group's prop_id is 1003 and the picked value has a prop_img,
                        // the popup picture switches to that image.
                        if (datas.props.get(position).prop_id == 1003) {
                            if (!TextUtils.isEmpty(datas.props.get(position).prop_values.get(rbIndex).prop_img)) {
                                Glide.with(getActivity())
                                        .load(datas.props.get(position).prop_values.get(rbIndex).prop_img)
                                        .transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity()))
                                        .into(ivGoodsImg);
                            }
                        }
                        // The pick is recorded before the availability and sku checks below, which
                        // read selectedTagMap.
                        selectedTagMap.put(position, rbIndex);

                        {
                            ArrayList<Integer> outOfStockList = new ArrayList<>();
                            int anotherTagGroupPos = -1;
                            boolean result;
                            // Availability is recomputed only for exactly two groups.
                            // anotherTagGroupPos becomes the other index: 1 for a pick in group 0,
                            // and 0 for a pick in group 1.
                            if (datas.props.size() == 2) {
                                for (int i = 0; i < datas.props.size(); i++) {
                                    if (i != position) {
                                        anotherTagGroupPos = i;
                                    }
                                }
                                if (anotherTagGroupPos != -1) {
                                    // 重新计算禁用项
                                    outOfStockList.clear();
                                    int currentSelectedTagValueId = datas.props.get(position).prop_values.get(selectedTagMap.get(position)).value_id;
                                    // Each sku with zero stock that contains the chosen value_id
                                    // contributes the indexes of the other group's values it also
                                    // contains. Value ids are compared whole.
                                    for (CommodityDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                        if (sku.quantity == 0) {
                                            if (CommonUtil.skuHasValue(sku.properties, currentSelectedTagValueId)) {
                                                result = true;
                                            } else {
                                                result = false;
                                            }
                                            if (result) {
                                                List<CommodityDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean> prop_values = datas.props.get(anotherTagGroupPos).prop_values;
                                                for (int i = 0; i < prop_values.size(); i++) {
                                                    if (CommonUtil.skuHasValue(sku.properties, prop_values.get(i).value_id)) {
                                                        outOfStockList.add(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Some sold-out combination includes the chosen value. Each
                                    // button of the other group ends disabled and unclickable when
                                    // its index is in outOfStockList, and enabled otherwise,
                                    // because the inner loop stops at the first match. Any
                                    // exception while walking the rows is caught and ignored,
                                    // leaving the remaining buttons as they were.
                                    if (outOfStockList.size() > 0) {
                                        try {
                                            View child = lvGoodsProps.getChildAt(anotherTagGroupPos);
                                            RadioGroupEx anotherRadioGroupEx = (RadioGroupEx) child.findViewById(R.id.rg_props);
                                            int childCount = anotherRadioGroupEx.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                RadioButton childAt = (RadioButton) anotherRadioGroupEx.getChildAt(i);
                                                for (int i1 = 0; i1 < outOfStockList.size(); i1++) {
                                                    Integer integer = outOfStockList.get(i1);
                                                    if (i == integer) {
                                                        // 对应此条目为 禁用 状态,禁用相应 radio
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
                                        // 将另一组所有标签都置为未禁用
                                        View child = lvGoodsProps.getChildAt(anotherTagGroupPos);
                                        // No sold-out combination includes the chosen value, so
                                        // the other group is first fully enabled. It is then
                                        // narrowed to values that appear with the chosen value in
                                        // some sku that has stock.
                                        RadioGroupEx anotherRadioGroupEx = (RadioGroupEx) child.findViewById(R.id.rg_props);
                                        int childCount = anotherRadioGroupEx.getChildCount();
                                        for (int i = 0; i < childCount; i++) {
                                            RadioButton radioButton = (RadioButton) anotherRadioGroupEx.getChildAt(i);
                                            radioButton.setEnabled(true);
                                            radioButton.setClickable(true);
                                        }
                                        // Each in-stock sku's properties string is split on ; into
                                        // two pairs and each pair on :, and the last part of the
                                        // pair that does not contain the chosen id is kept. For
                                        // properties 1:10;2:20 and a chosen 10, the first pair
                                        // holds 10, so 20 is kept. Buttons whose value_id is not
                                        // among the kept ids are disabled.
                                        if (selectedTagMap.size() > 0) {
                                            String selectedValueId = datas.props.get(position).prop_values.get(rbIndex).value_id + "";
                                            List<String> canSelectProps = new ArrayList<>();
                                            for (CommodityDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                                if (CommonUtil.skuHasValue(sku.properties, selectedValueId)) {
                                                    if (sku.quantity > 0) {
                                                        String[] split = sku.properties.split(";");
                                                        if (split[0].contains(selectedValueId)) {
                                                            String[] split1 = split[1].split(":");
                                                            canSelectProps.add(split1[split1.length - 1]);
                                                        } else {
                                                            String[] split2 = split[0].split(":");
                                                            canSelectProps.add(split2[split2.length - 1]);
                                                        }
                                                    }
                                                }
                                            }

                                            for (int i = 0; i < childCount; i++) {
                                                RadioButton radioButton = (RadioButton) anotherRadioGroupEx.getChildAt(i);
                                                String value_id = datas.props.get(anotherTagGroupPos).prop_values.get(i).value_id + "";
                                                if (!canSelectProps.contains(value_id)) {
                                                    radioButton.setEnabled(false);
                                                    radioButton.setClickable(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        StringBuilder sbSelectedTag = new StringBuilder();
                        sbSelectedTag.append("已选择: ");
                        // A sku is looked up only once every group has a pick; until then
                        // selectedSku keeps its earlier value.
                        if (selectedTagMap.size() == datas.props.size()) {
                            Iterator<Map.Entry<Integer, Integer>> iterator = selectedTagMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<Integer, Integer> entry = iterator.next();
                                Integer propIndex = entry.getKey();
                                Integer propValueIndex = entry.getValue();
                                sbSelectedTag.append(datas.props.get(propIndex).prop_values.get(propValueIndex).value_data + "  ");
                            }
                            boolean result = false;
                            // The first sku whose properties pairs hold every selected value_id
                            // becomes selectedSku. The quantity buttons are then re-clamped
                            // against its stock.
                            for (CommodityDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                // result ends true for a sku only if skuHasValue holds for every
                                // picked value, and the first such sku wins.
                                Iterator<Map.Entry<Integer, Integer>> iterator1 = selectedTagMap.entrySet().iterator();
                                while (iterator1.hasNext()) {
                                    Map.Entry<Integer, Integer> entry = iterator1.next();
                                    Integer propValueIndex = entry.getValue();
                                    Integer propIndex = entry.getKey();
                                    int value_id = datas.props.get(propIndex).prop_values.get(propValueIndex).value_id;
                                    if (CommonUtil.skuHasValue(sku.properties, value_id)) {
                                        result = true;
                                    } else {
                                        result = false;
                                        break;
                                    }
                                }
                                if (result) {
                                    selectedSku = sku;
                                    // Same clamping as when the popup opened, now with the current
                                    // count. For a count of 4 and stock 3, the count drops to 3
                                    // with plus off and minus on; for stock 1, it drops to 1 with
                                    // both off.
                                    if (selectCount == selectedSku.quantity && selectCount != 1) {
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
                                    } else if (selectCount == 1 & selectedSku.quantity != 1) {
                                        ivMinus.setEnabled(false);
                                        ivAdd.setEnabled(true);
                                    }
                                    tvGoodsCount.setText(selectCount + "");
                                    break;
                                }
                            }
                            // Price and stock follow selectedSku, which may still be the sku from
                            // the opening if no sku matched.
                            if (selectedSku != null) {
                                tv_goods_price.setText("¥ " + selectedSku.price);
                                tv_quantity.setText(selectedSku.quantity + "");
                            }
                        }
                    }
                });
                // Preselection checks the remembered value in each group, so selectedTagMap needs
                // an entry for every group index here.
                if (!isReelect) {
                    for (int i = 0; i < datas.props.size(); i++) {
                        View child = lvGoodsProps.getChildAt(i);
                        RadioGroupEx radioGroupEx = (RadioGroupEx) child.findViewById(R.id.rg_props);
                        Integer rbIndex = selectedTagMap.get(i);
                        RadioButton radioButton = (RadioButton) radioGroupEx.getChildAt(rbIndex);
                        radioButton.setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * Syncs ticks with checkedItems in both directions, recording and then restoring them. The
     * select-all box is set only when there is at least one line and every line is ticked, and the
     * ticked count is shown. For three lines with two ticked, the box is off and the count reads
     * 2.
     */
    private void updateCbSelectAllStatus() {
        boolean isAllSelected = true;
        if (mDatas.size() == 0) {
            isAllSelected = false;
        }
        saveCheckedItem();
        setCheckedStatus();
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            if (!mData.isChecked) {
                isAllSelected = false;
                break;
            }
            isAllSelected = true;
        }
        cbSelectAll.setChecked(isAllSelected);
        // This local count of ticked lines hides the popup's selectCount field and leaves it
        // untouched.
        int selectCount = 0;
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            if (mData.isChecked) {
                selectCount++;
            }
        }
        tvCartSelectedCount.setText(selectCount + "");
    }

    /**
     * Sends the change for the line's cart_id as a JSON PUT body; num is +1 or -1, not the new
     * total. position is captured now and used when the reply arrives.
     */
    private void updateCartNum(final int num, final int position) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("cart_id", mDatas.get(position).cart_id);
        map.put("num", num);
        String content = JsonUtil.parseMapToJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        OkHttpUtils
                .put()
                .url(CommonUtil.getFullUrl("trade.page.cart.num.update"))
                .headers(MyApplication.tokenMap)
                .requestBody(body)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("网络连接不可用");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseUpdateCartNumData(response, position);
                    }
                });
    }

    /**
     * Copies the server's num, total_fee, quantity and item_code into the line and recomputes
     * totals, leaving the tick as it was. A failure only toasts.
     */
    private void parseUpdateCartNumData(String response, int position) {
        UpdateCartBean updateCartBean = JsonUtil.parseJsonToBean(response, UpdateCartBean.class);
        if (updateCartBean != null && updateCartBean.data != null && updateCartBean.data.is_success) {
            ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean itemsBean = mDatas.get(position);
            itemsBean.num = updateCartBean.data.item.num;
            itemsBean.total_fee = updateCartBean.data.item.total_fee;
            itemsBean.quantity = updateCartBean.data.item.quantity;
            itemsBean.item_code = updateCartBean.data.item.item_code;
            mAdapter.notifyDataSetChanged();
            refreshTotalPrice();
        } else {
            ToastUtil.showToast("修改失败");
        }
    }

    /**
     * Sums ticked lines only: total_fee as given, post_fee per unit when the freight payer key is
     * buyer, and tax_fee per unit unless tax_free_promise is set. For total_fee 100, num 2,
     * post_fee 10 paid by the buyer and tax_fee 5 without a promise, postage is 20, tax is 10 and
     * the total shown is 130.
     */
    private void refreshTotalPrice() {
        double totalPrice = 0;
        double totalTaxFee = 0;
        double totalPostFee = 0;
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            if (mData.isChecked) {
                totalPrice += mData.total_fee;
                if (TextUtils.equals(mData.freight_payer.key, "buyer")) {
                    totalPostFee += mData.post_fee * mData.num;
                }
                if (!mData.tax_free_promise) {
                    totalTaxFee += mData.tax_fee * mData.num;
                }
            }
        }
        tvTotalPrice.setText("¥" + CommonUtil.formatDouble2(totalPrice + totalTaxFee + totalPostFee));
        tv_total_post_fee.setText(CommonUtil.formatDouble2(totalPostFee));
        tv_total_tax_fee.setText(CommonUtil.formatDouble2(totalTaxFee));
        // The header count is rewritten here as valid plus invalid lines.
        tvCartGoodsCount.setText("(" + (mDatas.size() + invalid_items.size()) + ")");
    }

    //弹出删除框
    private void showDeletePopupWindow() {
        // Counts ticked lines for the confirmation text; with none, it toasts and opens nothing.
        int count = 0;
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            if (mData.isChecked) {
                count++;
            }
        }
        if (count == 0) {
            Toast.makeText(getActivity(), "您还没有选择商品", Toast.LENGTH_SHORT).show();
            return;
        }
        final int finalCount = count;
        View inflate = View.inflate(getActivity(), R.layout.popup_delete_cart_goods, null);
        TextView tv_confirm_delete = (TextView) inflate.findViewById(R.id.tv_confirm_delete);
        TextView tv_delete_num = (TextView) inflate.findViewById(R.id.tv_delete_num);
        Button btnCancel = (Button) inflate.findViewById(R.id.btn_delete_cancel);

        tv_delete_num.setText(finalCount + "");
        // Local popup, separate from the spec popup field, closed by cancel or after confirm.
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        popupWindow.showAtLocation(llMainView, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getActivity().getWindow().setAttributes(attributes);// 背景变暗
        // The dismiss listener sets the window alpha back to 1 however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_confirm_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, then every ticked line is deleted in one request.
                popupWindow.dismiss();
                deleteCartGoods(false);
            }
        });
    }

    //去结算
    private void toConfirmTheOrder() {
        // Passes the ticked line beans as the checkedGoods extra with the from and isFromCart
        // markers; nothing starts when no line is ticked.
        ArrayList<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> checkedGoodsList = new ArrayList<>();
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            if (mData.isChecked) {
                checkedGoodsList.add(mData);
            }
        }

        if (checkedGoodsList.size() == 0) {
            Toast.makeText(getActivity(), "你还没有选中任何商品", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
            intent.putExtra("checkedGoods", checkedGoodsList);
            intent.putExtra("from", "cart");
            intent.putExtra("isFromCart", true); // 用来标识是否是从购物车进入
            startActivity(intent);
        }
    }

    /**
     * ButterKnife click handler for the fixed views. Tapping the select-all row flips the box
     * itself and then applies that state to the lines. The edit text toggles modes. The bottom
     * button deletes in edit mode, and otherwise checks out and logs an analytics event.
     */
    @OnClick({R.id.ll_select_all, R.id.ll_back, R.id.tv_cart_edit, R.id.ll_pay_or_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_all:
                cbSelectAll.setChecked(!cbSelectAll.isChecked());
                handleSelectAll();
                break;
            case R.id.ll_back:
                getActivity().finish();
                break;
            case R.id.tv_cart_edit:
                if (!isEdit) {
                    showEdit();
                } else {
                    showNormal();
                }
                break;
            case R.id.ll_pay_or_edit:
                if (isEdit) {
                    showDeletePopupWindow();
                } else {
                    toConfirmTheOrder();
                    sendEvent("400010"); // 统计
                }
                break;
        }
    }

    /**
     * Handles views registered through setOnClickListener(this). The minus and plus cases act on
     * the spec popup's count, because those footer buttons are registered to this in
     * showSelectSkuPw.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                popupWindow.dismiss();
                break;

            case R.id.btn_go_home:
                // Posts MainActivity.EVENTBUS_MSG_HOME on the default EventBus for its
                // subscribers.
                EventBus.getDefault().post(MainActivity.EVENTBUS_MSG_HOME);
                break;

            // Minus never goes below 1: from 2 it goes to 1 and disables itself.
            case R.id.iv_minus:
                ivAdd.setEnabled(true);
                selectCount -= 1;
                if (selectCount <= 1) {
                    ivMinus.setEnabled(false);
                    selectCount = 1;
                }
                tvGoodsCount.setText(selectCount + "");
                break;
            // Plus stops at the selected sku's stock: with stock 3 and a count of 2, it goes to 3
            // and disables itself. With no selected sku there is no cap.
            case R.id.iv_add:
                ivMinus.setEnabled(true);
                selectCount += 1;
                if (selectedSku != null && selectCount >= selectedSku.quantity) {
                    selectCount = selectedSku.quantity;
                    ivAdd.setEnabled(false);
                }
                tvGoodsCount.setText(selectCount + "");
                break;
            case R.id.tv_cart_receive_coupon:
                showReceiveCouponPw();
                break;

            // The popup closes right after updateCartSku is called, also when that call only
            // toasts about a missing sku or zero stock.
            case R.id.btn_enter:
                updateCartSku();
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Builds the coupon popup over couponList on the first call and reuses it afterwards. Each
     * show dims the window to 0.6, and the dismiss listener restores it. Change animations are
     * turned off, so notifyItemChanged after a claim redraws the row without a cross-fade.
     */
    private void showReceiveCouponPw() {
        if (pwCoupon != null) {
            pwCoupon.showAtLocation(llMainView, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getActivity().getWindow().setAttributes(attributes);// 背景变暗
        } else {
            View view = View.inflate(getActivity(), R.layout.popup_receive_coupon, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_receive_coupon);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            godosDetailCouponAdapter = new GoodsDetailCouponAdapter(couponList);
            recyclerView.setAdapter(godosDetailCouponAdapter);
            godosDetailCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a row claims that coupon, and the row index is passed on so the
                    // reply can mark it.
                    receiveCoupon(couponList.get(position).coupon_id, position);
                }
            });
            pwCoupon = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwCoupon.setBackgroundDrawable(new BitmapDrawable());
            pwCoupon.setFocusable(true);
            pwCoupon.setAnimationStyle(R.style.popupAnim);
            pwCoupon.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                    attributes.alpha = 1f;
                    getActivity().getWindow().setAttributes(attributes);
                }
            });
            pwCoupon.showAtLocation(llMainView, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getActivity().getWindow().setAttributes(attributes);// 背景变暗
        }
    }

    /**
     * POSTs the coupon_id and userId as JSON. On success, it marks the coupon as received and
     * redraws only that row. When is_success is false it toasts the server message, and for an
     * unparsable body it calls requestFailed(null).
     */
    private void receiveCoupon(String coupon_id, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("coupon_id", coupon_id);
        params.put("user_id", userId);
        OkHttpUtils
                .postString()
                .url(CommonUtil.getFullUrl("promotion.ump.coupon.apply"))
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
                        if (resultBean != null) {
                            if (resultBean.data.is_success) {
                                Toast.makeText(getActivity(), "已领取", Toast.LENGTH_SHORT).show();
                                couponList.get(position).isReceive = true;
                                godosDetailCouponAdapter.notifyItemChanged(position);
                            } else {
                                Toast.makeText(getActivity(), resultBean.data.message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            requestFailed(null);
                        }
                    }
                });
    }

    /**
     * Writes the popup's choice back. It needs a selected sku with stock above 0, then PUTs the
     * cart_id of the line at currentPosition, selectCount as num, and the sku_id. On success, the
     * whole cart is reloaded rather than patched, so the line takes the server's values for the
     * new sku.
     */
    private void updateCartSku() {
        if (selectedSku == null) {
            Toast.makeText(getActivity(), "请选择规格", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedSku.quantity <= 0) {
            Toast.makeText(getActivity(), "库存为0，无法更改", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Integer> map = new HashMap<>();
            map.put("cart_id", mDatas.get(currentPosition).cart_id);
            map.put("num", selectCount);
            map.put("sku_id", selectedSku.sku_id);
            String content = JsonUtil.parseMapToJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
            OkHttpUtils
                    .put()
                    .url(CommonUtil.getFullUrl("trade.page.cart.sku.update"))
                    .headers(MyApplication.tokenMap)
                    .requestBody(body)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showToast("网络连接不可用");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            UpdateCartBean updateCartBean = JsonUtil.parseJsonToBean(response, UpdateCartBean.class);
                            if (updateCartBean != null && updateCartBean.data != null && updateCartBean.data.is_success) {
                                // The spinner is turned on, then a full reload runs through
                                // requestData, whose callbacks turn it off.
                                srlShoppingCart.setRefreshing(true);
                                requestData();
                            } else {
                                Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Builds a comma list of cart ids, from either every invalid line or every ticked valid line.
     * It drops the trailing comma and hands the list to deleteGoods. With ids 11 and 42, the
     * string goes from 11,42, to 11,42; with no ids, it returns without a request.
     */
    private void deleteCartGoods(boolean isDeleteInvalid) {
        StringBuilder sbCartIds = new StringBuilder();
        if (isDeleteInvalid) {
            // The invalid branch needs a built footer, and llContainer is null until parseData has
            // made one.
            if (invalid_items == null || llContainer == null) {
                return;
            }
            for (int i = 0; i < invalid_items.size(); i++) {
                sbCartIds.append(invalid_items.get(i).cart_id).append(",");
            }
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).isChecked) {
                    sbCartIds.append(mDatas.get(i).cart_id).append(",");
                }
            }
        }
        if (sbCartIds.length() == 0) {
            return;
        }
        String cartIds = sbCartIds.substring(0, sbCartIds.length() - 1);
        deleteGoods(cartIds, isDeleteInvalid);
    }

    /**
     * Sends the ids in a DELETE. On success, it posts a count-change event string on EventBus and
     * removes the deleted lines locally instead of reloading. It then refreshes totals and ticks;
     * a failure toasts the server message.
     */
    private void deleteGoods(final String cartIds, final boolean isDeleteInvalid) {
        OkHttpUtils
                .delete()
                .url(CommonUtil.getFullUrl("trade.page.cart.delete") + "&cart_ids=" + cartIds)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("网络连接不可用");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        if (responseMessageBean == null || responseMessageBean.data == null) {
                            requestFailed(null);
                            return;
                        }
                        if (responseMessageBean.data.is_success) {
                            EventBus.getDefault().post("cart_goods_count_change");
                            ToastUtil.showToast("删除成功");
                            // Clearing invalid lines drops the list and the footer together.
                            if (isDeleteInvalid) {
                                invalid_items.clear();
                                mAdapter.removeAllFooterView();
                            } else {
                                // 按逗号拆分后逐个比较, 避免部分匹配
                                List<String> deletedIds = Arrays.asList(cartIds.split(","));
                                // Each line whose cart_id is among the ids is removed through the
                                // iterator, so mDatas is not changed behind the loop. Its sku_id
                                // also leaves checkedItems, so setCheckedStatus does not tick a
                                // later line with that sku.
                                Iterator<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> iterator = mDatas.iterator();
                                while (iterator.hasNext()) {
                                    ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean next = iterator.next();
                                    if (deletedIds.contains(next.cart_id + "")) {
                                        iterator.remove();
                                        // 删除的同时, 也要从列表中清除
                                        if (checkedItems.contains(next.sku_id)) {
                                            checkedItems.remove(new Integer(next.sku_id));
                                        }
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            // With no valid lines left, edit mode is turned off and the edit
                            // toggle and count are hidden. The empty view returns only when no
                            // invalid lines remain either.
                            if (mDatas.size() == 0) {
                                showNormal();
                                tvCartEdit.setVisibility(View.INVISIBLE);
                                tvCartGoodsCount.setVisibility(View.GONE);
                                if (invalid_items.size() == 0) {
                                    mAdapter.isUseEmpty(true);
                                }
                            }
                            tvCartGoodsCount.setText(mDatas.size() + "");
                            // refreshTotalPrice runs before updateCbSelectAllStatus here, so the
                            // totals use the ticks on the remaining lines as they stand.
                            refreshTotalPrice();
                            updateCbSelectAllStatus();
                            sendEvent("400011"); // 统计
                        } else {
                            ToastUtil.showToast(responseMessageBean.data.msg);
                        }
                    }
                });
    }

    /**
     * 统计
     */
    private void sendEvent(String eventId) {
        // Logs an analytics event through MobclickAgent with the shop id and the stored user id,
        // which is empty when none is stored.
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("shop_id", MyApplication.shopId);
        idMap.put("user_id", getActivity().getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE).getString("userId", ""));
        MobclickAgent.onEventObject(getActivity(), eventId, idMap);
    }

    //全选全不选
    private void handleSelectAll() {
        // Applies the select-all box to every line, except that a line whose num is above
        // sku_quantity is never ticked. Ticked sku_ids are recorded. When the box is off, the
        // whole checkedItems list is cleared after the loop, so no tick is restored on the next
        // reload. For three lines with one over stock and the box on, the count reads 2.
        if (mDatas.size() == 0) {
            return;
        }
        int selectCount = 0;
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            mData.isChecked = cbSelectAll.isChecked();
            if (mData.num > mData.sku_quantity) {
                mData.isChecked = false;
            }
            if (mData.isChecked) {
                selectCount++;
                if (!checkedItems.contains(mData.sku_id)) {
                    checkedItems.add(mData.sku_id);
                }
            }
        }
        tvCartSelectedCount.setText(selectCount + "");
        mAdapter.notifyDataSetChanged();
        if (!cbSelectAll.isChecked()) {
            checkedItems.clear();
        }
        refreshTotalPrice();
    }

    //非编辑模式
    private void showNormal() {
        // Leaves edit mode: the labels go back to the normal pair and the total is shown again.
        isEdit = false;
        tvCartEdit.setText("编辑");
        tvPayOrEdit.setText("结算");
        llTotalPrice.setVisibility(View.VISIBLE);
    }

    //编辑模式
    private void showEdit() {
        // Enters edit mode: the bottom button now deletes and the total is hidden, while ticks and
        // totals keep updating.
        isEdit = true;
        tvCartEdit.setText("完成");
        tvPayOrEdit.setText("删除");
        llTotalPrice.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    /**
     * Reads the platform's status_bar_height dimen by name, and returns 0 when the resource is not
     * found, which leaves the spacer with no height.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
