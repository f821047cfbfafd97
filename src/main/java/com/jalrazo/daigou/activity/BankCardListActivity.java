/*
 * Lists the user's bank cards and lets them pick, delete or add one. initData fetches the cards
 * and appends them to mDatas, the list behind the adapter. An EventBus Message whose obj reads
 * "添加成功" clears the list and fetches it again. With a non-empty "type" extra, tapping a card
 * returns it to the caller. Otherwise, a long press opens a confirm dialog that calls the unbind
 * endpoint and removes the row on success. Tapping the footer opens a payment-password popup. The
 * server verifies the entered password before AddBankCardActivity starts.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.BankCardAdapter;
import com.jalrazo.daigou.bean.BankCardBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.PayPwdEditText;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardListActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.rv_bank_card)
    RecyclerView rvBankCard;
    /**
     * Shared backing list for mAdapter; adapter positions index into it, so every change here must
     * be paired with a matching notify call.
     */
    private ArrayList<BankCardBean.DataBean.BankCardsBean> mDatas;
    private BankCardAdapter mAdapter;
    private static final String TAG = "BankCardListActivity";
    /**
     * Password popup from the most recent footer tap; checkPwd dismisses it after a successful
     * verification.
     */
    private PopupWindow window;
    /**
     * Latest delete-confirmation dialog; closed by tv_cancel through onClick or by deleteBankCard
     * before the request is sent.
     */
    private AlertDialog dialog;
    private PayPwdEditText payPwdEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bank_card_list;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initView() {
        tvTopName.setText("银行卡列表");
        mDatas = new ArrayList<>();
        rvBankCard.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BankCardAdapter(mDatas);
        // The footer sends its clicks to this activity's onClick, which handles them under
        // R.id.rl_footer, so the footer layout's root view must carry that id.
        View footerView = View.inflate(this, R.layout.footer_bank_card_list, null);
        mAdapter.addFooterView(footerView);
        rvBankCard.setAdapter(mAdapter);
        footerView.setOnClickListener(this);
        // A non-empty "type" extra puts the screen in selection mode (tap returns a card). Without
        // it, the screen is in management mode (long press deletes).
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BankCardBean.DataBean.BankCardsBean bankCardsBean = mDatas.get(position);
                    // The launching Intent is reused as the result data, so extras the caller sent
                    // come back together with bankCardsBean under result code 111.
                    Intent intent = getIntent();
                    intent.putExtra("bankCardsBean", bankCardsBean);
                    setResult(111, intent);
                    finish();
                }
            });
        } else {
            mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                    showDeleteDialog(position);
                    // Returning true consumes the long press so no normal click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touches, so it closes only through
     * tv_cancel (handled in onClick) or tv_enter. tv_enter deletes the card at the position
     * captured when the dialog opened.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        dialog.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_delete_bank_card, null);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvEnter = (TextView) dialogView.findViewById(R.id.tv_enter);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
        tvCancel.setOnClickListener(this);
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteBankCard(position);
            }
        });
        BankCardBean.DataBean.BankCardsBean bankCardsBean = mDatas.get(position);
        String card_no = bankCardsBean.card_no;
        // Keeps the last four characters; for example, card_no "1234567890" gives "7890", so
        // card_no must be non-null and at least four characters long.
        String tailNumber = card_no.substring(card_no.length() - 4);
        tvMessage.setText("你确定要删除尾号为" + tailNumber + bankCardsBean.bank_name + "卡吗？");

        dialog.setView(dialogView);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Width is fixed to the x874 dimension and height wraps the content; these attributes are
        // set on the window obtained after show().
        lp.width = (int) getResources().getDimension(R.dimen.x874); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void initData() {
        // Results are appended rather than replacing the list, so a refresh must clear mDatas
        // first, as onMessageEvent does.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("user.page.bank.card.list")).headers(MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                Toast.makeText(BankCardListActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                BankCardBean bankCardBean = JsonUtil.parseJsonToBean(response, BankCardBean.class);
                // Assumes the parsed bean has data.bank_cards; the adapter is refreshed as a whole
                // after the append.
                mDatas.addAll(bankCardBean.data.bank_cards);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * MAIN thread mode lets this touch the adapter directly. The list is cleared and notified
     * before refetching, so stale rows disappear first and initData's append does not duplicate
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message message) {
        if (message.obj != null && message.obj.toString().equals("添加成功")) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus delivers Messages only while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void setDataOnView() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.rl_footer:
                showPayPopupWindow();
                break;
        }
    }

    /**
     * The card id is read from mDatas before the request. On success the row at the same position
     * captured by the dialog is removed, so it relies on mDatas not changing while the request is
     * in flight.
     */
    private void deleteBankCard(final int position) {
        int id = mDatas.get(position).id;
        dialog.dismiss();
        OkHttpUtils.delete().url(CommonUtil.getFullUrl("user.page.bank.card.unbind") + "&id=" + id).headers(MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(BankCardListActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int i) {
                Log.i(TAG, "onResponse=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects {"data":{"is_success":...}}; a missing key throws JSONException,
                    // which is only printed and shows no toast.
                    boolean is_success = jsonObject.getJSONObject("data").getBoolean("is_success");
                    if (is_success) {

                        ToastUtil.showToast("删除成功");
                        mDatas.remove(position);
                        // notifyItemRemoved updates just the removed row instead of redrawing the
                        // whole list.
                        mAdapter.notifyItemRemoved(position);
                    } else {
                        ToastUtil.showToast("删除失败，请稍候重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 显示支付密码弹窗
     */
    private void showPayPopupWindow() {
        View rootView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pay_password_popupwindow, null);
        ImageView iv_password_cancel = (ImageView) rootView.findViewById(R.id.iv_password_cancel);
        payPwdEditText = (PayPwdEditText) rootView.findViewById(R.id.ppe_pwd);

        payPwdEditText.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);
        // Focusable so the password field can take keyboard input; it is shown at the bottom of
        // the activity's content view.
        window = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 0.3 alpha while the popup is open; the dismiss listener restores it
        // to 1, whichever way the popup closes.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        iv_password_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // The finished input goes straight to server verification; nothing is checked
                // locally.
                checkPwd(str);
            }
        });
    }

    /**
     * Posts the raw password as the request body with a JSON media type. On success it dismisses
     * the popup and opens AddBankCardActivity; on failure it shows an error and clears the input
     * so the user can retry.
     */
    private void checkPwd(String pwd) {
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("account.page.verify.paypwd")).headers(MyApplication.tokenMap).content(
                pwd).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(BankCardListActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                if (resultBean.data.is_success) {
                    window.dismiss();
                    Intent intent = new Intent(BankCardListActivity.this, AddBankCardActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(BankCardListActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                    payPwdEditText.clearText();
                }
            }
        });
    }
}
