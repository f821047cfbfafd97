/*
 * Builds a white rounded card in onCreate: a bold title, a centred description, a 1 px divider and
 * a full-width 46 dp button that dismisses the dialog. The description view is the only one kept
 * in a field, so it is the only text callers can change. The theme passed in decides the window
 * frame.
 */
package com.jalrazo.daigou.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题"温馨提示"、一段说明和"我知道了"按钮。
 * 视图在第一次show()时才创建，所以setDesc要在show()之后调用。
 */
public class TipsDialog extends Dialog {

    /**
     * Assigned in onCreate; setDesc writes to it.
     */
    private TextView tvDesc;

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        // A minimum width of 270 dp stops a short description from shrinking the card.
        layout.setMinimumWidth((int) (270 * density));
        int padding = (int) (20 * density);

        TextView tvTitle = new TextView(getContext());
        tvTitle.setText("温馨提示");
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.getPaint().setFakeBoldText(true);
        // The title has no bottom padding; the description's 12 dp top padding sets the gap
        // between them.
        tvTitle.setPadding(padding, padding, padding, 0);
        layout.addView(tvTitle);

        tvDesc = new TextView(getContext());
        tvDesc.setTextColor(Color.parseColor("#666666"));
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvDesc.setGravity(Gravity.CENTER);
        tvDesc.setPadding(padding, (int) (12 * density), padding, padding);
        layout.addView(tvDesc);

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The height of 1 is raw pixels, not dp, so the divider is one pixel at every density.
        layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        TextView tvOk = new TextView(getContext());
        tvOk.setText("我知道了");
        tvOk.setTextColor(Color.parseColor("#333333"));
        tvOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvOk.setGravity(Gravity.CENTER);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only control in the layout that closes the dialog.
                dismiss();
            }
        });
        layout.addView(tvOk, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (46 * density)));

        setContentView(layout);
    }

    /**
     * 空说明时隐藏说明行
     */
    public void setDesc(String desc) {
        // TextUtils.isEmpty treats null the same as an empty string. A later non-empty call makes
        // the row visible again.
        if (TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        }
    }
}
