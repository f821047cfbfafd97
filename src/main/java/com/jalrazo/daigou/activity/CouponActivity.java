/*
 * Shows the user's coupons in a paged list filtered by a status tab, with an edit mode for
 * selecting and deleting several coupons at once. initData requests the first page for the current
 * status. parseData then either builds the adapter and its listeners on the first success, or
 * refills the existing list in place. Scrolling to the end fetches later pages and appends them.
 * The adapter and the activity share one list, datas, and the isEdit, isChecked and isOpen flags
 * on each item control how its row is drawn. Switching tabs or deleting coupons resets the list to
 * page 1 and reloads it.
 */
package com.jalrazo.daigou.activity;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.CouponAdapter;
import com.jalrazo.daigou.bean.CouponListBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.jalrazo.daigou.view.JianBianTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CouponActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_coupon_edit)
    TextView tvCouponEdit;
    @BindView(R.id.ll_coupon_tab_container)
    LinearLayout llCouponTab;
    @BindView(R.id.tv_coupon_unused)
    JianBianTextView tvCouponUnused;
    @BindView(R.id.tv_coupon_used)
    JianBianTextView tvCouponUsed;
    @BindView(R.id.tv_coupon_invalid)
    JianBianTextView tvCouponInvalid;
    @BindView(R.id.rl_coupon_unused)
    RelativeLayout rlCouponUnused;
    @BindView(R.id.rl_coupon_used)
    RelativeLayout rlCouponUsed;
    @BindView(R.id.rl_coupon_invalid)
    RelativeLayout rlCouponInvalid;
    @BindView(R.id.rv_coupon)
    RecyclerView rvCoupon;
    @BindView(R.id.cb_coupon_check_all)
    CheckBox cb_coupon_check_all;
    @BindView(R.id.rl_coupon_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.ll_coupon_check_all)
    LinearLayout ll_coupon_check_all;
    @BindView(R.id.tv_coupon_delete)
    TextView tv_coupon_delete;

    /**
     * Stays null until the first successful response. parseData uses null to decide whether to set
     * up the list or only refresh it.
     */
    private CouponAdapter adapter;

    /**
     * The same list instance is handed to the adapter on the first load. Later loads clear and
     * refill it in place, so the adapter keeps a valid reference.
     */
    private List<CouponListBean.DataBeanXX.DataBeanX.DataBean> datas;
    /**
     * The last page requested. initData resets it to 1, and onLoadMore increments it before each
     * request and rolls it back when the request fails.
     */
    private int pageNo = 1;
    /**
     * Sent as the "status" query value. changeTabStatus maps tab index 0, 1, 2 to "1", "2", "3".
     * The starting value matches the tab that initView highlights.
     */
    private String status = "1";
    /**
     * Taken from the latest successful first-page response. Loading more stops once pageNo reaches
     * this value.
     */
    private int total_page;
    /**
     * Read from shared preferences in initView. It falls back to "" when nothing is stored, and is
     * sent as user_id on every list request.
     */
    private String userId;

    /**
     * Copied onto every item after each load, so that newly fetched rows match the current mode.
     */
    private boolean isEdit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // Only the first tab starts highlighted, which matches the initial status of "1".
        tvCouponUsed.setMultiColor(false);
        tvCouponInvalid.setMultiColor(false);
        tvCouponUnused.getPaint().setFakeBoldText(true);
        StatusBarUtil.setColorForSwipeBack(this, 0xffffffff, 38);

        // This preference file and key are where the user id is read from. Every coupon request
        // below depends on this value.
        SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE);
        userId = sp.getString("userId", "");
    }

    @Override
    protected void initData() {
        // The reset lets a reload after a tab change or a delete start from the first page.
        // onLoadMore continues counting from this value.
        pageNo = 1;
        // Requests page pageNo of the current status, 10 coupons per page.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("promotion.ump.coupon.user.page"))
                .headers(MyApplication.tokenMap)
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "10")
                .addParams("shop_id", MyApplication.shopId + "")
                .addParams("status", status)
                .addParams("user_id", userId)
                .build()
                .execute(new StringCallback() {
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

    private void parseData(String response) {
        CouponListBean bean = JsonUtil.parseJsonToBean(response, CouponListBean.class);

        // A null bean (unparseable JSON) and an unsuccessful result both take the requestFailed
        // branch.
        if (bean != null && bean.data.is_success) {
            total_page = bean.data.data.total_page;
            // On a reload, the shared list is refilled instead of replaced, because the adapter
            // still holds this same instance.
            if (adapter != null) {
                datas.clear();
                datas.addAll(bean.data.data.data);
                // New items arrive without the edit flag, so the current mode is applied to each
                // one before the list is shown.
                for (CouponListBean.DataBeanXX.DataBeanX.DataBean data : datas) {
                    data.isEdit = isEdit;
                }
                adapter.setNewData(datas);
            } else {
                // First success: the response list becomes both datas and the adapter's data.
                datas = bean.data.data.data;
                adapter = new CouponAdapter(datas);
                rvCoupon.setLayoutManager(new LinearLayoutManager(this));
                rvCoupon.setAdapter(adapter);
                // Example: if total_page is 3, then at pageNo 3 the footer shows the end of the
                // list, while at pageNo 2 onLoadMore requests page 3.
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        if (pageNo >= total_page) {
                            adapter.loadMoreEnd();
                        } else {
                            onLoadMore();
                        }
                    }
                }, rvCoupon);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Both cases flip one flag on the tapped item and redraw only that row.
                        switch (view.getId()) {
                            case R.id.ll_coupon_show_desc:
                                datas.get(position).isOpen = !datas.get(position).isOpen;
                                adapter.notifyItemChanged(position);
                                break;
                            case R.id.cb_coupon:
                                datas.get(position).isChecked = !datas.get(position).isChecked;
                                adapter.notifyItemChanged(position);
                                break;
                        }
                    }
                });
                adapter.setLoadMoreView(new BaseAdapterLoadMoreView());
                // The adapter shows this view in place of the list when the list has no items.
                View emptyView = View.inflate(this, R.layout.empty_cart, null);
                emptyView.setBackgroundColor(CommonUtil.getColor(R.color.colorBgGray));
                ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
                TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty_message);
                iv_empty.setImageResource(R.drawable.no_coupon);
                tv_empty.setText("暂无优惠券哦");
                adapter.setEmptyView(emptyView);
            }
        } else {
            requestFailed(null);
        }
    }

    /**
     * Incrementing before the request means page pageNo + 1 is fetched. Each failure path
     * decrements it again, so a retry asks for the same page. For example, pageNo 2 sends page_no
     * 3, and a failure sets it back to 2.
     */
    private void onLoadMore() {
        pageNo++;
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("promotion.ump.coupon.user.page"))
                .headers(MyApplication.tokenMap)
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "10")
                .addParams("shop_id", MyApplication.shopId + "")
                .addParams("status", status)
                .addParams("user_id", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pageNo--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CouponListBean bean = JsonUtil.parseJsonToBean(response, CouponListBean.class);
                        if (bean != null && bean.data.is_success) {
                            // Because datas is the adapter's own list, appending here and then
                            // notifying is enough to show the new rows.
                            datas.addAll(bean.data.data.data);
                            for (CouponListBean.DataBeanXX.DataBeanX.DataBean data : datas) {
                                data.isEdit = isEdit;
                            }
                            adapter.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        } else {
                            pageNo--;
                            adapter.loadMoreFail();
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

    /**
     * The three tab containers map to tab indexes 0, 1 and 2 in changeTabStatus.
     */
    @OnClick({R.id.ll_back, R.id.tv_coupon_edit, R.id.rl_coupon_unused, R.id.rl_coupon_used, R.id.rl_coupon_invalid, R.id.tv_coupon_delete, R.id.ll_coupon_check_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_coupon_edit:
                edit();
                break;
            case R.id.rl_coupon_unused:
                changeTabStatus(0);
                break;
            case R.id.rl_coupon_used:
                changeTabStatus(1);
                break;
            case R.id.rl_coupon_invalid:
                changeTabStatus(2);
                break;
            case R.id.ll_coupon_check_all:
                checkAll();
                break;
            case R.id.tv_coupon_delete:
                delete();
                break;
        }
    }

    /**
     * The listener sits on the surrounding container, so the box is flipped here first and its new
     * state is then copied to every item.
     */
    private void checkAll() {
        cb_coupon_check_all.setChecked(!cb_coupon_check_all.isChecked());
        for (CouponListBean.DataBeanXX.DataBeanX.DataBean data : datas) {
            data.isChecked = cb_coupon_check_all.isChecked();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while the list is empty. Otherwise it toggles the mode on every item and
     * switches the label and the delete bar to match.
     */
    private void edit() {
        if (datas == null || datas.size() == 0)
            return;
        isEdit = !isEdit;
        for (CouponListBean.DataBeanXX.DataBeanX.DataBean data : datas) {
            data.isEdit = isEdit;
        }
        adapter.notifyDataSetChanged();
        if (isEdit) {
            tvCouponEdit.setText("完成");
            rlDelete.setVisibility(View.VISIBLE);
        } else {
            tvCouponEdit.setText("编辑");
            rlDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the ids of the checked items with commas. For example, checked ids 7 and 9 give "7,9".
     * The ids are appended to the delete URL as the coupon_ids parameter.
     */
    private void delete() {
        StringBuilder sb = new StringBuilder();
        for (CouponListBean.DataBeanXX.DataBeanX.DataBean data : datas) {
            if (data.isChecked) {
                sb.append(sb.length() > 0 ? "," : "").append(data.coupon_id);
            }
        }
        // If nothing is checked, no request is sent.
        if (sb.length() == 0)
            return;
        OkHttpUtils.delete()
                .url(CommonUtil.getFullUrl("promotion.ump.coupon.user.delete") + "&coupon_ids=" + sb.toString())
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                        if (resultBean != null && resultBean.data.is_success) {
                            // After a successful delete, the list reloads from page 1 of the
                            // current tab, so the removed coupons disappear.
                            initData();
                        } else {
                            requestFailed(null);
                        }
                    }
                });
    }

    /**
     * Expects every child of the tab container to be a RelativeLayout whose child 0 is a
     * JianBianTextView and whose child 1 is the indicator view. The selected tab is disabled so
     * that tapping it again does not reload.
     */
    private void changeTabStatus(int index) {
        int childCount = llCouponTab.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout rl = (RelativeLayout) llCouponTab.getChildAt(i);
            JianBianTextView jtv = (JianBianTextView) rl.getChildAt(0);
            if (index == i) {
                jtv.setMultiColor(true);
                rl.getChildAt(1).setVisibility(View.VISIBLE);
                rl.setEnabled(false);
                rl.setClickable(false);
                jtv.getPaint().setFakeBoldText(true);
            } else {
                jtv.setMultiColor(false);
                rl.getChildAt(1).setVisibility(View.INVISIBLE);
                rl.setEnabled(true);
                rl.setClickable(true);
                jtv.getPaint().setFakeBoldText(false);
            }
        }
        // For example, index 1 sets status to "2". An index outside 0 to 2 leaves status
        // unchanged.
        if (index == 0) {
            status = "1";
        } else if (index == 1) {
            status = "2";
        } else if (index == 2) {
            status = "3";
        }
        // Reloads from page 1 under the new status. The old rows are replaced once the response
        // arrives.
        initData();
    }


}
