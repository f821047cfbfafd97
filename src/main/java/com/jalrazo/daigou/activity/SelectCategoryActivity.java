/*
 * Lets the user pick an item category and returns it to the activity that started this one. One
 * GET loads the whole category list, and parseData splits it into top-level entries (parent_id 0)
 * and all others. The parent list and the shared childCategoryList then feed two RecyclerView
 * adapters. Tapping a parent rebuilds childCategoryList in place, grouping each child's own
 * children under it. Tapping a leaf, or a nested entry through selectCategory, puts the id, path
 * and a joined display name into the intent and finishes with result code 1.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.SelectCategoryChildAdapter;
import com.jalrazo.daigou.adapter.SelectCategoryParentAdapter;
import com.jalrazo.daigou.bean.DetailCategoryBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.JsonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择类目Activity
 */
public class SelectCategoryActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.rv_select_category_parent)
    RecyclerView rvSelectCategoryParent;
    @BindView(R.id.rv_select_category_child)
    RecyclerView rvSelectCategoryChild;

    //父分类
    private List<DetailCategoryBean.DataBean.ItemCatsBean> parentCategoryList;
    //所有子分类
    private List<DetailCategoryBean.DataBean.ItemCatsBean> allChildCategoryList;
    //选中的父类目的子类目列表
    private ArrayList<DetailCategoryBean.DataBean.ItemCatsBean> childCategoryList;

    private SelectCategoryParentAdapter mParentAdapter;
    private SelectCategoryChildAdapter mChildAdapter;

    /**
     * Index of the checked entry in parentCategoryList, used for the first part of displayName. It
     * starts at 0 to match the first parent, which parseData checks.
     */
    private int parentCategoryPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_category;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("选择类目");
    }

    @Override
    protected void initData() {
        // Only entries under parent_id 0 are requested. Failures go to requestFailed and the body
        // goes to parseData, which builds everything else on screen.
        OkHttpUtils.get()
                .addParams("parent_id", "0")
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.category.page.itemcat.list.get&version=v1")
                .headers(MyApplication.tokenMap)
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
        // The lists are created fresh on each parse. childCategoryList is then handed to the child
        // adapter, so later code must refill this same instance rather than replace it.
        parentCategoryList = new ArrayList<>();
        allChildCategoryList = new ArrayList<>();
        childCategoryList = new ArrayList<>();

        DetailCategoryBean categoryBean = JsonUtil.parseJsonToBean(response, DetailCategoryBean.class);
        // With no parsed bean or no item_cats, only a toast appears: no adapters or click
        // listeners are set up.
        if (categoryBean != null && categoryBean.data.item_cats != null) {
            List<DetailCategoryBean.DataBean.ItemCatsBean> item_cats = categoryBean.data.item_cats;
            for (int i = 0; i < item_cats.size(); i++) {
                DetailCategoryBean.DataBean.ItemCatsBean itemCatsBean = item_cats.get(i);
                // Example: A(cat_id 1, parent 0), B(5, parent 1), C(9, parent 5), D(2, parent 0)
                // gives parents [A, D] with A checked, and others [B, C].
                if (itemCatsBean.parent_id == 0) {
                    parentCategoryList.add(itemCatsBean);
                    if (parentCategoryList.size() == 1) {
                        itemCatsBean.isChecked = true;
                    }
                } else {
                    allChildCategoryList.add(itemCatsBean);
                }
            }

            rvSelectCategoryParent.setLayoutManager(new LinearLayoutManager(this));
            mParentAdapter = new SelectCategoryParentAdapter(parentCategoryList);
            rvSelectCategoryParent.setAdapter(mParentAdapter);

            // 设置子分类
            if (!parentCategoryList.isEmpty()) {
                getChildCategoryList(parentCategoryList.get(0).cat_id);
            }
            rvSelectCategoryChild.setLayoutManager(new LinearLayoutManager(this));
            mChildAdapter = new SelectCategoryChildAdapter(childCategoryList, this);
            rvSelectCategoryChild.setAdapter(mChildAdapter);

            // Listeners are attached only here, after both adapters exist, because each handler
            // uses both of them.
            setListItemClickListener();
        } else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void setListItemClickListener() {
        mParentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the parent that is already checked does nothing. Otherwise the check
                // moves to the tapped parent, the children are rebuilt and both lists are redrawn
                // in full, since the child contents were replaced.
                if (!parentCategoryList.get(position).isChecked) {
                    for (DetailCategoryBean.DataBean.ItemCatsBean parentCategory : parentCategoryList) {
                        parentCategory.isChecked = false;
                    }
                    parentCategoryList.get(position).isChecked = true;
                    parentCategoryPosition = position;

                    getChildCategoryList(parentCategoryList.get(position).cat_id);
                    mParentAdapter.notifyDataSetChanged();
                    mChildAdapter.notifyDataSetChanged();
                }
            }
        });

        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A child with nested entries only toggles its expanded state and redraws that
                // row. A child without them is selected at once; its childListPosition of 0 is
                // unused on that path.
                List<DetailCategoryBean.DataBean.ItemCatsBean> positionChildCategoryList = childCategoryList.get(position).childCategoryList;
                if (positionChildCategoryList != null && positionChildCategoryList.size() > 0) {
                    childCategoryList.get(position).isOpened = !childCategoryList.get(position).isOpened;
                    mChildAdapter.notifyItemChanged(position);
                } else {
                    selectCategory(position, 0);
                }
            }
        });
    }

    /**
     * 选择子类目
     */
    public void selectCategory(int position, int childListPosition) {
        // position indexes childCategoryList, and childListPosition indexes that child's nested
        // list. The child adapter is given this activity, and this method is public. Example:
        // parent Bags, child Women, nested Totes gives displayName "Bags - Women - Totes" with the
        // id and path of Totes.
        int catId;
        String catPath;
        String displayName;

        List<DetailCategoryBean.DataBean.ItemCatsBean> positionCategoryList =
                childCategoryList.get(position).childCategoryList;

        // The starting intent is reused as the result data, so any extras it already held go back
        // as well.
        Intent intent = getIntent();

        if (positionCategoryList != null && positionCategoryList.size() > 0) {
            catId = positionCategoryList.get(childListPosition).cat_id;
            catPath = positionCategoryList.get(childListPosition).cat_path;
            displayName = parentCategoryList.get(parentCategoryPosition).cat_name + " - " + childCategoryList.get(position).cat_name + " - " + positionCategoryList.get(childListPosition).cat_name;
        } else {
            catId = childCategoryList.get(position).cat_id;
            catPath = childCategoryList.get(position).cat_path;
            displayName = parentCategoryList.get(parentCategoryPosition).cat_name + " - " + childCategoryList.get(position).cat_name;
        }
        intent.putExtra("catId", catId);
        intent.putExtra("catPath", catPath);
        intent.putExtra("displayName", displayName);
        // The result code is 1, not RESULT_OK, so the caller has to test for 1.
        setResult(1, intent);
        finish();
    }

    /**
     * Fills childCategoryList with the direct children of parent id and gives each one its own
     * children, so only two levels below a parent are shown. With the earlier example and id 1: B
     * is added, and C (parent 5) becomes B's nested entry.
     */
    private void getChildCategoryList(int id) {
        // Cleared in place so the child adapter keeps showing this same list.
        childCategoryList.clear();
        for (DetailCategoryBean.DataBean.ItemCatsBean categoriesBean : allChildCategoryList) {
            if (categoriesBean.parent_id == id) {
                // 一级子类目
                childCategoryList.add(categoriesBean);

                // 寻找二级子类目
                categoriesBean.childCategoryList = null;
                // Each child's nested list was reset just before this loop. A parent chosen a
                // second time therefore rebuilds the nested lists instead of adding duplicates to
                // them.
                for (DetailCategoryBean.DataBean.ItemCatsBean childCategoriesBean : allChildCategoryList) {
                    if (childCategoriesBean.parent_id == categoriesBean.cat_id) {
                        // Created only on the first match, so an entry with no children keeps
                        // null, which the click handler and selectCategory treat as a leaf.
                        if (categoriesBean.childCategoryList == null) {
                            categoriesBean.childCategoryList = new ArrayList<>();
                        }
                        categoriesBean.childCategoryList.add(childCategoriesBean);
                    }
                }
            }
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

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED with no category.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

}
