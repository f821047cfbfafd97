/*
 * Shows the user's shop visit history as a paged list grouped by date, and lets the user switch to
 * a shop or delete it from the history. initData fetches the first page, and parseData flattens
 * the nested response into one row list, with each date header followed by its shop rows.
 * parseData also builds the adapter and its click and load-more handlers. loadMore and
 * parseMoreData append later pages to the same list, sharing pageNo and total_page with the first
 * load. Tapping a row calls changeShop, which restarts MainActivity on success; the swipe delete
 * button goes through confirm and then deleteVisitHistory. The listing requests are tagged with
 * the fragment so that onDestroyView can cancel them.
 */
package com.jalrazo.daigou.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.MainActivity;
import com.jalrazo.daigou.adapter.FootmarkShopAdapter;
import com.jalrazo.daigou.bean.FootmarkShopBean;
import com.jalrazo.daigou.bean.ResponseJavaBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.ShopVisitHistoryBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.ConfirmDialog;
import com.jalrazo.daigou.view.EasySwipeMenuLayout;
import com.jalrazo.daigou.view.State;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 足迹-浏览过的店铺
 */
public class FootmarkShopFragment extends BaseFragment {

    /**
     * Bound by Butter Knife from the fragment_foot_mark layout.
     */
    @BindView(R.id.rv_foot_mark)
    RecyclerView recyclerView;

    private FootmarkShopAdapter adapter;
    /**
     * Flattened rows whose indexes match adapter positions; parseData never sets a data bean on
     * date header rows.
     */
    private List<FootmarkShopBean> datas;
    /**
     * Kept as a field so confirm can find a row's view by adapter position.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Last page requested, starting at 1; loadMore raises it before sending and lowers it again on
     * failure, so a retry asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Page count from the first response; load-more stops once pageNo reaches it.
     */
    private int total_page;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_foot_mark;
    }

    @Override
    protected void findViews(View mRootView) {


    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("user-java.visitor.log.page"))
                .headers(MyApplication.tokenMap)
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "10")
                .addParams("type", "2");
        // The tag lets onDestroyView cancel this request if the view goes away first.
        getBuilder.tag(this).build().execute(new MyStringCallBack() {
            @Override
            protected void onRequestError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
            }
        });
    }

    private void parseData(String response) {
        ShopVisitHistoryBean shopVisitHistoryBean = JsonUtil.parseJsonToBean(response, ShopVisitHistoryBean.class);
        // A null bean or a false is_success goes to requestFailed with no exception. On success
        // the layout manager, row list and adapter are all built new.
        if (shopVisitHistoryBean != null && shopVisitHistoryBean.data.is_success) {
            total_page = shopVisitHistoryBean.data.data.total_page;

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            datas = new ArrayList<>();
            // Example: dates A with two shops and B with one shop give five rows: A header, A
            // shop, A shop, B header, B shop.
            for (ShopVisitHistoryBean.DataBeanXXX.DataBeanXX.DataBeanX dataBeanX : shopVisitHistoryBean.data.data.data) {
                FootmarkShopBean data = new FootmarkShopBean();
                data.itemType = FootmarkShopBean.ITEM_DATE;
                data.time = dataBeanX.time;
                datas.add(data);
                for (ShopVisitHistoryBean.DataBeanXXX.DataBeanXX.DataBeanX.DataBean dataBean : dataBeanX.data) {
                    FootmarkShopBean data1 = new FootmarkShopBean();
                    data1.itemType = FootmarkShopBean.ITEM_DATA;
                    // Shop rows carry their date too, so deleteVisitHistory can send it and
                    // parseMoreData can compare it.
                    data1.time = dataBeanX.time;
                    data1.data = dataBean;
                    datas.add(data1);
                }
            }
            adapter = new FootmarkShopAdapter(datas);

            recyclerView.setAdapter(adapter);
            // A tap on the child view with id right, the swipe menu's delete button, asks for
            // confirmation. Any other child tap switches to that row's shop, which reads its data
            // bean.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.right) {
                        confirm(position);
                    } else {
                        changeShop(datas.get(position).data.shop_id, datas.get(position).data.user_id);
                    }
                }
            });
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Example: with total_page 3, pages 2 and 3 are fetched; when pageNo is 3 the
                    // list ends.
                    if (pageNo < total_page) {
                        loadMore();
                    } else {
                        // Passing true tells BaseQuickAdapter to hide its end-of-list footer.
                        adapter.loadMoreEnd(true);
                    }
                }
            }, recyclerView);
        } else {
            requestFailed(null);
        }
    }

    /**
     * Shows the delete prompt for one row. Cancel closes that row's swipe menu again, and confirm
     * starts the server delete.
     */
    private void confirm(final int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.style.Dialog);
        confirmDialog.show();
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {
                // The row view is found through the layout manager by the adapter position
                // captured when the dialog opened.
                EasySwipeMenuLayout menuLayout = ((EasySwipeMenuLayout) linearLayoutManager.findViewByPosition(position).findViewById(R.id.esml_foot_mark_shop));
                menuLayout.handlerSwipeMenu(State.CLOSE);
            }

            @Override
            public void onConfirmClick() {
                deleteVisitHistory(position);
            }
        });
        // The description and title are set after show().
        confirmDialog.setDesc("");
        confirmDialog.setTitleText("删除该店铺？");
    }

    /**
     * Sends a JSON PUT with the row's date as time and its shop_id as tag_id. The row is removed
     * locally only after the server reports success.
     */
    private void deleteVisitHistory(final int position) {
        HashMap<String, String> param = new HashMap<>();
        param.put("time", datas.get(position).time);
        param.put("tag_id", datas.get(position).data.shop_id + "");
        String content = JsonUtil.parseMapToJson(param);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), content);

        OtherRequestBuilder putBuilder = OkHttpUtils.put()
                .url(CommonUtil.getFullUrl("user-java.visitors.update"))
                .headers(MyApplication.tokenMap)
                .requestBody(requestBody);
        putBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                        if (resultBean != null && resultBean.data.is_success) {
                            Toast.makeText(mActivity, "已删除", Toast.LENGTH_SHORT).show();
                            // The position is the one captured when the dialog opened, so it must
                            // still point at the same row when the response arrives.
                            datas.remove(position);
                            adapter.notifyItemRemoved(position);
                        } else if (resultBean != null) {
                            Toast.makeText(mActivity, resultBean.data.sub_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Asks the server to switch to shop_id. On success it stores the ids, updates
     * MyApplication.shopId, posts "exit" on EventBus, and replaces the current activity with
     * MainActivity.
     */
    private void changeShop(final int shop_id, final int user_id) {
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("shop-java.change.get"))
                .addParams("shop_id", shop_id + "")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseJavaBean responseJavaBean = JsonUtil.parseJsonToBean(response, ResponseJavaBean.class);
                        if (responseJavaBean == null || responseJavaBean.data == null || !responseJavaBean.data.is_success) {
                            requestFailed(null);
                        } else if (getActivity() != null) {
                            //保存店铺信息
                            SharedPreferences sp = getActivity().getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
                            // commit() writes synchronously, so the new ids are saved before the
                            // activity is restarted.
                            sp.edit().putInt("shop_id", shop_id).putInt("shopUserId", user_id).commit();
                            MyApplication.shopId = shop_id;
                            // The plain string "exit" reaches every EventBus subscriber that
                            // accepts String events.
                            EventBus.getDefault().post("exit");
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                });
    }

    private void loadMore() {
        // The page number is raised before the request so it matches the page being fetched.
        pageNo++;
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("user-java.visitor.log.page"))
                .headers(MyApplication.tokenMap)
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "10")
                .addParams("type", "2");
        getBuilder.tag(this).build().execute(new MyStringCallBack() {
            @Override
            protected void onRequestError(Call call, Exception e, int id) {
                // Rolling back here lets the adapter's retry ask for the same page.
                pageNo--;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                parseMoreData(response);
            }
        });
    }

    private void parseMoreData(String response) {
        ShopVisitHistoryBean shopVisitHistoryBean = JsonUtil.parseJsonToBean(response, ShopVisitHistoryBean.class);
        if (shopVisitHistoryBean != null && shopVisitHistoryBean.data.is_success) {
            for (ShopVisitHistoryBean.DataBeanXXX.DataBeanXX.DataBeanX dataBeanX : shopVisitHistoryBean.data.data.data) {
                // Both header and shop rows hold a time, so this compares with whatever row is
                // last. Example: page 1 ends with shops on date B and page 2 starts with B; no
                // second B header is added, and the new shops follow the old ones.
                if (!TextUtils.equals(dataBeanX.time, datas.get(datas.size() - 1).time)) {
                    FootmarkShopBean data = new FootmarkShopBean();
                    data.itemType = FootmarkShopBean.ITEM_DATE;
                    data.time = dataBeanX.time;
                    datas.add(data);
                }
                for (ShopVisitHistoryBean.DataBeanXXX.DataBeanXX.DataBeanX.DataBean dataBean : dataBeanX.data) {
                    FootmarkShopBean data1 = new FootmarkShopBean();
                    data1.itemType = FootmarkShopBean.ITEM_DATA;
                    data1.time = dataBeanX.time;
                    data1.data = dataBean;
                    datas.add(data1);
                }
            }
            // Ends the loading state, then redraws the whole list with the appended rows.
            adapter.loadMoreComplete();
            adapter.notifyDataSetChanged();
        } else {
            // A bad or unsuccessful page is rolled back the same way as a network error.
            pageNo--;
            adapter.loadMoreFail();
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

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels only requests tagged with this fragment, which are the first-page and load-more
        // fetches.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
