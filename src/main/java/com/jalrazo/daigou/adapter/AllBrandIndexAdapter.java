/*
 * Lists brand property values from a DataContainer under index headers and turns a tap on a brand
 * into the host activity's result. Binding writes "name name_alias" into one TextView. A click
 * copies the brand's name, value id, alias, property name and a "prop_id:value_id" string into the
 * activity's intent, then sets result code 3 and finishes, so the calling screen reads the choice
 * in onActivityResult.
 */
package com.jalrazo.daigou.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.GoodsParamsBean;
import com.jalrazo.daigou.view.IndexBar.DataContainer;
import com.jalrazo.daigou.view.IndexBar.HeaderAdapter;

public class AllBrandIndexAdapter extends HeaderAdapter<GoodsParamsBean.DataBean.PropsBean.PropValuesBean> {
    private Activity mContext;
    private LayoutInflater mInflater;

    public AllBrandIndexAdapter(Activity context, DataContainer<GoodsParamsBean.DataBean.PropsBean.PropValuesBean> mSet) {
        super(context, mSet);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int obtainViewType(int i) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder foundViewHolder(ViewGroup parent, int vt) {
        View v = mInflater.inflate(R.layout.item_all_brand, parent, false);
        return new BrandHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The instanceof check skips holders of any other type, leaving them without text or a
        // click handler.
        if (holder instanceof BrandHolder) {
            ((BrandHolder) holder).tvItem.setText(mSet.get(position).entity.name + " " + mSet.get(position).entity.name_alias);
            ((BrandHolder) holder).tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = mContext.getIntent();
                    intent.putExtra("brandName", mSet.get(position).entity.name);
                    intent.putExtra("brandId", mSet.get(position).entity.value_id);
                    // For prop_id 20000 and value_id 3 this yields "20000:3", passed as the
                    // properties extra.
                    String properties = mSet.get(position).entity.prop_id + ":" + mSet.get(position).entity.value_id;
                    intent.putExtra("properties", properties);
                    intent.putExtra("name_alias", mSet.get(position).entity.name_alias);
                    intent.putExtra("prop_name", mSet.get(position).entity.prop_name);
                    // The result is put on mContext.getIntent() rather than on a new Intent, so
                    // extras the activity was started with are returned as well.
                    mContext.setResult(3, intent);
                    mContext.finish();
                }
            });
        }
    }

    private class BrandHolder extends RecyclerView.ViewHolder {

        TextView tvItem;

        private BrandHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.item_text);
        }
    }
}
