/*
 * In onDrawOver, finds the nearest pinned position at or above the first visible row and binds
 * that row's data into a view holder the decoration keeps for itself. It then measures and lays
 * that holder out to the list's inner width and draws it at the top padding, shifted up when the
 * next pinned row reaches it. Each successful draw records the header's adapter position and its
 * on-screen rectangle for the two getters. Every early return resets them to -1 and null, so
 * callers can tell when no header is shown.
 */
package com.jalrazo.daigou.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 吸顶分组头：列表顶部一直画着当前分组的头（PinnedHeaderAdapter.isPinnedPosition为true的行），
 * 下一个分组头滚上来时把它顶上去。吸顶头只是画出来的，点击仍落到下面的列表项上。
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration implements IPinnedHeaderDecoration {

    private Rect mPinnedHeaderRect = null;
    private int mPinnedHeaderPosition = -1;
    /**
     * Reused across frames while the header's view type stays the same; a new holder is created
     * only when the type changes.
     */
    private RecyclerView.ViewHolder mPinnedViewHolder;
    private int mPinnedViewType = -1;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) {
            mPinnedHeaderPosition = -1;
            mPinnedHeaderRect = null;
            return;
        }
        PinnedHeaderAdapter pinnedAdapter = (PinnedHeaderAdapter) adapter;
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        // NO_POSITION appears for a child that is being removed; no header is drawn for that
        // frame.
        if (firstPosition == RecyclerView.NO_POSITION || firstPosition >= pinnedAdapter.getItemCount()) {
            mPinnedHeaderPosition = -1;
            mPinnedHeaderRect = null;
            return;
        }
        // the group header at or above the first visible row
        int headerPosition = -1;
        // Walks back from the first visible row toward 0, so the work grows with the distance to
        // the start of the group.
        for (int i = firstPosition; i >= 0; i--) {
            if (pinnedAdapter.isPinnedPosition(i)) {
                headerPosition = i;
                break;
            }
        }
        if (headerPosition < 0) {
            mPinnedHeaderPosition = -1;
            mPinnedHeaderRect = null;
            return;
        }

        int viewType = pinnedAdapter.getItemViewType(headerPosition);
        if (mPinnedViewHolder == null || mPinnedViewType != viewType) {
            mPinnedViewHolder = pinnedAdapter.onCreatePinnedViewHolder(parent, viewType);
            mPinnedViewType = viewType;
        }
        pinnedAdapter.onBindPinnedViewHolder(mPinnedViewHolder, headerPosition);
        View header = mPinnedViewHolder.itemView;

        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A positive fixed height in the header's layout params is measured exactly. Wrap, match
        // or missing params fall back to UNSPECIFIED, so the header takes its content height.
        int heightSpec = (lp != null && lp.height > 0)
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        int headerHeight = header.getMeasuredHeight();
        // Laid out at the origin because it is placed by translating the canvas, not by adding it
        // to the view hierarchy.
        header.layout(0, 0, width, headerHeight);

        // the next group header pushes the pinned one up
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position < pinnedAdapter.getItemCount()
                    && pinnedAdapter.isPinnedPosition(position)) {
                // Distance of the next header below the top padding. With a 50 px header and the
                // next header 30 px down, offset becomes -20, so 20 px of the pinned header slides
                // off the top.
                int top = child.getTop() - parent.getPaddingTop();
                if (top < headerHeight) {
                    offset = top - headerHeight;
                }
                // Stops at the first later pinned row, because only the nearest one can touch the
                // pinned header.
                break;
            }
        }

        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop() + offset;
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
        mPinnedHeaderPosition = headerPosition;
        // Covers exactly what was drawn, including the push-up offset, in the list's coordinates.
        mPinnedHeaderRect = new Rect(left, top, left + width, top + headerHeight);
    }

    @Override
    public int getPinnedHeaderPosition() {
        return mPinnedHeaderPosition;
    }

    @Override
    public Rect getPinnedHeaderRect() {
        return mPinnedHeaderRect;
    }
}
