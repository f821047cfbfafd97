/*
 * Shows a list of area-code entries in a RecyclerView, with each entry's name in one text row
 * inflated from item_area_code.
 */
package com.jalrazo.daigou.view.IndexBar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.AreaCodeBean;

public class AreaCodeIndexAdapter extends HeaderAdapter<AreaCodeBean> {

    private Context mContext;
    private LayoutInflater mInflater;

    public AreaCodeIndexAdapter(Context context, DataContainer<AreaCodeBean> set) {
        super(context, set);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int obtainViewType(int position) {
        // Every position reports type 0, so foundViewHolder ignores viewType and one layout serves
        // all rows.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder foundViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the RecyclerView, while parent still supplies the
        // layout params.
        View layout = mInflater.inflate(R.layout.item_area_code, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders not of this inner type are left unbound.
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            // The adapter position indexes mSet directly, and the shown text comes from the
            // wrapped entity.
            AreaCodeBean areaCodeBean = mSet.get(position).entity;
            vh.tvItem.setText(areaCodeBean.areaCodeName);
        }
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItem;

        private ViewHolder(View itemView) {
            super(itemView);
            tvItem = (TextView) itemView.findViewById(R.id.tv_area_code_name);
        }
    }
}
