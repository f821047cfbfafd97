/*
 * Runs the search entry screen, which keeps up to five recent queries in SharedPreferences as one
 * comma-joined string. findViews reads and splits that string into list. initData wraps the same
 * list in the tag adapter, so list must be filled before it runs. Submitting a query from the
 * keyboard puts it at the front of the list, trims the list to five, opens SearchResultActivity
 * with the query as the "key" extra, and writes the history back. The editor action, a tag click
 * and the delete-history click all read or change list, and every change is followed by
 * notifyDataChanged. A String event of "exit" on the default EventBus also closes the screen.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.global.ClearEditText;
import com.jalrazo.daigou.util.CommonUtil;
import com.jaeger.library.StatusBarUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.cet_text)
    ClearEditText cetText;
    @BindView(R.id.fl_history)
    TagFlowLayout flHistory;
    @BindView(R.id.rl_search_history)
    RelativeLayout rlHistory;
    @BindView(R.id.ll_search_shop)
    LinearLayout llSearchShop;
    private String[] tags;
    private List<String> list;
    /**
     * Upper bound on both loaded and stored history entries.
     */
    private int availableHistoryCount = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search;
    }

    @Override
    protected void findViews() {
        SharedPreferences sp_history_string = getSharedPreferences("history_string", MODE_PRIVATE);
        // "none" is both the default for a missing key and the value written when history is
        // cleared, so both mean no history.
        String string = sp_history_string.getString("history_string", "none");
        if (string.equals("none")) {
            tags = new String[]{};
            rlHistory.setVisibility(View.GONE);
            flHistory.setVisibility(View.GONE);
        } else {
            // The saved form is like "a, b", so the pieces after the first keep a leading space
            // that the trim below removes.
            tags = string.split(",");
        }

        list = new ArrayList<>();

        int pageCount = tags.length;
        // Example: seven stored entries load only the first five.
        if (pageCount > availableHistoryCount) {
            pageCount = availableHistoryCount;
        }
        for (int i = 0; i < pageCount; i++) {
            list.add(tags[i].trim());
        }

    }


    /**
     * Receives every String posted on the default bus, on the main thread; any text other than
     * "exit" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (TextUtils.equals(msg, "exit")) {
            finish();
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy so the bus drops this activity when it is
        // destroyed.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColorForSwipeBack(this, 0XFFFFFFFF, 38);
        showSoftInputFromWindow();
        cetText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Whitespace-only input only shows a toast; the action is still reported as
                // handled by returning true.
                if (TextUtils.isEmpty(cetText.getText().toString().trim())) {
                    Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();

                } else {
                    String s = cetText.getText().toString();
                    // A repeated query is neither added again nor moved; a new one goes to index
                    // 0.
                    if (!list.contains(s)) {
                        list.add(0, s);
                    }
                    // The list holds at most five entries before the insert, so one removal of the
                    // last (oldest) entry restores the cap.
                    if (list.size() > availableHistoryCount) {
                        list.remove(list.size() - 1);
                    }
                    flHistory.getAdapter().notifyDataChanged();

                    // startSearch reads the input before clearing it, and saveHistory uses list
                    // rather than the input, so the cleared field does not matter.
                    startSearch();
                    saveHistory();

                    rlHistory.setVisibility(View.VISIBLE);
                    flHistory.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void startSearch() {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("key", cetText.getText().toString());
        startActivity(intent);
        cetText.setText("");
    }

    private void saveHistory() {
        // list.toString() gives text like "[a, b]"; dropping the first and last characters leaves
        // "a, b".
        String all = list.toString();
        String allHistory = all.substring(1, all.length() - 1);

        SharedPreferences sp_history_string = getSharedPreferences("history_string", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp_history_string.edit();
        edit.putString("history_string", allHistory);
        // commit writes synchronously, so the history is on disk before the next screen reads it.
        edit.commit();
    }

    @Override
    protected void initData() {

        // Raw-typed cast so the String list fits the adapter's constructor; each tag is a fresh
        // single-line TextView, ellipsized at the end after ten ems.
        flHistory.setAdapter(new TagAdapter((List) list) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = new TextView(SearchActivity.this);
                tv.setText(o.toString());
                tv.setTextSize(13f);
                tv.setBackgroundResource(R.drawable.bg_round_huise);
                tv.setMaxEms(10);
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setPadding(CommonUtil.dp2px(5), CommonUtil.dp2px(2), CommonUtil.dp2px(5), CommonUtil.dp2px(2));
                return tv;
            }
        });
        flHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                // The position indexes the shared list, so it matches the tag order the adapter
                // drew.
                intent.putExtra("key", list.get(position));
                startActivityForResult(intent, 55);
                cetText.setText("");

                return true;
            }
        });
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

    private void showSoftInputFromWindow() {
        // Focus is forced and the window asks for the keyboard to stay visible when the screen
        // opens.
        cetText.setFocusable(true);
        cetText.setFocusableInTouchMode(true);
        cetText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }


    @OnClick({R.id.tv_search_cancel, R.id.tv_delete_history, R.id.ll_search_shop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.tv_delete_history:
                SharedPreferences sp_history_string = getSharedPreferences("history_string", MODE_PRIVATE);
                // The key is overwritten with "none" rather than removed, so findViews sees the
                // empty sentinel next time.
                sp_history_string.edit().putString("history_string", "none").commit();

                list.clear();

                flHistory.getAdapter().notifyDataChanged();
                rlHistory.setVisibility(View.GONE);
                flHistory.setVisibility(View.GONE);
                break;
            case R.id.ll_search_shop:
                Intent intent = new Intent(this, ShopSearchActivity.class);
                // Opens shop search with the "searchCenter" flag set to true.
                intent.putExtra("searchCenter", true);
                startActivity(intent);
                break;
        }
    }
}
