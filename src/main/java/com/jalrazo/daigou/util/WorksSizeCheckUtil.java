/*
 * Enables a button only while every registered EditText holds non-blank text. textChangeListener
 * attaches a TextWatcher to each field in addAllEditText and sets the initial button state. Each
 * later edit re-checks all fields, updates the button and passes the result to the single static
 * listener set through setChangeListener.
 */
package com.jalrazo.daigou.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrazo.daigou.Interface.IEditTextChangeListener;

/**
 * 监听多个输入框：全部填写后按钮才可用，并把"是否全部填写"报给监听者
 */
public class WorksSizeCheckUtil {

    /**
     * Static, so it is shared by every textChangeListener and the last one set receives all
     * reports; nothing in this class clears it.
     */
    private static IEditTextChangeListener mChangeListener;

    public static void setChangeListener(IEditTextChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public static class textChangeListener {
        private TextView button;
        private EditText[] editTexts;

        public textChangeListener(TextView button) {
            this.button = button;
        }

        public textChangeListener addAllEditText(EditText... editTexts) {
            this.editTexts = editTexts;
            for (EditText editText : editTexts) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        checkEmpty();
                    }
                });
            }
            // The initial check only sets the button; the change listener is first told on the
            // next edit.
            button.setEnabled(isAllFilled());
            return this;
        }

        private boolean isAllFilled() {
            for (EditText editText : editTexts) {
                // trim makes a field holding only spaces count as empty.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    return false;
                }
            }
            return true;
        }

        private void checkEmpty() {
            boolean allFilled = isAllFilled();
            button.setEnabled(allFilled);
            if (mChangeListener != null) {
                mChangeListener.textChange(allFilled);
            }
        }
    }
}
