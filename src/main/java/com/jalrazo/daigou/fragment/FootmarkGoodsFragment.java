/*
 * Shows the user's goods browsing history grouped by day, with paged loading, a tap to open goods
 * detail, and deletion behind a confirm dialog. initData requests page 1 (page size 10, type "4").
 * parseData flattens each day into a date header row followed by one row per goods, then builds
 * the adapter and its listeners. loadMore and parseMoreData append later pages and skip the header
 * when a day continues from the last loaded row. The list requests from initData and loadMore
 * carry this fragment as their tag and are cancelled in onDestroyView.
 */
package com.jalrazo.daigou.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.adapter.FootmarkGoodsAdapter;
import com.jalrazo.daigou.bean.FootmarkGoodsBean;
import com.jalrazo.daigou.bean.GoodsVisitHistoryBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.ConfirmDialog;
import com.jalrazo.daigou.view.EasySwipeMenuLayout;
import com.jalrazo.daigou.view.State;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FootmarkGoodsFragment extends BaseFragment {

	/**
	 * A flat list that mixes ITEM_DATE header rows with ITEM_DATA goods rows; every row stores its
	 * day in time, and data is set only on goods rows.
	 */
	private List<FootmarkGoodsBean> datas;

	private int pageNo = 1;
	private int total_page;

	@BindView(R.id.rv_foot_mark)
	RecyclerView recyclerView;
	private FootmarkGoodsAdapter adapter;
	/**
	 * Kept so that cancelling the delete dialog can look up the row's view by its position.
	 */
	private LinearLayoutManager linearLayoutManager;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_foot_mark;
	}

	@Override
	protected void findViews(View mRootView) {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

		OkHttpUtils.get().url(CommonUtil.getFullUrl("user-java.visitor.log.page"))
				.headers(MyApplication.tokenMap)
				.addParams("page_no", "" + pageNo)
				.addParams("page_size", "10")
				.addParams("type", "4")
				.tag(this)
				.build()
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

	private void parseData(String response) {
		GoodsVisitHistoryBean goodsVisitHistoryBean = JsonUtil.parseJsonToBean(response, GoodsVisitHistoryBean.class);

		if (goodsVisitHistoryBean != null && goodsVisitHistoryBean.data.is_success) {

			// Example of the flattening: two days with 2 and 1 goods give [date A, goods, goods,
			// date B, goods], which is 5 rows.
			total_page = goodsVisitHistoryBean.data.data.total_page;

			// The layout manager, list and adapter are all created anew each time this branch
			// runs.
			linearLayoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(linearLayoutManager);
			datas = new ArrayList<>();

			// Each day gets a date header (type 0) followed by its goods (type 1)
			for (GoodsVisitHistoryBean.DataBeanXXX.DataBeanXX.DataBeanX dataBeanX : goodsVisitHistoryBean.data.data.data) {
				FootmarkGoodsBean data = new FootmarkGoodsBean();
				data.itemType = FootmarkGoodsBean.ITEM_DATE;
				data.time = dataBeanX.time;
				datas.add(data);

				for (GoodsVisitHistoryBean.DataBeanXXX.DataBeanXX.DataBeanX.DataBean dataBean : dataBeanX.data) {
					FootmarkGoodsBean item = new FootmarkGoodsBean();
					item.itemType = FootmarkGoodsBean.ITEM_DATA;
					item.time = dataBeanX.time;
					item.data = dataBean;
					datas.add(item);
				}

			}



			adapter = new FootmarkGoodsAdapter(datas);
			recyclerView.setAdapter(adapter);

			adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
				@Override
				public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
					// Tapping the content view opens the goods detail for that row's item_id; any
					// other child view opens the delete confirmation.
					if (view.getId() == R.id.content) {
						Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
						intent.putExtra("item_id" , datas.get(position).data.item_id);
						startActivity(intent);
					} else {
						confirm(position);
					}
				}
			});

			adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
				@Override
				public void onLoadMoreRequested() {
					// Same rule as the other paged lists: load while pageNo < total_page,
					// otherwise end the load-more with its end view hidden.
					if (pageNo < total_page) {
						loadMore();
					} else {
						adapter.loadMoreEnd(true);
					}
				}
			}, recyclerView);
		} else {
			// Reached when the response does not parse or reports failure; no exception is passed
			// on.
			requestFailed(null);
		}
	}

	/**
	 * Cancel closes the swipe menu of the row at that position, and confirm sends the delete
	 * request.
	 */
	private void confirm(final int position) {
		ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.style.Dialog);
		confirmDialog.show();
		confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
			@Override
			public void onCancelClick() {
				EasySwipeMenuLayout easySwipeMenuLayout = (EasySwipeMenuLayout) linearLayoutManager.findViewByPosition(position).findViewById(R.id.esml_foot_mark_shop);
				easySwipeMenuLayout.handlerSwipeMenu(State.CLOSE);
			}

			@Override
			public void onConfirmClick() {
				deleteVisitHistory(position);
			}
		});
		confirmDialog.setDesc("");
		confirmDialog.setTitleText("删除该商品？");
	}

	/**
	 * Sends a PUT with a JSON body {"time": day, "tag_id": item_id as a string}. On success only
	 * that row is removed from datas and from the adapter, so the day's header row stays.
	 */
	private void deleteVisitHistory(final int position) {
		HashMap<String, String> param = new HashMap<>();
		param.put("time", datas.get(position).time);
		param.put("tag_id", datas.get(position).data.item_id + "");
		String content = JsonUtil.parseMapToJson(param);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
		OkHttpUtils.put().url(CommonUtil.getFullUrl("user-java.visitors.update"))
				.headers(MyApplication.tokenMap)
				.requestBody(body)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						requestFailed(e);
					}

					@Override
					public void onResponse(String response, int id) {
						ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
						// If the server reports failure, its sub_msg is shown; if the response
						// cannot be parsed, nothing is shown.
						if (resultBean != null && resultBean.data.is_success) {
							Toast.makeText(mActivity, "已删除", Toast.LENGTH_SHORT).show();
							datas.remove(position);
							adapter.notifyItemRemoved(position);
						} else if (resultBean != null) {
							Toast.makeText(mActivity, resultBean.data.sub_msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void loadMore() {
		// Raised before the request; the error path and a failed parse lower it again so the same
		// page can be retried.
		pageNo++;
		OkHttpUtils.get().url(CommonUtil.getFullUrl("user-java.visitor.log.page"))
				.headers(MyApplication.tokenMap)
				.addParams("page_no", "" + pageNo)
				.addParams("page_size", "10")
				.addParams("type", "4")
				.tag(this)
				.build()
				.execute(new MyStringCallBack() {
					@Override
					protected void onRequestError(Call call, Exception e, int id) {
						pageNo--;
						adapter.loadMoreFail();
					}

					@Override
					public void onResponse(String response, int id) {
						parseMoreData(response);
					}
				});
	}

	private void parseMoreData(String response) {
		GoodsVisitHistoryBean goodsVisitHistoryBean = JsonUtil.parseJsonToBean(response, GoodsVisitHistoryBean.class);

		if (goodsVisitHistoryBean != null && goodsVisitHistoryBean.data.is_success) {

			for (GoodsVisitHistoryBean.DataBeanXXX.DataBeanXX.DataBeanX dataBeanX : goodsVisitHistoryBean.data.data.data) {
				// Only add a date header when the day differs from the last loaded entry
				if (!TextUtils.equals(dataBeanX.time, datas.get(datas.size() - 1).time)) {
					FootmarkGoodsBean data = new FootmarkGoodsBean();
					data.itemType = FootmarkGoodsBean.ITEM_DATE;
					data.time = dataBeanX.time;
					datas.add(data);
				}

				for (GoodsVisitHistoryBean.DataBeanXXX.DataBeanXX.DataBeanX.DataBean dataBean : dataBeanX.data) {
					FootmarkGoodsBean item = new FootmarkGoodsBean();
					item.itemType = FootmarkGoodsBean.ITEM_DATA;
					item.time = dataBeanX.time;
					item.data = dataBean;
					datas.add(item);
				}

			}
			// The footer is reset before the redraw, matching the order used in the first-page
			// flow of the review list.
			adapter.loadMoreComplete();
			adapter.notifyDataSetChanged();
		} else {
			pageNo--;
			adapter.loadMoreFail();
		}
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void setDataOnView() {

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the tagged list requests when the view goes away; the delete request has no tag
		// and is not cancelled here.
		OkHttpUtils.getInstance().cancelTag(this);
	}
}
