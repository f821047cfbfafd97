/*
 * Registers a scroll listener in the constructor. Each time scrolling comes to rest, it asks a
 * LinearLayoutManager for the last visible position and calls onLoadMore when that position
 * reaches the adapter's last item. With any other layout manager, no adapter or no listener, the
 * check is skipped.
 */
package com.jalrazo.daigou.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滚到底时回调加载更多：停止滚动时最后一项可见就调用onLoadMore
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private MyOnLoadMoreListener loadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE || loadMoreListener == null) {
                    return;
                }
                LayoutManager layoutManager = getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager) || getAdapter() == null) {
                    return;
                }
                int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Uses a >= count-1 test, so an empty adapter (count 0, last visible -1) also
                // triggers a load. The callback fires again on each later idle at the end, so
                // filtering repeated requests is up to the listener.
                if (lastVisible >= getAdapter().getItemCount() - 1) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(MyOnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface MyOnLoadMoreListener {
        void onLoadMore();
    }
}
