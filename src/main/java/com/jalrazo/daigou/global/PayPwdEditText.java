/*
 * Numeric password field drawn as a row of equal boxes with one dot per typed digit, while the
 * typed characters themselves are never shown. A length filter caps input at pwdLength. A text
 * watcher redraws after each change and calls the finish listener whenever the text reaches that
 * length. initStyle replaces the defaults (six boxes, gray dividers, black dots) with a
 * background, box count, divider width and colours taken from resources.
 */
package com.jalrazo.daigou.global;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框：N个方格，每输入一位在对应方格里画一个圆点，输满N位时回调onFinish。
 * 方格由initStyle给出的背景和竖分割线组成。
 */
public class PayPwdEditText extends EditText {

    /**
     * Box count and maximum input length; both the length filter and onDraw use it.
     */
    private int pwdLength = 6;
    private float splitLineWidth;
    private Paint splitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pwdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pwdRadius;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        splitLineWidth = density;
        pwdRadius = 5 * density;
        splitPaint.setColor(Color.GRAY);
        pwdPaint.setColor(Color.BLACK);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter rejects input beyond pwdLength, so the watcher never sees a longer text.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        // No cursor and no long-press menu, since the text itself is not drawn.
        setCursorVisible(false);
        setLongClickable(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Fires every time the length reaches pwdLength, including after deleting a digit
                // and typing it again.
                if (s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgdrawable     方格背景
     * @param pwdlength      密码位数
     * @param splilinewidth  分割线宽（dp）
     * @param splilinecolor  分割线颜色资源
     * @param pwdcolor       圆点颜色资源
     * @param pwdsize        密码点字号（dp），画出的圆点直径为其一半
     */
    public void initStyle(int bgdrawable, int pwdlength, float splilinewidth, int splilinecolor, int pwdcolor, int pwdsize) {
        float density = getResources().getDisplayMetrics().density;
        setBackgroundResource(bgdrawable);
        pwdLength = pwdlength;
        // The filter is rebuilt so the new length applies; setFilters replaces every earlier
        // filter.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        // Divider width in pixels, never below 1; for example, 0.5dp at density 3 gives 1.5 px.
        splitLineWidth = Math.max(1f, splilinewidth * density);
        splitPaint.setColor(getResources().getColor(splilinecolor));
        splitPaint.setStrokeWidth(splitLineWidth);
        pwdPaint.setColor(getResources().getColor(pwdcolor));
        // The dp size is converted to pixels and halved twice, so 20dp at density 2 gives a 10 px
        // radius, which is a 20 px dot.
        pwdRadius = pwdsize * density / 2f / 2f;
        invalidate();
    }

    /**
     * 清空已输入的密码
     */
    public void clearText() {
        setText("");
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the typed text itself is never drawn, only the boxes and dots
        int width = getWidth();
        int height = getHeight();
        // The boxes share the width evenly; 300 px with 6 boxes gives 50 px each and dividers at
        // 50, 100, 150, 200 and 250.
        float boxWidth = (float) width / pwdLength;
        // Starting at 1 draws only the inner dividers.
        for (int i = 1; i < pwdLength; i++) {
            float x = boxWidth * i;
            canvas.drawLine(x, 0, x, height, splitPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < length; i++) {
            // Each dot is centred in its box, so the third dot sits at x = 125 with 50 px boxes.
            canvas.drawCircle(boxWidth * i + boxWidth / 2f, height / 2f, pwdRadius, pwdPaint);
        }
    }

    public interface OnTextFinishListener {
        void onFinish(String str);
    }
}
