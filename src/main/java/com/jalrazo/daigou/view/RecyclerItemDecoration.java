/*
 * Sets each item's left and right insets from its span index and span size, so the horizontal gap
 * is shared evenly and every column loses the same width. A top gap is added for every span group
 * except the first, and the bottom is always zero. A view with no adapter position leaves outRect
 * untouched.
 */
package com.jalrazo.daigou.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：同一行相邻两项之间留horizontalSpace，相邻两行之间留verticalSpace，
 * 四周不留；每列分到的宽度相同。不是网格布局时按一列处理。
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpace;
    private int verticalSpace;

    public RecyclerItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        int spanSize = 1;
        int row = position;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            spanCount = gridLayoutManager.getSpanCount();
            column = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        // With 3 columns and a space of 30: column 0 gets left 0 and right 20, column 1 gets 10
        // and 10, column 2 gets 20 and 0. Each item loses 20 px and neighbours sit 30 px apart.
        // When the space does not divide by spanCount, integer division rounds down.
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + spanSize) * horizontalSpace / spanCount;
        // The row comes from the span group index, so every item in one grid row gets the same top
        // gap.
        outRect.top = row > 0 ? verticalSpace : 0;
        outRect.bottom = 0;
    }
}
