/*
 * Lets a seller pick sale attribute values for a category and builds one SKU row per picked value,
 * or per pair of values when there are two attributes. Each row carries a price, an event price
 * and a quantity, and the finished list goes back to the caller. initData fetches the category's
 * attributes, and parseData splits them into top-level sale props and their child props, chooses
 * which size group to show and wires up both lists. When existing SKUs arrive in the intent,
 * recoveryData re-checks their values before the first refreshSkuData. Each refresh encodes rows
 * through the shared string fields that getSkuParams writes and setSkuData reads, then
 * recoverPriceAndQuantity carries over earlier prices.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.GoodsParamsSelectedAdapter;
import com.jalrazo.daigou.adapter.SetGoodsParamsAdapter;
import com.jalrazo.daigou.bean.GoodsParamsBean;
import com.jalrazo.daigou.bean.SelectedGodsParamsBean;
import com.jalrazo.daigou.bean.SellerGoodsDetailBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class SetGoodsParamsActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.rv_goods_params)
    RecyclerView rvGoodsParams;
    @BindView(R.id.btn_set_params_confirm)
    Button btnSetParamsConfirm;
    @BindView(R.id.rv_selected_goods_params)
    RecyclerView rvSelectedGoodsParams;
    /**
     * Category id from the intent, 0 when absent; sent as cat_id when fetching the attribute list.
     */
    private int catId;
    private SetGoodsParamsAdapter mAdapter;
    /**
     * Top-level sale props, those with parent_prop_id 0, in server order; each one's mDatas holds
     * the values the user can tick.
     */
    private List<GoodsParamsBean.DataBean.PropsBean> mDatas;
    /**
     * One list of selected values per top-level prop, keyed by its index in mDatas; it is rebuilt
     * on each refreshSkuData.
     */
    private LinkedHashMap<Integer, List<GoodsParamsBean.DataBean.PropsBean.PropValuesBean>> selectedHm;
    private GoodsParamsSelectedAdapter goodsParamsSelectedAdapter;
    /**
     * Rows shown in the lower list and returned on confirm; it is cleared and refilled on every
     * refresh, and the adapter holds this same list.
     */
    private List<SelectedGodsParamsBean> selectedSkus = new ArrayList<>();
    /**
     * Existing SKUs passed in by the caller, or null when creating new ones; used to pick the size
     * group and to restore checks and prices.
     */
    private List<SellerGoodsDetailBean.DataBean.ItemBean.SkusBean> skus;
    /**
     * Rows from the previous refresh, or the incoming SKUs before the first one; the source that
     * recoverPriceAndQuantity copies price, quantity and event price from.
     */
    private List<SelectedGodsParamsBean> selectedSkusTemp;
    /**
     * Every sale prop from the response, top-level and child alike, used to resolve parent ids and
     * parent names.
     */
    private List<GoodsParamsBean.DataBean.PropsBean> salePropList;
    private RelativeLayout rlEmpty;
    /**
     * Scratch encodings for the current row, written by getSkuParams and copied into a row by
     * setSkuData; they stay as they are between calls.
     */
    private String change_prop = "";
    private String properties = "";
    private String properties_alias = "";
    private String properties_name = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_goods_params;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("商品参数");
    }

    @Override
    protected void initData() {
        // Both extras are read before the request, so parseData can rely on skus being set, or
        // null, when the response arrives.
        catId = getIntent().getIntExtra("catId", 0);
        skus = (List<SellerGoodsDetailBean.DataBean.ItemBean.SkusBean>) getIntent().getSerializableExtra("skus");
        // The session token headers go with the request; a failed call is handed to requestFailed
        // and no list is built.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("category.page.itemprop.list.get"))
                .addParams("cat_id", "" + catId)
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
            }
        });
    }

    /**
     * Builds all list state from the response; every later method expects mDatas, salePropList,
     * selectedHm and both adapters to exist, so nothing else works until this succeeds.
     */
    private void parseData(String response) {
        GoodsParamsBean goodsParamsBean = JsonUtil.parseJsonToBean(response, GoodsParamsBean.class);
        // A response that fails to parse, or has no props, shows a load-failure toast and leaves
        // the screen empty.
        if (goodsParamsBean == null || goodsParamsBean.data.props == null) {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        List<GoodsParamsBean.DataBean.PropsBean> props = goodsParamsBean.data.props;
        salePropList = new ArrayList<>();
        mDatas = new ArrayList<>();
        for (GoodsParamsBean.DataBean.PropsBean propsBean : props) {
            // Only props whose prop_type key is "sale" are kept; of these, only the ones with
            // parent_prop_id 0 become rows in the upper list.
            if (TextUtils.equals(propsBean.prop_type.key, "sale")) {
                salePropList.add(propsBean);
                if (propsBean.parent_prop_id == 0) {
                    mDatas.add(propsBean);
                }
            }
        }
        // sizeCatId and parentValueId stay 0 when there is no prop named "尺码", and 0 matches no
        // size group in the filter further down.
        int sizeCatId = 0;
        int parentValueId = 0;
        for (GoodsParamsBean.DataBean.PropsBean mData : mDatas) {
            if (TextUtils.equals(mData.name, "尺码")) {
                sizeCatId = mData.prop_id;
                Log.d("SetGoodsParamsActivity", "sizeCatId:" + sizeCatId);
                try {
                    // When editing existing SKUs, the size group is taken from the first SKU whose
                    // properties_name mentions "尺码", so the same group shows again.
                    if (skus != null && skus.size() > 0) {
                        for (SellerGoodsDetailBean.DataBean.ItemBean.SkusBean skusBean : skus) {
                            Log.d("SetGoodsParamsActivity", "properties_name=" + skusBean.properties_name + "  change_prop=" + skusBean.change_prop);
                        }
                        for (SellerGoodsDetailBean.DataBean.ItemBean.SkusBean sku : skus) {
                            // properties_name segments look like
                            // parentId:valueId:parentName:alias. In the segment "10:305:尺码:M" with
                            // sizeCatId 10, the token after "10" gives propValueId "305".
                            if (sku.properties_name.contains("尺码")) {
                                String[] names = sku.properties_name.split(";");
                                for (int i = 0; i < names.length; i++) {
                                    String prop = names[i];
                                    if (prop.contains("尺码")) {
                                        String[] ids_names = prop.split(":");
                                        String propValueId = "";
                                        // If the size prop id appears more than once in a segment,
                                        // the last token after a match wins.
                                        for (int j = 0; j < ids_names.length; j++) {
                                            String str = ids_names[j];
                                            if (str.equals(String.valueOf(sizeCatId))) {
                                                propValueId = ids_names[j + 1];
                                            }
                                        }
                                        // The child prop of the size prop that lists the found
                                        // value id gives its parent_value_id, which names the size
                                        // group. The break only leaves the value loop, so a later
                                        // matching child prop would overwrite it.
                                        for (GoodsParamsBean.DataBean.PropsBean propsBean : salePropList) {
                                            if (propsBean.parent_prop_id == sizeCatId) {
                                                for (GoodsParamsBean.DataBean.PropsBean.PropValuesBean propValuesBean : propsBean.prop_values) {
                                                    if (TextUtils.equals(String.valueOf(propValuesBean.value_id), propValueId)) {
                                                        parentValueId = propsBean.parent_value_id;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Only the first SKU with a size segment is read.
                                break;
                            }
                        }
                        // This break leaves the loop over mDatas whenever skus is non-empty, even
                        // if no size segment was found, so the default below is skipped.
                        break;
                    }
                    // With no existing SKUs, the size value whose sort_order is 1 is taken as the
                    // default size group.
                    for (GoodsParamsBean.DataBean.PropsBean.PropValuesBean propValuesBean : mData.prop_values) {
                        if (propValuesBean.sort_order == 1) {
                            parentValueId = propValuesBean.value_id;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        Log.d("SetGoodsParamsActivity", "parentValueId:" + parentValueId);
        // Fills each top-level prop's mDatas with the values to show, taken both from its child
        // props and from its own entry in salePropList.
        for (GoodsParamsBean.DataBean.PropsBean mData : mDatas) {
            for (GoodsParamsBean.DataBean.PropsBean salePropBean : salePropList) {
                if (mData.prop_id == salePropBean.parent_prop_id) {
                    // Children of the size prop are added only when their parent_value_id matches
                    // the chosen group, so one size group's values appear. Children of any other
                    // prop are all added.
                    if (salePropBean.parent_prop_id != sizeCatId) {
                        if (mData.mDatas == null) {
                            mData.mDatas = new ArrayList<>();
                        }
                        mData.mDatas.addAll(salePropBean.prop_values);
                    } else {
                        if (salePropBean.parent_value_id == parentValueId) {
                            if (mData.mDatas == null) {
                                mData.mDatas = new ArrayList<>();
                            }
                            mData.mDatas.addAll(salePropBean.prop_values);
                        }
                    }

                } else {
                    // A prop is also matched against its own entry in salePropList. Its own values
                    // are added unless the first one is flagged is_parent, and an empty value list
                    // counts as not parent.
                    boolean isParent = false;
                    if (salePropBean.prop_values.size() > 0) {
                        isParent = salePropBean.prop_values.get(0).is_parent;
                    }
                    if (mData.prop_id == salePropBean.prop_id && !isParent) {
                        if (mData.mDatas == null) {
                            mData.mDatas = new ArrayList<>();
                        }
                        mData.mDatas.addAll(salePropBean.prop_values);
                    }

                }

            }
        }
        // topSixData keeps the first six values of each prop, or fewer when fewer exist. mDatas is
        // forced non-null here because refreshSkuData and recoveryData iterate it without a null
        // check.
        for (GoodsParamsBean.DataBean.PropsBean mData : mDatas) {

            mData.topSixData = new ArrayList<>();
            if (mData.mDatas == null) {
                mData.mDatas = new ArrayList<>();
            }

            for (GoodsParamsBean.DataBean.PropsBean.PropValuesBean propValuesBean : mData.mDatas) {
                if (mData.topSixData.size() < 6) {
                    mData.topSixData.add(propValuesBean);
                } else {
                    break;
                }
            }


        }
        rvGoodsParams.setNestedScrollingEnabled(false);
        rvGoodsParams.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SetGoodsParamsAdapter(mDatas, salePropList, this, parentValueId);
        rvGoodsParams.setAdapter(mAdapter);
        // One empty list per top-level prop, so selectedHm.size() equals mDatas.size();
        // refreshSkuData branches on that count.
        selectedHm = new LinkedHashMap<>();
        for (int i = 0; i < mDatas.size(); i++) {
            selectedHm.put(i, new ArrayList<GoodsParamsBean.DataBean.PropsBean.PropValuesBean>());
        }
        rvSelectedGoodsParams.setLayoutManager(new LinearLayoutManager(this));
        // The lower adapter shares selectedSkus, so the header's empty-state view and the set-all
        // link are ready before any rows exist.
        goodsParamsSelectedAdapter = new GoodsParamsSelectedAdapter(selectedSkus);
        View headerView = View.inflate(this, R.layout.header_set_price_and_quantity, null);
        // Clicks on the header's set-all link go to this activity's onClick, which opens the bulk
        // price dialog.
        headerView.findViewById(R.id.tv_set_all).setOnClickListener(this);
        rlEmpty = (RelativeLayout) headerView.findViewById(R.id.rl_selected_sku_empty);
        goodsParamsSelectedAdapter.addHeaderView(headerView);
        rvSelectedGoodsParams.setAdapter(goodsParamsSelectedAdapter);
        rvSelectedGoodsParams.setNestedScrollingEnabled(false);
        // Restoring existing SKUs runs only after both adapters exist, and a malformed SKU string
        // just stops the restore with a logged trace.
        if (skus != null) {
            try {
                recoveryData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Rebuilds the checked state from the incoming SKUs, then snapshots their prices and
     * quantities so that the first refreshSkuData can copy them onto the rebuilt rows.
     */
    private void recoveryData() {
        for (SellerGoodsDetailBean.DataBean.ItemBean.SkusBean skusBean : skus) {
            String change_prop = skusBean.change_prop;
            // change_prop has one segment per attribute, joined by ";", each shaped P:V,
            // Parent:Child:V or P:-1:-1. The last token is always the value id and the first is
            // the top-level prop id.
            String[] props = change_prop.split(";");
            for (int i = 0; i < props.length; i++) {
                String prop = props[i];
                String[] propIds = prop.split(":");
                // The id is parsed before the -1 test; a last token that is not a number throws
                // and ends the whole restore.
                String id = propIds[propIds.length - 1];
                int valueId = Integer.parseInt(id);
                // A value id of -1 marks a value typed in by the seller. It is rebuilt as a custom
                // value on the top-level prop named by the first token.
                if (TextUtils.equals(id, "-1")) {
                    for (GoodsParamsBean.DataBean.PropsBean mData : mDatas) {
                        if (TextUtils.equals(propIds[0], "" + mData.prop_id)) {
                            if (mData.customProps == null) {
                                mData.customProps = new ArrayList<>();
                            }
                            GoodsParamsBean.DataBean.PropsBean.PropValuesBean propValuesBean = new GoodsParamsBean.DataBean.PropsBean.PropValuesBean();
                            String properties_alias = skusBean.properties_alias;
                            // The name comes from the properties_alias segment at the same index
                            // i, whose last token is the alias. "20:-1:Red" yields "Red".
                            String[] skuPropsAlias = properties_alias.split(";");
                            if (skuPropsAlias.length == 0) {
                                skuPropsAlias[0] = skusBean.properties_alias;
                            }
                            String[] split = skuPropsAlias[i].split(":");
                            propValuesBean.name = split[split.length - 1];
                            propValuesBean.cat_id = mData.cat_id;
                            propValuesBean.prop_id = mData.prop_id;
                            // Custom values are kept unique by name, so several SKUs that share
                            // the value add it once.
                            boolean haveSame = false;
                            for (GoodsParamsBean.DataBean.PropsBean.PropValuesBean propValuesBean1 : mData.customProps) {
                                if (propValuesBean1.name.equals(split[split.length - 1])) {
                                    haveSame = true;
                                    break;
                                }

                            }
                            if (!haveSame) {
                                mData.customProps.add(propValuesBean);
                            }
                            break;
                        }
                    }
                } else {
                    // Regular values are marked checked wherever that value_id occurs in any
                    // top-level prop's shown values.
                    for (GoodsParamsBean.DataBean.PropsBean mData : mDatas) {
                        for (GoodsParamsBean.DataBean.PropsBean.PropValuesBean mDataNext : mData.mDatas) {
                            if (mDataNext.value_id == valueId) {
                                mDataNext.isChecked = true;
                            }
                        }
                    }
                }
            }
        }
        // The upper list is redrawn to show the restored checks and custom values before the rows
        // are rebuilt.
        mAdapter.notifyDataSetChanged();

        // Snapshot of each incoming SKU with all its fields. Because it is non-null,
        // recoverPriceAndQuantity restores from it instead of starting empty.
        selectedSkusTemp = new ArrayList<>();
        for (SellerGoodsDetailBean.DataBean.ItemBean.SkusBean sku : skus) {
            SelectedGodsParamsBean selectedGodsParamsBean = new SelectedGodsParamsBean();
            selectedGodsParamsBean.change_prop = sku.change_prop;
            selectedGodsParamsBean.barcode = sku.barcode;
            selectedGodsParamsBean.event_price = sku.event_price;
            selectedGodsParamsBean.item_id = sku.item_id;
            selectedGodsParamsBean.outer_sku_id = sku.outer_sku_id;
            selectedGodsParamsBean.price = sku.price;
            selectedGodsParamsBean.product_no = sku.product_no;
            selectedGodsParamsBean.properties = sku.properties;
            selectedGodsParamsBean.properties_name = sku.properties_name;
            selectedGodsParamsBean.properties_alias = sku.properties_alias;
            selectedGodsParamsBean.quantity = sku.quantity;
            selectedGodsParamsBean.retail_price = sku.retail_price;
            selectedGodsParamsBean.sku_id = sku.sku_id;
            selectedSkusTemp.add(selectedGodsParamsBean);
        }
        refreshSkuData();

    }


    /**
     * Public entry point that recomputes the rows from the current checks and custom values. It
     * relies on parseData having built selectedHm and the adapters.
     */
    public void refreshSkuData() {
        for (int i = 0; i < mDatas.size(); i++) {
            // Custom values come first, then checked values in display order; that order fixes the
            // row order below.
            selectedHm.get(i).clear();
            if (mDatas.get(i).customProps != null) {
                selectedHm.get(i).addAll(mDatas.get(i).customProps);
            }
            for (GoodsParamsBean.DataBean.PropsBean.PropValuesBean mDataNext : mDatas.get(i).mDatas) {
                if (mDataNext.isChecked) {
                    selectedHm.get(i).add(mDataNext);
                }
            }
        }
        selectedSkus.clear();
        // Rows are built for one or two top-level props only; with none, or with three or more,
        // selectedSkus stays empty and the empty view shows.
        if (selectedHm.size() == 1) {
            Iterator<GoodsParamsBean.DataBean.PropsBean.PropValuesBean> iterator = selectedHm.get(0).iterator();
            while (iterator.hasNext()) {
                GoodsParamsBean.DataBean.PropsBean.PropValuesBean next = iterator.next();
                SelectedGodsParamsBean selectedGodsParamsBean = new SelectedGodsParamsBean();
                selectedGodsParamsBean.name = next.name;
                // getSkuParams must run before setSkuData, because setSkuData copies the fields
                // that getSkuParams just wrote.
                getSkuParams(next);
                setSkuData(selectedGodsParamsBean);
                if (!TextUtils.isEmpty(selectedGodsParamsBean.name)) {
                    selectedSkus.add(selectedGodsParamsBean);
                }
            }
            recoverPriceAndQuantity();
            goodsParamsSelectedAdapter.notifyDataSetChanged();
        } else if (selectedHm.size() == 2) {
            Iterator<GoodsParamsBean.DataBean.PropsBean.PropValuesBean> iterator = selectedHm.get(0).iterator();
            while (iterator.hasNext()) {
                GoodsParamsBean.DataBean.PropsBean.PropValuesBean next = iterator.next();
                // This sets the scratch fields to the first value's segment only, and each inner
                // value is then appended to it.
                getSkuParams(next);
                Iterator<GoodsParamsBean.DataBean.PropsBean.PropValuesBean> iterator1 = selectedHm.get(1).iterator();
                int i = 0;
                while (iterator1.hasNext()) {
                    GoodsParamsBean.DataBean.PropsBean.PropValuesBean next1 = iterator1.next();
                    SelectedGodsParamsBean selectedGodsParamsBean = new SelectedGodsParamsBean();
                    // The middle part of the name comes from the upper adapter's getSizeType.
                    selectedGodsParamsBean.name = next.name + " + " + mAdapter.getSizeType() + next1.name;
                    // The first inner value appends to the fresh single-segment strings. Later
                    // ones pass true so the previous second segment is cut off before appending,
                    // e.g. "10:305;20:401" goes back to "10:305" and then becomes "10:305;20:402".
                    if (i > 0) {
                        getSkuParams(next1, true);
                    } else {
                        getSkuParams(next1, false);
                    }
                    setSkuData(selectedGodsParamsBean);
                    // A pair is kept only if both values have a name; rows with an empty name are
                    // built but not added.
                    if (!TextUtils.isEmpty(next.name) && !TextUtils.isEmpty(next1.name)) {
                        selectedSkus.add(selectedGodsParamsBean);
                    }
                    i++;
                }
            }
            // Prices are restored only after all rows exist, because matching looks at the whole
            // new list.
            recoverPriceAndQuantity();
            goodsParamsSelectedAdapter.notifyDataSetChanged();

        }
        // The header's empty-state view is shown exactly when no rows were produced.
        if (selectedSkus.size() > 0) {
            rlEmpty.setVisibility(View.GONE);
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies the current scratch encodings into a row and blanks barcode, outer SKU id and product
     * number, so those are never carried over from existing SKUs.
     */
    private void setSkuData(SelectedGodsParamsBean selectedGodsParamsBean) {
        selectedGodsParamsBean.change_prop = change_prop;
        selectedGodsParamsBean.properties = properties;
        selectedGodsParamsBean.properties_alias = properties_alias;
        selectedGodsParamsBean.properties_name = properties_name;
        selectedGodsParamsBean.barcode = "";
        selectedGodsParamsBean.outer_sku_id = "";
        selectedGodsParamsBean.product_no = "";
    }

    /**
     * Appends the second attribute's segment to the scratch encodings that the one-argument
     * getSkuParams set for the first attribute.
     */
    private void getSkuParams(GoodsParamsBean.DataBean.PropsBean.PropValuesBean next, boolean isSecond) {
        if (isSecond) {
            change_prop = change_prop.split(";")[0];
            properties = properties.split(";")[0];
            properties_alias = properties_alias.split(";")[0];
            properties_name = properties_name.split(";")[0];
        }
        // A value with a null status is encoded as a custom entry, with -1 for the value id and -1
        // for the child id in change_prop.
        if (next.status == null) {
            change_prop = change_prop + ";" + next.prop_id + ":-1:-1";
            properties = properties + ";" + next.prop_id + ":-1";
            properties_alias = properties_alias + ";" + next.prop_id + ":-1" + ":" + next.name;
            String parentPropName = "";
            // The parent name is the matching sale prop's own name when it is top-level, otherwise
            // the name of the top-level prop it hangs under; the search stops once a name is
            // found.
            for (GoodsParamsBean.DataBean.PropsBean salePropBean : salePropList) {

                if (next.prop_id == salePropBean.prop_id) {
                    for (GoodsParamsBean.DataBean.PropsBean mData : mDatas) {
                        if (salePropBean.parent_prop_id == 0) {
                            parentPropName = salePropBean.name;
                        } else if (salePropBean.parent_prop_id == mData.prop_id) {
                            parentPropName = mData.name;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(parentPropName)) {
                        break;
                    }
                }

            }
            properties_name = properties_name + ";" + next.prop_id + ":-1" + ":" + parentPropName + ":" + next.name;
            return;
        }
        // When no sale prop has this value's prop_id, nothing is appended and the fields keep
        // their prior contents.
        for (GoodsParamsBean.DataBean.PropsBean mData : salePropList) {

            if (next.prop_id == mData.prop_id) {
                if (mData.parent_prop_id == 0) {
                    change_prop = change_prop + ";" + mData.prop_id + ":" + next.value_id;
                    properties = properties + ";" + mData.prop_id + ":" + next.value_id;
                    properties_alias = properties_alias + ";" + mData.prop_id + ":" + next.value_id + ":" + next.name_alias;
                    properties_name = properties_name + ";" + mData.prop_id + ":" + next.value_id + ":" + mData.name + ":" + next.name_alias;
                    break;
                } else {
                    // A child-prop value is filed under its parent prop. change_prop keeps the
                    // child id as a middle token, while the other three encodings use the parent
                    // id.
                    change_prop = change_prop + ";" + mData.parent_prop_id + ":" + mData.prop_id + ":" + next.value_id;
                    properties = properties + ";" + mData.parent_prop_id + ":" + next.value_id;
                    properties_alias = properties_alias + ";" + mData.parent_prop_id + ":" + next.value_id + ":" + next.name_alias;
                    String parentPropName = "";
                    for (GoodsParamsBean.DataBean.PropsBean data : mDatas) {
                        if (mData.parent_prop_id == data.prop_id) {
                            parentPropName = data.name;
                            break;
                        }
                    }
                    properties_name = properties_name + ";" + mData.parent_prop_id + ":" + next.value_id + ":" + parentPropName + ":" + next.name_alias;
                    break;
                }

            }

        }
    }

    /**
     * Resets the scratch encodings to a single segment for one value. For parent 10 "Size", child
     * 12 and value 305 with alias "M", it gives "10:12:305", "10:305", "10:305:M" and
     * "10:305:Size:M".
     */
    private void getSkuParams(GoodsParamsBean.DataBean.PropsBean.PropValuesBean propValuesBean) {
        // A custom value (null status) gives "P:-1:-1", "P:-1", "P:-1:name" and
        // "P:-1:parent:name", using its typed name instead of an alias.
        if (propValuesBean.status == null) {
            change_prop = propValuesBean.prop_id + ":-1" + ":-1";
            properties = propValuesBean.prop_id + ":-1";
            properties_alias = propValuesBean.prop_id + ":-1" + ":" + propValuesBean.name;
            String parentPropName = "";
            for (GoodsParamsBean.DataBean.PropsBean salePropBean : salePropList) {

                if (propValuesBean.prop_id == salePropBean.prop_id) {
                    for (GoodsParamsBean.DataBean.PropsBean mData : mDatas) {
                        if (salePropBean.parent_prop_id == 0) {
                            parentPropName = salePropBean.name;
                        } else if (salePropBean.parent_prop_id == mData.prop_id) {
                            parentPropName = mData.name;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(parentPropName)) {
                        break;
                    }
                }
            }
            properties_name = propValuesBean.prop_id + ":-1" + ":" + parentPropName + ":" + propValuesBean.name;
            return;
        }
        // A top-level prop's value uses the prop's own id and name. If no sale prop matches, the
        // four fields still hold the previous value's encodings.
        for (GoodsParamsBean.DataBean.PropsBean salePropBean : salePropList) {

            if (propValuesBean.prop_id == salePropBean.prop_id) {
                if (salePropBean.parent_prop_id == 0) {
                    change_prop = salePropBean.prop_id + ":" + propValuesBean.value_id;
                    properties = salePropBean.prop_id + ":" + propValuesBean.value_id;
                    properties_alias = salePropBean.prop_id + ":" + propValuesBean.value_id + ":" + propValuesBean.name_alias;
                    properties_name = salePropBean.prop_id + ":" + propValuesBean.value_id + ":" + salePropBean.name + ":" + propValuesBean.name_alias;
                    break;
                } else {
                    change_prop = salePropBean.parent_prop_id + ":" + salePropBean.prop_id + ":" + propValuesBean.value_id;
                    properties = salePropBean.parent_prop_id + ":" + propValuesBean.value_id;
                    properties_alias = salePropBean.parent_prop_id + ":" + propValuesBean.value_id + ":" + propValuesBean.name_alias;
                    String parentPropName = "";
                    for (GoodsParamsBean.DataBean.PropsBean data : mDatas) {
                        if (salePropBean.parent_prop_id == data.prop_id) {
                            parentPropName = data.name;
                            break;
                        }
                    }
                    properties_name = salePropBean.parent_prop_id + ":" + propValuesBean.value_id + ":" + parentPropName + ":" + propValuesBean.name_alias;
                    break;
                }

            }

        }
    }

    /**
     * 恢复价格和库存
     */
    private void recoverPriceAndQuantity() {
        // With no snapshot yet, as when no SKUs came in, the current rows become the first
        // snapshot and nothing is copied.
        if (selectedSkusTemp == null) {
            selectedSkusTemp = new ArrayList<>();
            selectedSkusTemp.addAll(selectedSkus);
        } else {
            for (int i = 0; i < selectedSkusTemp.size(); i++) {

                for (SelectedGodsParamsBean selectedGodsParamsBean : selectedSkus) {
                    // Rows match on equal change_prop. Custom rows all share "P:-1:-1", so they
                    // must also match on properties_alias to tell, e.g., "Red" from "Blue".
                    if (TextUtils.equals(selectedGodsParamsBean.change_prop, selectedSkusTemp.get(i).change_prop)
                            && (!selectedGodsParamsBean.change_prop.contains(":-1")
                            || TextUtils.equals(selectedGodsParamsBean.properties_alias, selectedSkusTemp.get(i).properties_alias))) {
                        selectedGodsParamsBean.price = selectedSkusTemp.get(i).price;
                        selectedGodsParamsBean.quantity = selectedSkusTemp.get(i).quantity;
                        selectedGodsParamsBean.event_price = selectedSkusTemp.get(i).event_price;
                    }
                }
            }
            // The snapshot is replaced by the current rows, so a combination that is removed and
            // later re-added comes back without its earlier price.
            selectedSkusTemp.clear();
            selectedSkusTemp.addAll(selectedSkus);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_all:
                // Bulk setting is ignored when there are no rows to apply it to.
                if (selectedSkus.size() == 0) {
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final AlertDialog dialog = builder.create();
                // The dialog cannot be dismissed by tapping outside it; only its own cancel and
                // enter buttons close it and hide the keyboard.
                dialog.setCancelable(false);
                View view = View.inflate(this, R.layout.dialog_set_price_andr_quantity, null);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView tvEnter = (TextView) view.findViewById(R.id.tv_enter);
                final EditText etPrice = (EditText) view.findViewById(R.id.et_price);
                final EditText etQuantity = (EditText) view.findViewById(R.id.et_quantity);
                final EditText etSalesPrice = (EditText) view.findViewById(R.id.et_sales_price);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        hideKeyboard();
                    }
                });
                tvEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any one of the three fields is enough; blank fields leave the matching
                        // row values unchanged.
                        if (TextUtils.isEmpty(etPrice.getText().toString())
                                && TextUtils.isEmpty(etQuantity.getText().toString())
                                && TextUtils.isEmpty(etSalesPrice.getText().toString())
                                ) {
                            Toast.makeText(SetGoodsParamsActivity.this, "请输入价格或库存", Toast.LENGTH_SHORT).show();
                        } else {
                            // The 10% rule is checked only when both prices parse; with event
                            // price 100, any price below 110 is refused and the dialog stays open.
                            // A parse failure here is ignored, so one blank field skips the check.
                            try {
                                BigDecimal salesPrice = new BigDecimal(etSalesPrice.getText().toString());
                                salesPrice = salesPrice.multiply(new BigDecimal("1.1"));
                                BigDecimal price = new BigDecimal(etPrice.getText().toString());
                                if (price.compareTo(salesPrice) == -1) {
                                    Toast.makeText(SetGoodsParamsActivity.this, "销售价需高于活动价10%", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (Exception e) {

                            }
                            // Malformed numbers reach this point as NumberFormatException from
                            // setAllPriceAndQuantity; the dialog then stays open so the input can
                            // be fixed.
                            try {
                                setAllPriceAndQuantity(etPrice.getText().toString(), etQuantity.getText().toString(), etSalesPrice.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(SetGoodsParamsActivity.this, "请输入正确的价格或库存", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            dialog.dismiss();
                            hideKeyboard();
                        }
                    }
                });
                // Typing an event price raises the price field to at least 1.1 times it; entering
                // 50 makes any lower or empty price 55.
                etSalesPrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            double salesPriceDouble = 0;
                            try {

                                salesPriceDouble = Double.parseDouble(s.toString());
                                double priceDouble = Double.parseDouble(etPrice.getText().toString());
                                if (priceDouble < salesPriceDouble + salesPriceDouble * 0.1) {
                                    etPrice.setText(CommonUtil.formatDouble(salesPriceDouble + salesPriceDouble * 0.1));
                                }
                            } catch (NumberFormatException e) {
                                // An empty or malformed price field throws after the event price
                                // has parsed, so a non-zero event price still fills in its 1.1
                                // multiple.
                                if (salesPriceDouble != 0) {
                                    etPrice.setText(CommonUtil.formatDouble(salesPriceDouble + salesPriceDouble * 0.1));
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });
                dialog.setView(view);
                // The keyboard opens on the event-price field as soon as the dialog shows.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(etSalesPrice, InputMethodManager.SHOW_FORCED);
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Blank fields become -1, which means "leave as is", and each parsed value is written to every
     * row. Malformed input throws NumberFormatException before any row changes.
     */
    private void setAllPriceAndQuantity(String price, String quantity, String salesPrice) {
        double p = -1;
        if (!TextUtils.isEmpty(price)) {
            p = Double.parseDouble(price);
        }
        double sp = -1;
        if (!TextUtils.isEmpty(salesPrice)) {
            sp = Double.parseDouble(salesPrice);
        }
        int q = -1;
        if (!TextUtils.isEmpty(quantity)) {
            q = Integer.parseInt(quantity);
        }
        for (SelectedGodsParamsBean selectedGodsParamsBean : selectedSkus) {
            if (p != -1) {
                selectedGodsParamsBean.price = p;
            }
            if (q != -1) {
                selectedGodsParamsBean.quantity = q;
            }
            if (sp != -1) {
                selectedGodsParamsBean.event_price = sp;
            }
        }
        goodsParamsSelectedAdapter.notifyDataSetChanged();
    }

    private void hideKeyboard() {
        // The window token comes from the decor view, so the keyboard closes whichever field has
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_set_params_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Back finishes without setting a result.
                finish();
                break;
            case R.id.btn_set_params_confirm:
                returnSelectedParams();
                break;
        }
    }

    /**
     * Checks every row before handing the list back. Missing values are reported before a price
     * that is lower than the event price.
     */
    private void returnSelectedParams() {
        if (selectedSkus.size() > 0) {
            boolean isNullPrice = false;
            int priceInvalidPosition = -1;
            int i = 0;
            for (SelectedGodsParamsBean selectedGodsParamsBean : selectedSkus) {
                // Any price, event price or quantity of zero or below counts as missing.
                if (selectedGodsParamsBean.price <= 0 || selectedGodsParamsBean.event_price <= 0 || selectedGodsParamsBean.quantity <= 0) {
                    isNullPrice = true;
                }
                // The scan stops at the first row whose price is below its event price, so rows
                // after it are not checked for missing values.
                if (selectedGodsParamsBean.price < selectedGodsParamsBean.event_price) {
                    priceInvalidPosition = i;
                    break;
                }
                i++;
            }
            if (isNullPrice) {
                Toast.makeText(this, "请填写完整价格和库存", Toast.LENGTH_SHORT).show();
                return;
            }
            if (priceInvalidPosition != -1) {
                Toast.makeText(this, "销售价不能低于活动价", Toast.LENGTH_SHORT).show();
                return;
            }
            // The list goes back in the launching intent under "skuList" with result code 2, which
            // the caller has to look for.
            Intent intent = getIntent();
            intent.putExtra("skuList", (Serializable) selectedSkus);
            setResult(2, intent);
            finish();
        } else {
            Toast.makeText(this, "请选择商品参数", Toast.LENGTH_SHORT).show();
        }
    }
}
