/*
 * Lets the user pick a province, then a city, then a district from one RecyclerView, and returns
 * the three names to the calling screen. initData fetches a JSON list and parseData builds a
 * ProvinceCityBean tree from it. parseData then shows the provinces and installs the click
 * handler. Later steps clear and refill mDatas in place, and currentIndex tells the click handler
 * which level is on screen. Picking a district finishes the activity with the choices as extras.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.SetAreaAdapter;
import com.jalrazo.daigou.bean.ProvinceCityBean;
import com.jalrazo.daigou.util.JsonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SetAreaActivity extends BaseActivity {

	@BindView(R.id.tv_top_name)
	TextView tvTopName;     //顶部名称显示
	@BindView(R.id.ll_back)
	LinearLayout llBack;        //回退键
	@BindView(R.id.tv_location)
	TextView tvLocation;
	@BindView(R.id.tv_province)
	TextView tvProvince;
	@BindView(R.id.view_province_indicator)
	View viewProvinceIndicator;
	@BindView(R.id.tv_city)
	TextView tvCity;
	@BindView(R.id.view_city_indicator)
	View viewCityIndicator;
	@BindView(R.id.ll_city)
	LinearLayout llCity;
	@BindView(R.id.tv_district)
	TextView tvDistrict;
	@BindView(R.id.view_indicator_district)
	View viewIndicatorDistrict;
	@BindView(R.id.ll_district)
	LinearLayout llDistrict;
	@BindView(R.id.rv_select_city)
	RecyclerView rvSelectCity;
	@BindView(R.id.ll_province)
	LinearLayout llProvince;

	private List<ProvinceCityBean.ProvinceBean.CityBean.CountyBean> mDatas;//RecyclerView需要用到的数据
	private int currentIndex = 1;//当前的RecyclerView所实现的功能的标志位,1表示展示省份 2表示展示城市 3表示展示区域
	private SetAreaAdapter mAdapter1;
	/**
	 * Parsed tree that selectCity and refreshCityData search, so both only work after parseData
	 * has set it.
	 */
	private ProvinceCityBean provinceCityBean;
	/**
	 * Names chosen so far, put into the result intent when a district is clicked.
	 */
	private String province;
	private String city;
	/**
	 * Id of the chosen province; changeData uses it to rebuild the city list when the city tab is
	 * tapped.
	 */
	private String proviceId;
	private String district;
	/**
	 * Separate copy of the province rows so changeData can restore them after mDatas has been
	 * cleared for cities or districts.
	 */
	private List<ProvinceCityBean.ProvinceBean.CityBean.CountyBean> provinceList = new ArrayList<>();


	@Override
	protected int getLayoutId() {
		return R.layout.activity_set_area;
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		// Asynchronous GET; the body goes to parseData, which updates views directly, and a
		// failure goes to requestFailed.
		OkHttpUtils
				.get()
				.url("http://static.shop.example/js/city.json")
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
		//将数据封装到javabean里面
		String startString = "{\"province\":";
		String endString = "}";
		// Wraps the body so a top-level array becomes the province field: a response [a,b] turns
		// into {"province":[a,b]}.
		String json = startString + response + endString;
		provinceCityBean = JsonUtil.parseJsonToBean(json, ProvinceCityBean.class);
		// On a failed parse or a missing province list nothing is shown, and no adapter or click
		// handler is set.
		if (provinceCityBean == null || provinceCityBean.province == null)
			return;
		//将省份的数据展示到RecyclerView里面
		mDatas = new ArrayList<>();
		for (ProvinceCityBean.ProvinceBean provinceBean : provinceCityBean.province) {
			// Each province is copied into a CountyBean holding only id and name, so one row type
			// serves all three levels.
			ProvinceCityBean.ProvinceBean.CityBean.CountyBean cb = new ProvinceCityBean.ProvinceBean.CityBean.CountyBean();
			cb.id = provinceBean.id;
			cb.name = provinceBean.name;
			mDatas.add(cb);
		}
		provinceList.addAll(mDatas);
		//添加RecyclerView的适配器等属性设置
		rvSelectCity.setLayoutManager(new LinearLayoutManager(this));
		// The adapter is built on mDatas itself; later steps mutate this same list and call
		// notifyDataSetChanged rather than passing in a new list.
		mAdapter1 = new SetAreaAdapter(mDatas);
		rvSelectCity.setAdapter(mAdapter1);
		mAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				//点击RecyclerView的条目后所做的操作
				if (currentIndex == 1) {
					// Level 1: remember the province and its id, then swap the list to that
					// province's cities.
					province = mDatas.get(position).name;
					proviceId = mDatas.get(position).id;
					tvProvince.setText(province);
					viewProvinceIndicator.setVisibility(View.INVISIBLE);
					refreshCityData(proviceId);
				} else if (currentIndex == 2) {
					selectCity(position);
				} else {
					// Any level other than 1 or 2 is the district level: the pick ends the
					// activity, returning all three names on the starting intent with result code
					// 33333.
					district = mDatas.get(position).name;
					Intent intent = getIntent();
					intent.putExtra("district", district);
					intent.putExtra("province", province);
					intent.putExtra("city", city);
					setResult(33333, intent);
					finish();
				}

			}
		});
	}

	private void selectCity(int position) {
		// Looks the province up by its stored name and the city by the clicked id; if either is
		// not found, the list and currentIndex stay at the city level.
		city = mDatas.get(position).name;
		String id = mDatas.get(position).id;
		tvCity.setText(city);
		viewCityIndicator.setVisibility(View.INVISIBLE);
		for (ProvinceCityBean.ProvinceBean provinceBean : provinceCityBean.province) {
			if (TextUtils.equals(province, provinceBean.name)) {
				for (ProvinceCityBean.ProvinceBean.CityBean cityBean : provinceBean.city) {
					if (TextUtils.equals(id, cityBean.id)) {
						mDatas.clear();
						// County rows are added as they are, not copied the way provinces and
						// cities are.
						mDatas.addAll(cityBean.county);
						currentIndex = 3;
						mAdapter1.notifyDataSetChanged();
						llDistrict.setVisibility(View.VISIBLE);
						return;
					}
				}
				// only the first province with a matching name is searched
				return;
			}
		}
	}

	/**
	 * The province is found by id; with no match mDatas and currentIndex are left unchanged, yet
	 * the city tab is still shown and reset below.
	 */
	private void refreshCityData(String id) {
		for (ProvinceCityBean.ProvinceBean provinceBean : provinceCityBean.province) {
			if (TextUtils.equals(id, provinceBean.id)) {
				mDatas.clear();
				for (ProvinceCityBean.ProvinceBean.CityBean cityBean : provinceBean.city) {

					ProvinceCityBean.ProvinceBean.CityBean.CountyBean cb = new ProvinceCityBean.ProvinceBean.CityBean.CountyBean();
					cb.id = cityBean.id;
					cb.name = cityBean.name;
					mDatas.add(cb);
				}
				currentIndex = 2;
				mAdapter1.notifyDataSetChanged();
				break;
			}
		}
		llCity.setVisibility(View.VISIBLE);
		viewCityIndicator.setVisibility(View.VISIBLE);
		tvCity.setText("请选择");
		// Any earlier city pick is dropped whenever the city list is rebuilt.
		city = "";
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

	@OnClick({R.id.ll_back, R.id.ll_city, R.id.ll_province})
	public void onViewClicked(View view) {
		// The ll_city and ll_province cases pass the bound layout to changeData, which switches on
		// its id again.
		switch (view.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_province:
				changeData(llProvince);
				break;
			case R.id.ll_city:
				changeData(llCity);
				break;
			default:
				break;
		}
	}

	private void changeData(View view) {
		switch (view.getId()) {
			case R.id.ll_province:
				// Only when not already on provinces: restores the saved province rows and hides
				// the city and district tabs; the stored province, city and district names are not
				// cleared here.
				if (currentIndex != 1) {
					mDatas.clear();
					mDatas.addAll(provinceList);
					mAdapter1.notifyDataSetChanged();
					currentIndex = 1;
					llCity.setVisibility(View.INVISIBLE);
					llDistrict.setVisibility(View.INVISIBLE);
					viewProvinceIndicator.setVisibility(View.VISIBLE);
					tvCity.setText("请选择");
					tvDistrict.setText("请选择");
				}
				break;
			case R.id.ll_city:
				// Rebuilds the city list for the stored province id and hides the district tab;
				// tapping it while cities are already shown does nothing.
				if (currentIndex != 2) {
					refreshCityData(proviceId);
					llDistrict.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
		}
	}
}
