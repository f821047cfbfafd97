/*
 * Lets the user pick favourite brands from a grid loaded from the server, then either saves the
 * picks or skips ahead to MainActivity. Tapping a grid cell flips that brand's isChecked flag.
 * Commit gathers the ids of checked brands into slist and sends them in a PUT. On a reply it opens
 * MainActivity, posts a "loginSuccess" message on the default EventBus and closes.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.SelectBrandAdapter;
import com.jalrazo.daigou.bean.BrandListBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class SelectBrandActivity extends BaseActivity {
    /**
     * Brands shown in the grid; each element's isChecked flag is the selection state that commit
     * reads.
     */
    private ArrayList<BrandListBean.DataBean.BrandsBean> list;
    /**
     * Ids of the checked brands, rebuilt on each commit tap.
     */
    private ArrayList<String> slist;
    @BindView(R.id.tv_skip_select_brand)
    TextView tvSkipSelectBrand;
    @BindView(R.id.gv_select_brand)
    GridView gvSelectBrand;
    @BindView(R.id.tv_commit_shengqing)
    TextView tvCommitShengqing;
    private AlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_select_brand;
    }

    @Override
    protected void findViews() {
        // Created once and reused; commit clears it before refilling.
        slist = new ArrayList<>();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        OkHttpUtils.get().url("http://203.0.113.10:18080/router/rest?method=aqsea.brand.page.distribution.list.get&version=v1")
                .headers(MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SelectBrandActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                final BrandListBean brandListBean = JsonUtil.parseJsonToBean(response, BrandListBean.class);
                // A missing body, data or brand list leaves the grid empty and shows no message.
                if (brandListBean == null || brandListBean.data == null || brandListBean.data.brands == null) {
                    return;
                }
                for (int i = 0; i < brandListBean.data.brands.size(); i++) {
                    list.add(brandListBean.data.brands.get(i));
                }
                // The adapter and click listener are set up only after the list arrives, so the
                // grid stays empty until then.
                final SelectBrandAdapter selectBrandAdapter = new SelectBrandAdapter(SelectBrandActivity.this, list);
                gvSelectBrand.setAdapter(selectBrandAdapter);
                gvSelectBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        BrandListBean.DataBean.BrandsBean brandslist = list.get(i);
                        // A second tap on the same cell deselects it, and notifyDataSetChanged
                        // redraws the grid to show the new state.
                        brandslist.isChecked = !brandslist.isChecked;
                        selectBrandAdapter.notifyDataSetChanged();

                    }
                });
            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @OnClick({R.id.tv_skip_select_brand, R.id.tv_commit_shengqing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skip_select_brand:
                // Skipping goes straight to MainActivity without saving anything.
                Intent intent = new Intent(SelectBrandActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_commit_shengqing:
                // Cleared first so repeated taps don't send duplicate ids.
                slist.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked) {
                        slist.add("" + list.get(i).brand_id);
                    }
                }
                // At least one brand must be checked before anything is sent.
                if (slist.size() <= 0) {
                    Toast.makeText(SelectBrandActivity.this, "请选择您喜爱的品类", Toast.LENGTH_SHORT).show();
                } else {
                    // The body is a JSON object whose "type" is "brand" and whose "data" holds the
                    // id list as the string JsonUtil.listToString makes from it.
                    HashMap<String, String> ma = new HashMap<>();
                    ma.put("type", "brand");
                    ma.put("data", JsonUtil.listToString(slist));

                    RequestBody body = RequestBody.create(MediaType.parse("application/json"),JsonUtil.parseMapToJson(ma));
                    OkHttpUtils.put().url("http://203.0.113.10:18080/router/rest?method=aqsea.distribution.page.shop.update&version=v1")
                            .headers(MyApplication.tokenMap).requestBody(body).build().execute(new StringCallback() {                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(SelectBrandActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onResponse(String response, int id) {

                            // Any reply that reaches onResponse is treated as success; the message
                            // posted below lets subscribers on the bus react.
                            Toast.makeText(SelectBrandActivity.this, "成功!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(SelectBrandActivity.this, MainActivity.class));
                            Message msg = new Message();
                            msg.obj = "loginSuccess";
                            EventBus.getDefault().post(msg);
                            finish();
                        }
                    });

                }

                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The method is empty and doesn't call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
