/*
 * Reserves a band above every row whose title differs from the row before it, paints those bands
 * under the rows in onDraw, and in onDrawOver paints the first visible row's title at the top
 * edge. Titles are read by adapter position, so mTitles has to stay index-aligned with the
 * adapter; positions outside the list have no title and get no band. mCurrentTitle holds the last
 * sticky title, so updateTitle fires only when it changes. The setters only change fields; any
 * redraw is left to the caller.
 */
package com.jalrazo.daigou.view.IndexBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 分组标题：每组第一行上方画一条标题栏（组的字母），列表顶部始终悬停当前组的标题，
 * 下一组标题上来时把它顶上去；悬停的标题变化时回调updateTitle。
 * 尺寸（字号、左边距、栏高）均为像素。
 */
public class StickyTitleDecoration extends RecyclerView.ItemDecoration {

    /**
     * Looked up by adapter position. The reference is kept rather than copied, so later edits to
     * the caller's list show up on the next layout and draw.
     */
    private List<String> mTitles;
    private Paint mBgPaint = new Paint();
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mTextBounds = new Rect();
    private int mHeight;
    private int mPaddingLeft;
    /**
     * Last title passed to the listener; it starts null, so the first sticky title drawn is always
     * reported.
     */
    private String mCurrentTitle;
    private OnUpdateTitleListener mListener;

    public StickyTitleDecoration(Context context, List<String> titles) {
        this.mTitles = titles;
        // Defaults are dp values scaled to pixels: at density 2 the band is 60 px high, the text
        // inset is 30 px and the text size is 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        mHeight = (int) (30 * density);
        mPaddingLeft = (int) (15 * density);
        mBgPaint.setColor(Color.parseColor("#F5F5F5"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(14 * density);
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    /**
     * Takes pixels directly; unlike the constructor defaults, no density scaling is applied. The
     * same holds for setPaddingLeft and setHeight.
     */
    public void setTextSize(int size) {
        mTextPaint.setTextSize(size);
    }

    public void setBgColor(int color) {
        mBgPaint.setColor(color);
    }

    public void setPaddingLeft(int paddingLeft) {
        mPaddingLeft = paddingLeft;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setMListener(OnUpdateTitleListener listener) {
        mListener = listener;
    }

    /**
     * Returns null for any position outside the list, including RecyclerView.NO_POSITION (-1) for
     * a view being removed. Callers treat null as "no title".
     */
    private String titleAt(int position) {
        if (position < 0 || position >= mTitles.size()) {
            return null;
        }
        return mTitles.get(position);
    }

    /**
     * A row starts a group at position 0 or when its title differs from the previous one: titles
     * A, A, B give true, false, true. An out-of-range position gives false.
     */
    private boolean isFirstInGroup(int position) {
        String title = titleAt(position);
        if (title == null) {
            return false;
        }
        return position == 0 || !title.equals(titleAt(position - 1));
    }

    /**
     * Rows that start a group are pushed down by mHeight, leaving the gap that onDraw fills with
     * the title band. Every other row gets a zero offset.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInGroup(position)) {
            outRect.set(0, mHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isFirstInGroup(position)) {
                // The band ends at the child's top, so it sits exactly in the gap made by
                // getItemOffsets.
                int bottom = child.getTop();
                drawTitle(c, left, bottom - mHeight, right, bottom, titleAt(position));
            }
        }
    }

    /**
     * Draws after the rows, so the sticky title covers whatever has scrolled under the top edge.
     * With no children, or when the first child has no title, nothing is drawn and the listener is
     * not called.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String title = titleAt(position);
        if (title == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        // the next group's title pushes this one up
        if (isFirstInGroup(position + 1) && first.getBottom() < top + mHeight) {
            // Keeps the band's bottom level with the first row's bottom. For example, with top 0,
            // mHeight 60 and a first row whose bottom is at 40, the band spans -20 to 40.
            top = first.getBottom() - mHeight;
        }
        drawTitle(c, left, top, right, top + mHeight, title);
        // Compares against the last reported title, so scrolling within one group does not call
        // the listener on every frame.
        if (!title.equals(mCurrentTitle)) {
            mCurrentTitle = title;
            if (mListener != null) {
                mListener.updateTitle(title);
            }
        }
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String title) {
        c.drawRect(left, top, right, bottom, mBgPaint);
        mTextPaint.getTextBounds(title, 0, title.length(), mTextBounds);
        // The baseline is the band's middle plus half the measured glyph height. For a band from 0
        // to 60 and text 20 px high, the baseline is 40.
        float baseline = top + (bottom - top) / 2f + mTextBounds.height() / 2f;
        c.drawText(title, left + mPaddingLeft, baseline, mTextPaint);
    }

    public interface OnUpdateTitleListener {
        void updateTitle(String title);
    }
}
