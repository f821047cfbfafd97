/*
 * Shows a team summary: initData fetches the invite overview and the top three of the sales
 * ranking, and the response callbacks write them into bound views. The same reload runs whenever a
 * StoreInfoBean event is posted on the EventBus. initView registers the fragment with EventBus and
 * hides the ranking list, and onDestroyView unregisters it. The two requests are independent, and
 * each callback updates only its own views. Taps on the bound rows go to onViewClicked, which
 * opens list or ranking activities.
 */
package com.jalrazo.daigou.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.DarenListActivity;
import com.jalrazo.daigou.activity.MentorListActivity;
import com.jalrazo.daigou.activity.SaleRankActivity;
import com.jalrazo.daigou.adapter.SaleRankTopAdapter;
import com.jalrazo.daigou.bean.DarenAndDaoshiBean;
import com.jalrazo.daigou.bean.SaleRankBean;
import com.jalrazo.daigou.bean.StoreInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 团队管理fragment
 */
public class TeamManageFragment extends BaseFragment {
    /**
     * These fields are set from fragment_team_manage by TeamManageFragment_ViewBinding and nulled
     * again by its unbind. The count TextViews are filled by initData's response callback.
     */
    @BindView(R.id.ll_team_manage_all_daren)
    LinearLayout llTeamManageAllDaren;
    @BindView(R.id.tv_team_manage_daren_count)
    TextView tvTeamManageDarenCount;
    @BindView(R.id.tv_team_manage_daren_today_add)
    TextView tvTeamManageDarenTodayAdd;
    @BindView(R.id.tv_team_manage_daren_tryout)
    TextView tvTeamManageDarenTryout;
    @BindView(R.id.ll_team_manage_all_daoshi)
    LinearLayout llTeamManageAllDaoshi;
    @BindView(R.id.tv_team_manage_daoshi_count)
    TextView tvTeamManageDaoshiCount;
    @BindView(R.id.tv_team_manage_danshi_today_add)
    TextView tvTeamManageDanshiTodayAdd;
    @BindView(R.id.ll_team_manage_sale_rank)
    LinearLayout llTeamManageSaleRank;
    /**
     * Placeholder shown in place of the ranking list when the server reports no ranked entries.
     */
    @BindView(R.id.rl_team_manage_sale_rank_no_data)
    RelativeLayout rlTeamManageSaleRankNoData;
    @BindView(R.id.rv_team_mange_sale_rank_top3)
    RecyclerView rvTeamMangeSaleRankTop3;
    @BindView(R.id.ll_team_manage_invite_rank)
    LinearLayout llTeamManageInviteRank;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_team_manage;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    /**
     * 收到店铺信息事件时重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreRefresh(StoreInfoBean storeInfoBean) {
        // ThreadMode.MAIN delivers this on the main thread, so both requests restart from the UI
        // thread. Only the event's arrival matters; its content is not read.
        initData();
    }

    @Override
    protected void initView() {
        // This must be paired with the unregister in onDestroyView. EventBus throws if a
        // subscriber that is still registered registers again, so initView must not run twice
        // before onDestroyView.
        EventBus.getDefault().register(this);

        // The list stays hidden until a ranking response with a positive total_count makes it
        // visible.
        rvTeamMangeSaleRankTop3.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops posted StoreInfoBean events from reaching this fragment once its
        // view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Requests the invite overview with the shared token headers. The ranking request below is
        // sent immediately without waiting, so the two responses can arrive in either order.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("user.page.person.invite.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged, and the counts keep their previous text.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DarenAndDaoshiBean darenAndDaoshiBean = JsonUtil.parseJsonToBean(response, DarenAndDaoshiBean.class);

                        // Views are written only when parsing yields a bean and the server sets
                        // is_success. In any other case the previous counts stay.
                        if (darenAndDaoshiBean != null && darenAndDaoshiBean.data.is_success) {
                            DarenAndDaoshiBean.DataBean.InviteOverviewBean invite_overview = darenAndDaoshiBean.data.invite_overview;

                            // Appending "" passes a String to setText. A bare numeric count would
                            // otherwise be taken by the setText(int) overload as a string resource
                            // id.
                            tvTeamManageDarenCount.setText(invite_overview.distributor_cnt + "");
                            tvTeamManageDarenTodayAdd.setText(invite_overview.today_distributor_cnt + "");
                            tvTeamManageDarenTryout.setText(invite_overview.trial_distributor_cnt + "");
                            tvTeamManageDaoshiCount.setText(invite_overview.mentor_cnt + "");
                            tvTeamManageDanshiTodayAdd.setText(invite_overview.today_mentor_cnt + "");
                        }
                    }
                });

        requestSaleRankTop3();
    }

    /**
     * 请求销量排行榜前3名
     */
    private void requestSaleRankTop3() {
        // Asks for page 1 with a page size of 3, which is the first three ranked entries.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.sale.rank"))
                .addParams("page_index", "1")
                .addParams("page_size", "3")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SaleRankBean saleRankTopBean = JsonUtil.parseJsonToBean(response, SaleRankBean.class);

                        // Three outcomes follow. With no bean or a null sale_rank, visibility is
                        // left unchanged. A total_count above 0 shows the list and hides the
                        // placeholder. Otherwise the placeholder is shown; for example,
                        // total_count 0 hides the list and shows the no-data view.
                        if (saleRankTopBean != null) {
                            if (saleRankTopBean.data.sale_rank != null) {
                                if (saleRankTopBean.data.total_count > 0) {
                                    rlTeamManageSaleRankNoData.setVisibility(View.GONE);
                                    rvTeamMangeSaleRankTop3.setVisibility(View.VISIBLE);
                                    // A new horizontal layout manager and adapter are built on
                                    // every successful response. Each refresh therefore replaces
                                    // the shown entries with the sale_rank list from this response
                                    // instead of appending to them.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    rvTeamMangeSaleRankTop3.setLayoutManager(linearLayoutManager);
                                    SaleRankTopAdapter saleRankTopAdapter = new SaleRankTopAdapter(saleRankTopBean.data.sale_rank);
                                    rvTeamMangeSaleRankTop3.setAdapter(saleRankTopAdapter);
                                } else {
                                    rlTeamManageSaleRankNoData.setVisibility(View.VISIBLE);
                                    rvTeamMangeSaleRankTop3.setVisibility(View.GONE);
                                }
                            }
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
     * Butter Knife attaches this one method to all four row ids through the binding class, and the
     * switch picks the action by the clicked view's id.
     */
    @OnClick({R.id.ll_team_manage_all_daren, R.id.ll_team_manage_all_daoshi, R.id.ll_team_manage_sale_rank, R.id.ll_team_manage_invite_rank})
    public void onViewClicked(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.ll_team_manage_all_daren:
                intent = new Intent(getActivity(), DarenListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_team_manage_all_daoshi:
                intent = new Intent(getActivity(), MentorListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_team_manage_sale_rank:
                intent = new Intent(getActivity(), SaleRankActivity.class);
                startActivity(intent);
                break;
            // Ids without a case, such as ll_team_manage_invite_rank, end here and do nothing.
            default:
                break;
        }
    }
}
