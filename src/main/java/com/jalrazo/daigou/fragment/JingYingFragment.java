/*
 * Shows an earnings and performance screen whose layout and figures depend on the "userType"
 * argument ("distributor" or "mentor"). initData sends two independent GET requests with the
 * shared token headers: one fills the commission rows through fillYejiData, the other fills the
 * revenue rows through fillShouyiData. Each parsed result is cached in a field so that the click
 * handlers changeYejiData and changeData can switch rows between two data sets without a new
 * request. The flags isDaiJiesuan and isYiDaoZhang record which set is on screen, and the fill
 * methods read them so a reload keeps the user's choice. EventBus events for a store refresh or a
 * cash withdrawal trigger a full reload.
 */
package com.jalrazo.daigou.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.AvailableIncomeActivity;
import com.jalrazo.daigou.bean.ShouyiBean;
import com.jalrazo.daigou.bean.StoreInfoBean;
import com.jalrazo.daigou.bean.UserEvent;
import com.jalrazo.daigou.bean.YejiBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JingYingFragment extends BaseFragment {


    /**
     * ButterKnife fills these fields by id from the inflated layout, so each layout id must exist
     * in fragment_jing_ying.
     */
    @BindView(R.id.iv_jingying_yi_daozhang)
    ImageView ivJingyingYiDaozhang;
    @BindView(R.id.tv_jingying_yi_daozhang)
    TextView tvJingyingYiDaozhang;
    @BindView(R.id.tv_jingying_yidaozhang_yuan)
    TextView tv_jingying_yidaozhang_yuan;
    @BindView(R.id.rl_jingying_yi_daozhang)
    RelativeLayout rlJingyingYiDaozhang;
    @BindView(R.id.iv_jingying_dai_daozhang)
    ImageView ivJingyingDaiDaozhang;
    @BindView(R.id.tv_jingying_dai_daozhang)
    TextView tvJingyingDaiDaozhang;
    @BindView(R.id.rl_jingying_dai_daozhang)
    RelativeLayout rlJingyingDaiDaozhang;
    /**
     * Divider shown only for mentors; initView sets it per user type.
     */
    @BindView(R.id.view_jingying_line)
    View line;
    @BindView(R.id.tv_jingying_ke_tixian)
    TextView tvJingyingKeTixian;
    @BindView(R.id.rl_jingying_ke_tixian)
    RelativeLayout rlJingyingKeTixian;
    @BindView(R.id.iv_jingying_dai_jiesuan)
    ImageView ivJingyingDaiJiesuan;
    @BindView(R.id.tv_jingying_dai_jiesuan)
    TextView tvJingyingDaiJiesuan;
    @BindView(R.id.tv_jingying_sale_yeji)
    TextView tv_jingying_sale_yeji;
    @BindView(R.id.tv_jingying_team_yeji)
    TextView tv_jingying_team_yeji;
    @BindView(R.id.ll_jingying_yeji_detail)
    LinearLayout llJingyingYejiDetail;
    @BindView(R.id.iv_jingying_yi_jiesuan)
    ImageView ivJingyingYiJiesuan;
    @BindView(R.id.tv_jingying_yi_jiesuan)
    TextView tvJingyingYiJiesuan;
    @BindView(R.id.ll_store_yeji_detail)
    LinearLayout llStoreYejiDetail;
    @BindView(R.id.tv_jingying_sales_money)
    TextView tv_jingying_sales_money;
    @BindView(R.id.tv_jingying_team_money)
    TextView tv_jingying_team_money;
    @BindView(R.id.ll_jingying_team)
    LinearLayout llJingyingTeam;
    @BindView(R.id.tv_jingying_other_money)
    TextView tv_jingying_other_money;
    /**
     * Extra row for mentors only: initView hides it for distributors, and changeData hides it
     * again for mentors while the pending revenue set is shown.
     */
    @BindView(R.id.ll_jingying_metor_other)
    LinearLayout ll_jingying_metor_other;
    @BindView(R.id.tv_jingying_metor_other)
    TextView tv_jingying_metor_other;
    @BindView(R.id.ll_store_shouyi_detail)
    LinearLayout llStoreShouyiDetail;
    /**
     * Row labels: initView sets them per user type and changeData relabels tv_jingying_other_txt
     * when a mentor switches revenue sets.
     */
    @BindView(R.id.tv_jingying_data_type_txt)
    TextView tv_jingying_data_type_txt;
    @BindView(R.id.tv_jingying_other_txt)
    TextView tv_jingying_other_txt;


    /**
     * Last successful revenue result; it stays null until the first good response, and until then
     * changeData does nothing.
     */
    private ShouyiBean.DataBean.FundSettleBean fund_settle;
    /**
     * Last successful commission result; while it is null, changeYejiData ignores clicks.
     */
    private YejiBean.DataBean.CommissionStatisticBean commission_statistic;
    /**
     * True while the revenue rows show fund_settle.success values, false while they show
     * fund_settle.fund_received values.
     */
    private boolean isYiDaoZhang = true;
    /**
     * True while the sale and team rows show wait_commission figures, false for commissioned
     * figures; it starts true to match the arrow that initView shows for mentors.
     */
    private boolean isDaiJiesuan = true;
    /**
     * Read once in initView; only "distributor" and "mentor" change the layout, and any other
     * value leaves the layout defaults.
     */
    private String userType;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_jing_ying;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    @Override
    protected void setDataOnView() {

    }

    /**
     * Any posted StoreInfoBean reloads both sections on the main thread; the event's contents are
     * not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreRefresh(StoreInfoBean storeInfoBean) {
        initData();
    }

    /**
     * Only WITHDRAW_CASH reloads, so the withdrawable and received totals catch up after a
     * withdrawal; other UserEvent types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserEvent event) {
        if (event.type == UserEvent.WITHDRAW_CASH) {
            initData();
        }
    }

    @Override
    protected void initView() {
        // Must stay paired with the unregister in onDestroyView; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
        // The fragment must be created with an arguments bundle, otherwise getArguments() returns
        // null and this line throws.
        userType = getArguments().getString("userType");
        //用户类型 mentor|distributor 导师 & 分销
        if (TextUtils.equals("distributor", userType)) {//分销
            // Distributors lose the mentor-only row, the divider and the commission detail block;
            // both commission arrows are hidden because changeYejiData never switches sets for
            // distributors.
            ll_jingying_metor_other.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            llJingyingYejiDetail.setVisibility(View.GONE);
            ivJingyingDaiJiesuan.setVisibility(View.INVISIBLE);
            ivJingyingYiJiesuan.setVisibility(View.INVISIBLE);
            tv_jingying_data_type_txt.setText("余额返还");
            tv_jingying_other_txt.setText("其他奖励");

        } else if (TextUtils.equals("mentor", userType)) {//导师
            // Mentors start with the pending-commission arrow visible, matching isDaiJiesuan's
            // initial true.
            ivJingyingDaiJiesuan.setVisibility(View.VISIBLE);
            ivJingyingYiJiesuan.setVisibility(View.INVISIBLE);

            ll_jingying_metor_other.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            llJingyingYejiDetail.setVisibility(View.VISIBLE);
            tv_jingying_data_type_txt.setText("小组奖励");
            tv_jingying_other_txt.setText("余额返还");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops event-driven reloads from touching views after they are torn
        // down.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Both requests run at once and may finish in either order; each callback fills only its own
     * section, so one failing leaves the other intact.
     */
    @Override
    protected void initData() {
        //运营绩效
        OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.commissiom.get"))
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure only shows a toast; the cached beans and the flags keep their
                // last values.
                e.printStackTrace();
                Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                fillYejiData(response);
            }
        });
        //收益概览
        OkHttpUtils.get().url(CommonUtil.getFullUrl("fund.page.account.revenue.overview"))
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                fillShouyiData(response);
            }
        });
    }

    /**
     * Parses the commission response, caches commission_statistic, fills both totals rows, then
     * fills the sale and team rows from whichever set isDaiJiesuan selects.
     */
    private void fillYejiData(String response) {
        try {
            // When the bound view is null the response is dropped without a toast, so no view
            // update is attempted.
            if (tvJingyingDaiJiesuan != null) {
                YejiBean yejiBean = JsonUtil.parseJsonToBean(response, YejiBean.class);
                // Only data's own commission_statistic is checked; a null data throws here and
                // ends in the catch toast below.
                if (yejiBean != null && yejiBean.data.commission_statistic != null) {
                    commission_statistic = yejiBean.data.commission_statistic;
                    // The two counts sit left of the first string literal, so Java adds them as
                    // numbers when they are numeric, e.g. self 3 and team 2 give "5 单 …"; the
                    // balances are summed inside the formatDouble argument.
                    tvJingyingDaiJiesuan.setText(commission_statistic.wait_commission.self_wait_commission_count + commission_statistic.wait_commission.team_wait_commission_count + " 单 " + CommonUtil.formatDouble(commission_statistic.wait_commission.self_wait_commission_balnce + commission_statistic.wait_commission.team_wait_commission_balnce) + " 元");
                    tvJingyingYiJiesuan.setText(commission_statistic.commissioned.self_commissioned_count + commission_statistic.commissioned.team_commissioned_count + " 单 " + CommonUtil.formatDouble(commission_statistic.commissioned.self_commission_balnced + commission_statistic.commissioned.team_commission_balnced) + " 元");
                    // The sale and team rows show the set that isDaiJiesuan selects.
                    if (isDaiJiesuan) {
                        tv_jingying_sale_yeji.setText(commission_statistic.wait_commission.self_wait_commission_count + " 单 " + CommonUtil.formatDouble(commission_statistic.wait_commission.self_wait_commission_balnce) + " 元");
                        tv_jingying_team_yeji.setText(commission_statistic.wait_commission.team_wait_commission_count + " 单 " + CommonUtil.formatDouble(commission_statistic.wait_commission.team_wait_commission_balnce) + " 元");
                    } else {
                        tv_jingying_sale_yeji.setText(commission_statistic.commissioned.self_commissioned_count + " 单 " + CommonUtil.formatDouble(commission_statistic.commissioned.self_commission_balnced) + " 元");
                        tv_jingying_team_yeji.setText(commission_statistic.commissioned.team_commissioned_count + " 单 " + CommonUtil.formatDouble(commission_statistic.commissioned.team_commission_balnced) + " 元");
                    }
                } else {
                    // A null bean or missing statistic keeps any earlier commission_statistic, so
                    // the toggle still works on old figures.
                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception during parsing or filling, such as a missing nested object, ends in
            // the same failure toast.
            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the revenue response, caches fund_settle, and writes the received-set figures first;
     * if the user had picked the pending set, it is applied again on top.
     */
    private void fillShouyiData(String response) {
        try {
            if (tvJingyingYiDaozhang != null) {
                ShouyiBean shouyiBean = JsonUtil.parseJsonToBean(response, ShouyiBean.class);
                // fund_received is checked because the pending set reads it; success is not
                // checked, and a missing one throws below and reaches the catch.
                if (shouyiBean != null && shouyiBean.data.fund_settle != null && shouyiBean.data.fund_settle.fund_received != null) {
                    fund_settle = shouyiBean.data.fund_settle;
                    tvJingyingYiDaozhang.setText(CommonUtil.formatDouble(fund_settle.success.total) + "元");
                    tv_jingying_yidaozhang_yuan.setVisibility(View.VISIBLE);
                    tvJingyingKeTixian.setText(CommonUtil.formatDouble(fund_settle.withdrawable) + "元");
                    tvJingyingDaiDaozhang.setText(CommonUtil.formatDouble(fund_settle.fund_received.total) + "元");
                    // These row writes always use the success set whatever isYiDaoZhang holds; the
                    // block at 241 corrects them when the pending set is selected.
                    tv_jingying_sales_money.setText(CommonUtil.formatDouble(fund_settle.success.sales_cnt) + "元");
                    // Mentors show team_cnt, cash_balance_in and other_cnt in three rows;
                    // distributors have no third row, so cash_balance_in and other_cnt move up
                    // into the team and other rows to match their initView labels.
                    if (TextUtils.equals(userType, "mentor")) {
                        tv_jingying_team_money.setText(CommonUtil.formatDouble(fund_settle.success.team_cnt) + "元");
                        tv_jingying_other_money.setText(CommonUtil.formatDouble(fund_settle.success.cash_balance_in) + "元");
                        tv_jingying_metor_other.setText(CommonUtil.formatDouble(fund_settle.success.other_cnt) + "元");
                    } else {
                        tv_jingying_team_money.setText(CommonUtil.formatDouble(fund_settle.success.cash_balance_in) + "元");
                        tv_jingying_other_money.setText(CommonUtil.formatDouble(fund_settle.success.other_cnt) + "元");
                    }
                    // changeData only switches to the pending set while isYiDaoZhang is true, so
                    // the flag is set true first; changeData then redraws the pending figures and
                    // flips the flag back to false.
                    if (!isYiDaoZhang) {
                        // Keep the pending view the user selected.
                        isYiDaoZhang = true;
                        changeData(R.id.rl_jingying_dai_daozhang);
                    }

                } else {
                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty; clicks reach onViewClicked through the ButterKnife binding instead.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * ButterKnife attaches this handler to every listed id, but only the five ids with a case
     * below do anything; the others fall through the switch.
     */
    @OnClick({R.id.rl_jingying_yi_daozhang, R.id.rl_jingying_dai_daozhang, R.id.rl_jingying_ke_tixian, 2131755755, R.id.rl_jingying_dai_jiesuan, R.id.rl_jingying_yi_jiesuan,R.id.ll_store_yeji_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_jingying_yi_daozhang:
                changeData(R.id.rl_jingying_yi_daozhang);
                break;
            case R.id.rl_jingying_dai_daozhang:
                changeData(R.id.rl_jingying_dai_daozhang);
                break;
            case R.id.rl_jingying_ke_tixian:
                // Opens the withdrawable-income screen with no extras; the WITHDRAW_CASH event
                // later triggers a reload here.
                Intent intent1 = new Intent(getActivity(),AvailableIncomeActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_jingying_dai_jiesuan:
                changeYejiData(R.id.rl_jingying_dai_jiesuan);
                break;
            case R.id.rl_jingying_yi_jiesuan:
                changeYejiData(R.id.rl_jingying_yi_jiesuan);
                break;
        }
    }

    /**
     * Switches the sale and team rows between the pending and settled commission sets. It does
     * nothing before the first commission load, for distributors, or when the tapped set is
     * already shown.
     */
    private void changeYejiData(int viewId) {
        if (commission_statistic != null && !TextUtils.equals(userType, "distributor")) {
            switch (viewId) {
                case R.id.rl_jingying_dai_jiesuan:
                    if (!isDaiJiesuan) {
                        ivJingyingDaiJiesuan.setVisibility(View.VISIBLE);
                        ivJingyingYiJiesuan.setVisibility(View.INVISIBLE);
                        tv_jingying_sale_yeji.setText(commission_statistic.wait_commission.self_wait_commission_count + " 单 " + CommonUtil.formatDouble(commission_statistic.wait_commission.self_wait_commission_balnce) + " 元");
                        tv_jingying_team_yeji.setText(commission_statistic.wait_commission.team_wait_commission_count + " 单 " + CommonUtil.formatDouble(commission_statistic.wait_commission.team_wait_commission_balnce) + " 元");
                        // Flipping the flag records the choice, so fillYejiData reuses it on the
                        // next reload.
                        isDaiJiesuan = !isDaiJiesuan;
                    }
                    break;
                case R.id.rl_jingying_yi_jiesuan:
                    if (isDaiJiesuan) {
                        ivJingyingDaiJiesuan.setVisibility(View.INVISIBLE);
                        ivJingyingYiJiesuan.setVisibility(View.VISIBLE);
                        // Same settled-set text as fillYejiData's else branch; the two must stay
                        // in step.
                        tv_jingying_sale_yeji.setText(commission_statistic.commissioned.self_commissioned_count + " 单 " + CommonUtil.formatDouble(commission_statistic.commissioned.self_commission_balnced) + " 元");
                        tv_jingying_team_yeji.setText(commission_statistic.commissioned.team_commissioned_count + " 单 " + CommonUtil.formatDouble(commission_statistic.commissioned.team_commission_balnced) + " 元");
                        isDaiJiesuan = !isDaiJiesuan;
                    }
                    break;
            }
        }
    }

    /**
     * Switches the revenue rows between the received (success) and pending (fund_received) sets.
     * Each case runs only when moving away from the current set, e.g. with isYiDaoZhang true a tap
     * on the received row does nothing and a tap on the pending row swaps the figures.
     */
    private void changeData(int viewId) {
        if (fund_settle != null) {
            switch (viewId) {
                case R.id.rl_jingying_yi_daozhang:
                    if (!isYiDaoZhang) {
                        ivJingyingYiDaozhang.setVisibility(View.VISIBLE);
                        ivJingyingDaiDaozhang.setVisibility(View.INVISIBLE);
                        tv_jingying_sales_money.setText(CommonUtil.formatDouble(fund_settle.success.sales_cnt) + "元");
                        if (TextUtils.equals(userType, "mentor")) {
                            // Brings back the mentor-only row and its label that the pending case
                            // hid and renamed.
                            ll_jingying_metor_other.setVisibility(View.VISIBLE);
                            tv_jingying_other_txt.setText("余额返还");
                            tv_jingying_team_money.setText(CommonUtil.formatDouble(fund_settle.success.team_cnt) + "元");
                            tv_jingying_other_money.setText(CommonUtil.formatDouble(fund_settle.success.cash_balance_in) + "元");
                        } else {
                            // Restores the team row that the pending case made invisible for
                            // distributors.
                            llJingyingTeam.setVisibility(View.VISIBLE);
                            tv_jingying_team_money.setText(CommonUtil.formatDouble(fund_settle.success.cash_balance_in) + "元");
                            tv_jingying_other_money.setText(CommonUtil.formatDouble(fund_settle.success.other_cnt) + "元");
                        }
                        isYiDaoZhang = !isYiDaoZhang;
                    }
                    break;
                case R.id.rl_jingying_dai_daozhang:
                    if (isYiDaoZhang) {
                        ivJingyingYiDaozhang.setVisibility(View.INVISIBLE);
                        ivJingyingDaiDaozhang.setVisibility(View.VISIBLE);
                        // Both user types take the same three fund_received values here;
                        // afterwards mentors lose the extra row and distributors lose the team
                        // row.
                        tv_jingying_sales_money.setText(CommonUtil.formatDouble(fund_settle.fund_received.sales_cnt) + "元");
                        tv_jingying_team_money.setText(CommonUtil.formatDouble(fund_settle.fund_received.team_cnt) + "元");
                        tv_jingying_other_money.setText(CommonUtil.formatDouble(fund_settle.fund_received.other_cnt) + "元");
                        if (TextUtils.equals(userType, "mentor")) {
                            ll_jingying_metor_other.setVisibility(View.GONE);
                            tv_jingying_other_txt.setText("其他奖励");

                        } else {
                            // INVISIBLE keeps the row's space in the layout, so the rows below do
                            // not move when the sets are switched.
                            llJingyingTeam.setVisibility(View.INVISIBLE);
                        }
                        // The flag must flip only after the views change; fillShouyiData's
                        // re-apply step relies on it being false when the pending set is shown.
                        isYiDaoZhang = !isYiDaoZhang;
                    }
                    break;
            }
        }
    }
}
