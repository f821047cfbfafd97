/*
 * Welcome screen for a user with no shop bound yet. On start it tints the status bar, hides the
 * back control, loads the welcome image and subscribes to the default EventBus; any String event
 * closes the screen. The search button opens ShopSearchActivity, and pressing back clears the
 * stored token. The in-class search path sends a lookup and parses the reply. A hit is kept in the
 * data field and shown in a SearchShopDialog whose confirm calls goHome. goHome binds the shop,
 * stores its id and moves on to MainActivity. A miss shows a dialog that can copy a contact ID to
 * the clipboard.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ResultJavaBean;
import com.jalrazo.daigou.bean.SearchShopBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.ConfirmDialog;
import com.jalrazo.daigou.view.SearchShopDialog;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 没有门店加入界面
 */
public class NoShopActivity extends BaseActivity {

    /**
     * The bound fields are set by NoShopActivity_ViewBinding and are null before binding or after
     * unbind.
     */
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_welcome_bg)
    ImageView ivWelcomeBg;
    @BindView(R.id.btn_search_shop)
    Button btnSearchShop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_shop;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // 0xFFFFFFFF is opaque white in ARGB, used as the status bar colour.
        StatusBarUtil.setColorForSwipeBack(this, 0xFFFFFFFF, 38);
        tvTopName.setText("欢迎加入iBuyBuy");
        // INVISIBLE hides the back control but keeps its layout space, unlike GONE.
        llBack.setVisibility(View.INVISIBLE);
        Glide.with(this).load(R.drawable.welcome_bg).into(ivWelcomeBg);

        // This pairs with the unregister in onDestroy; without that, the bus would keep a
        // reference to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Any String posted on the default bus closes this screen, whatever its content. MAIN delivery
     * makes finish run on the UI thread.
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
    public void onBackPressed() {
        // The superclass finishes the activity first; the lines after it log the user out. They
        // empty the in-memory request headers and drop the saved Authorization entry, and commit
        // writes synchronously.
        super.onBackPressed();
        SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE);
        MyApplication.tokenMap.clear();
        SharedPreferences.Editor edit = sp.edit();
        edit.remove("Authorization");
        edit.commit();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * An empty name only shows a toast and sends nothing. Otherwise it does a GET with the token
     * headers, tagged with this activity so the request can be cancelled by tag. Errors go to
     * requestFailed and replies go to parseData.
     */
    private void searchShop() {

        String shopName = "";
        if (TextUtils.isEmpty(shopName)) {
            Toast.makeText(this, "请输入店铺名称", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.get().url(CommonUtil.getFullUrl("shop-java.name.simple.get"))
                .addParams("shop_name",shopName)
                .headers(MyApplication.tokenMap).tag(this).build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * There are three outcomes. An unparseable reply (null bean) calls requestFailed(null),
     * is_success false opens the not-found dialog, and true stores the result and shows it.
     */
    private void parseData(String response) {
        SearchShopBean searchShopBean = JsonUtil.parseJsonToBean(response, SearchShopBean.class);
        if (searchShopBean != null) {
            if (searchShopBean.data.is_success) {
                // This must run before showResult and goHome, which both read the data field.
                data = searchShopBean.data.data;
                showResult();
            } else {
                notFind();
            }
        } else {
            requestFailed(null);
        }
    }

    private void notFind() {
        // The dialog is shown before its texts are set, and cancelling does nothing extra here.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.Dialog);
        confirmDialog.show();
        confirmDialog.setDesc("");
        confirmDialog.setTitleText("未查询到店铺，请联系官方微信号demo_wechat01");
        confirmDialog.setCancelText("重新搜索");
        confirmDialog.setCompleteText("复制微信号");
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onConfirmClick() {
                // This uses the text-only android.text.ClipboardManager; setText replaces whatever
                // the clipboard held.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                clipboardManager.setText("demo_wechat01");
                Toast.makeText(NoShopActivity.this, "已复制", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the latest successful search result; it stays null until parseData sees is_success
     * true.
     */
    private SearchShopBean.DataBeanX.DataBean data;

    /**
     * The search runs in a separate activity. This one stays underneath until a String event
     * finishes it.
     */
    @OnClick(R.id.btn_search_shop)
    public void onViewClicked() {
        Intent intent = new Intent(this, ShopSearchActivity.class);
        startActivity(intent);
    }

    /**
     * The dialog gets the stored result, and only its confirm button leads on, through goHome.
     */
    private void showResult() {
        final SearchShopDialog dialog = new SearchShopDialog(NoShopActivity.this, R.style.Dialog, data);
        dialog.show();
        dialog.setOnDialogClickListener(new SearchShopDialog.OnDialogClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {
                goHome();
            }
        });
    }

    private void goHome() {
        // The shop_id is sent as text, so shop 42 goes out as "42". On success it is kept as the
        // int 42 both in MyApplication.shopId and under "shop_id" in the same preferences file as
        // the token.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("shop-java.change.bind.get"))
                .addParams("shop_id",data.shop_id+"")
                .headers(MyApplication.tokenMap).tag(this).build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultJavaBean resultJavaBean = JsonUtil.parseJsonToBean(response, ResultJavaBean.class);
                        if (resultJavaBean != null && resultJavaBean.data.is_success){
                            // Memory and preferences are updated before MainActivity starts, so
                            // the next screen sees the new shop. Finishing removes this screen
                            // from the back stack.
                            MyApplication.shopId = data.shop_id;
                            getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE).edit().putInt("shop_id", data.shop_id).commit();
                            Intent intent = new Intent(NoShopActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            requestFailed(null);
                        }
                    }
                });
    }

    /**
     * 显示键盘
     *
     * @param editText 要显示到的位置
     */
    private void showKeyBoard(EditText editText){
        // The focus flags and requestFocus give the input method a focused target. SHOW_FORCED
        // keeps the keyboard up until it is hidden explicitly.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        InputMethodManager imm= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
