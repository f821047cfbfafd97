/*
 * Reports a ScrollView's vertical offset to a single listener, both while a finger drags it and
 * during the fling after release. Each touch event sends the current offset at once. On ACTION_UP
 * a Handler polls getScrollY every 20 ms, rescheduling itself while the offset keeps changing and
 * reporting each polled value.
 */
package com.jalrazo.daigou.global;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 类描述：悬停ScrollView
 */
public class HoveringScrollview extends ScrollView {

    private OnScrollListener onScrollListener;

    /**
     * 主要是用在用户手指离开HoveringScrollview，HoveringScrollview还在继续滑动，
     * 我们用来保存Y的距离，然后做比较
     */
    private int lastScrollY;

    public HoveringScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollListener {
        /**
         * 回调方法， 返回HoveringScrollview滑动的Y方向距离
         *
         * @param scrollY 返回HoveringScrollview滑动的Y方向距离
         */
        public void onScroll(int scrollY);
    }

    /**
     * 设置滑动接口
     * @param onScrollListener
     *            listener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 主要是用在用户手指离开HoveringScrollview，HoveringScrollview还在继续滑动，
     * 我们用来保存Y的距离，然后做比较  scrollY != lastScrollY ，代表还在滑动
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // 此时的距离和记录下的距离不相等，再隔20毫秒给handler发送消息
            int scrollY = HoveringScrollview.this.getScrollY();
            // Example: released at 300, polls read 340, 360, 360. The first two differ from the
            // saved value and reschedule; the third equals the saved 360, so polling stops, though
            // 360 is still reported.
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }

        }

    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
           // lastScrollY is refreshed only when a listener is set, and the handler's first poll is
           // compared against this value.
           lastScrollY = this.getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                //向主线程发送要执行的方法
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;

        }
        return super.onTouchEvent(ev);
    }
}
