/*
 * A TextView that draws its own text with a horizontal gradient shader across the full view width.
 * The gradient uses two colours or a single grey, depending on isMultiColor. onDraw does not call
 * super, so only this custom drawing appears.
 */
package com.jalrazo.daigou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class JianBianTextView extends TextView {

    private int mViewWidth = 0;
    private Paint mPaint;
    private Rect mTextBound = new Rect();
    private LinearGradient mLinearGradient;
    private boolean isMultiColor=true;

    public JianBianTextView(Context context) {
        super(context);
    }

    public JianBianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JianBianTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * invalidate() makes onDraw run again and rebuild the shader with the new colours.
     */
    public void setMultiColor (boolean b){
        this.isMultiColor=b;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mViewWidth = getMeasuredWidth();
        mPaint = getPaint();
        String mTipText = getText().toString();
        mPaint.getTextBounds(mTipText, 0, mTipText.length(), mTextBound);
        if (isMultiColor){
            // The gradient runs from x=0 to the view width, so the colour at a glyph depends on
            // where the glyph sits in the view, not in the text.
            mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0,
                    new int[]{0xFF3133F4, 0xFFFE4987},
                    null,Shader.TileMode.REPEAT);
        }else {
            mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0,
                    new int[]{0xFF929292, 0xFF929292},
                    null,Shader.TileMode.REPEAT);
        }
        mPaint.setShader(mLinearGradient);
        // The text is centred only when the centred x would be 18px or less; otherwise it starts
        // at 18px. For example, in a 300px view with 100px of text, the centred x is 100, so it is
        // capped to 18.
        float x=getMeasuredWidth()/2 - mTextBound.width()/2;
        if (x>18){
            x=18;
        }
        // The baseline sits at the vertical middle plus half the text bounds height, which roughly
        // centres the glyphs. Integer division drops fractions.
        canvas.drawText(mTipText, x,
                getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);
    }
}
