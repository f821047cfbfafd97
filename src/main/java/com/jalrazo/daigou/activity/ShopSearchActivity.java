/*
 * Searches for a shop by name and switches the app to a chosen shop. On load it fetches the user's
 * visited or recommended shops into a list headed by a title chosen from the "searchCenter" extra.
 * Pressing Enter in the search field looks up one shop by exact name and shows it in a result card
 * or a no-data view. Tapping a list entry or the card's enter button calls goHome, which asks the
 * server to change shop. If that succeeds, goHome stores the new shop ids in shared preferences
 * and MyApplication, broadcasts "exit", and opens MainActivity.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.RecommendShopAdapter;
import com.jalrazo.daigou.bean.RecommendShopBean;
import com.jalrazo.daigou.bean.ResponseJavaBean;
import com.jalrazo.daigou.bean.SearchShopBean;
import com.jalrazo.daigou.global.ClearEditText;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 店铺搜索界面
 */
public class ShopSearchActivity extends BaseActivity {

    @BindView(R.id.cet_text)
    ClearEditText editText;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.rv_shop_search)
    RecyclerView rvShopSearch;
    @BindView(R.id.ll_search_shop_result)
    LinearLayout llResult;
    @BindView(R.id.fl_search_shop)
    FrameLayout frameLayout;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.btn_into_shop)
    Button btnIntoShop;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.civ_shop_logo)
    CircleImageView ivLogo;
    /**
     * Shop from the last successful search; the enter button reads its ids, so it is null until a
     * search succeeds.
     */
    private SearchShopBean.DataBeanX.DataBean data;
    private RecommendShopAdapter adapter;
    private int total_page;
    private int pageNo = 1;
    /**
     * List shown by the adapter; the item click handler indexes it by position.
     */
    private List<RecommendShopBean.DataBeanX.DataBean> datas;

    @Override
    protected int getLayoutId() {

        return (R.layout.activity_shop_search);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initView() {

        // White status bar; 112 is the alpha argument StatusBarUtil takes.
        StatusBarUtil.setColor(this, Color.WHITE, 112);
        // Focus and the soft keyboard are requested 500 ms later, after the screen has been shown.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(editText, 0);
                }
            }
        }, 500);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isClick = false;
                // Acts only on the key-up of Enter, so one press starts one search; returning true
                // consumes that event only.
                if ( keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)//修改回车键功能
                {
                    searchShop();
                    isClick = true;
                }
                return isClick;
            }
        });
    }

    @Override
    protected void initData() {
        // The user id defaults to "" if none was stored, and open_id is always sent empty.
        SharedPreferences spuser = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
        String userId = spuser.getString("userId", "");
        OkHttpUtils.get().url(CommonUtil.getFullUrl("user-java.visitor.shops"))
                .headers(MyApplication.tokenMap)
                .addParams("user_id", userId)
                .addParams("open_id", "")
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e ,int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response ,int id) {
                        parseData(response);
                    }
                });
    }

    private void parseData(String response) {
        // A null bean, missing data or is_success false all go to requestFailed with no exception.
        RecommendShopBean shopVisitHistoryBean = JsonUtil.parseJsonToBean(response, RecommendShopBean.class);
        if (shopVisitHistoryBean != null && shopVisitHistoryBean.data != null && shopVisitHistoryBean.data.is_success) {
            // The layout manager and adapter are created only after a successful reply, so the
            // list stays empty until then.
            rvShopSearch.setLayoutManager(new LinearLayoutManager(this));
            datas = shopVisitHistoryBean.data.data;
            adapter = new RecommendShopAdapter(datas);
            rvShopSearch.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter,View view,int position) {
                    // Switches to the tapped shop using its shop and owner ids; the position is
                    // used as-is as an index into datas.
                    goHome(datas.get(position).shop_id, datas.get(position).user_id);
                }
            });
            TextView textView = new TextView(this);
            // True when opened from the search centre, giving "history" wording; otherwise the
            // list is titled as suggestions.
            boolean searchCenter = getIntent().getBooleanExtra("searchCenter", false);
            if (searchCenter) {
                textView.setText("历史浏览店铺");
            } else {
                textView.setText("你可能喜欢的店铺");
            }
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(14);
            textView.getPaint().setFakeBoldText(true);
            // Padding is converted from dp so the header lines up across screen densities.
            textView.setPadding(CommonUtil.dp2px(18), CommonUtil.dp2px(20), 0, 0);
            adapter.addHeaderView(textView);
        } else {
            requestFailed(null);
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

    @OnClick({R.id.tv_search_cancel, R.id.btn_into_shop})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            finish();
        } else {
            // Any other bound view is the enter button, which is only visible after a successful
            // search has set data.
            goHome(data.shop_id, data.user_id);
        }
    }


    /**
     * 查询店铺
     */
    private void searchShop() {
        String shopName = editText.getText().toString();
        // Only an empty field is rejected; whitespace-only text is sent as the query.
        if (TextUtils.isEmpty(shopName)) {
            Toast.makeText(this, "请输入店铺名称", Toast.LENGTH_SHORT).show();
        } else {
            OkHttpUtils.get().url(CommonUtil.getFullUrl("shop-java.name.simple.get"))
                    .addParams("shop_name", shopName)
                    .headers(MyApplication.tokenMap)
                    .tag(this)
                    .build()
                    .execute(new MyStringCallBack() {
                        @Override
                        protected void onRequestError(Call call, Exception e ,int id) {
                            requestFailed(e);
                        }

                        @Override
                        public void onResponse(String response ,int id) {
                            searchResult(response);
                        }
                    });
        }
    }

    /**
     * 搜索结果
     *
     * @param response
     */
    private void searchResult(String response) {
        SearchShopBean searchShopBean = JsonUtil.parseJsonToBean(response, SearchShopBean.class);
        if (searchShopBean != null) {
            // A non-null bean that reports no success shows the no-data view on a grey background;
            // only an unparseable reply counts as a request failure.
            if (searchShopBean.data != null && searchShopBean.data.is_success) {
                data = searchShopBean.data.data;
                llResult.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                Glide.with(this).load(data.logo).error(R.drawable.avatar).into(ivLogo);
                tvShopName.setText(data.shop_name);
                frameLayout.setBackgroundColor(Color.WHITE);
                // The recommendation list is hidden once a search result exists and is not shown
                // again on this screen.
                rvShopSearch.setVisibility(View.GONE);
            } else {
                rvShopSearch.setVisibility(View.GONE);
                llResult.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                frameLayout.setBackgroundColor(CommonUtil.getColor(R.color.colorBgGray));
            }
        } else {
            requestFailed(null);
        }
    }

    /**
     * 回到首页
     */
    private void goHome(final  int shopId, final int userId) {
        // Asks the server to switch the current shop; the local state is changed only after it
        // confirms.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("shop-java.change.get"))
                .addParams("shop_id", shopId + "")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response ,int id) {
                        ResponseJavaBean responseJavaBean = JsonUtil.parseJsonToBean(response, ResponseJavaBean.class);
                        if (responseJavaBean != null && responseJavaBean.data != null && responseJavaBean.data.is_success) {
                            // The "exit" string is posted before the new shop is saved; receivers
                            // of it can close other screens.
                            EventBus.getDefault().post("exit");
                            SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
                            // commit writes synchronously, so the ids are on disk before
                            // MainActivity starts and reads them.
                            sp.edit().putInt("shop_id", shopId).putInt("shopUserId", userId).commit();
                            // Keeps the in-memory shop id in step with the stored one.
                            MyApplication.shopId = shopId;
                            Intent intent = new Intent(ShopSearchActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            requestFailed(null);
                        }
                    }
                });



    }


}
