/*
 * Lays out a content view across the row and places the menu view just past its right edge. The
 * menu is shown by scrolling the whole layout horizontally between 0 and the menu's width.
 * findChildren keeps both view references current as children are inflated, added or removed, and
 * measure, layout and touch handling all go through those references and mState.
 * onInterceptTouchEvent claims a horizontal drag, or a tap on an open row's content. onTouchEvent
 * then moves the scroll with the finger, and on release handlerSwipeMenu snaps the row open or
 * closed.
 */
package com.jalrazo.daigou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.jalrazo.daigou.R;

/**
 * 侧滑菜单行：内容视图（id为content，没有则取第一个子视图）占满整行，
 * 右侧菜单（id为right，没有则取第二个子视图）藏在右边。
 * 向左拖动拉出右侧菜单，松手时拉出超过一半就完全打开（RIGHTOPEN），否则关闭（CLOSE）；
 * 菜单打开时向右拖动或点内容区域会关上。也可用handlerSwipeMenu直接打开/关闭。
 * 本布局只有右侧菜单，LEFTOPEN按关闭处理。
 */
public class EasySwipeMenuLayout extends ViewGroup {

    private View mContentView;
    private View mRightView;
    private boolean mCanLeftSwipe = true;
    private boolean mCanRightSwipe = true;
    /**
     * Only handlerSwipeMenu assigns this field, and only ever to CLOSE or RIGHTOPEN. onLayout
     * restores the matching scroll from it.
     */
    private State mState = State.CLOSE;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Previous x of the finger, used to scroll by the distance moved since the last event rather
     * than since the down.
     */
    private float mLastX;
    /**
     * Set once a horizontal drag is claimed. On release it decides between snapping by scroll
     * position and treating the gesture as a tap.
     */
    private boolean mIsDragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * false：不能向左拖出右侧菜单
     */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        mCanLeftSwipe = canLeftSwipe;
    }

    /**
     * false：不能向右拖（关上已打开的右侧菜单仍可以）
     */
    public void setCanRightSwipe(boolean canRightSwipe) {
        mCanRightSwipe = canRightSwipe;
    }

    /**
     * Children with the ids content and right are chosen first. Otherwise the first child is the
     * content and the first other child is the menu, so two unmarked children give child 0 and
     * child 1. With a single child there is no menu, and the row cannot be swiped.
     */
    private void findChildren() {
        mContentView = null;
        mRightView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.content) {
                mContentView = child;
            } else if (child.getId() == R.id.right) {
                mRightView = child;
            }
        }
        if (mContentView == null && getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        if (mRightView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mContentView) {
                    mRightView = getChildAt(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        findChildren();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        findChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        // Only the content decides the layout's size. The menu is measured afterwards against that
        // size.
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            measureChildWithMargins(mContentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            contentWidth = mContentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = mContentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        if (mRightView != null && mRightView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mRightView.getLayoutParams();
            // The menu's height is measured against the row's final inner height as an exact
            // bound, so a match_parent menu fills the row's height less its own margins.
            int innerHeight = height - getPaddingTop() - getPaddingBottom();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY),
                    lp.topMargin + lp.bottomMargin, lp.height);
            mRightView.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentRight = getPaddingLeft();
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            mContentView.layout(left, top, left + mContentView.getMeasuredWidth(), top + mContentView.getMeasuredHeight());
            contentRight = left + mContentView.getMeasuredWidth() + lp.rightMargin;
        }
        if (mRightView != null && mRightView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mRightView.getLayoutParams();
            // The menu starts right after the content's right margin, so a scrollX equal to the
            // menu width slides it fully into view.
            int left = contentRight + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            mRightView.layout(left, top, left + mRightView.getMeasuredWidth(), top + mRightView.getMeasuredHeight());
        }
        // keep an opened menu open after a new layout pass
        scrollTo(mState == State.RIGHTOPEN ? getRightMenuWidth() : 0, 0);
    }

    /**
     * Menu width including its horizontal margins, or 0 with no visible menu. This value is both
     * the scroll limit and the open position.
     */
    private int getRightMenuWidth() {
        if (mRightView == null || mRightView.getVisibility() == GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) mRightView.getLayoutParams();
        return mRightView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    /**
     * 打开（RIGHTOPEN）或关闭（CLOSE）右侧菜单
     */
    public void handlerSwipeMenu(State state) {
        // RIGHTOPEN only takes effect when there is a menu to show. Any other requested state
        // closes the row. The scroll jumps straight to the end position, with no animation.
        if (state == State.RIGHTOPEN && getRightMenuWidth() > 0) {
            mState = State.RIGHTOPEN;
            scrollTo(getRightMenuWidth(), 0);
        } else {
            mState = State.CLOSE;
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = ev.getX();
                mIsDragging = false;
                // a tap on the content of an open row closes the menu instead of clicking the content
                if (mState == State.RIGHTOPEN && ev.getX() < getWidth() - getRightMenuWidth()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A drag is claimed only past the touch slop, when it is more horizontal than
                // vertical, and when canDrag allows it. Vertical scrolls are therefore left to the
                // parent.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canDrag(dx)) {
                    mIsDragging = true;
                    // Resetting the last x here makes the first scroll step start from this point,
                    // instead of jumping by the slop already travelled.
                    mLastX = ev.getX();
                    // Keeps ancestors from intercepting the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean canDrag(float dx) {
        // With no menu, nothing can be dragged. A closed row can only be dragged to the left, and
        // only while left swipe is enabled.
        if (getRightMenuWidth() == 0) {
            return false;
        }
        if (mState == State.RIGHTOPEN) {
            // an open menu can always be pushed back
            return true;
        }
        return dx < 0 ? mCanLeftSwipe : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = ev.getX();
                // Returning true keeps the rest of a gesture that no child consumed coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Reached when no child consumed the down. This start check tests only the slop
                // and canDrag, not vertical movement.
                if (!mIsDragging && Math.abs(dx) > mTouchSlop && canDrag(dx)) {
                    mIsDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mIsDragging) {
                    // Finger motion moves the scroll the opposite way, clamped to 0 through the
                    // menu width. For example, scrollX 50 with the finger moving from 300 to 280
                    // gives 70.
                    int scrollX = (int) (getScrollX() - (ev.getX() - mLastX));
                    scrollX = Math.max(0, Math.min(scrollX, getRightMenuWidth()));
                    scrollTo(scrollX, 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    // Snaps by position. With a 200 px menu, a release at 120 opens the row, while
                    // a release at 100 or 90 closes it. Halving rounds down for odd widths.
                    handlerSwipeMenu(getScrollX() > getRightMenuWidth() / 2 ? State.RIGHTOPEN : State.CLOSE);
                } else if (mState == State.RIGHTOPEN) {
                    // A tap on an open row, including an intercepted tap on its content, closes
                    // the row.
                    handlerSwipeMenu(State.CLOSE);
                }
                mIsDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // a recycled row comes back closed
        handlerSwipeMenu(State.CLOSE);
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of other types fail this check, so they are converted through
        // generateLayoutParams before measure and layout cast them to MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
