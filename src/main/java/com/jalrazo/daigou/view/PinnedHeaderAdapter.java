/*
 * Base RecyclerView adapter over a list of MultiItemEntity rows, with view type constants for day,
 * month and loading rows. Subclasses decide which positions are pinned. The pinned-holder methods
 * reuse the normal create and bind paths, so a pinned header is built and bound just like its list
 * row.
 */
package com.jalrazo.daigou.view;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.LoadMoreItemBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class PinnedHeaderAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    public static final int TYPE_DAY = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_LOADING = 2;//加载更多

    protected List<MultiItemEntity> mDatas;
    protected boolean loadMoreEnd = false;
    private Handler handler;

    public PinnedHeaderAdapter(List<MultiItemEntity> datas) {
        this.mDatas = datas;
    }

    /**
     * Treats the last list item as a LoadMoreItemBean and marks it ended. The change notification
     * is posted to a Handler on the calling thread's looper rather than sent inline. Any
     * exception, such as from an empty list or a last item of another type, is caught and nothing
     * changes.
     */
    public void loadMoreEnd() {
        try {
            ((LoadMoreItemBean) mDatas.get(mDatas.size() - 1)).isEnd = true;
            if (handler == null) {
                handler = new Handler();
            }
            Runnable r = new Runnable() {
                public void run() {
                    notifyItemChanged(mDatas.size() - 1);
                }
            };
            handler.post(r);
        } catch (Exception e) {
        }
    }

    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }

    public void onBindPinnedViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position);
    }

    public abstract boolean isPinnedPosition(int position);

    /**
     * Holder for the loading row, exposing both the in-progress layout and the end-of-list layout.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llLoading;

        public LinearLayout llLoadingEnd;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            llLoading = itemView.findViewById(R.id.ll_loading);
            llLoadingEnd = itemView.findViewById(R.id.ll_loading_end);
        }
    }
}
