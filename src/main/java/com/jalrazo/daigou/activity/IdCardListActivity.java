/*
 * Shows the user's real-name certification entries in a RecyclerView and lets the user add, edit,
 * delete or set an entry as default. `initData` fetches the list, and `parseData` either builds
 * the adapter on the first successful response or refills the shared `datas` list on later ones. A
 * confirmed delete, a successful set-default, an `UpdateAddressBean` posted on EventBus, and a
 * result returned from the add screen all end by calling `initData` again. Click positions from
 * the adapter index straight into `datas`. The EventBus registration in `initView` is paired with
 * the unregistration in `onDestroy`.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.IdCardAdapter;
import com.jalrazo.daigou.bean.IdCardListBean;
import com.jalrazo.daigou.bean.UpdateAddressBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实名认证信息列表页面
 */
public class IdCardListActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_add_id_card)
    TextView tvAddIdCard;
    @BindView(R.id.rv_id_card)
    RecyclerView rvIdCard;

    /**
     * The same list instance is handed to the adapter, so later refreshes must mutate it in place
     * (clear then add) rather than replace it, or `notifyDataSetChanged` would show stale rows.
     */
    private List<IdCardListBean.DataBeanX.DataBean> datas = new ArrayList<>();
    /**
     * Stays null until the first successful list response; `parseData` uses the RecyclerView's
     * adapter being null to detect that first load.
     */
    private IdCardAdapter adapter;

    //跳转到AddIdCardActivity时的请求码
    public static final int ADD_ID = 111;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_card_list;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {
        tvTopName.setText("实名认证");
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 0x26);
        // Must be matched by the unregister in `onDestroy`, otherwise the bus keeps delivering
        // `onEdit` to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setDataOnView() {

    }

    /**
     * Any posted `UpdateAddressBean` triggers a full refetch, and MAIN mode means the handler
     * starts on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEdit(UpdateAddressBean bean) {
        //编辑完成后刷新页面
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Sends a GET with the token headers; a transport failure goes to `requestFailed`, and any
        // body, including an error reply, goes to `parseData`.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("user-java.certifie.page")).headers(MyApplication.tokenMap).build().execute(new StringCallback() {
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

    /**
     * 解析数据
     *
     * @param response
     */
    private void parseData(String response) {
        IdCardListBean idCardListBean = JsonUtil.parseJsonToBean(response, IdCardListBean.class);
        // A body that fails to parse, or one whose `is_success` is false, is ignored, so the list
        // on screen stays as it was and no message is shown.
        if (idCardListBean != null) {
            IdCardListBean.DataBeanX data = idCardListBean.data;
            if (data.is_success) {
                // First load builds the layout manager, adapter, empty view and click handling
                // once; later loads only refill the data.
                if (rvIdCard.getAdapter() == null) {
                    //显示所有的实名认证信息
                    rvIdCard.setLayoutManager(new LinearLayoutManager(this));
                    // Copied into `datas` rather than passing `data.data`, so later refreshes can
                    // clear and refill this one list that the adapter holds.
                    datas.addAll(data.data);
                    adapter = new IdCardAdapter(datas);
                    rvIdCard.setAdapter(adapter);
                    View inflate = View.inflate(this, R.layout.empty_cart, null);
                    ImageView ivEmpty= (ImageView) inflate.findViewById(R.id.iv_empty);
                    TextView tvMsg = (TextView) inflate.findViewById(R.id.tv_empty_message);
                    Glide.with(this).load(R.drawable.no_real_name).into(ivEmpty);
                    tvMsg.setText("还没有实名认证哦");
                    // The adapter shows this view when `datas` is empty, for example after the
                    // last entry is deleted and the refetch returns an empty list.
                    adapter.setEmptyView(inflate);
                    //处理recyclerview中的点击事件
                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            switch (view.getId()) {
                                case R.id.ll_id_card_delete:

                                    //删除实名认证信息
                                    showConfirmDialog(position);
                                    break;
                                case R.id.ll_default_id:

                                    //将身份证信息设置为默认
                                    setDefault(position);
                                    break;
                                case R.id.ll_id_card_edit:

                                    //编辑实名认证信息
                                    Intent intent = new Intent(IdCardListActivity.this, AddIdCardActivity.class);
                                    // This screen is not started for a result, so
                                    // `onActivityResult` does not refresh after an edit; `onEdit`
                                    // does that when an `UpdateAddressBean` is posted.
                                    intent.putExtra("idCard", (Serializable) datas.get(position));
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                } else {
                    //刷新list中的数据
                    datas.clear();
                    datas.addAll(data.data);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * 将身份证信息设置为默认
     */
    private void setDefault(int position) {
        HashMap<String, String> map = new HashMap<>();
        // The id is turned into a string by concatenation and sent as a one-key JSON body in a PUT
        // request.
        map.put("certify_id", "" + datas.get(position).certify_id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(map));
        OkHttpUtils.put().url(CommonUtil.getFullUrl("user-java.update.certifie.default")).headers(MyApplication.tokenMap).requestBody(requestBody).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("AddressManagerActivity", response);
                UpdateAddressBean updateAddressBean = JsonUtil.parseJsonToBean(response, UpdateAddressBean.class);
                if (updateAddressBean != null) {
                    UpdateAddressBean.DataBean data = updateAddressBean.data;
                    // Only a successful reply refetches the list, so the default marker moves to
                    // the new entry as the server now reports it; a failed reply changes nothing
                    // on screen.
                    if (data.is_success) {
                        Toast.makeText(IdCardListActivity.this, "已设为默认", Toast.LENGTH_SHORT).show();
                        //刷新实名认证列表
                        initData();
                    }
                }
            }
        });
    }

    /**
     * 点击删除实名认证信息时弹出的dialog
     */
    private void showConfirmDialog(final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final AlertDialog dialog = dialogBuilder.create();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_yes_or_no, null);
        TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        TextView btnComplete = (TextView) dialogView.findViewById(R.id.btn_complete);
        // When the entry is the only one left, the message warns that deleting it means certifying
        // again when placing an order; with 2 or more entries the plain confirmation is shown.
        if (datas.size() == 1) {
            tvMsg.setText("若删除所有认证信息，下单时需重新认证，确认删除吗？");
        } else {
            tvMsg.setText("确认删除该实名人信息吗？");
        }
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除这条实名认证信息
                dialog.dismiss();
                // `position` was captured when the dialog opened and is used only now, on confirm,
                // to pick the entry from `datas`.
                delete(position);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * 删除实名认证信息
     */
    private void delete(int position) {
        // The `certify_id` is appended as an extra query parameter after the URL returned by
        // `getFullUrl`, rather than sent in a body.
        OkHttpUtils.delete().url(CommonUtil.getFullUrl("user-java.delete.certifie") + "&certify_id=" + datas.get(position).certify_id).headers(
                MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                UpdateAddressBean detailBean = JsonUtil.parseJsonToBean(response, UpdateAddressBean.class);
                if (detailBean != null) {
                    UpdateAddressBean.DataBean data = detailBean.data;
                    // A list refresh follows only a successful delete; otherwise the row stays and
                    // no message is shown.
                    if (data.is_success) {
                        Toast.makeText(IdCardListActivity.this, "已删除", Toast.LENGTH_SHORT).show();
                        //获取身份证列表
                        initData();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.ll_back, R.id.tv_add_id_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add_id_card:
                //跳转到添加身份证界面
                Intent intent = new Intent(IdCardListActivity.this, AddIdCardActivity.class);
                // Started with `ADD_ID`, so the return lands in `onActivityResult` with that
                // request code.
                startActivityForResult(intent, ADD_ID);
                break;
        }
    }

    /**
     * add实名认证成功后调用
     *
     * @param requestCode 请求码
     * @param resultCode  回调码
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `resultCode` is not checked, so any returned Intent triggers a refresh, while a return
        // with no Intent, such as a plain back press, leaves the list as it is.
        if (requestCode == ADD_ID && data != null) {
            initData();
        }
    }
}
