/*
 * Shows a paged list of mentors fetched from the server, ten per request. initData asks for page
 * 1, and parseData builds the list, its adapter and a load-more listener from that first reply,
 * recording total_page. Each later scroll to the end calls loadMoreData, which advances pageNo and
 * appends the next page to the same list the adapter shows. On a failed page request it rolls
 * pageNo back, so the next attempt asks for the same page again.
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
import com.jalrazo.daigou.adapter.MentorAdapter;
import com.jalrazo.daigou.bean.MentorListBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MentorListActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Same list object the adapter displays; loadMoreData appends to it in place, so it must not
     * be swapped for another list once the adapter exists.
     */
    private List<MentorListBean.DataBean.MentorBean> mDatas;
    private MentorAdapter mAdapter;
    /**
     * Last page requested, counted from 1; raised before each load-more request and lowered again
     * if that request fails.
     */
    private int pageNo = 1;
    /**
     * Page count taken from the first reply only; load-more stops asking once pageNo reaches it.
     */
    private int total_page;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("导师列表");
    }

    @Override
    protected void initData() {
        // Fetches the first page with the session headers in MyApplication.tokenMap; the reply
        // goes to parseData, and a network error goes to requestFailed.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("user.page.mentor.list.get"))
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "10")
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
        MentorListBean mentorListBean = JsonUtil.parseJsonToBean(response, MentorListBean.class);
        // A reply missing at any level shows a failure toast and returns before an adapter is set,
        // so no load-more listener is ever registered.
        if (mentorListBean == null || mentorListBean.data == null || mentorListBean.data.mentor == null){
            Toast.makeText(MentorListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDatas = mentorListBean.data.mentor;
        mAdapter = new MentorAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        total_page = mentorListBean.data.total_page;

        // The listener is only set up after the first page has arrived, so pageNo is 1 when it
        // first fires.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With total_page 3, pages 2 and 3 are fetched; pageNo is then 3 and the next
                // request ends loading instead of asking for page 4.
                if (pageNo < total_page){
                    loadMoreData();
                }else {
                    mAdapter.loadMoreEnd();
                }
            }
        },recyclerView);
        // The adapter shows this layout when the first page holds no mentors.
        mAdapter.setEmptyView(R.layout.layout_no_data);
        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());
    }

    private void loadMoreData() {
        // Raised before the request so its page_no names the next page; both failure paths below
        // lower it again.
        pageNo += 1;
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("user.page.mentor.list.get"))
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "10")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Lets the user retry the same page from the adapter's failure footer.
                        pageNo -= 1;
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MentorListBean mentorListBean = JsonUtil.parseJsonToBean(response, MentorListBean.class);
                        if (mentorListBean == null || mentorListBean.data.mentor == null){
                            pageNo -= 1;
                            mAdapter.loadMoreFail();
                            return;
                        }
                        // mDatas is the adapter's own list, so appending and then notifying
                        // redraws the new rows before the loading footer is cleared.
                        mDatas.addAll(mentorListBean.data.mentor);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.loadMoreComplete();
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


    @OnClick({R.id.ll_back})
    public void onViewClicked() {
        finish();
    }
}
