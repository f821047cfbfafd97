/*
 * A dialog with a title, a description and cancel/confirm buttons that builds its views in
 * onCreate and reports button taps through OnDialogClickListener. Callers create the dialog, set
 * the listener and show it. The text setters touch views found in onCreate, so they work only
 * after the dialog has been created, for example after show().
 */
package com.jalrazo.daigou.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalrazo.daigou.R;

public class ConfirmDialog extends Dialog {
    private TextView tvTitle,tvDesc;
    private TextView tvCancel;
    private TextView tvComplete;
    private Context context;
    private OnDialogClickListener onDialogClickListener;


    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ConfirmDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields stay null until this runs, so calling setTitleText, setDesc,
        // setCancelText or setCompleteText earlier throws a NullPointerException.
        View inflate = View.inflate(context, R.layout.dialog_ibuybuy_confirm, null);
        setContentView(inflate);
        // Only the buttons or the back key can close the dialog, because touches outside it are
        // ignored.
        this.setCanceledOnTouchOutside(false);
        tvCancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog dismisses only when a listener is set; with no listener, tapping
                // either button does nothing.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCancelClick();
                    dismiss();
                }

            }
        });
        tvComplete = inflate.findViewById(R.id.btn_complete);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onConfirmClick();
                    dismiss();
                }
            }
        });
        tvTitle = inflate.findViewById(R.id.tv_title);
        tvDesc = inflate.findViewById(R.id.tv_desc);
    }

    /**
     * A null or empty title hides the title view, so the layout collapses instead of showing a
     * blank line.
     */
    public void setTitleText(String t) {
        if(TextUtils.isEmpty(t)){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(t);
        }
    }

    /**
     * Same rule as the title: null or empty hides the description.
     */
    public void setDesc(String desc) {
        if(TextUtils.isEmpty(desc)){
            tvDesc.setVisibility(View.GONE);
        }else{
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        }
    }

    public void setCancelText(String str){
        tvCancel.setText(str);
    }

    public void setCompleteText(String str){
        tvComplete.setText(str);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onCancelClick(); //回调退出

        void onConfirmClick(); //回调确定
    }
}
