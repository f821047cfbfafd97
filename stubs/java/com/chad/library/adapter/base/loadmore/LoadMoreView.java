// Stand-in for BRVAH 2.x (com.chad.library.adapter.base.loadmore.LoadMoreView): the "load more" row
// of a BaseQuickAdapter. A subclass names its layout and the three views shown while loading, after
// a failure (tapping the row then retries) and at the end of the list.
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    protected abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** Creates the row's view (used by BaseQuickAdapter). */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows the view that belongs to the status (used by BaseQuickAdapter). */
    public void convert(BaseViewHolder holder, int status) {
        // Hide all three first: a subclass may use one view for two statuses.
        show(holder, getLoadingViewId(), false);
        show(holder, getLoadFailViewId(), false);
        show(holder, getLoadEndViewId(), false);
        if (status == STATUS_LOADING) {
            show(holder, getLoadingViewId(), true);
        } else if (status == STATUS_FAIL) {
            show(holder, getLoadFailViewId(), true);
        } else if (status == STATUS_END) {
            show(holder, getLoadEndViewId(), true);
        }
    }

    private void show(BaseViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
