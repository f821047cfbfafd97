// Stand-in for com.zhy.view.flowlayout.TagAdapter (flowlayout-lib, not served here): the data of
// a TagFlowLayout; getView makes the view of one tag, notifyDataChanged rebuilds the layout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> tagDatas;
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.tagDatas = datas;
    }

    void setLayout(TagFlowLayout layout) {
        this.layout = layout;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.changeAdapter();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
