/*
 * Lists the brands allowed for one category, with sticky letter headers and a side letter index.
 * initData fetches the item properties of the category given by the catId extra. parseData picks
 * the property named 品牌, wraps its values in a DataContainer, and wires the adapter, sticky
 * decoration and layout manager to it. Touches on the index bar scroll the list through onDown and
 * onChanged. The decoration reports the header at the top through updateTitle, so the bar
 * highlights that letter.
 */
package com.jalrazo.daigou.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.AllBrandIndexAdapter;
import com.jalrazo.daigou.bean.BrandListBean;
import com.jalrazo.daigou.bean.GoodsParamsBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.IndexBar.DataContainer;
import com.jalrazo.daigou.view.IndexBar.IndexBar;
import com.jalrazo.daigou.view.IndexBar.IndexBean;
import com.jalrazo.daigou.view.IndexBar.StickyTitleDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SelectBrandToPublishActivity extends BaseActivity implements StickyTitleDecoration.OnUpdateTitleListener, IndexBar.TouchEventListener {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_character)
    TextView tvCharacter;
    @BindView(R.id.rv_category_right_all_brand)
    RecyclerView rvCategoryRightAllBrand;
    @BindView(R.id.test_index)
    IndexBar testIndex;
    //添加一个数据容器的类，获取indexoffset;
    private DataContainer<GoodsParamsBean.DataBean.PropsBean.PropValuesBean> container;
    private LinearLayoutManager mManager;
    private AllBrandIndexAdapter mAdapter;
    private List<BrandListBean.DataBean.BrandsBean> brand_datas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_brand_to_publish;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initView() {
        tvTopName.setText("选择品牌");

    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing; the value is sent unchanged as cat_id.
        int catId = getIntent().getIntExtra("catId", 0);
        Log.d("SelectBrandToPublishAct", "catId:" + catId);

        OkHttpUtils.get().url(CommonUtil.getFullUrl("category.page.itemprop.list.get"))
                .addParams("cat_id", "" + catId)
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
        GoodsParamsBean goodsParamsBean = JsonUtil.parseJsonToBean(response, GoodsParamsBean.class);

        // A missing body, data or props shows the load-failed toast; a props list with no brand
        // property shows nothing.
        if (goodsParamsBean != null && goodsParamsBean.data != null && goodsParamsBean.data.props != null) {

            for (GoodsParamsBean.DataBean.PropsBean prop : goodsParamsBean.data.props) {
                // Only the first property with this name is used; the return below ends the loop.
                if (TextUtils.equals(prop.name, "品牌")) {
                    // One container feeds both the adapter and the decoration, so the headers and
                    // rows follow the same order.
                    container = new DataContainer<>(prop.prop_values);

                    // 2. 绑定recycleView
                    mAdapter = new AllBrandIndexAdapter(this, container);
                    rvCategoryRightAllBrand.setAdapter(mAdapter);


                    // 3. 绑定悬停的stickyView
                    StickyTitleDecoration mDecoration = new StickyTitleDecoration(this, container.getDecorationSet());
                    mDecoration.setTextColor(getResources().getColor(R.color.black));
                    mDecoration.setTextSize(18);
                    mDecoration.setBgColor(getResources().getColor(R.color.colorBgGray));
                    mDecoration.setPaddingLeft(25);
                    mDecoration.setHeight(33);
                    // Lets the decoration call updateTitle as the headers scroll.
                    mDecoration.setMListener(this);
                    rvCategoryRightAllBrand.addItemDecoration(mDecoration);

                    rvCategoryRightAllBrand.setTop(500);
                    // Kept in mManager because the index callbacks scroll through it.
                    mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    rvCategoryRightAllBrand.setLayoutManager(mManager);
                    return;
                }
            }
        } else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void setDataOnView() {

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void updateTitle(String text) {

        // Empty titles are ignored, so the bar keeps its last letter.
        if (!TextUtils.isEmpty(text)) {
            testIndex.setCurrentItem(text);
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean isInCapture) {

    }

    //sidebar触摸时的回掉
    @Override
    public void onDown(IndexBean tag) {
        // The index position is shifted by the container's index offset to get the adapter
        // position; an offset of 0 puts that row at the top of the list.
        mManager.scrollToPositionWithOffset(tag.position + container.getIndexOffset(), 0);
    }

    //索引条手指移动时触发
    @Override
    public void onChanged(IndexBean last, IndexBean current) {

        // Applies the same mapping as onDown while the finger moves.
        mManager.scrollToPositionWithOffset(current.position + container.getIndexOffset(), 0);

    }

    @Override
    public void onUp(IndexBean last, IndexBean current) {

    }
}
