/*
 * Builds and shows a single-choice dialog around a NumberPicker wheel of the given strings.
 * Setters store options on the instance, and show reads them each time it configures a fresh
 * picker and AlertDialog. The confirm button passes the wheel's index and its string to the
 * listener; the cancel button has no listener.
 */
package com.jalrazo.daigou.selection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 单项选择器：弹出对话框，滚轮选一项，点"确定"回调所选的序号和文字，点"取消"不回调
 */
public class OptionPicker {

    private Activity activity;
    private String[] items;
    private int selectedIndex;
    private boolean cycleDisable;
    private boolean canceledOnTouchOutside = true;
    /**
     * -1 keeps the picker's default text size.
     */
    private int textSize = -1;
    /**
     * -1 means unset; only 0 changes anything, by hiding the selection divider.
     */
    private float dividerRatio = -1;
    /**
     * Transparent by default, so the picker has no visible background.
     */
    private int shadowColor = Color.TRANSPARENT;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public OptionPicker(Activity activity, List<String> items) {
        // The list is copied into an array once, so later changes to the list are not seen.
        this(activity, items.toArray(new String[items.size()]));
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * 选中项上下分割线的长度比例，0为不画分割线
     */
    public void setDividerRatio(float dividerRatio) {
        this.dividerRatio = dividerRatio;
    }

    /**
     * 选择器的背景色及其透明度（0-255）
     */
    public void setShadowColor(int color, int alpha) {
        // Keeps the colour's RGB and replaces its alpha, so 0xFF0000FF with alpha 128 becomes
        // 0x800000FF.
        this.shadowColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * true：滚到头不再循环
     */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /**
     * 文字大小（sp）
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    public void show() {
        final NumberPicker picker = new NumberPicker(activity);
        // Blocking focus on the picker's inner edit field stops values being typed over.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        // Values 0 through length-1 map one-to-one onto the displayed strings.
        picker.setMaxValue(items.length - 1);
        picker.setDisplayedValues(items);
        picker.setWrapSelectorWheel(!cycleDisable);
        // An out-of-range index leaves the wheel at its first item.
        if (selectedIndex >= 0 && selectedIndex < items.length) {
            picker.setValue(selectedIndex);
        }
        picker.setBackground(new ColorDrawable(shadowColor));
        // setTextSize and setSelectionDividerHeight exist from API 29, so older devices keep the
        // defaults.
        if (Build.VERSION.SDK_INT >= 29) {
            if (textSize > 0) {
                // Converts sp to pixels, so 16 sp at a scaled density of 3 gives 48 px.
                picker.setTextSize(textSize * activity.getResources().getDisplayMetrics().scaledDensity);
            }
            if (dividerRatio == 0) {
                picker.setSelectionDividerHeight(0);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read when the button is tapped, so the value reflects the wheel's final
                        // position.
                        int index = picker.getValue();
                        if (onOptionPickListener != null) {
                            onOptionPickListener.onOptionPicked(index, items[index]);
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
