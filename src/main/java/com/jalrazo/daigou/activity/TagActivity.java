/*
 * Lets the user pick one activity tag from a server list and returns it to the caller. initData
 * fetches the tags with the shared token headers, parses them into TagBean, and on success fills a
 * three-column grid with a GoodsTagAdapter backed by the same list held in data. Item clicks flip
 * isChecked flags on that list. The confirm button reads those flags back to find the chosen tag,
 * which it returns with result code 5.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.GoodsTagAdapter;
import com.jalrazo.daigou.bean.TagBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class TagActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.rv_tag)
    RecyclerView rvTag;
    @BindView(R.id.btn_set_tag_confirm)
    Button btnSetTagConfirm;
    /**
     * The tag list is shared by the adapter, the click listener and the confirm handler. It stays
     * null until a successful response arrives, so confirming before then shows the choose-a-tag
     * toast.
     */
    private List<TagBean.DataBeanX.DataBean> data;
    private GoodsTagAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("活动标签");
    }

    @Override
    protected void initData() {
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("wl-activity.all.get"))
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("TagActivity", response);
                TagBean tagBean = JsonUtil.parseJsonToBean(response, TagBean.class);
                // A null bean means the response could not be parsed. Both that case and success
                // being false leave the grid without an adapter, so no tags are shown.
                if (tagBean != null && tagBean.data.success) {
                    rvTag.setLayoutManager(new GridLayoutManager(TagActivity.this, 3));
                    data = tagBean.data.data;
                    adapter = new GoodsTagAdapter(data);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // single selection: checking one tag unchecks all others
                            data.get(position).isChecked = !data.get(position).isChecked;
                            // Only a newly checked item clears the others. Tapping the checked
                            // item just unchecks it and leaves no tag selected. Example: with item
                            // 0 checked, tapping item 2 sets item 2 to true and then item 0 to
                            // false.
                            if (data.get(position).isChecked) {
                                for (int i = 0; i < data.size(); i++) {
                                    if (i != position) {
                                        data.get(i).isChecked = false;
                                    }
                                }
                            }
                            // The whole list is redrawn because any item's flag may have changed.
                            adapter.notifyDataSetChanged();
                        }
                    });
                    rvTag.setAdapter(adapter);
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

    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.ll_back, R.id.btn_set_tag_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_set_tag_confirm:
                // After the loop this holds the last checked tag in list order, or null if none is
                // checked.
                TagBean.DataBeanX.DataBean tag = null;
                if (data != null) {
                    for (TagBean.DataBeanX.DataBean dataBean : data) {
                        if (dataBean.isChecked) {
                            tag = dataBean;
                        }
                    }
                }
                if (tag == null) {
                    Toast.makeText(TagActivity.this, "请选择标签", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The result travels back on the launching Intent under the extra key tag, with
                // result code 5 for the caller to match.
                Intent intent = getIntent();
                intent.putExtra("tag", tag);
                setResult(5, intent);
                finish();
                break;
        }
    }
}
