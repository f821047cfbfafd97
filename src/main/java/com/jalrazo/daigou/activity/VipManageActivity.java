/*
 * Shows the shop's two invitation codes and its fan count, lets the user copy either code to the
 * clipboard, and opens the customer list with both codes. initData sends two independent GET
 * requests with the shared token headers. Each callback fills only its own views, and the
 * shop-detail callback also keeps the returned shop in a field. The customer-list row depends on
 * that field, so a tap before the shop response arrives, or after a failed load, does nothing. The
 * clipboard manager is looked up on the first copy and then reused.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CustomerListBean;
import com.jalrazo.daigou.bean.StoreInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class VipManageActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_vip_code)
    TextView tvVipCode;
    @BindView(R.id.tv_copy_vip_code)
    TextView tvCopyVipCode;
    @BindView(R.id.tv_daren_code)
    TextView tvDarenCode;
    @BindView(R.id.tv_copy_daren_code)
    TextView tvCopyDarenCode;
    @BindView(R.id.tv_vip_count)
    TextView tvVipCount;
    @BindView(R.id.ll_vip_list)
    LinearLayout llVipList;

    /**
     * Fetched lazily in copyText on the first copy and kept for later copies; the android.text
     * variant's setText places plain text on the clipboard.
     */
    private ClipboardManager cm;
    private String invitation_code;
    private String agent_invitation_code;
    /**
     * Set only by a successful shop-detail response and null until then; onViewClicked checks it
     * before opening the customer list.
     */
    private StoreInfoBean.DataBean.ShopBean shop;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_vip_manage;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("客户管理");
    }

    @Override
    protected void initData() {
        // The two requests run concurrently and may complete in either order, which is harmless
        // because they write to different views.
        getFansCount();
        getInviteCode();
    }

    private void getInviteCode() {
        GetBuilder builder = OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("shop-java.detail.get"));
        builder.headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(VipManageActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        StoreInfoBean storeInfoBean = JsonUtil.parseJsonToBean(response, StoreInfoBean.class);
                        // A parse failure (null bean) or a missing shop shows a load-failed toast,
                        // leaves shop null and leaves the code views with their layout text.
                        if (storeInfoBean != null && storeInfoBean.data.shop != null) {
                            shop = storeInfoBean.data.shop;
                            tvVipCode.setText(shop.invitation_code);
                            tvDarenCode.setText(shop.agent_invitation_code);
                        } else {
                            Toast.makeText(VipManageActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The displayed count is the size of the returned fans list, so a list of 12 entries shows
     * "12人". A null bean or null list shows "0人", while a network error only prints the stack
     * trace and leaves the view unchanged.
     */
    private void getFansCount() {
        GetBuilder builder = OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("distribution.page.shop.fans.list.get"));
        builder.headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomerListBean customerListBean = JsonUtil.parseJsonToBean(response, CustomerListBean.class);
                        if (customerListBean != null && customerListBean.data.fans != null) {
                            tvVipCount.setText(customerListBean.data.fans.size() + "人");
                        } else {
                            tvVipCount.setText("0人");
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @OnClick({R.id.ll_back, R.id.tv_copy_vip_code, R.id.tv_copy_daren_code, R.id.ll_vip_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_copy_vip_code:
                // Copies whatever the view currently shows, which is still the layout text if the
                // shop request has not succeeded.
                copyText(tvVipCode.getText().toString());
                break;
            case R.id.tv_copy_daren_code:
                copyText(tvDarenCode.getText().toString());
                break;
            case R.id.ll_vip_list:
                // Without a loaded shop the tap is ignored and no message is shown.
                if (shop != null) {
                    Intent intent = new Intent(this, CustomerListActivity.class);
                    // Both codes travel under these extra keys, and CustomerListActivity must read
                    // the same key names.
                    intent.putExtra("invitation_code", shop.invitation_code);
                    intent.putExtra("agent_invitation_code", shop.agent_invitation_code);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Puts the text on the clipboard and always confirms with a toast, including when the text is
     * empty.
     */
    private void copyText(String text) {
        if (cm == null) {
            cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        cm.setText(text);
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

    }
}
