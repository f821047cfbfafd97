/*
 * Shows the user's favourite goods and lets them remove several at once. initData fetches the
 * first page of ten and parseData builds the adapter over that list. The edit button flips an
 * isEdit flag on every item; in edit mode a row tap flips its isChecked flag, otherwise it opens
 * the goods detail page. Delete sends the checked item ids as one comma-joined DELETE request, and
 * on success refreshData reloads page 1 into the same list with every item kept in edit mode.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.GoodsCollectAdapter;
import com.jalrazo.daigou.bean.GoodsCollectBean;
import com.jalrazo.daigou.bean.PutawayBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MyLikeActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_goods_collect_edit)
    TextView tvGoodsCollectEdit;
    @BindView(R.id.rv_my_like)
    RecyclerView rvMyLike;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.tv_like_delete)
    TextView tvLikeDelete;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_select_status)
    TextView tvSelectStatus;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    /**
     * Backing list of the adapter; refreshData clears and refills it in place so the adapter keeps
     * showing this same object. Each item carries the screen-only flags isEdit and isChecked.
     */
    private List<GoodsCollectBean.DataBean.ItemsBean> datas;
    private GoodsCollectAdapter adapter;
    /**
     * Only page 1 is ever requested; refreshData sets it back to 1 before reloading.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_like;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
    }

    @Override
    protected void initData() {

        // Tagged with this activity so onDestroy can cancel it; a network error is only printed
        // and the list stays unbuilt.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("item.page.favorite.list.get"))
                .headers(MyApplication.tokenMap)
                .addParams("page_no", "" + pageNo)
                .addParams("page_size","10")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });

    }


    private void parseData(String response) {
        GoodsCollectBean goodsCollectBean = JsonUtil.parseJsonToBean(response, GoodsCollectBean.class);

        // The adapter is created only when the reply has items; otherwise adapter stays null and
        // edit does nothing.
        if (goodsCollectBean != null && goodsCollectBean.data.items != null) {
            datas = goodsCollectBean.data.items;
            rvMyLike.setLayoutManager(new LinearLayoutManager(this));
            adapter = new GoodsCollectAdapter(datas);
            rvMyLike.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Row taps depend on the mode: in edit mode they flip the item's check state
                    // and redraw only that row, otherwise they open the detail page for the item's
                    // item_id.
                    if (datas.get(position).isEdit) {
                        datas.get(position).isChecked = !datas.get(position).isChecked;
                        adapter.notifyItemChanged(position);

                    } else {
                        //点击进入详情页
                        Intent intent = new Intent(MyLikeActivity.this,GoodsDetailActivity.class);
                        intent.putExtra("item_id",datas.get(position).item_id);
                        startActivity(intent);
                    }
                }
            });

            //空视图
            View emptyView = View.inflate(this,R.layout.empty_cart,null);
            // The empty view shows the no-collect image and a no-favourites message, and the
            // adapter displays it whenever the list is empty.
            ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_message);
            Glide.with(this).load(R.drawable.no_collect).into(imageView);
            textView.setText("暂无收藏的商品");

            adapter.setEmptyView(emptyView);
            }
        }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity, which here is only the initData
        // fetch; the delete and refresh requests carry no tag.
        OkHttpUtils.getInstance().cancelTag(this);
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
     * One handler for the four clickable views, told apart by view id.
     */
    @OnClick({R.id.ll_back, R.id.ll_select_all, R.id.tv_goods_collect_edit, R.id.tv_like_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_goods_collect_edit:
                edit();
                break;
            case R.id.tv_like_delete:
                delete();
                break;
            case R.id.ll_select_all:
                selectAll();
                break;
        }
    }

    private void delete() {
        // count records whether anything is checked, which decides if a request is sent at all.
        int count = 0;
        StringBuilder sb = new StringBuilder();
        for (GoodsCollectBean.DataBean.ItemsBean itemsBean : datas) {
            if (itemsBean.isChecked) {
                // With items 5 and 9 checked this builds "5,9,"; the trailing comma is removed
                // below.
                sb.append(itemsBean.item_id + ",");
                count++;
            }
        }
        if (count == 0) {
            Toast.makeText(this, "未选中商品", Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when count > 0, so sb holds at least one id followed by a comma;
            // removing the last character turns "5,9," into "5,9".
            sb.delete(sb.length() - 1, sb.length());
            Log.d("MyLikeActivity", "ids=" + sb.toString());
            //提交删除请求
            OkHttpUtils.delete()
                    .url(CommonUtil.getFullUrl("item.page.favorite.delete") + "&item_id=" + sb.toString())
                    .headers(MyApplication.tokenMap)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            requestFailed(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("MyLikeActivity", response);
                            PutawayBean p = JsonUtil.parseJsonToBean(response, PutawayBean.class);
                            // Only a parsed reply whose data.is_success is true reloads the list;
                            // any other reply shows a delete failure toast and leaves the current
                            // rows and their checks unchanged.
                            if (p != null && p.data.is_success) {
                                refreshData();
                            }else {
                                Toast.makeText(MyLikeActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void refreshData() {
        // Reloads from the first page after a delete.
        pageNo = 1;
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("item.page.favorite.list.get"))
                .headers(MyApplication.tokenMap)
                .addParams("page_no", "" + pageNo)
                .addParams("page_size","10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GoodsCollectBean goodsCollectBean = JsonUtil.parseJsonToBean(response, GoodsCollectBean.class);

                        if (goodsCollectBean != null && goodsCollectBean.data.items != null) {
                            // Refills the list object the adapter already holds instead of
                            // replacing it, so the adapter sees the new rows.
                            datas.clear();
                            datas.addAll(goodsCollectBean.data.items);

                            // The fresh items are put into edit mode so the screen stays in the
                            // editing state the delete was made from, with the edit bar still
                            // visible.
                            for (GoodsCollectBean.DataBean.ItemsBean data : datas) {
                                data.isEdit = true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void selectAll() {
        // The tap lands on the surrounding layout, so the checkbox is flipped by hand first and
        // its new state is then copied to every item.
        cbSelectAll.setChecked(!cbSelectAll.isChecked());
        for (GoodsCollectBean.DataBean.ItemsBean data : datas) {
            data.isChecked = cbSelectAll.isChecked();
        }
        adapter.notifyDataSetChanged();
    }

    private void edit() {
        // Does nothing until parseData has built the adapter.
        if (adapter != null) {
            for (GoodsCollectBean.DataBean.ItemsBean data : datas) {
                // Each item's own isEdit is flipped, so all items switch together; the label and
                // edit bar below then follow the first item's flag.
                data.isEdit = !data.isEdit;
            }
            adapter.notifyDataSetChanged();
            // With an empty list the label and the edit bar are left as they were.
            if (datas.size() > 0) {
                if (datas.get(0).isEdit) {
                    tvGoodsCollectEdit.setText("完成");
                    rlEdit.setVisibility(View.VISIBLE);
                } else {
                    tvGoodsCollectEdit.setText("编辑");
                    rlEdit.setVisibility(View.GONE);
                }
            }
        }
    }
}
