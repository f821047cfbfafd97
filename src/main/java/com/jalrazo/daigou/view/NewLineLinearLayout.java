/*
 * Arranges its children in a grid of three columns, filling each row left to right. onMeasure
 * sizes the whole grid from the first child's measured width and height. onLayout then places
 * every child by its index, using the same column margin and the y20 vertical gap.
 */
package com.jalrazo.daigou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalrazo.daigou.R;

public class NewLineLinearLayout extends ViewGroup {
    /**
     * Horizontal gap between columns; it counts twice in the total width and shifts the second and
     * third columns.
     */
    private int rightMargin = (int) getResources().getDimension(R.dimen.x10);

    public NewLineLinearLayout(Context context) {
        super(context);
    }

    public NewLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewLineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) { // 没有子控件的情况
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec); // 测量子控件
            int height = getChildAt(0).getMeasuredHeight(); // 获取第0个子控件的高
            int childCount = getChildCount(); // 子控件的总个数
            // The row count is ceil(childCount / 3), with one y20 gap between rows; for 7 children
            // 100px tall and a 20px gap, rows = 3 and height = 3*100 + 2*20 = 340.
            float i = (float) childCount / 3;
            double b = Math.ceil(i) - 1;
            height = (int) (height * Math.ceil(i) + b * getResources().getDimension(R.dimen.y20));
            setMeasuredDimension(getChildAt(0).getMeasuredWidth() * 3 + rightMargin * 2, height); //设置自己的宽度和高度
        }
    }

    /**
     * 布局
     */
    @Override
    protected void onLayout(boolean b, int l, int t, int r, int b1) {
        // 关键点 如何布局子控件
        int childCount = getChildCount(); // 子控件的总个数
        int left = 0, top, right, bottom;
        int lineCount; // 当前处于第几行
        // i is 1-based so that i % 3 gives 1, 2 and 0, where 0 stands for the third column.
        for (int i = 1; i < childCount + 1; i++) {
            View childAt = getChildAt(i - 1);
            lineCount = (i - 1) / 3; // 一行显示3个
            // ceil(i / 3) - 1 equals lineCount, so top is lineCount * (height + gap); the first
            // row is then forced to 0.
            top = (int) (childAt.getMeasuredHeight() * lineCount + (Math.ceil((double) i / 3) - 1) * getResources().getDimension(R.dimen.y20));
            if (i <= 3) {
                top = 0;
            }
            // The right edge is the column number times (width + margin), minus one margin; for
            // width 100 and margin 10, column 2 spans 110 to 210.
            right = (childAt.getMeasuredWidth() + rightMargin) * (i % 3 == 0 ? 3 : i % 3) - rightMargin;
            bottom = childAt.getMeasuredHeight() + top;
            if (i % 3 == 1) {
                left = 0;
            } else if (i % 3 == 2) {
                left = childAt.getMeasuredWidth() + rightMargin;
            } else if (i % 3 == 0) {
                left = (childAt.getMeasuredWidth() + rightMargin) * 2;
            }
            childAt.layout(left, top, right, bottom);
        }
    }
}
