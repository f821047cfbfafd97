/*
 * Shows the user's shipping addresses, lets them set one as default, edit, delete or add one, and
 * can act as a picker for an order. requestInternet empties the shared list, fetches the addresses
 * again, and shows either the list container or the empty container. It runs from initData, and
 * again whenever an EventBus string equal to the one checked in onDataSynEvent arrives. Setting a
 * default and deleting send a request and, on success, change the local list in place instead of
 * fetching it again. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.jalrazo.daigou.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.AddressManagerListAdapter;
import com.jalrazo.daigou.bean.AddressListBean;
import com.jalrazo.daigou.bean.SelectAddress;
import com.jalrazo.daigou.bean.UpdateAddressBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.TipsDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地址管理
 */

public class AddressManagerActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.rv_address_list)
    RecyclerView rvAddressList;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.ll_notempty_address_view)
    LinearLayout llNotemptyAddressView;
    @BindView(R.id.ll_empty_address_view)
    LinearLayout llEmptyAddressView;
    private int page_no = 1;
    private int total_page = 1;

    /**
     * Rows shown by the adapter built on the next line over this same list. The code only changes
     * it in place (clear, addAll, remove, flag edits) and then calls notifyDataSetChanged, so the
     * adapter and this field stay the same list.
     */
    private List<AddressListBean.DataBeanX.DataBean> list = new ArrayList<>();
    private AddressManagerListAdapter adapter = new AddressManagerListAdapter(list);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onDataSynEvent to receive posts. It must be balanced by the unregister in
        // onDestroy, or the bus keeps a reference to a finished activity.
        EventBus.getDefault().register(this);

        // A color of -1 is the ARGB int for opaque white.
        StatusBarUtil.setColorForSwipeBack(this,-1,38);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any String posted on the default bus arrives here. Only an exact match starts a reload, and
     * every other string is ignored. It runs on the main thread because requestInternet clears the
     * list and notifies the adapter at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String str) {
        if(str.equals("更新地址列表")){
            requestInternet();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_manager_address;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initView() {
        tvTopName.setText("我的地址");

        rvAddressList.setAdapter(adapter);
        rvAddressList.setLayoutManager(new LinearLayoutManager(this));
        // The dimension is converted to whole pixels and used as the gap above each row except the
        // first; see SpaceItemDecoration.
        int space = getResources().getDimensionPixelSize(R.dimen.y20);
        rvAddressList.addItemDecoration(new SpaceItemDecoration(space));

    }

    @Override
    protected void initData() {
        // First load. Later reloads come only through onDataSynEvent.
        requestInternet();
    }


    /**
     * 收货地址列表查询
     */
    private void requestInternet() {
        // Clearing before the request makes a reload replace the rows instead of appending to
        // them. The list stays empty while the request is in flight.
        list.clear();
        adapter.notifyDataSetChanged();
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.user-java.address.page&version=v1")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AddressListBean addressListBean = JsonUtil.parseJsonToBean(response, AddressListBean.class);
                        // A null parse result and is_success false both end in the empty view, so
                        // a failed reload looks the same as having no addresses.
                        if (addressListBean != null && addressListBean.data.is_success) {

                            list.addAll(addressListBean.data.data);
                            // The two containers are always set opposite to each other. With zero
                            // rows the empty view shows, otherwise the list does.
                            if(list.size()>0){
                                // Only the non-empty branch needs a notify, because the earlier
                                // clear already notified the empty state.
                                adapter.notifyDataSetChanged();
                                llEmptyAddressView.setVisibility(View.GONE);
                                llNotemptyAddressView.setVisibility(View.VISIBLE);
                            }else{
                                llEmptyAddressView.setVisibility(View.VISIBLE);
                                llNotemptyAddressView.setVisibility(View.GONE);
                            }



                        } else {
                            llEmptyAddressView.setVisibility(View.VISIBLE);
                            llNotemptyAddressView.setVisibility(View.GONE);
                        }


                    }
                });
    }

    @Override
    protected void initEvent() {
        // Read once while the listeners are set up. Only the exact value "yes" turns row taps into
        // selection. A missing extra gives null, and then row taps do nothing.
        String isSelect = getIntent().getStringExtra("is_select_for_order");

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isSelect != null && isSelect.equals("yes")) {
                    // Only an address with a bound certification can be picked. For any other
                    // address, showTip opens a dialog and the screen stays open.
                    if(list.get(position).has_bind_certify){
                        SelectAddress selectAddress = new SelectAddress();
                        // Appending "" turns the value into text, so a null contact_name becomes
                        // the four letters "null".
                        selectAddress.name = list.get(position).contact_name + "";
                        selectAddress.phone = list.get(position).mobile + "";
                        selectAddress.address_id = list.get(position).address_id;

                        selectAddress.state = list.get(position).state;
                        selectAddress.city = list.get(position).city;
                        selectAddress.district = list.get(position).district;
                        selectAddress.details = list.get(position).address;
                        // The chosen address goes to whatever subscriber listens for
                        // SelectAddress, and then this screen closes.
                        EventBus.getDefault().post(selectAddress);
                        finish();
                    }else{
                        showTip();
                    }

                }

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


                // Child ids other than the three handled cases fall through the switch with no
                // action.
                switch (view.getId()) {
                    case R.id.ll_address_moren_address://设为默认
                        // The body is a map holding a single key, address_id, with the id as a
                        // string (id 12 is sent as "12") and converted to JSON.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("address_id", list.get(position).address_id + "");

                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(map));
                        OkHttpUtils.put()
                                .url("http://203.0.113.10:18080/router/rest?method=aqsea.user-java.update.address.default&version=v1")
                                .headers(MyApplication.tokenMap)
                                .requestBody(body)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        requestFailed(e);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        UpdateAddressBean updateAddressBean = JsonUtil.parseJsonToBean(response, UpdateAddressBean.class);
                                        // On success every row's is_default is cleared and then
                                        // the tapped row is set. This leaves exactly one default
                                        // locally without fetching the list again. position is the
                                        // index captured when the row was tapped.
                                        if (updateAddressBean != null && updateAddressBean.data.is_success) {
                                            Toast.makeText(AddressManagerActivity.this, "已设为默认", Toast.LENGTH_SHORT).show();
                                            for (int i = 0; i < list.size(); i++) {
                                                list.get(i).is_default = false;
                                            }
                                            list.get(position).is_default = true;
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });

                        break;
                    case R.id.ll_address_bianji://编辑
                        Intent intent2 = new Intent(AddressManagerActivity.this, AddAddressActivity.class);
                        // The cast to Serializable requires the row bean to implement it, or a
                        // ClassCastException is thrown here. AddAddressActivity receives the row
                        // under the extra "address".
                        intent2.putExtra("address", (Serializable) list.get(position));
                        startActivity(intent2);

                        break;
                    case R.id.ll_address_delete://删除

                        // Deletion happens only from the positive button, so a tap alone never
                        // removes an address.
                        AlertDialog.Builder normalDialog = new AlertDialog.Builder(AddressManagerActivity.this);
                        normalDialog.setMessage("您是否确定删除当前地址?");
                        normalDialog.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The id goes in the query string of a DELETE request.
                                        // There is no body.
                                        OkHttpUtils
                                                .delete()
                                                .url("http://203.0.113.10:18080/router/rest?method=aqsea.user-java.delete.address&version=v1&address_id="
                                                        + list.get(position).address_id)
                                                .headers(MyApplication.tokenMap)
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        requestFailed(e);
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        UpdateAddressBean updateAddressBean = JsonUtil.parseJsonToBean(response, UpdateAddressBean.class);
                                                        if (updateAddressBean != null && updateAddressBean.data.is_success) {
                                                            Toast.makeText(AddressManagerActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                                            // Removes by the index captured at tap time, then
                                                            // updates the adapter.
                                                            list.remove(position);
                                                            adapter.notifyDataSetChanged();
                                                            dialog.dismiss();
                                                            // When the last address is gone, one string event is
                                                            // posted and the empty view is shown. Otherwise a
                                                            // different string is posted and the list stays
                                                            // visible. Subscribers must match these strings
                                                            // exactly.
                                                            if(list.size()<=0){
                                                                EventBus.getDefault().post("清除订单位置信息");
                                                                llEmptyAddressView.setVisibility(View.VISIBLE);
                                                                llNotemptyAddressView.setVisibility(View.GONE);
                                                            }else{
                                                                EventBus.getDefault().post("加载默认的另一个");
                                                                llEmptyAddressView.setVisibility(View.GONE);
                                                                llNotemptyAddressView.setVisibility(View.VISIBLE);
                                                            }

                                                        }

                                                    }
                                                });

                                    }
                                });
                        normalDialog.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel only closes the dialog and sends no request.
                                        dialog.dismiss();
                                    }
                                });
                        normalDialog.show();

                        break;


                }
            }
        });


    }

    /**
     * 需要身份验证弹窗
     */
    private void showTip(){
        // Shows a dialog in the R.style.Dialog theme, then sets its text to the real-name
        // verification notice for cross-border shipping addresses.
        TipsDialog tipsDialog = new TipsDialog(this,R.style.Dialog);
        tipsDialog.show();
        tipsDialog.setDesc("应海关清关政策，境外购物收货地址需要实名认证");

    }

    @Override
    protected void setDataOnView() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Adds a fixed gap above each row except the first. With a space of 20 px, rows 1 and onward
     * get 20 px on top and row 0 sits flush. No other side is changed.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Position 0 keeps a zero top offset, so the gap falls only between rows.
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
        }
    }


    /**
     * Back closes the screen. Add address opens AddAddressActivity without the "address" extra
     * that the edit path passes. This screen does not reload here.
     */
    @OnClick({R.id.ll_back, R.id.tv_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add_address:
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivity(intent);
                break;
        }
    }
}
