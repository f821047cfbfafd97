/*
 * Draws one letter per group down a narrow strip and turns touches on it into group selections.
 * setMData supplies the groups and resets the highlight to the first one. Touches map y to a cell
 * and report the down, each change of letter and the release to the listener. setCurrentItem lets
 * outside code move the highlight while no finger is on the bar. Cell size and position are
 * recomputed from the current height on every draw and touch, so drawing and hit testing use the
 * same cells.
 */
package com.jalrazo.daigou.view.IndexBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边字母索引栏：竖排显示各组字母，按下/滑动到某个字母时回调，当前字母高亮。
 * 没有设置数据时什么也不显示。
 */
public class IndexBar extends View {

    /**
     * Translucent overlay drawn behind the letters while the bar is being touched.
     */
    private static final int PRESSED_COLOR = 0x1A000000;

    private List<IndexBean> mData = new ArrayList<>();
    private TouchEventListener mListener;
    private IndexBean mCurrent;
    /**
     * Highlight from before the latest change, passed to onChanged and onUp alongside mCurrent.
     */
    private IndexBean mLast;
    /**
     * True from the down until the up or cancel. While set, it blocks setCurrentItem so outside
     * updates cannot move the highlight under the finger.
     */
    private boolean mTouching;

    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxCellHeight;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        mMaxCellHeight = 20 * density;
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(12 * scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setColor(Color.parseColor("#FF4A4A"));
        mSelectedPaint.setTextSize(12 * scaledDensity);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setFakeBoldText(true);
    }

    public void setMData(List<IndexBean> data) {
        // The list is kept as given, not copied. A null becomes an empty list.
        mData = data == null ? new ArrayList<IndexBean>() : data;
        mCurrent = mData.isEmpty() ? null : mData.get(0);
        mLast = null;
        invalidate();
    }

    public void setTouchEventListener(TouchEventListener listener) {
        mListener = listener;
    }

    /**
     * 高亮标题为title的字母（手指按在索引栏上时不改）
     */
    public void setCurrentItem(String title) {
        if (mTouching) {
            return;
        }
        for (IndexBean bean : mData) {
            if (bean.title != null && bean.title.equals(title)) {
                // Repaints only when the highlight actually moves. An unknown title leaves the
                // highlight unchanged.
                if (bean != mCurrent) {
                    mCurrent = bean;
                    invalidate();
                }
                return;
            }
        }
    }

    private float getCellHeight() {
        if (mData.isEmpty()) {
            return 0;
        }
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Cells share the inner height but stop at the 20 dp cap. For example, 600 px with 27
        // groups and a 60 px cap gives about 22.2 px per cell.
        return Math.min(mMaxCellHeight, available / mData.size());
    }

    private float getContentTop() {
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the column vertically. For example, 5 cells of 60 px in a 600 px bar start at
        // 150.
        return getPaddingTop() + (available - getCellHeight() * mData.size()) / 2f;
    }

    private IndexBean beanAt(float y) {
        float cell = getCellHeight();
        if (cell <= 0) {
            return null;
        }
        // Positions above or below the column clamp to the first or last group, so any touch on
        // the bar selects a group. For example, y 200 with top 150 and cell 60 gives index 0.
        int index = (int) ((y - getContentTop()) / cell);
        if (index < 0) {
            index = 0;
        } else if (index >= mData.size()) {
            index = mData.size() - 1;
        }
        return mData.get(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        if (mTouching) {
            canvas.drawColor(PRESSED_COLOR);
        }
        float cell = getCellHeight();
        float top = getContentTop();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mData.size(); i++) {
            IndexBean bean = mData.get(i);
            Paint paint = bean == mCurrent ? mSelectedPaint : mTextPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Places each letter's visual middle at its cell's middle by subtracting half of
            // ascent plus descent.
            float baseline = top + cell * i + cell / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(bean.title, x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            // With no groups, the touch is not consumed and is left for other views.
            return false;
        }
        IndexBean bean = beanAt(event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mLast = mCurrent;
                mCurrent = bean;
                invalidate();
                if (mListener != null) {
                    mListener.onDown(bean);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // onChanged fires only when the finger crosses into another cell, not on every
                // move.
                if (bean != mCurrent) {
                    mLast = mCurrent;
                    mCurrent = bean;
                    invalidate();
                    if (mListener != null) {
                        mListener.onChanged(mLast, mCurrent);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                invalidate();
                if (mListener != null) {
                    // For example, tapping B while A was highlighted, with no move to another
                    // letter, reports (A, B).
                    mListener.onUp(mLast, mCurrent);
                }
                return true;
            default:
                return true;
        }
    }

    public interface TouchEventListener {
        void onDown(IndexBean title);

        void onChanged(IndexBean title, IndexBean newTitle);

        void onUp(IndexBean title, IndexBean newTitle);
    }
}
