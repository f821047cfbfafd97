/*
 * A five-star rating row made of ImageView children: star i shows starIds[i+1] when i < score and
 * starIds[0] otherwise. Star size, spacing, the starting score and whether touch can change the
 * score come from XML attributes. A touch release maps the x position to a score between 1 and 5,
 * redraws the stars and notifies OnScoreChangeListener. setScore redraws without notifying.
 */
package com.jalrazo.daigou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrazo.daigou.R;

public class MyRatingBar extends LinearLayout {
    /**
     * Starting score of 5 for the single-argument constructor; the XML constructor overwrites it.
     */
    private int score=5;
    //图片id
    private int[] starIds={
            R.drawable.star0,
            R.drawable.star1,
            R.drawable.star2,
            R.drawable.star3,
            R.drawable.star4,
            R.drawable.star5
    };
    private int selectedIcon ;
    private int notSelectedIcon;
    private int measuredWidth;
    private int marginL;
    private int starHeight;
    private int starWidth;
    private boolean canChange;


    /**
     * No attributes are read here, so starWidth, starHeight and marginL are 0 and canChange is
     * false.
     */
    public MyRatingBar(Context context) {
        super(context);
        init();
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index 0 to 6, so their order in the MyRatingBar styleable must
        // stay score, selected, not selected, margin, height, width, changeable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRatingBar);
        selectedIcon=ta.getResourceId(1, 0);
        notSelectedIcon=ta.getResourceId(2, 0);
        score=ta.getInteger(0,5);
        marginL=ta.getDimensionPixelSize(3,30);
        starHeight=ta.getDimensionPixelOffset(4,60);
        starWidth=ta.getDimensionPixelOffset(5,60);
        canChange = ta.getBoolean(6,true);
        ta.recycle();
        init();
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width is cached here for the touch calculation; before the first layout it is 0.
        measuredWidth=getMeasuredWidth();
    }

    private void init() {
        // init runs once per constructor and adds exactly five children, which changeStar relies
        // on when it casts getChildAt(0..4).
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(starWidth,starHeight);
            if (i==0){
                layoutParams.leftMargin=0;
            }else {
                layoutParams.leftMargin=marginL;
            }
            imageView.setLayoutParams(layoutParams);
            if (i<score){
                imageView.setImageResource(starIds[i+1]);
            }else {
                imageView.setImageResource(starIds[0]);
            }
            addView(imageView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                // Each star owns a fifth of the width. With a width of 500, x=250 gives
                // ceil(2.5)=3 and x=0 gives 0, which is clamped up to 1.
                score= Math.max(1, Math.min(5, (int) Math.ceil(x /(measuredWidth/5f))));
                changeStar();
                if (onScoreChangeListener!=null){
                    onScoreChangeListener.onScoreChanged(score);
                }

                break;
            default:break;
        }
        // When canChange is false, the view returns false on ACTION_DOWN, so it receives no
        // ACTION_UP from that gesture and the score stays the same.
        return canChange;
    }

    private void changeStar(){
        for (int i=0;i<5; i++) {
            ImageView child = (ImageView) getChildAt(i);
            if (i<score) {
                child.setImageResource(starIds[i+1]);
            } else {
                child.setImageResource(starIds[0]);
            }
        }
    }

    /**
     * Out-of-range values are clamped: 0 or less becomes 1 and more than 5 becomes 5. The listener
     * is not called.
     */
    public void setScore(int score){
        if (score<=0){
            score=1;
        }else if (score>5){
            score=5;
        }
        this.score=score;
        changeStar();
    }

    public int getScore() {
        return score;
    }

    private OnScoreChangeListener onScoreChangeListener;

    public void setOnScoreChangeListener(OnScoreChangeListener onScoreChangeListener) {
        this.onScoreChangeListener = onScoreChangeListener;
    }


    /**
     * Called only from a touch release, with the clamped score from 1 to 5.
     */
    public interface OnScoreChangeListener {
        public void onScoreChanged(int currentScore);
    }
}
