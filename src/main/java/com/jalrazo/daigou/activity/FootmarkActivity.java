/*
 * Hosts two tabs, shop and goods, each backed by a fragment placed in one container. initView adds
 * the shop fragment and marks its tab active. The goods fragment is created on its first
 * selection, and after that tab changes only show and hide the two fragments, so each keeps its
 * state. Every switch also swaps the tab styling: the multi-colour text, the underline's
 * visibility and fake bold text. The shop fragment is always added first, so changeGoodsFragment
 * can hide it without a null check, while changeShopFragment must check for the goods fragment.
 */
package com.jalrazo.daigou.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.fragment.FootmarkGoodsFragment;
import com.jalrazo.daigou.fragment.FootmarkShopFragment;
import com.jalrazo.daigou.view.JianBianTextView;
import com.jaeger.library.StatusBarUtil;

public class FootmarkActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_shop)
    JianBianTextView tvShop;
    @BindView(R.id.line_shop)
    View lineShop;
    @BindView(R.id.rl_shop)
    RelativeLayout rlShop;
    @BindView(R.id.tv_goods)
    JianBianTextView tvGoods;
    @BindView(R.id.line_goods)
    View lineGoods;
    @BindView(R.id.rl_goods)
    RelativeLayout rlGoods;
    @BindView(R.id.fl_foot_mark_container)
    FrameLayout flFootMarkContainer;

    private FootmarkShopFragment footmarkShopFragment;
    private FootmarkGoodsFragment footmarkGoodsFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_footmark;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("我的足迹");
        StatusBarUtil.setColorForSwipeBack(this, -1, 38);

        // The starting styling marks shop as the active tab, matching what changeShopFragment
        // sets, except that tvShop's multi-colour setting is left as it is.
        tvGoods.setMultiColor(false);
        lineShop.setVisibility(View.VISIBLE);
        tvShop.getPaint().setFakeBoldText(true);
        footmarkShopFragment = new FootmarkShopFragment();
        // Added and never hidden here, so the shop list is visible from the start and is the
        // fragment every later switch shows or hides.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_foot_mark_container, footmarkShopFragment).commit();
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

    @Override
    public void onClick(View view) {

    }

    @OnClick({R.id.ll_back, R.id.rl_shop, R.id.rl_goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_shop:
                changeShopFragment();
                break;
            case R.id.rl_goods:
                changeGoodsFragment();
                break;
        }
    }

    private void changeGoodsFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first visit adds the fragment to the container; later visits only show it, so it is
        // never added twice.
        if (footmarkGoodsFragment == null) {
            footmarkGoodsFragment = new FootmarkGoodsFragment();
            fragmentTransaction.add(R.id.fl_foot_mark_container, footmarkGoodsFragment);
        } else {
            fragmentTransaction.show(footmarkGoodsFragment);
        }
        // Showing one fragment and hiding the other share one transaction, so both changes are
        // applied together on commit.
        fragmentTransaction.hide(footmarkShopFragment);
        fragmentTransaction.commit();

        // The styling for both tabs is set on every switch, so the active and inactive looks stay
        // consistent no matter which tab was active before.
        tvGoods.setMultiColor(true);
        lineGoods.setVisibility(View.VISIBLE);
        tvGoods.getPaint().setFakeBoldText(true);

        tvShop.setMultiColor(false);
        lineShop.setVisibility(View.INVISIBLE);
        tvShop.getPaint().setFakeBoldText(false);
    }

    private void changeShopFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(footmarkShopFragment);

        // The goods fragment is null until the goods tab is first chosen, so hiding it is skipped
        // before then; showing the shop fragment when it is already visible leaves it unchanged.
        if (footmarkGoodsFragment != null) {
            fragmentTransaction.hide(footmarkGoodsFragment);
        }
        fragmentTransaction.commit();

        tvGoods.setMultiColor(false);
        lineGoods.setVisibility(View.INVISIBLE);
        tvGoods.getPaint().setFakeBoldText(false);

        tvShop.setMultiColor(true);
        lineShop.setVisibility(View.VISIBLE);
        tvShop.getPaint().setFakeBoldText(true);
    }
}
