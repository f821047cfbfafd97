/*
 * Lists the shops bound to the user from the "userId" extra, titled as a shop switcher or as a
 * followed list depending on the "isChange" extra. Tapping a row makes that shop current. If it
 * already equals MyApplication.shopId, the main screen opens directly. Otherwise the server is
 * asked to change shop, and on success the new shop id and the row's user_id are saved to
 * preferences and to the global before the main screen opens. Other row children open a swipe
 * menu, or, after a confirm dialog, unfollow the shop and remove its row. Opening the main screen
 * posts "exit" on EventBus, and this activity, registered in initView, finishes on any String
 * event.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.StoreAdapter;
import com.jalrazo.daigou.bean.ResponseJavaBean;
import com.jalrazo.daigou.bean.ResultJavaBean;
import com.jalrazo.daigou.bean.StoreBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.ConfirmDialog;
import com.jalrazo.daigou.view.EasySwipeMenuLayout;
import com.jalrazo.daigou.view.State;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewStoreActivity extends BaseActivity {


    @BindView(R.id.ll_shop_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.rv_store)
    RecyclerView rvStore;

    /**
     * mDatas and the adapter are built from the same list object, so cancelFollow removes from
     * this list and then notifies the adapter.
     */
    private List<StoreBean.DataBeanX.DataBean> mDatas;
    private StoreAdapter mAdapter;
    /**
     * Comes from the "isChange" extra (false when absent); it picks the title and is passed to
     * StoreAdapter.
     */
    private boolean isChange;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shop id of the most recently tapped row. refreshTokenForShop copies it into a final local,
     * so a later tap can't change which id the response saves.
     */
    private int shop_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_store;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
        // Paired with unregister in onDestroy; while registered, any posted String closes this
        // screen.
        EventBus.getDefault().register(this);

        isChange = getIntent().getBooleanExtra("isChange", false);
        if (isChange) {
            tvTopName.setText("切换店铺");
        } else {
            tvTopName.setText("我的关注");
        }
    }

    /**
     * Runs on the main thread; startMainActivity's "exit" post also reaches this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // String concatenation turns a missing extra into the text "null" in the user_id
        // parameter.
        String userId = getIntent().getStringExtra("userId");
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("shop-java.bind.shops"))
                .addParams("user_id",""+userId)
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

        StoreBean storeBean = JsonUtil.parseJsonToBean(response, StoreBean.class);
        // The list is set up only when all three levels are non-null; otherwise a failure toast
        // shows and the list stays empty.
        if (storeBean != null && storeBean.data != null && storeBean.data.data != null) {
            // The layout manager is kept in a field because the click handlers use it to find the
            // row view at a position.
            linearLayoutManager = new LinearLayoutManager(this);
            rvStore.setLayoutManager(linearLayoutManager);
            mDatas = storeBean.data.data;
            mAdapter = new StoreAdapter(mDatas, isChange);
            rvStore.setAdapter(mAdapter);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // This is read before the branch, so even a swipe-menu or unfollow tap updates
                    // shop_id.
                    shop_id = mDatas.get(position).shop_id;
                    if (view.getId() == R.id.fl_store_more) {
                        // The tapped row is on screen, so the layout manager can return its view,
                        // and the row's swipe layout is opened to the right.
                        EasySwipeMenuLayout easySwipeMenuLayout = (EasySwipeMenuLayout) linearLayoutManager.findViewByPosition(position).findViewById(R.id.esml_store);
                        easySwipeMenuLayout.handlerSwipeMenu(State.RIGHTOPEN);
                    } else if (view.getId() == R.id.btn_cancel_follow) {
                        confirm(position);
                    } else {
                        // Skips the change request when the tapped shop is already the active one.
                        if(shop_id == MyApplication.shopId){
                            // already the current shop, no token refresh needed
                            startMainActivity();
                        }else{
                            //切换店铺
                            refreshTokenForShop(position);
                        }
                    }
                }
            });
        } else {
            Toast.makeText(this,"加载失败",Toast.LENGTH_SHORT).show();
        }
    }

    private void confirm(final int position) {
        // Cancel closes the row's swipe menu again; confirm sends the unfollow request for the
        // same position.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.Dialog);
        confirmDialog.show();
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {
                EasySwipeMenuLayout easySwipeMenuLayout = (EasySwipeMenuLayout) linearLayoutManager.findViewByPosition(position).findViewById(R.id.esml_store);
                easySwipeMenuLayout.handlerSwipeMenu(State.CLOSE);
            }

            @Override
            public void onConfirmClick() {
                cancelFollow(position);
            }
        });
        confirmDialog.setDesc("");
        confirmDialog.setTitleText("确定不再关注？");
    }

    private void refreshTokenForShop(final int position) {
        //刷新token
        final int targetShopId = shop_id;
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("shop-java.change.get"))
                .addParams("shop_id", "" + shop_id)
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
                        if (responseJavaBean != null && responseJavaBean.data!= null && responseJavaBean.data.is_success) {
                            // commit writes shop_id and shopUserId to the "aqhg_ibuybuy" file
                            // synchronously, before startMainActivity runs.
                            SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE);
                            sp.edit().putInt("shop_id", targetShopId).putInt("shopUserId", mDatas.get(position).user_id).commit();

                            // The global is updated together with preferences, so the next tap on
                            // this shop takes the direct path.
                            MyApplication.shopId = targetShopId;
                            startMainActivity();

                        } else {
                            requestFailed(null);
                        }
                    }
                });
    }

    private void startMainActivity() {
        // The "exit" String reaches every registered String subscriber, this activity included,
        // before MainActivity starts.
        EventBus.getDefault().post("exit");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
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

    @OnClick({R.id.ll_shop_search, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_shop_search:
                Intent intent = new Intent(this, ShopSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }


    private void cancelFollow(final int position) {
        // Sends a JSON body of the form {"shop_id": "<id>"} by PUT; the request is tagged with
        // this activity.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("shop_id", "" + mDatas.get(position).shop_id);
        String content = JsonUtil.parseMapToJson(hm);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        OkHttpUtils
                .put()
                .url(CommonUtil.getFullUrl("user-java.operate.remove.subscribe.update"))
                .headers(MyApplication.tokenMap)
                .requestBody(body)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        ResultJavaBean result = JsonUtil.parseJsonToBean(response, ResultJavaBean.class);
                        if (result != null && result.data != null && result.data.is_success) {
                            Toast.makeText(ViewStoreActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                            // Removing by position and then notifying keeps the adapter's rows in
                            // step with mDatas without rebinding the whole list.
                            mDatas.remove(position);
                            mAdapter.notifyItemRemoved(position);
                        } else {
                            requestFailed(null);
                        }
                    }
                });
    }

}
