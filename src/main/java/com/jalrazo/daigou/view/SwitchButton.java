/*
 * Draws a pill-shaped track and a round thumb on a Canvas from isChecked alone. Every state change
 * goes through setChecked, which ignores repeats, asks for a redraw and tells the listener. Clicks
 * toggle through performClick only while the view is enabled, and setEnabled pairs the enabled
 * flag with 50% alpha. The default size is 51 by 31 dp plus padding.
 */
package com.jalrazo.daigou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 开关按钮：点击切换开/关，开时绿色底、圆钮在右，关时灰边白底、圆钮在左；
 * 不可用时半透明且点击无效。状态改变（点击或setChecked）时回调监听者。
 */
public class SwitchButton extends View implements Checkable {

    private static final int CHECKED_COLOR = Color.parseColor("#51D367");
    private static final int UNCHECKED_COLOR = Color.parseColor("#DDDDDD");

    /**
     * The only state onDraw reads; it changes only in setChecked.
     */
    private boolean isChecked;
    private OnCheckedChangeListener onCheckedChangeListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    /**
     * Cached once so measure and draw can convert dp to pixels.
     */
    private float density;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes an EXACTLY size as given and caps the default by an AT_MOST size. A
        // parent can therefore shrink or stretch the switch, and the thumb follows the resulting
        // height.
        int width = resolveSize((int) (51 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (31 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // The radius is half the height, so both ends are semicircles. At 31 dp and density 2 (62
        // px high), the radius is 31 px and the border is 3 px.
        float radius = height / 2f;
        float border = 1.5f * density;

        rect.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked ? CHECKED_COLOR : UNCHECKED_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // When unchecked, a white pill inset by the border is drawn over the grey one, leaving a
        // grey outline.
        if (!isChecked) {
            rect.set(left + border, top + border, right - border, bottom - border);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rect, radius - border, radius - border, paint);
        }
        float thumbRadius = radius - border;
        // The thumb centre sits one radius in from the right or left edge. Its radius is smaller
        // by the border width, so it keeps that gap from the track's edge.
        float cx = isChecked ? right - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
        // A half-dp grey stroke outlines the white thumb, so it stays visible on the white
        // unchecked track.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2f);
        paint.setColor(UNCHECKED_COLOR);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    @Override
    public boolean performClick() {
        if (isEnabled()) {
            toggle();
        }
        // super.performClick is still called when disabled; only the toggle is skipped.
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again returns early, so neither a redraw nor a listener call
        // happens for a repeat.
        if (isChecked == checked) {
            return;
        }
        isChecked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            // Fires for calls from code as well as for clicks.
            onCheckedChangeListener.onCheckedChanged(this, isChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
