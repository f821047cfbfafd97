/*
 * Shows the seller's send-from addresses from the "item.store.page.list" endpoint, ten per page,
 * in a RecyclerView. Pages after the first are appended as the list scrolls, driven by pageNo and
 * the server's total_page. Tapping a row hands that address back to the caller and closes the
 * screen. The add bar and each row's child click open SetSendAddressActivity, and a returned
 * result reloads the list from page one. mDatas is the one list that the adapter shows, the click
 * listeners read by position, and both refresh and load-more change in place.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.SendAddressAdapter;
import com.jalrazo.daigou.bean.SendAddressBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

public class SendAddressListActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rv_send_address)
    RecyclerView rvSendAddress;
    /**
     * Request codes for SetSendAddressActivity; onActivityResult treats both the same way and
     * reloads the list.
     */
    public static final int ADD_ADDRESS = 219;  //添加寄件地址
    public static final int EDIT_ADDRESS = 220;  //编辑寄件地址
    @BindView(R.id.ll_add_send_address)
    LinearLayout llAddSendAddress;
    private SendAddressAdapter mAdapter;
    /**
     * One-based page last requested; loadMoreData raises it before requesting and lowers it again
     * on any failure, so it tracks the last page actually loaded.
     */
    private int pageNo = 1;
    /**
     * The list handed to the adapter in setAdapter; later refreshes clear and refill it rather
     * than replace it, so position lookups in the listeners stay valid.
     */
    private List<SendAddressBean.DataBeanX.DataBean> mDatas;
    /**
     * Page count from the most recent parsed response, compared against pageNo in the load-more
     * listener.
     */
    private int total_page;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_address_list;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Reset first so a reload after adding or editing starts again at page one, and later
        // load-more continues from page two.
        pageNo = 1;
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("item.store.page.list"))
                .headers(MyApplication.tokenMap)
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });

    }

    private void parseData(String response) {
        SendAddressBean sab = JsonUtil.parseJsonToBean(response, SendAddressBean.class);
        // A response that fails to parse or carries no data list changes nothing and shows no
        // message; only transport errors reach requestFailed.
        if (sab != null && sab.data.data != null) {
            total_page = sab.data.total_page;
            // The first good response builds the adapter and its listeners; later ones, such as
            // reloads, refill the existing list.
            if (mAdapter == null) {
                setAdapter(sab);
            } else {
                mDatas.clear();
                mDatas.addAll(sab.data.data);

                mAdapter.setNewData(mDatas);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setAdapter(SendAddressBean sab) {
        rvSendAddress.setLayoutManager(new LinearLayoutManager(this));
        // mDatas is the list the adapter is built with, so the appends in loadMoreData and the
        // refills in parseData act on the rows the adapter shows.
        mDatas = sab.data.data;
        mAdapter = new SendAddressAdapter(mDatas);
        rvSendAddress.setAdapter(mAdapter);
        // Shown by the adapter when the list is empty; its add button is wired to this activity's
        // onClick.
        View empty = View.inflate(this, R.layout.layout_send_addressempty, null);
        Button btnAdd = (Button) empty.findViewById(R.id.btn_add_send_address);
        btnAdd.setOnClickListener(this);
        mAdapter.setEmptyView(empty);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reuses the launching intent, so extras the caller sent come back along with the
                // chosen address under "address", with result code 6.
                Intent intent = getIntent();
                intent.putExtra("address", (Serializable) mDatas.get(position));
                setResult(6, intent);
                finish();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on a row's child view opens the editor with that row's address, so the
                // result arrives as EDIT_ADDRESS.
                Intent intent = new Intent(SendAddressListActivity.this, SetSendAddressActivity.class);
                intent.putExtra("address", (Serializable) mDatas.get(position));
                startActivityForResult(intent, EDIT_ADDRESS);

            }
        });
        //加载更多监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with total_page 3, pageNo 3 ends loading, while pageNo 2 fetches page
                // 3.
                if (pageNo >= total_page) {
                    //加载完毕
                    mAdapter.loadMoreEnd();
                } else {
                    loadMoreData();
                }
            }
        }, rvSendAddress);

        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());

    }

    private void loadMoreData() {
        pageNo++;
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("item.store.page.list"))
                .headers(MyApplication.tokenMap)
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pageNo--;
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SendAddressBean sab = JsonUtil.parseJsonToBean(response, SendAddressBean.class);
                        if (sab != null && sab.data.data != null) {
                            mAdapter.loadMoreComplete();
                            // New rows go after the existing ones; loadMoreComplete lets the
                            // listener fire again on the next scroll to the end.
                            mDatas.addAll(sab.data.data);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            // An unparseable or empty page counts as a failure, just like a
                            // network error.
                            pageNo--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });


    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.ll_back, R.id.ll_add_send_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_add_send_address:
                Intent intentAddr = new Intent(SendAddressListActivity.this, SetSendAddressActivity.class);
                startActivityForResult(intentAddr, ADD_ADDRESS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any non-null data from the add or edit screen triggers a full
        // reload from page one.
        if ((requestCode == ADD_ADDRESS || requestCode == EDIT_ADDRESS) && data != null) {
            initData();
        }
    }
}
