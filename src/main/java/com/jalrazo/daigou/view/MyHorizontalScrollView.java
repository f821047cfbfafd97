/*
 * Both constructors turn off the horizontal scroll bar and otherwise keep HorizontalScrollView's
 * behaviour, so inflated and code-built instances look the same.
 */
package com.jalrazo.daigou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 剪裁视频的缩略图条：普通的横向滚动，不显示滚动条
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public MyHorizontalScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }
}
