/*
 * Shows shipment tracking in a ViewPager with one page per shipment, with a TabLayout over the
 * pager. initData chooses one of two requests: a return-shipment trace when an "out_shipping_id"
 * extra is present, otherwise the order's logistics detail by "trade_id". Both paths end with a
 * list of OrdersBean handed to VpLogisticsAdapter. The return path wraps its trace list in one
 * hand-built entry and hides the tabs. The order path sets tab mode and visibility from the order
 * count and the "status" extra.
 */
package com.jalrazo.daigou.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.VpLogisticsAdapter;
import com.jalrazo.daigou.bean.LogisticsDetailBean;
import com.jalrazo.daigou.bean.WuliuBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LogisticsActivity extends BaseActivity {

	@BindView(R.id.ll_back)
	LinearLayout llBack;
	@BindView(R.id.tv_top_name)
	TextView tvTopName;
	@BindView(R.id.viewpager_logistics)
	ViewPager viewpagerLogistics;
	@BindView(R.id.tab_logistics)
	TabLayout tabLogistics;

	/**
	 * Both ids are filled from intent extras in initData; out_shipping_id also decides which of
	 * the two requests runs.
	 */
	private String trade_id;
	private String out_shipping_id;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_logistics;
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void initView() {
		tvTopName.setText("物流详情");
		// Tints the status bar white, with 38 as the StatusBarUtil alpha value on its 0 to 255
		// scale.
		StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
	}

	@Override
	protected void initData() {
		trade_id = getIntent().getStringExtra("trade_id");
		out_shipping_id = getIntent().getStringExtra("out_shipping_id");
		// Any non-null out_shipping_id, even an empty one, selects the return route, and trade_id
		// is then not used.
		if (out_shipping_id != null) {
			returnGoodsLogistics();
		} else {
			goodsLogistics(trade_id);
		}
	}

	private void goodsLogistics(String trade_id) {
		// Runs asynchronously; failures go to requestFailed and successful bodies go to parseData.
		String url = CommonUtil.getFullUrl("logistics.page.detail.get");
		OkHttpUtils.get().url(url).addParams("trade_id", trade_id)
				.headers(MyApplication.tokenMap)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						requestFailed(e);
					}

					@Override
					public void onResponse(String response, int id) {
						Log.d("LogisticsActivity", response);
						parseData(response);
					}
				});
	}

	private void returnGoodsLogistics() {
		// Return traces come from a separate endpoint keyed by the return shipping id rather than
		// the trade.
		String url = CommonUtil.getFullUrl("logistics.page.out.trace.list");
		OkHttpUtils.get().url(url).addParams("out_shipping_id", out_shipping_id)
				.headers(MyApplication.tokenMap)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				requestFailed(e);
			}

			@Override
			public void onResponse(String response, int id) {
				parseLogisticsData(response);
			}
		});


	}

	private void parseLogisticsData(String response) {
		WuliuBean wuliuBean = JsonUtil.parseJsonToBean(response, WuliuBean.class);
		// A bean that failed to parse or has a null traces list shows "load failed" and leaves the
		// pager without an adapter.
		if (wuliuBean == null || wuliuBean.data.traces == null) {
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		List<LogisticsDetailBean.DataBean.OrdersBean> data = new ArrayList<>();
		// Return traces have no order wrapper, so one OrdersBean is built by hand from the traces,
		// the "company_name" extra and the return shipping id, giving the pager exactly one page.
		LogisticsDetailBean.DataBean.OrdersBean ordersBean = new LogisticsDetailBean.DataBean.OrdersBean();
		ordersBean.traces = wuliuBean.data.traces;
		ordersBean.logistics_company = getIntent().getStringExtra("company_name");
		ordersBean.out_shipping_id = out_shipping_id;
		data.add(ordersBean);
		VpLogisticsAdapter adapter = new VpLogisticsAdapter(getSupportFragmentManager(), data);
		viewpagerLogistics.setAdapter(adapter);
		tabLogistics.setupWithViewPager(viewpagerLogistics);
		// With a single page the tab strip is hidden entirely.
		tabLogistics.setVisibility(View.GONE);
	}

	private void parseData(String response) {
		LogisticsDetailBean logisticsDetailBean = JsonUtil.parseJsonToBean(response, LogisticsDetailBean.class);
		if(logisticsDetailBean == null || logisticsDetailBean.data.orders == null){
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		VpLogisticsAdapter adapter = new VpLogisticsAdapter(getSupportFragmentManager(), logisticsDetailBean.data.orders);
		viewpagerLogistics.setAdapter(adapter);
		tabLogistics.setupWithViewPager(viewpagerLogistics);
		// Up to 4 orders use fixed tabs and 5 or more use scrollable ones; for example 3 orders
		// give MODE_FIXED and 6 give MODE_SCROLLABLE.
		if (logisticsDetailBean.data.orders.size() > 4) {
			tabLogistics.setTabMode(TabLayout.MODE_SCROLLABLE);
		} else {
			tabLogistics.setTabMode(TabLayout.MODE_FIXED);
		}
		String status = getIntent().getStringExtra("status");
		// Tabs show for two or more orders; with one order they show only when the "status" extra
		// contains "部分发货" (partially shipped), so that extra must be set on this path.
		if (logisticsDetailBean.data.orders.size() > 1) {
			tabLogistics.setVisibility(View.VISIBLE);
		} else {
			if (status.contains("部分发货")) {
				tabLogistics.setVisibility(View.VISIBLE);
			} else {
				tabLogistics.setVisibility(View.GONE);
			}
		}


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


	/**
	 * The back row simply finishes the activity.
	 */
	@OnClick(R.id.ll_back)
	public void onViewClicked() {
		finish();
	}
}
