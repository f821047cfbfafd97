/*
 * Base RecyclerView adapter whose row count and positions come straight from a DataContainer.
 * Subclasses supply row types, holder creation and binding, and getItemViewType and
 * onCreateViewHolder forward to them.
 */
package com.jalrazo.daigou.view.IndexBar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 按拼音分组的列表适配器：每行对应mSet里同一位置的数据，子类给出行类型、创建和绑定
 */
public abstract class HeaderAdapter<T extends IWord2Spell> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected DataContainer<T> mSet;

    public HeaderAdapter(Context context, DataContainer<T> set) {
        this.mSet = set;
    }

    public abstract int obtainViewType(int position);

    public abstract RecyclerView.ViewHolder foundViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemViewType(int position) {
        return obtainViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return foundViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null container gives an empty list instead of an error.
        return mSet == null ? 0 : mSet.size();
    }
}
