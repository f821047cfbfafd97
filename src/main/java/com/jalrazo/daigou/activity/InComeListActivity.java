/*
 * Shows the user's income records grouped by month, filtered by the tab chosen in a scrollable
 * indicator strip. Choosing a tab restyles the strip, maps the tab's position to the fund_type and
 * grade request parameters and calls initData. initData reloads page one into a flat list of month
 * headers, each followed by its detail rows. When the list view reaches its end, the load-more
 * listener calls loadMoreData, which appends further pages until totalPage is reached. Adapter
 * setup happens once, on the first non-empty result; an empty result shows a placeholder panel
 * instead of the list.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.IncomeListAdapter;
import com.jalrazo.daigou.bean.IncomeListBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.LoadMoreRecyclerView;
import com.jalrazo.daigou.view.PinnedHeaderItemDecoration;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

public class InComeListActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.ll_income_list_indicator)
    LinearLayout llIncomeListIndicator;
    @BindView(R.id.rv_income_list)
    LoadMoreRecyclerView rvIncomeList;
    @BindView(R.id.hsv_income)
    HorizontalScrollView mScrollView;
    @BindView(R.id.tv_income_month)
    TextView tvIncomeMonth;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.btn_invite_make_money)
    TextView btnInviteMakeMoney;
    @BindView(R.id.cv_income_center_invite)
    CardView cvIncomeCenterInvite;
    @BindView(R.id.cv_income_center_share)
    CardView cvIncomeCenterShare;
    @BindView(R.id.ll_empty_income)
    LinearLayout llEmptyIncome;

    /**
     * Flat list the adapter shows: each month group object is followed directly by its detail
     * entries, so headers and rows share one list of MultiItemEntity and are changed in place
     * rather than replaced.
     */
    private ArrayList<MultiItemEntity> mDatas = new ArrayList<>();
    private IncomeListAdapter mAdapter;
    /**
     * Filter sent as the fund_type parameter; read from the launching intent, then overwritten by
     * onClick. Holds an empty string when no filter applies.
     */
    private String fund_type;
    /**
     * Last page requested; reset to 1 by initData and advanced by loadMoreData before its request
     * is sent.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Page count reported by the server on a first-page load; compared with pageIndex to decide
     * when load-more stops.
     */
    private int totalPage;
    /**
     * Second filter, sent as grade; onClick clears it, and only tabs 2 to 4 set it.
     */
    private String grade = "";
    /**
     * Parsers for the month header format (sdf) and the day format (sdfD), both created on first
     * use in isBothYearAndMonth.
     */
    private SimpleDateFormat sdf, sdfD;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_list;
    }

    @Override
    protected void findViews() {


    }

    @Override
    protected void initView() {
        tvTopName.setText("收入明细");
        // A null extra is turned into an empty filter below, because fund_type + "" would
        // otherwise send the text null.
        fund_type = getIntent().getStringExtra("fund_type");
        llEmptyIncome.setVisibility(View.GONE);
        // Each indicator child is a tab container, and the activity itself handles their clicks in
        // onClick.
        for (int i = 0; i < llIncomeListIndicator.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) llIncomeListIndicator.getChildAt(i);
            childAt.setOnClickListener(this);
        }
        if (fund_type == null) {
            fund_type = "";
        } else {
            // With an extra present, the second tab is selected in code. onClick then replaces
            // fund_type with that tab's own value and starts a load, so the extra's content only
            // decides whether this happens.
            llIncomeListIndicator.getChildAt(1).performClick();
        }
    }

    @Override
    protected void initData() {
        // Every tab change goes through here, so the list always restarts from page one.
        pageIndex = 1;
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("fund.page.cash.list"))
                .headers(MyApplication.tokenMap)
                .addParams("fund_type", fund_type + "")
                .addParams("page_index", pageIndex + "")
                .addParams("grade", grade)
                .addParams("page_size", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        IncomeListBean incomeListBean = JsonUtil.parseJsonToBean(response, IncomeListBean.class);
                        // A null bean or missing cash_list shows a toast and leaves the current
                        // rows and adapter untouched.
                        if (incomeListBean == null || incomeListBean.data.cash_list == null) {
                            Toast.makeText(InComeListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        totalPage = incomeListBean.data.total_page;
                        // The list is cleared only after a successful parse, so a failed reload
                        // keeps the previous rows on screen.
                        mDatas.clear();
                        // Flattening example: two months with 3 and 2 details produce 7 entries,
                        // as header, 3 rows, header, 2 rows.
                        for (IncomeListBean.DataBean.CashListBean cashList : incomeListBean.data.cash_list) {
                            mDatas.add(cashList);
                            mDatas.addAll(cashList.cash_details);
                        }
                        if (mDatas.size() > 0) {
                            llEmptyIncome.setVisibility(View.GONE);
                            rvIncomeList.setVisibility(View.VISIBLE);
                            // The first non-empty result builds the adapter; later reloads call
                            // setNewData and notify the existing adapter instead.
                            if (mAdapter == null) {
                                setAdapter();
                            } else {
                                mAdapter.setNewData();
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            llEmptyIncome.setVisibility(View.VISIBLE);
                            rvIncomeList.setVisibility(View.GONE);
                            // The empty state labels itself with the current month in yyyy/MM
                            // form.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM");
                            String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                            tvIncomeMonth.setText(date);
                        }
                    }
                });
    }

    /**
     * Called only once, so the layout manager, pinned header decoration and load-more listener are
     * attached a single time.
     */
    private void setAdapter() {
        rvIncomeList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IncomeListAdapter(mDatas);
        rvIncomeList.setAdapter(mAdapter);
        rvIncomeList.addItemDecoration(new PinnedHeaderItemDecoration());
        rvIncomeList.setLoadMoreListener(new LoadMoreRecyclerView.MyOnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalPage 3, loading pages 2 and 3 leaves pageIndex at 3, and the
                // next scroll to the end calls loadMoreEnd instead of requesting again.
                if (pageIndex >= totalPage) {
                    mAdapter.loadMoreEnd();
                } else {
                    //                    加载更多数据
                    loadMoreData();
                }
            }
        });

    }

    private void loadMoreData() {
        // The page is advanced before the request and rolled back on either failure below, so the
        // next load-more asks for the same page again.
        pageIndex++;
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("fund.page.cash.list"))
                .headers(MyApplication.tokenMap)
                .addParams("fund_type", fund_type + "")
                .addParams("page_index", pageIndex + "")
                .addParams("grade", grade)
                .addParams("page_size", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pageIndex = pageIndex - 1;
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        IncomeListBean incomeListBean = JsonUtil.parseJsonToBean(response, IncomeListBean.class);
                        if (incomeListBean == null || incomeListBean.data.cash_list == null) {
                            pageIndex = pageIndex - 1;
                            return;
                        } else {
                            for (IncomeListBean.DataBean.CashListBean cashListBean : incomeListBean.data.cash_list) {
                                // Compares the new month group with the entry second from the end,
                                // treated as the last detail row already shown. If both fall in
                                // the same year and month, the header is skipped so that a month
                                // spanning a page boundary does not get two headers.
                                IncomeListBean.DataBean.CashListBean.CashDetailsBean cashDetails = (IncomeListBean.DataBean.CashListBean.CashDetailsBean) mDatas.get(mDatas.size() - 1 - 1);
                                if (!isBothYearAndMonth(cashListBean.cash_date, cashDetails.cash_detail_date)) {
//                                    不是同年同月，添加一个数据
                                    mDatas.add(mDatas.size() - 1, cashListBean);
                                }

                                // Items are inserted at size - 1, before the current last element,
                                // so that element stays at the end and the new rows keep their
                                // server order ahead of it.
                                for (IncomeListBean.DataBean.CashListBean.CashDetailsBean cashDetail : cashListBean.cash_details) {
                                    mDatas.add(mDatas.size() - 1, cashDetail);
                                }
                            }
                            // The whole list is refreshed because inserts happen at shifting
                            // positions.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Returns true only when dayDate parses as yyyy-MM-dd, monthDate parses as yyyy/MM, and both
     * share year and month. A day in month 05 checked against that year's 05 header gives true;
     * against 06 it gives false; any parse failure gives false.
     */
    private boolean isBothYearAndMonth(String monthDate, String dayDate) {
        if (sdfD == null) {
            sdfD = new SimpleDateFormat("yyyy-MM-dd");
            sdf = new SimpleDateFormat("yyyy/MM");
        }
        try {
            Date dayDateParsed = sdfD.parse(dayDate);
            Date monthDateParsed = sdf.parse(monthDate);
            // getYear and getMonth read local-time fields, the same zone both parsers use, so the
            // comparison matches the text.
            if (dayDateParsed.getYear() == monthDateParsed.getYear() && dayDateParsed.getMonth() == monthDateParsed.getMonth()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void initEvent() {


    }

    @Override
    protected void setDataOnView() {


    }

    @Override
    public void onClick(View v) {
        // index is -1 if v is not an indicator child; then no tab is highlighted, no branch below
        // matches, and fund_type keeps its value.
        int index = llIncomeListIndicator.indexOfChild(v);
        // Each tab's first child is its label and its second is an underline; only the clicked tab
        // gets size 16, bold black text and a visible underline.
        for (int i = 0; i < llIncomeListIndicator.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) llIncomeListIndicator.getChildAt(i);
            TextView textView = (TextView) childAt.getChildAt(0);
            View viewIndicator = childAt.getChildAt(1);
            if (i == index) {
                textView.setTextSize(16);
                viewIndicator.setVisibility(View.VISIBLE);
                textView.getPaint().setFakeBoldText(true);
                textView.setTextColor(Color.parseColor("#000000"));
            } else {
                textView.setTextSize(15);
                viewIndicator.setVisibility(View.INVISIBLE);
                textView.getPaint().setFakeBoldText(false);
                textView.setTextColor(Color.parseColor("#565656"));
            }
        }
        // Scrolls by the first tab's width times the index, for example 200 px tabs and index 4
        // give x = 800; tabs 0 to 2 snap back to the start.
        if (index >= 3) {
//            代表需要滚动标题指示
            mScrollView.smoothScrollTo(llIncomeListIndicator.getChildAt(0).getWidth() * index, 0);
        } else {
            mScrollView.smoothScrollTo(0, 0);
        }
        // grade is cleared first so that only tabs 2 to 4 send one.
        grade = "";
        // Tabs 2, 3 and 4 share fund_type 1 and differ only by grade 1, 2 and 3.
        if (index == 0) {
            fund_type = "";
        } else if (index == 1) {
            fund_type = "6";
        } else if (index == 2) {
            fund_type = "1";
            grade = "1";
        } else if (index == 3) {
            fund_type = "1";
            grade = "2";
        } else if (index == 4) {
            fund_type = "1";
            grade = "3";
        } else if (index == 5) {
            fund_type = "4";
        } else if (index == 6) {
            fund_type = "0";
        }
        // The new filters take effect through a full reload from page one.
        initData();
    }

    /**
     * The back view closes the screen; the two cards each open their own activity.
     */
    @OnClick({R.id.ll_back, R.id.cv_income_center_invite,R.id.cv_income_center_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.cv_income_center_invite:
                Intent intentInvite = new Intent(this, InviteFriendsNewActivity.class);
                startActivity(intentInvite);
                break;
            case R.id.cv_income_center_share:
                Intent intentShare = new Intent(this, ShareMakeMoneyActivity.class);
                startActivity(intentShare);
                break;
            default:
                break;
        }
    }
}
