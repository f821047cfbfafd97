/*
 * Builds the whole content view in code in onCreate: a vertical, centred LinearLayout on a
 * translucent dark rounded background, holding an indeterminate ProgressBar above a white message.
 * Every size is a dp value multiplied by the display density. The theme passed to the constructor
 * decides the window around the content.
 */
package com.jalrazo.daigou.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：深色圆角底上一个转圈和"加载中..."
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp of padding on all four sides; at density 3 that is 60 px.
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#99000000"));
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(getContext());
        layout.addView(progressBar);

        TextView tvMsg = new TextView(getContext());
        tvMsg.setText("加载中...");
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The wrap-content params exist only to carry the 10 dp gap between the spinner and the
        // message.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (10 * density);
        layout.addView(tvMsg, lp);

        // Dialog runs onCreate once, when it is first created, so the layout is built once and
        // reused on later shows.
        setContentView(layout);
    }
}
