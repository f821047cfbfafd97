/*
 * Shows a customer list screen. It sets a title and two invitation sentences built from intent
 * extras, then fetches the fan list over HTTP into a RecyclerView. The request in initData answers
 * asynchronously: onResponse hands the body to parseData, which builds the adapter, and onError
 * hands the exception to requestFailed. Clicking ll_back, wired through the view binding, finishes
 * the activity.
 */
package com.jalrazo.daigou.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.CustomerListAdapter;
import com.jalrazo.daigou.bean.CustomerListBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CustomerListActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_custom_list_daren_code)
    TextView tvCustomListDarenCode;
    @BindView(R.id.tv_custom_list_vip_code)
    TextView tvCustomListVipCode;
    @BindView(R.id.rv_custom_list)
    RecyclerView rvCustomList;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_list;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("客户列表");

        // Both codes come only from the starting intent; an extra that is not present comes back
        // as null and is concatenated into the sentence as the text null.
        String invitation_code = getIntent().getStringExtra("invitation_code");
        String agent_invitation_code = getIntent().getStringExtra("agent_invitation_code");

        tvCustomListDarenCode.setText("邀请好友使用你的达人邀请码"+agent_invitation_code+"注册奢团达人，你的好友将成为你的达人");
        tvCustomListVipCode.setText("邀请好友使用你的VIP邀请码"+invitation_code+"注册奢团VIP，你的好友将成为你的VIP");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // 请求网络
        OkHttpUtils.get().url(CommonUtil.getFullUrl("distribution.page.shop.fans.list.get"))
                .headers(MyApplication.tokenMap).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any request failure is handed to requestFailed, and the RecyclerView
                        // keeps no adapter.
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });

    }

    /**
     * A null bean from JsonUtil counts as a failed load and shows a short toast; otherwise the
     * layout manager and adapter are set together when the response arrives.
     */
    private void parseData(String response){
        CustomerListBean customerListBean = JsonUtil.parseJsonToBean(response, CustomerListBean.class);
        if (customerListBean != null) {
            rvCustomList.setLayoutManager(new LinearLayoutManager(CustomerListActivity.this));
            // The adapter takes data.fans directly, so this line needs the parsed bean to have a
            // non-null data object.
            CustomerListAdapter customerListAdapter = new CustomerListAdapter(customerListBean.data.fans);
            rvCustomList.setAdapter(customerListAdapter);
        } else {
            Toast.makeText(CustomerListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setDataOnView() {

    }


    /**
     * Reached through the listener that CustomerListActivity_ViewBinding puts on ll_back; finish()
     * closes this activity.
     */
    @OnClick({R.id.ll_back})
    public void onViewClicked() {
        finish();
    }

    /**
     * Left empty; the back click reaches onViewClicked through the binding instead of this method.
     */
    @Override
    public void onClick(View view) {

    }
}
