/*
 * Turns one round button into a photo and video trigger. A press lifted within 500 ms takes a
 * picture, and a press held 500 ms starts recording, which ends on release or when the duration
 * runs out. Touch events move a small state machine through idle, pressed, recording and banned.
 * Two runnables on the main looper drive it over time: longPressRunnable starts recording and
 * schedules recordTick, which repaints the progress ring every 50 ms. onDraw reads the same state
 * and progress to size the circles, and every outcome is reported to the CaptureListener.
 */
package com.jalrazo.daigou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拍摄按钮：轻触拍照，长按录像（外圈显示录制进度），松手或录满duration毫秒结束录像。
 * 录像不足1.5秒算太短（recordShort），录像时手指上移回调缩放。
 * 拍照后按钮暂停响应，直到resetState()。
 */
public class CaptureButton extends View {

    private static final int STATE_IDLE = 0x001;
    private static final int STATE_PRESS = 0x002;
    private static final int STATE_RECORDING = 0x004;
    private static final int STATE_BAN = 0x005;

    private static final int LONG_PRESS_TIME = 500;
    private static final int MIN_DURATION = 1500;
    private static final int TICK = 50;

    private int state = STATE_IDLE;
    /**
     * Recording limit in ms. A value of 0 or less makes the first tick fill the ring and stop at
     * once.
     */
    private int duration = 10 * 1000;
    /**
     * Taken from uptime rather than the wall clock, so elapsed time is not affected by clock
     * changes.
     */
    private long recordStartTime;
    private float progress;
    /**
     * Y of the finger at ACTION_DOWN. Upward movement from this point during recording becomes the
     * zoom amount.
     */
    private float downY;
    private CaptureListener captureLisenter;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();
    private float density;

    /**
     * Runs only if the finger is still down 500 ms after ACTION_DOWN, because ACTION_UP and
     * ACTION_CANCEL remove it first.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            state = STATE_RECORDING;
            recordStartTime = SystemClock.uptimeMillis();
            progress = 0;
            if (captureLisenter != null) {
                captureLisenter.recordStart();
            }
            handler.postDelayed(recordTick, TICK);
            invalidate();
        }
    };

    private Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_RECORDING) {
                return;
            }
            long time = SystemClock.uptimeMillis() - recordStartTime;
            // For example, with the default 10000 ms, 2500 ms elapsed gives progress 0.25, a
            // quarter arc. A duration of 0 or less skips the division and shows a full ring.
            progress = duration > 0 ? Math.min(1f, (float) time / duration) : 1f;
            invalidate();
            // Reaching the limit ends recording here without a finger lift. The later ACTION_UP
            // then finds STATE_IDLE and does nothing.
            if (time >= duration) {
                stopRecord();
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public CaptureButton(Context context) {
        this(context, null);
    }

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * 本次最长可录制的时间（毫秒）
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCaptureLisenter(CaptureListener captureLisenter) {
        this.captureLisenter = captureLisenter;
    }

    /**
     * 恢复到可拍摄状态
     */
    public void resetState() {
        // Cancels both pending runnables so that a queued long press or tick cannot change the
        // state again after the reset.
        handler.removeCallbacks(longPressRunnable);
        handler.removeCallbacks(recordTick);
        state = STATE_IDLE;
        progress = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down in any state other than idle is consumed and otherwise ignored, so a
                // banned button stays banned.
                if (state != STATE_IDLE) {
                    return true;
                }
                downY = event.getY();
                state = STATE_PRESS;
                handler.postDelayed(longPressRunnable, LONG_PRESS_TIME);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Zoom is reported only while recording and only for upward drags, as the pixel
                // distance from the down point. For example, a down at y 300 followed by a move to
                // 220 gives 80.
                if (state == STATE_RECORDING && captureLisenter != null && event.getY() < downY) {
                    captureLisenter.recordZoom(downY - event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                // A cancelled short press returns to idle with no picture. A released short press
                // bans the button and takes the picture.
                if (state == STATE_PRESS && event.getAction() == MotionEvent.ACTION_CANCEL) {
                    state = STATE_IDLE;
                    invalidate();
                } else if (state == STATE_PRESS) {
                    state = STATE_BAN;
                    invalidate();
                    if (captureLisenter != null) {
                        captureLisenter.takePictures();
                    }
                } else if (state == STATE_RECORDING) {
                    stopRecord();
                }
                return true;
            default:
                return true;
        }
    }

    private void stopRecord() {
        handler.removeCallbacks(recordTick);
        long time = SystemClock.uptimeMillis() - recordStartTime;
        // Clamps the reported time to the limit. For example, a tick firing at 10030 ms reports
        // 10000.
        if (time > duration) {
            time = duration;
        }
        state = STATE_IDLE;
        progress = 0;
        invalidate();
        if (captureLisenter != null) {
            // For example, releasing 1200 ms after recording started, which is 1700 ms after the
            // press, calls recordShort(1200).
            if (time < MIN_DURATION) {
                captureLisenter.recordShort(time);
            } else {
                captureLisenter.recordEnd(time);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for an 80 dp square, which is 160 px at density 2. resolveSize lets an exact or
        // smaller parent size win.
        int size = (int) (80 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        boolean recording = state == STATE_RECORDING;
        // While recording, the outer circle grows and the inner one shrinks. With a radius of 80
        // px, idle draws 60 and 44, and recording draws 80 and 32.
        float outside = recording ? maxRadius : maxRadius * 0.75f;
        float inside = recording ? maxRadius * 0.4f : maxRadius * 0.55f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#EEDDDDDD"));
        canvas.drawCircle(cx, cy, outside, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, inside, paint);

        if (recording && progress > 0) {
            float stroke = 4 * density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(Color.parseColor("#00CC00"));
            // The arc bounds are inset by half the stroke width, so the whole ring stays inside
            // the outer circle.
            rectF.set(cx - outside + stroke / 2, cy - outside + stroke / 2, cx + outside - stroke / 2, cy + outside - stroke / 2);
            // Starts at -90 degrees, the top, and sweeps clockwise by progress. For example, 0.25
            // sweeps 90 degrees.
            canvas.drawArc(rectF, -90, 360 * progress, false, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(longPressRunnable);
        handler.removeCallbacks(recordTick);
        super.onDetachedFromWindow();
    }

    public interface CaptureListener {
        void takePictures();

        void recordShort(long time);

        void recordStart();

        void recordEnd(long time);

        void recordZoom(float zoom);

        void recordError();
    }
}
