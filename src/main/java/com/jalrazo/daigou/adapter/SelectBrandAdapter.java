/*
 * A ListView BaseAdapter for choosing brands. Each row shows cn_name, a pitch image set from
 * isChecked, and a logo loaded through Glide with the launcher icon as placeholder and error
 * image. View lookups are cached in a ViewHolder stored as the row's tag. The row count follows
 * the datas list, which is kept by reference, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.SelectBrandActivity;
import com.jalrazo.daigou.bean.BrandListBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class SelectBrandAdapter extends BaseAdapter {
    private Context context;
    private List<BrandListBean.DataBean.BrandsBean> datas;
    /**
     * This field is shared across calls and reassigned on each getView, so it only describes the
     * row currently being bound.
     */
    private ViewHolder holder;


    public SelectBrandAdapter(SelectBrandActivity mContext,List<BrandListBean.DataBean.BrandsBean> datas) {
        this.context = mContext;
        this.datas = datas;
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its three views cached in a fresh holder only when no recycled
        // view is offered. Otherwise the holder comes back from the tag, which avoids repeated
        // findViewById calls.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_select_brand, null);
            holder.iv_brand = (ImageView) convertView.findViewById(R.id.iv_brand);
            holder.iv_pitch = (ImageView) convertView.findViewById(R.id.iv_pitch);
            holder.tv_item_select_brand_name = (TextView) convertView.findViewById(R.id.tv_item_select_brand_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_select_brand_name.setText(datas.get(position).cn_name+"");
        // Both the selected and unselected images are set, so a recycled row never shows another
        // brand's selection.
        if(datas.get(position).isChecked){
            holder.iv_pitch.setImageResource(R.drawable.pitch_on);
        }else{
            holder.iv_pitch.setImageResource(R.drawable.pitch);
        }
        Glide.with(context)
                .load(datas.get(position).logo)
                .centerCrop()
                .error(R.drawable.ic_launcher)
                .placeholder(R.drawable.ic_launcher)
                .into(holder.iv_brand);
        return convertView;
    }
    class ViewHolder {
        ImageView iv_brand,iv_pitch;
        TextView tv_item_select_brand_name;
    }

}
