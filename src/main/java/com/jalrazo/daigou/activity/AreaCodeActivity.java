/*
 * Shows a country-or-region list in a RecyclerView with sticky group headers and a side index bar,
 * built from a string-array resource. initData gives one shared DataContainer to the adapter, the
 * header decoration and the index bar, so all three read the same grouping. Touching the index bar
 * scrolls the list to that group. Scrolling the list reports the current header back, so the bar
 * highlights it.
 */
package com.jalrazo.daigou.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.AreaCodeBean;
import com.jalrazo.daigou.view.IndexBar.AreaCodeIndexAdapter;
import com.jalrazo.daigou.view.IndexBar.DataContainer;
import com.jalrazo.daigou.view.IndexBar.IndexBar;
import com.jalrazo.daigou.view.IndexBar.IndexBean;
import com.jalrazo.daigou.view.IndexBar.StickyTitleDecoration;

import java.util.ArrayList;

/**
 * 选择国家或地区界面
 */
public class AreaCodeActivity extends BaseActivity implements StickyTitleDecoration.OnUpdateTitleListener,IndexBar.TouchEventListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.rv_area_code)
    RecyclerView rvAreaCode;
    // 侧边索引栏
    private IndexBar indexBar;
    // 包含IndexBar 数据的对象
    private DataContainer container;
    // RecyclerView 适配器
    private AreaCodeIndexAdapter mAdapter;
    // 有序的布局管理者
    private LinearLayoutManager mManager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_code;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {

        tvTopName.setText("选择国家/地区");

    }

    @Override
    protected void initData() {
        // Each entry of the string array becomes one bean that holds only its name; the container,
        // not this loop, does any grouping into index sections.
        ArrayList<AreaCodeBean> datas = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.cities_data);
        for (int i = 0; i < array.length; i++) {
            AreaCodeBean brand = new AreaCodeBean();
            brand.areaCodeName = array[i];
            datas.add(brand);
        }

        container = new DataContainer(datas);

        mAdapter = new AreaCodeIndexAdapter(this, container);
        rvAreaCode.setAdapter(mAdapter);
        // The decoration reads its header positions from the same container as the adapter, and
        // calls updateTitle on this activity when the header at the top changes.
        StickyTitleDecoration decoration = new StickyTitleDecoration(this, container.getDecorationSet());
        decoration.setTextColor(getResources().getColor(R.color.black));
        decoration.setTextSize((int) getResources().getDimension(R.dimen.x20));
        decoration.setBgColor(getResources().getColor(R.color.white));
        decoration.setPaddingLeft(10);
        decoration.setMListener(this);
        rvAreaCode.addItemDecoration(decoration);

        rvAreaCode.setTop(500);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvAreaCode.setLayoutManager(mManager);
        indexBar = (IndexBar) findViewById(R.id.test_index);
        indexBar.setTouchEventListener(this);
        indexBar.setMData(container.getIndexSet());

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
    public void onDown(IndexBean title) {
        // An IndexBean position plus the container's index offset gives the adapter position. An
        // offset of 0 in scrollToPositionWithOffset places that row at the very top of the list.
        mManager.scrollToPositionWithOffset(title.position + container.getIndexOffset(), 0);
    }

    /**
     * Sliding a finger along the bar scrolls to each new group as it is reached; the previous
     * group is not used.
     */
    @Override
    public void onChanged(IndexBean title, IndexBean newTitle) {

        mManager.scrollToPositionWithOffset(newTitle.position + container.getIndexOffset(), 0);
    }


    /**
     * Lifting the finger does nothing more, so the list stays where the last onDown or onChanged
     * left it.
     */
    @Override
    public void onUp(IndexBean title, IndexBean newTitle) {
    }

    @Override
    public void updateTitle(String title) {
        // A null or empty title leaves the bar's current highlight unchanged.
        if(!TextUtils.isEmpty(title)) {
            indexBar.setCurrentItem(title);
        }
    }


    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }


}
