/*
 * Builds one list row per product property (a label plus one radio button for each property value)
 * and reports the user's choice to an optional listener. getView inflates or reuses a row and
 * rebuilds its buttons only when the row now shows a different property bean. It then rebinds a
 * checked-change callback on every call. That callback forwards the group, checked id and row
 * position to the external listener and records the checked id by position in the adapter's map.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.GoodsDetailsBean;
import com.jalrazo.daigou.global.RadioGroupEx;

import java.util.HashMap;
import java.util.List;

public class GoodsPropsAdapter2 extends BaseAdapter{

	private Context mContext;
	/**
	 * Backing list; getCount and getItem read it directly, so it must be non-null.
	 */
	private List<GoodsDetailsBean.DataBean.ItemBean.PropsBean> mDatas;
	/**
	 * Row position to the id of the button last checked in that row, written by the group's
	 * callback.
	 */
	private HashMap<Integer, Integer> hashMap = new HashMap<>();
	/**
	 * Optional; when null, check changes are only recorded in the map.
	 */
	private MyOnRadioGroupCheckedChangeListener myOnRadioGroupCheckedChangeListener;
	
	public GoodsPropsAdapter2(List<GoodsDetailsBean.DataBean.ItemBean.PropsBean> datas, Context context){
		this.mDatas = datas;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder viewHolder = null;
		GoodsDetailsBean.DataBean.ItemBean.PropsBean propsBean = mDatas.get(position);
		List<GoodsDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean> prop_values = propsBean.prop_values;
		// Buttons are built when a row view first shows a property, so checks and enabled states
		// set on them stay. A reused row that showed another property gets new buttons.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_goods_props, null);
			viewHolder.tvPropName = (TextView) convertView.findViewById(R.id.tv_props_name);
			viewHolder.radioGroupEx = (RadioGroupEx) convertView.findViewById(R.id.rg_props);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Compares by reference, so a different bean object with the same content still causes a
		// rebuild.
		if (viewHolder.radioGroupEx.getTag() != propsBean) {
			viewHolder.radioGroupEx.removeAllViews();
			viewHolder.radioGroupEx.setTag(propsBean);
			int i = 0;
			for (GoodsDetailsBean.DataBean.ItemBean.PropsBean.PropValuesBean prop_value : prop_values) {
				RadioButton rb = (RadioButton) View.inflate(mContext, R.layout.item_goods_prop_rb, null);
				rb.setText(prop_value.value_data);
				RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.x30);
				// Only the last button drops its right margin: with 3 values, i = 2 gives 3 - 2 =
				// 1.
				if(prop_values.size()-i==1){
					layoutParams.rightMargin=0;
				}
				layoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.x30);
				rb.setLayoutParams(layoutParams);
				viewHolder.radioGroupEx.addView(rb, i, layoutParams);
				i++;
			}
		}

		viewHolder.tvPropName.setText("选择" + propsBean.prop_name);

		// Replaced on every bind so the callback captures this call's position rather than one
		// from an earlier use of the recycled row.
		viewHolder.radioGroupEx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(myOnRadioGroupCheckedChangeListener!=null){
					myOnRadioGroupCheckedChangeListener.onCheckedChanged(group,checkedId,position);
				}
				hashMap.put(position,checkedId);
			}
		});
		return convertView;
	}

	public void setMyOnRadioGroupCheckedChangeListener(MyOnRadioGroupCheckedChangeListener myOnRadioGroupCheckedChangeListener){
		this.myOnRadioGroupCheckedChangeListener=myOnRadioGroupCheckedChangeListener;
	}

	class ViewHolder {
		TextView tvPropName;
		RadioGroupEx radioGroupEx;
	}

	public interface MyOnRadioGroupCheckedChangeListener{
		void onCheckedChanged(RadioGroup group,int checkedId,int position);
	}
}
