/*
 * Gives the adapter library's load-more footer its layout and the three view ids it shows for the
 * loading, failed and ended states.
 */
package com.jalrazo.daigou.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jalrazo.daigou.R;

/**
 * 列表底部的加载更多行（item_loading_more）：加载中显示ll_loading，失败显示ll_load_fail（点它重新加载），
 * 没有更多显示ll_loading_end。
 */
public class BaseAdapterLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.item_loading_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.ll_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.ll_load_fail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.ll_loading_end;
    }
}
