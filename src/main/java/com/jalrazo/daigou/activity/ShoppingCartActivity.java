/*
 * Shows the cart loaded from the trade.page.cart.list.get endpoint in a RecyclerView, lists
 * unavailable items in a footer, and lets the user check items, change counts, pick another SKU in
 * a bottom popup, delete items and go on to order confirmation. requestData runs on each onStart,
 * on pull-to-refresh, after a successful SKU change and when an EventBus "created" message
 * arrives; parseData then rebuilds mDatas and invalid_items in place and redraws the badge,
 * select-all box and total. The checked state lives in each item's isChecked flag, which the
 * select-all, total, delete and checkout paths all read. The SKU popup shares selectedSku,
 * selectCount, currentPosition and its stepper views with onClick, so updateCartSku relies on
 * showSelectSkuPw having set them first.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.jalrazo.daigou.adapter.GoodsPropsAdapter;
import com.jalrazo.daigou.adapter.ShoppingCartAdapter;
import com.jalrazo.daigou.bean.CommodityDetailsBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ShoppingCartBean;
import com.jalrazo.daigou.bean.UpdateCartBean;
import com.jalrazo.daigou.global.GlideRoundTransform;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.RadioGroupEx;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingCartActivity extends BaseActivity {

    private static final String TAG = "ShoppingCartActivity";
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_cart_edit)
    TextView tvCartEdit;
    /**
     * Count badge beside the title; parseData writes it as "(n)" with n the number of valid items.
     */
    @BindView(R.id.tv_cart_goods_count)
    TextView tvCartGoodsCount;
    @BindView(R.id.srl_shopping_cart)
    SwipeRefreshLayout srlShoppingCart;
    @BindView(R.id.rv_shopping_cart)
    RecyclerView rvShoppingCart;
    @BindView(R.id.tv_select_status)
    TextView tvSelectStatus;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_cart_selected_count)
    TextView tvCartSelectedCount;
    @BindView(R.id.ll_total_price)
    LinearLayout llTotalPrice;
    @BindView(R.id.tv_pay_or_edit)
    TextView tvPayOrEdit;
    @BindView(R.id.ll_pay_or_edit)
    RelativeLayout llPayOrEdit;
    /**
     * Bottom bar with select-all, total and the pay/delete button; hidden whenever mDatas is
     * empty.
     */
    @BindView(R.id.rl_bottom_operate)
    RelativeLayout rlBootomOperate;
    @BindView(R.id.ll_main_view)
    LinearLayout llMainView;
    /**
     * Checked only when every valid item is checked; the user toggles it through ll_select_all,
     * whose handler flips it and then applies the new state to all items.
     */
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;

    /**
     * Container inside the current invalid-items footer; deleteCartGoods treats a non-null value
     * as proof that a footer was built before it sends the invalid cart ids.
     */
    private LinearLayout llContainer;
    /**
     * True while the cart is in edit mode: the bottom button deletes instead of paying, and taps
     * on goods do not open the details page.
     */
    private boolean isEdit = false;
    /**
     * Flat list of valid items from every split cart, in response order; the adapter is built on
     * this same list, so it is only cleared and refilled in place, and adapter positions index
     * straight into it.
     */
    private List<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> mDatas;
    private ShoppingCartAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Last response that parsed with a non-null split_carts; a failed parse leaves the previous
     * one here.
     */
    private ShoppingCartBean shoppingCartBean;
    /**
     * Index into mDatas of the row whose SKU popup is open; set before requestItemData and read
     * later by updateCartSku.
     */
    private int currentPosition;
    /**
     * The SKU popup; showDeletePopupWindow uses its own local popup, so the iv_close branch of
     * onClick only ever dismisses this one.
     */
    private PopupWindow popupWindow;
    /**
     * SKU shown in the popup: first the one matching the cart row's sku_id, then replaced by
     * whichever SKU contains every value the user has picked.
     */
    private CommodityDetailsBean.DataBean.ItemBean.SkusBean selectedSku;

    /**
     * sku弹窗中选择的件数
     */
    private int selectCount = 1;
    /**
     * Stepper buttons in the popup footer; their enabled states mark whether selectCount sits at
     * the lower bound 1 or at the stock of selectedSku.
     */
    private ImageView ivAdd;
    private ImageView ivMinus;
    /**
     * Unavailable items gathered from every split cart; the footer rows and the clear-all request
     * are built from this list.
     */
    private List<ShoppingCartBean.DataBean.SplitCartsBean.InvalidItemsBean> invalid_items = new ArrayList<>();
    /**
     * Stepper count label in the popup footer, rewritten by onClick and by the SKU listener after
     * each change of selectCount.
     */
    private TextView tvGoodsCount;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_shopping_cart;
    }

    @Override
    protected void findViews() {

    }

    /**
     * Registers for EventBus, creates mDatas before any response can arrive and turns the refresh
     * spinner on; the first load itself comes from onStart, whose callbacks turn the spinner off.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mDatas = new ArrayList<>();
        srlShoppingCart.setColorSchemeResources(R.color.black);
        srlShoppingCart.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set explicitly so a refresh started by any path shows the same spinner that the
                // request callbacks then stop.
                srlShoppingCart.setRefreshing(true);
                requestData();
            }
        });
        srlShoppingCart.setRefreshing(true);
    }

    /**
     * Undoes the registration made in initView so EventBus stops delivering messages to this
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on EventBus, delivered on the main thread; only "created"
     * reloads the cart, so the "cart_goods_count_change" message this class posts itself is
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreatedOrder(String msg) {
        if ("created".equals(msg)) {
            //如果已经创建了订单就重新请求购物车数据
            requestData();
        }
    }

    /**
     * Reloads each time the activity becomes visible, so returning from order confirmation or a
     * details page shows the server's current cart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        requestData();
    }

    /**
     * GETs the cart with the token headers; both callbacks stop the spinner first, then the error
     * path goes to the inherited requestFailed and the success path to parseData.
     */
    private void requestData() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.cart.list.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        srlShoppingCart.setRefreshing(false);
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        srlShoppingCart.setRefreshing(false);
                        parseData(response);
                    }
                });
    }

    /**
     * Turns the response into the two item lists and redraws the screen; if the JSON fails to
     * parse or split_carts is null only the badge is hidden and the earlier rows stay.
     */
    private void parseData(String response) {
        ShoppingCartBean cartBean = JsonUtil.parseJsonToBean(response, ShoppingCartBean.class);
        if (cartBean == null || cartBean.data.split_carts == null) {
            tvCartGoodsCount.setVisibility(View.GONE);
            return;
        }
        shoppingCartBean = cartBean;
        // Cleared and refilled in place, not replaced, because the adapter holds this very list;
        // assigning a new list would leave the adapter showing stale rows.
        mDatas.clear();
        invalid_items.clear();
        // Flattens the split carts in order; for example carts of 3 and 2 valid items give mDatas
        // five entries and a badge of "(5)".
        for (ShoppingCartBean.DataBean.SplitCartsBean cart : shoppingCartBean.data.split_carts) {
            mDatas.addAll(cart.items);
            invalid_items.addAll(cart.invalid_items);
        }
        if (mDatas.size() > 0) {
            tvCartGoodsCount.setVisibility(View.VISIBLE);
            tvCartGoodsCount.setText("(" + mDatas.size() + ")");
        } else {
            tvCartGoodsCount.setVisibility(View.GONE);
        }

        // The adapter, its empty view and the child click handler are created once, on the first
        // response that gets this far.
        if (rvShoppingCart.getAdapter() == null) {
            setAdapter();
        }
        //控制空布局的显示
        if (shoppingCartBean.data.split_carts.size() > 0 && shoppingCartBean.data.split_carts.get(0).invalid_items.size() > 0) {
            mAdapter.isUseEmpty(false);
        } else {
            mAdapter.isUseEmpty(true);
        }
        // Footers are dropped on every parse and rebuilt below, so repeated refreshes do not stack
        // several invalid-item footers.
        mAdapter.removeAllFooterView();
        if (invalid_items.size() > 0) {
            View footerView = View.inflate(this, R.layout.footer_shopping_cart, null);
            llContainer = (LinearLayout) footerView.findViewById(R.id.ll_invalid_container);
            Button btnClearAll = (Button) footerView.findViewById(R.id.btn_clear_all);
            llContainer.removeAllViews();
            mAdapter.addFooterView(footerView);
            // Adds one row per invalid item to the footer container; each row opens that item's
            // details page unless the cart is in edit mode.
            for (int i = 0; i < invalid_items.size(); i++) {
                //底部无效商品 footer
                ShoppingCartBean.DataBean.SplitCartsBean.InvalidItemsBean itemsBean =
                        invalid_items.get(i);
                View inflate = View.inflate(this, R.layout.item_cart_invalid_goods, null);
                TextView tv_goods_title = (TextView) inflate.findViewById(R.id.tv_goods_title);
                TextView tv_goods_prop = (TextView) inflate.findViewById(R.id.tv_goods_prop);
                TextView tv_tips = (TextView) inflate.findViewById(R.id.tv_tips);
                ImageView ivGoods = (ImageView) inflate.findViewById(R.id.iv_goods_img);

                // finalI copies the loop index so the click listener can use it; the listener
                // reads invalid_items at click time, not the itemsBean captured here.
                final int finalI = i;
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isEdit) {
                            Intent intent = new Intent(ShoppingCartActivity.this, CommodityDetailsActivity.class);
                            intent.putExtra("item_id", "" + invalid_items.get(finalI).item_id);
                            startActivity(intent);
                        }
                    }
                });

                tv_goods_title.setText(itemsBean.title);
                tv_goods_prop.setText(itemsBean.properties_name);
                tv_tips.setText("" + itemsBean.item_code_msg);
                Glide.with(this).load(itemsBean.pic_url).into(ivGoods);
                llContainer.addView(inflate);
            }
            // Clear-all sends the cart ids of every invalid item in one delete request, handled by
            // deleteCartGoods(true).
            btnClearAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCartGoods(true);
                }
            });
        }
        // The adapter is notified before the select-all box and total are recomputed from the
        // refreshed isChecked flags.
        mAdapter.notifyDataSetChanged();
        updateCbSelectAllStatus();
        refreshTotalPrice();
        // With no valid items the bottom bar is hidden and the edit button made INVISIBLE, which
        // keeps its space in the title bar.
        if (mDatas.size() == 0) {
            rlBootomOperate.setVisibility(View.GONE);
            tvCartEdit.setVisibility(View.INVISIBLE);
        } else {
            rlBootomOperate.setVisibility(View.VISIBLE);
            tvCartEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the RecyclerView to the shared mDatas, sets an empty view whose go-home button goes to
     * this activity's onClick, and routes child taps; no header is added, so each callback
     * position indexes mDatas directly.
     */
    private void setAdapter() {
        rvShoppingCart.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShoppingCartAdapter(mDatas);
        rvShoppingCart.setAdapter(mAdapter);
        View emptyView = View.inflate(this, R.layout.empty_no_income, null);
        TextView tvMessage = (TextView) emptyView.findViewById(R.id.tv_empty_message);
        Button btn_go_home = (Button) emptyView.findViewById(R.id.btn_go_home);
        btn_go_home.setVisibility(View.VISIBLE);
        btn_go_home.setOnClickListener(this);
        tvMessage.setText("您的购物车空空如也");
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Sends a change of -1 or 1 as num; the server's reply supplies the resulting
                    // count, total and stock that parseUpdateCartNumData copies into the row.
                    case R.id.iv_minus://减一件商品
                        updateCartNum(-1, position);
                        break;
                    case R.id.iv_add://增加一件商品
                        updateCartNum(1, position);
                        break;
                    case R.id.tv_goods_title://进入商品详情页面
                        startGoodsActivity(position);
                        break;
                    case R.id.iv_goods_img://进入商品详情页面
                        startGoodsActivity(position);
                        break;
                    // Copies the box's new state into the item, then recomputes the select-all
                    // box, the selected count and the total from all items.
                    case R.id.cb_goods://单选
                        CheckBox checkBox = (CheckBox) view;
                        mDatas.get(position).isChecked = checkBox.isChecked();
                        updateCbSelectAllStatus();
                        refreshTotalPrice();
                        break;
                    // Remembers the row for updateCartSku and loads item details; an item_code of
                    // 6 opens the popup in reelect mode, with no value preselected, and any other
                    // code opens it with the current SKU's values checked.
                    case R.id.ll_goods_select_sku://重新选择
                        currentPosition = position;
                        if (mDatas.get(position).item_code == 6) {
                            requestItemData(currentPosition, true);
                        } else {
                            requestItemData(currentPosition, false);
                        }
                        break;
                    case R.id.tv_goods_price://进入商品详情页面
                        startGoodsActivity(position);
                        break;
                    // This button always opens the SKU popup in reelect mode.
                    case R.id.btn_cart_chong_xuan:
                        currentPosition = position;
                        requestItemData(currentPosition, true);
                        break;
                    // Deletes this single row by its cart id; isDeleteInvalid is false, so on
                    // success the row is taken out of mDatas by id.
                    case R.id.btn_sku_delete://删除当前商品
                        deleteGoods(mDatas.get(position).cart_id + "", false);
                        break;
                }
            }
        });
    }

    /**
     * Opens the details page for the row's item_id, sent as a string extra; in edit mode taps do
     * nothing.
     */
    private void startGoodsActivity(int position) {
        if (!isEdit) {
            Intent intent = new Intent(this, CommodityDetailsActivity.class);
            intent.putExtra("item_id", "" + mDatas.get(position).item_id);
            startActivity(intent);
        }
    }

    /**
     * Shows the loading dialog, created on first use and reused after, then GETs the item details
     * for the row; the result opens the SKU popup with b passed on as isReelect, and both
     * callbacks dismiss the dialog.
     */
    private void requestItemData(final int position, final boolean b) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        mLoadingDialog.show();
        // Unlike the other requests here, this one uses a fixed full URL instead of
        // CommonUtil.getFullUrl.
        String url = "http://203.0.113.10:18080/router/rest?method=aqsea.item.detail.get&version=v1";
        OkHttpUtils.get().url(url)
                .headers(MyApplication.tokenMap)
                .addParams("item_id", "" + mDatas.get(position).item_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("网络连接不可用");
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommodityDetailsBean bean = JsonUtil.parseJsonToBean(response, CommodityDetailsBean.class);
                        if (bean != null) {
                            //显示sku弹窗
                            showSelectSkuPw(bean.data.item, position, b);
                        } else {
                            // When the details bean fails to parse, the same response is read as a
                            // message bean and its msg is shown instead.
                            ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                            Toast.makeText(ShoppingCartActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                        mLoadingDialog.dismiss();
                    }
                });
    }


    /**
     * 显示选择sku的弹窗
     */
    private void showSelectSkuPw(final CommodityDetailsBean.DataBean.ItemBean datas, final int itemPosition, final boolean isReelect) {
        // Builds the SKU popup for the cart row at itemPosition; nothing is shown when the item
        // data is null.
        if (datas == null) {
            return;
        }
        // The count restarts at 1 each time the popup opens, whatever the row's current num is.
        selectCount = 1;
        View view = View.inflate(this, R.layout.popup_goods_select_sku, null);

        final ImageView ivGoodsImg = (ImageView) view.findViewById(R.id.iv_goods_img);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        Button btnEnter = (Button) view.findViewById(R.id.btn_enter);

        final TextView tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
        final TextView tv_select_tag = (TextView) view.findViewById(R.id.tv_select_tag);
        final TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        final ListView lvGoodsProps = (ListView) view.findViewById(R.id.lv_goods_props);

        // Close and confirm buttons are handled by this activity's onClick, as are the stepper
        // buttons set below.
        iv_close.setOnClickListener(this);
        btnEnter.setOnClickListener(this);


        final GoodsPropsAdapter goodsPropsAdapter = new GoodsPropsAdapter(datas.props, this);
        lvGoodsProps.setAdapter(goodsPropsAdapter);

        // The stepper sits in a ListView footer; its views go into fields so onClick can change
        // them after this method returns.
        View footerView = View.inflate(this, R.layout.footer_goods_props, null);
        lvGoodsProps.addFooterView(footerView);

        tvGoodsCount = (TextView) footerView.findViewById(R.id.tv_goods_count);
        ivMinus = (ImageView) footerView.findViewById(R.id.iv_minus);
        ivAdd = (ImageView) footerView.findViewById(R.id.iv_add);
        ivMinus.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        // Minus starts disabled because selectCount is 1, the lower bound.
        ivMinus.setEnabled(false);

        btnEnter.setVisibility(View.VISIBLE);

        tvGoodsCount.setText(selectCount + "");
        tv_goods_price.setText("¥ " + datas.price);
        // The label starts from the cart row's own properties_name and is rewritten only once
        // every property group has a choice.
        tv_select_tag.setText("已选择: " + mDatas.get(itemPosition).properties_name);

        Glide.with(this).load(mDatas.get(itemPosition).pic_url)
                .transform(new CenterCrop(this), new GlideRoundTransform(this))
                .into(ivGoodsImg);
        // Picks the SKU whose sku_id equals the cart row's; if none matches, selectedSku keeps
        // whatever it held before.
        for (int i = 0; i < datas.skus.size(); i++) {
            CommodityDetailsBean.DataBean.ItemBean.SkusBean sku = datas.skus.get(i);
            if (sku.sku_id == mDatas.get(itemPosition).sku_id) {
                selectedSku = sku;
                break;
            }
        }
        tv_quantity.setText(selectedSku.quantity + "");
        // Sets the stepper limits from selectCount and the SKU's stock; since selectCount is 1
        // here, a stock of 5 reaches the last branch (minus off, add on) and a stock of 1 the one
        // before it (both off).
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
        } else if (selectCount == 1 && selectedSku.quantity != 1) {
            ivMinus.setEnabled(false);
            ivAdd.setEnabled(true);
        }

        // Maps each property group's index to the index of the value chosen in that group; a full
        // map is what lets the listener below look up a SKU.
        final HashMap<Integer, Integer> selectedTagMap = new HashMap<Integer, Integer>();

        // Outside reelect mode, each group is prefilled with the first of its values found in the
        // current SKU's properties; in reelect mode the map starts empty and nothing is checked.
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

        // A focusable popup with a background set can be closed by an outside touch or the back
        // key, which runs the dismiss listener.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        // Restores full window brightness on dismiss, undoing the 0.6 dim applied right after
        // showing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });
        popupWindow.showAtLocation(llMainView, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);
        // Waits for the first layout so the ListView rows and their RadioGroupEx children exist
        // before they are checked or disabled; the listener removes itself so this runs once.
        lvGoodsProps.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lvGoodsProps.getViewTreeObserver().removeGlobalOnLayoutListener(this);


                // Checks the prefilled button in each group, reading each group's row by its
                // ListView child index.
                if (!isReelect) {
                    for (int i = 0; i < datas.props.size(); i++) {
                        RadioGroupEx radioGroupEx = (RadioGroupEx) lvGoodsProps.getChildAt(i).findViewById(R.id.rg_props);
                        Integer rbIndex = selectedTagMap.get(i);
                        RadioButton radioButton = (RadioButton) radioGroupEx.getChildAt(rbIndex);
                        radioButton.setChecked(true);
                    }
                }

                //如果某个item库存为0，不可以被选中
                List<Integer> oosPositions = new ArrayList<>();

                //处理只有一层标签的情况下item库存
                if (datas.props.size() == 1) {
                    RadioGroupEx radioGroupEx = (RadioGroupEx) lvGoodsProps.getChildAt(0).findViewById(R.id.rg_props);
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
                            Integer index = oosPositions.get(i);
                            View childAt = radioGroupEx.getChildAt(index);
                            childAt.setEnabled(false);
                        }
                    }
                } else if (datas.props.size() == 2) {//处理有两层标签的情况下item库存

                    RadioGroupEx radioGroupEx = (RadioGroupEx) lvGoodsProps.getChildAt(1).findViewById(R.id.rg_props);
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
                            Integer index = oosPositions.get(i);
                            radioGroupEx.getChildAt(index).setEnabled(false);
                        }
                    }
                }

                // Attached only after the preselection above, so those setChecked calls run before
                // this listener is in place.
                goodsPropsAdapter.setMyOnRadioGroupCheckedChangeListener(new GoodsPropsAdapter.MyOnRadioGroupCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId, int position) {
                        // position is the group's index among the props; rbIndex is the checked
                        // button's place inside its group, which matches the value's index in
                        // prop_values.
                        RadioButton rb = (RadioButton) group.findViewById(checkedId);
                        int rbIndex = group.indexOfChild(rb);

                        // For the group whose prop_id is 1003, the chosen value's prop_img
                        // replaces the popup picture.
                        if (datas.props.get(position).prop_id == 1003) {
                            Glide.with(ShoppingCartActivity.this)
                                    .load(datas.props.get(position).prop_values.get(rbIndex).prop_img)
                                    .transform(new CenterCrop(ShoppingCartActivity.this), new GlideRoundTransform(ShoppingCartActivity.this))
                                    .into(ivGoodsImg);
                        }
                        selectedTagMap.put(position, rbIndex);
                        Log.i(TAG, "   checkid=" + checkedId + " pos=" + position + "  text= " + rb.getText() + "  rbIndex=" + rbIndex);
                        ArrayList<Integer> outOfStockList = new ArrayList<>();
                        int unSelectedTagGroupIndex = -1;
                        int anotherTagGroupPos = -1;
                        // With two groups, a choice in one group limits the other: every
                        // zero-stock SKU that has the chosen value disables the other group's
                        // values it also has, and all remaining values there are enabled again.
                        if (datas.props.size() == 2) {

                            // The loop keeps the last index that differs from position, which with
                            // two groups is the other group.
                            for (int i = 0; i < datas.props.size(); i++) {
                                if (i != position) {
                                    anotherTagGroupPos = i;
                                    Log.i(TAG, "else {//所有标签都选择了=  anotherTagGroupPos =" + anotherTagGroupPos);
                                }
                            }
                            if (anotherTagGroupPos != -1) {
                                outOfStockList.clear();
                                // For example picking red, index 0 of the colour group, when only
                                // the red-L SKU has stock 0 makes outOfStockList [2], so L is
                                // disabled and S and M are enabled.
                                int currentSelectedTagValueId = datas.props.get(position).prop_values.get(selectedTagMap.get(position)).value_id;
                                for (CommodityDetailsBean.DataBean.ItemBean.SkusBean sku : datas.skus) {
                                    if (sku.quantity == 0) {
                                        Log.i(TAG, "value_id=" + currentSelectedTagValueId + " sku=" + sku);
                                        boolean outOfStock = CommonUtil.skuHasValue(sku.properties, currentSelectedTagValueId);
                                        Log.i(TAG, " if(data.props.size() - selectedTagMap.size() == 1)   outOfStock=" + outOfStock);
                                        if (outOfStock) {
                                            List<CommodityDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean> prop_values = datas.props.get(anotherTagGroupPos).prop_values;
                                            for (int k = 0; k < prop_values.size(); k++) {
                                                if (CommonUtil.skuHasValue(sku.properties, prop_values.get(k).value_id)) {
                                                    outOfStockList.add(k);
                                                }
                                            }
                                        }
                                        Log.i(TAG, "outOfStockList.size()=" + outOfStockList.size() + "   unSelectedTagGroupIndex= " + unSelectedTagGroupIndex);
                                    }
                                }
                                if (outOfStockList.size() > 0) {
                                    // Any exception while updating the other group's buttons is
                                    // caught and dropped, so the label and SKU lookup below still
                                    // run.
                                    try {
                                        RadioGroupEx anotherRadioGroupEx = (RadioGroupEx) lvGoodsProps.getChildAt(anotherTagGroupPos).findViewById(R.id.rg_props);
                                        int childCount = anotherRadioGroupEx.getChildCount();
                                        // For each button the list is scanned: a match disables it
                                        // and stops the scan, while each earlier mismatch enables
                                        // it, so only listed indexes end up disabled.
                                        for (int index = 0; index < childCount; index++) {
                                            RadioButton childAt = (RadioButton) anotherRadioGroupEx.getChildAt(index);
                                            for (int k = 0; k < outOfStockList.size(); k++) {
                                                Integer integer = outOfStockList.get(k);
                                                Log.i(TAG, "index=" + index + "  库存0 radiobutton 的index=" + integer);
                                                if (index == integer) {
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
                                    for (int index = 0; index < childCount; index++) {
                                        RadioButton childAt = (RadioButton) anotherRadioGroupEx.getChildAt(index);
                                        childAt.setEnabled(true);
                                        childAt.setClickable(true);
                                    }
                                }
                            }

                        }
                        StringBuilder sbSelectedTag = new StringBuilder();
                        sbSelectedTag.append("已选择: ");
                        // The label and SKU are updated only once every group has an entry in the
                        // map.
                        if (selectedTagMap.size() == datas.props.size()) {
                            for (Map.Entry<Integer, Integer> entry : selectedTagMap.entrySet()) {
                                Integer propIndex = entry.getKey();
                                Integer propValueIndex = entry.getValue();
                                sbSelectedTag.append(datas.props.get(propIndex).prop_values.get(propValueIndex).value_data + "  ");
                            }

                            Log.i(TAG, "sbSelectedTag=" + sbSelectedTag.toString());
                            boolean result = false;
                            // Takes the first SKU whose properties contain the chosen value of
                            // every group; result turns false and the inner loop stops at the
                            // first missing value.
                            for (int i = 0; i < datas.skus.size(); i++) {
                                CommodityDetailsBean.DataBean.ItemBean.SkusBean sku = datas.skus.get(i);
                                for (Map.Entry<Integer, Integer> entry : selectedTagMap.entrySet()) {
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
                                    // Same limit rules as when the popup opened, but selectCount
                                    // may have grown: with a count of 4 and a new stock of 3 the
                                    // second branch cuts it to 3 with add off, and a stock of 1
                                    // cuts it to 1 with both buttons off.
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
                                    } else if (selectCount == 1 && selectedSku.quantity != 1) {
                                        ivMinus.setEnabled(false);
                                        ivAdd.setEnabled(true);
                                    }
                                    tvGoodsCount.setText("" + selectCount);
                                    break;
                                }
                            }

                            // When no SKU matched, selectedSku still holds the previous one, so
                            // the label shows the new picks while price and stock stay those of
                            // that earlier SKU.
                            if (selectedSku != null) {
                                Log.i(TAG, "selectedSku = " + selectedSku);
                                tv_select_tag.setText(sbSelectedTag.toString());
                                tv_goods_price.setText("¥ " + selectedSku.price);
                                tv_quantity.setText(selectedSku.quantity + "");
                            }


                        }
                    }

                });
            }
        });

    }

    /**
     * The select-all box is checked only when every item is checked, and unchecked for an empty
     * list; the selected count then sums num over checked items, so num 2 checked and num 3
     * unchecked give a label of 2.
     */
    private void updateCbSelectAllStatus() {
        //单项全部选中就设置为选中
        if (mDatas.size() == 0) {
            cbSelectAll.setChecked(false);
        } else {
            boolean b = true;
            for (int i = 0; i < mDatas.size(); i++) {
                ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean itemsBean = mDatas.get(i);
                if (!itemsBean.isChecked) {
                    b = false;
                    break;
                } else {
                    b = true;
                }
            }
            cbSelectAll.setChecked(b);
        }
        //更新选择单选按钮的件数
        int selectCount = 0;
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            if (mData.isChecked) {
                selectCount += mData.num;
            }
        }
        tvCartSelectedCount.setText("" + selectCount);
    }

    /**
     * PUTs {cart_id, num} as JSON, with num the -1 or 1 change from the row buttons; position is
     * captured now and used again when the reply arrives.
     */
    private void updateCartNum(final int num, final int position) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("cart_id", mDatas.get(position).cart_id);
        map.put("num", num);
        String content = JsonUtil.parseMapToJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        OkHttpUtils.put().url(CommonUtil.getFullUrl("trade.page.cart.num.update"))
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
     * On success copies the server's num, total_fee, quantity and item_code into the row and
     * redraws only that row and the total; on failure a toast is shown and the row is unchanged.
     */
    private void parseUpdateCartNumData(String response, int position) {
        Log.d(TAG, response);
        UpdateCartBean updateCartBean = JsonUtil.parseJsonToBean(response, UpdateCartBean.class);
        if (updateCartBean.data.is_success) {
            ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean itemsBean = mDatas.get(position);
            itemsBean.num = updateCartBean.data.item.num;
            itemsBean.total_fee = updateCartBean.data.item.total_fee;
            itemsBean.quantity = updateCartBean.data.item.quantity;
            itemsBean.item_code = updateCartBean.data.item.item_code;
            mAdapter.notifyItemChanged(position);
            refreshTotalPrice();
        } else {
            ToastUtil.showToast("修改失败");
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Sums total_fee over checked items, for example 12.5 and 30 give 42.5, and prints it after a
     * "¥" sign through CommonUtil.formatDouble.
     */
    private void refreshTotalPrice() {
        //更新总价
        double totalPrice = 0;
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            if (mData.isChecked) {
                totalPrice += mData.total_fee;
            }
        }
        tvTotalPrice.setText("¥" + CommonUtil.formatDouble(totalPrice));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    /**
     * Handles the ButterKnife-bound bottom bar and title-bar clicks.
     */
    @OnClick({R.id.ll_select_all, R.id.ll_back, R.id.tv_cart_edit, R.id.ll_pay_or_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_all:
                // The box is flipped first because handleSelectAll reads its new state and applies
                // it to every item.
                cbSelectAll.setChecked(!cbSelectAll.isChecked());
                handleSelectAll();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_cart_edit:
                // The edit button toggles between the two modes, which change isEdit and the
                // bottom button's label.
                if (!isEdit) {
                    showEdit();
                } else {
                    showNormal();
                }
                break;
            case R.id.ll_pay_or_edit:
                // The same bottom button deletes the checked items in edit mode and goes to
                // checkout otherwise.
                if (isEdit) {
                    showDeletePopupWindow();
                } else {
                    toConfirmTheOrder();
                }
                break;
        }
    }

    /**
     * Counts checked rows, not pieces, and asks for confirmation in a dimmed bottom popup showing
     * that count; with none checked only a toast is shown.
     */
    private void showDeletePopupWindow() {
        int count = 0;
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            if (mData.isChecked) {
                count++;
            }
        }
        if (count == 0) {
            Toast.makeText(this, "您还没有选择商品", Toast.LENGTH_SHORT).show();
        } else {
            View inflate = View.inflate(this, R.layout.popup_delete_cart_goods, null);
            TextView tv_confirm_delete = (TextView) inflate.findViewById(R.id.tv_confirm_delete);
            TextView tv_delete_num = (TextView) inflate.findViewById(R.id.tv_delete_num);
            Button btnCancel = (Button) inflate.findViewById(R.id.btn_delete_cancel);
            tv_delete_num.setText(count + "");
            // This local popup shadows the field, so the SKU popup reference is left alone.
            final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setAnimationStyle(R.style.popupAnim);
            popupWindow.showAtLocation(llMainView, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getWindow().setAttributes(attributes);
            //弹窗关闭时恢复窗口透明度
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1.0f;
                    getWindow().setAttributes(attributes);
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
                    // The popup is dismissed before the request is sent, so the window brightness
                    // is restored whatever the request's outcome.
                    popupWindow.dismiss();
                    deleteCartGoods(false);
                }
            });
        }

    }

    /**
     * Collects the checked items and opens order confirmation with them; with none checked only a
     * toast is shown.
     */
    private void toConfirmTheOrder() {
        ArrayList<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> checkedGoodsList = new ArrayList<>();
        for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
            if (mData.isChecked) {
                checkedGoodsList.add(mData);
            }
        }
        if (checkedGoodsList.size() == 0) {
            Toast.makeText(this, "你还没有选中任何商品", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            // The ArrayList goes through Intent.putExtra's Serializable overload, along with
            // markers saying the order comes from the cart.
            intent.putExtra("checkedGoods", checkedGoodsList);
            intent.putExtra("from", "cart");
            intent.putExtra("isFromCart", true);
            startActivity(intent);
        }
    }

    /**
     * Shared handler for the views that were given this activity as listener: the SKU popup's
     * buttons and the empty view's go-home button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                popupWindow.dismiss();
                break;
            // Finishes this screen and posts MainActivity's home message on EventBus.
            case R.id.btn_go_home:
                finish();
                EventBus.getDefault().post(MainActivity.EVENTBUS_MSG_HOME);
                break;
            // Decrements and stops at 1, then disables minus there; going from 2 to 1 disables
            // minus, and add is re-enabled since the count is now below stock.
            case R.id.iv_minus:
                ivAdd.setEnabled(true);
                selectCount = --selectCount;
                if (selectCount <= 1) {
                    ivMinus.setEnabled(false);
                    selectCount = 1;
                }
                tvGoodsCount.setText("" + selectCount);
                break;
            // Increments and caps at selectedSku's stock; with a stock of 3, stepping from 2 to 3
            // disables add, and minus is enabled because the count is above 1.
            case R.id.iv_add:
                ivMinus.setEnabled(true);
                selectCount++;
                if (selectedSku != null && selectCount >= selectedSku.quantity) {
                    selectCount = selectedSku.quantity;
                    ivAdd.setEnabled(false);
                }
                tvGoodsCount.setText("" + selectCount);
                break;
            // updateCartSku reads selectedSku, selectCount and currentPosition before the popup
            // closes.
            case R.id.btn_enter:
                updateCartSku();
                popupWindow.dismiss();
                break;
        }
    }


    /**
     * 更改购物车商品的sku和件数
     */
    private void updateCartSku() {
        // Refuses when the chosen SKU has no stock; otherwise PUTs cart_id, the absolute count
        // selectCount and the new sku_id, and on success reloads the whole cart with the spinner
        // showing.
        if (selectedSku.quantity <= 0) {
            Toast.makeText(this, "库存为0，无法更改", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Integer> map = new HashMap<>();
            map.put("cart_id", mDatas.get(currentPosition).cart_id);
            map.put("num", selectCount);
            map.put("sku_id", selectedSku.sku_id);
            String content = JsonUtil.parseMapToJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
            OkHttpUtils.put().url(CommonUtil.getFullUrl("trade.page.cart.sku.update"))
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
                            if (updateCartBean.data.is_success) {
                                srlShoppingCart.setRefreshing(true);
                                requestData();
                            } else {
                                Toast.makeText(ShoppingCartActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    /**
     * Joins cart ids with commas, either every invalid item's (only when a footer was built) or
     * every checked valid item's; the trailing comma is cut, so ids 11 and 12 give "11,12", and an
     * empty list sends no request.
     */
    private void deleteCartGoods(boolean isDeleteInvalid) {
        StringBuilder sbCartIds = new StringBuilder();
        if (isDeleteInvalid) {
            if (invalid_items != null && llContainer != null) {
                for (int i = 0; i < invalid_items.size(); i++) {
                    sbCartIds.append(invalid_items.get(i).cart_id);
                    sbCartIds.append(",");
                }
            }
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).isChecked) {
                    sbCartIds.append(mDatas.get(i).cart_id);
                    sbCartIds.append(",");
                }
            }
        }
        if (sbCartIds.length() != 0) {
            String cartIds = sbCartIds.substring(0, sbCartIds.length() - 1);
            //拿到这些cartid就发起请求，删除购物车商品
            deleteGoods(cartIds, isDeleteInvalid);
        }
    }

    /**
     * Sends a DELETE with the ids in the cart_ids query parameter; on success it posts
     * "cart_goods_count_change" on EventBus and updates the local lists without reloading the
     * cart.
     */
    private void deleteGoods(final String cartIds, final boolean isDeleteInvalid) {
        OkHttpUtils.delete().url(CommonUtil.getFullUrl("trade.page.cart.delete") + "&cart_ids=" + cartIds)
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
                        if (responseMessageBean.data.is_success) {
                            EventBus.getDefault().post("cart_goods_count_change");
                            ToastUtil.showToast("删除成功");
                            // Clearing invalid items drops the whole footer; otherwise the deleted
                            // valid rows are removed from mDatas below.
                            if (isDeleteInvalid) {
                                invalid_items.clear();
                                mAdapter.removeAllFooterView();
                            } else {
                                // cart_id is compared as a string, since the ids come back from
                                // splitting the joined text.
                                List<String> deletedIds = Arrays.asList(cartIds.split(","));
                                Iterator<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> iterator = mDatas.iterator();
                                while (iterator.hasNext()) {
                                    ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean next = iterator.next();
                                    if (deletedIds.contains(next.cart_id + "")) {
                                        iterator.remove();
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            // An emptied cart leaves edit mode and hides the bottom bar, edit
                            // button and badge.
                            if (mDatas.size() == 0) {
                                showNormal();
                                rlBootomOperate.setVisibility(View.GONE);
                                tvCartEdit.setVisibility(View.INVISIBLE);
                                tvCartGoodsCount.setVisibility(View.GONE);
                            }
                            tvCartGoodsCount.setText(mDatas.size() + "");
                            refreshTotalPrice();
                            updateCbSelectAllStatus();
                        } else {
                            ToastUtil.showToast(responseMessageBean.data.msg);
                        }
                    }
                });
    }

    /**
     * Applies the select-all box to every item, but an item whose num exceeds its stock stays
     * unchecked; for example num 5 with stock 3 remains unchecked, then the selected piece count
     * and the total are recomputed.
     */
    private void handleSelectAll() {
        if (mDatas.size() == 0) {
            return;
        } else {
            int selectCount = 0;
            for (ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean mData : mDatas) {
                mData.isChecked = cbSelectAll.isChecked();
                if (mData.num > mData.quantity) {
                    mData.isChecked = false;
                }
                if (mData.isChecked) {
                    selectCount += mData.num;
                }
            }
            tvCartSelectedCount.setText("" + selectCount);
            mAdapter.notifyDataSetChanged();
            refreshTotalPrice();
        }
    }

    /**
     * Normal mode: the bottom button pays and the total is visible.
     */
    private void showNormal() {
        isEdit = false;
        tvCartEdit.setText("编辑");
        tvPayOrEdit.setText("结算");
        llTotalPrice.setVisibility(View.VISIBLE);
    }

    /**
     * Edit mode: the bottom button deletes and the total is hidden with INVISIBLE, so the bar
     * keeps its layout.
     */
    private void showEdit() {
        isEdit = true;
        tvCartEdit.setText("完成");
        tvPayOrEdit.setText("删除");
        llTotalPrice.setVisibility(View.INVISIBLE);
    }
}
