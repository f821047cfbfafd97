/*
 * Binds the activity's views and click handling, built from the activity and its root view. The
 * constructor looks up each required view by id and assigns it to the matching activity field. For
 * the five clickable views it also attaches a debouncing listener that forwards to onViewClicked,
 * and keeps the view so the listener can be removed later. unbind reverses this: it nulls every
 * bound field, detaches the five listeners and clears its target, so a second call throws.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.global.ClearEditText;

public class SetPayPwdActivity_ViewBinding<T extends SetPayPwdActivity> implements Unbinder {
    /**
     * The bound activity; it is null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * Each of these views is kept only so unbind can detach the listener set on it.
     */
    private View llBackView;
    private View tvSetPwdSendSmsView;
    private View ivLookPwdView;
    private View ivLookPwd2View;
    private View btnSetPwdCommitView;

    @UiThread
    public SetPayPwdActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the layout has no view with the id, so
        // a missing view fails at bind time rather than later in the activity.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        // castView checks that the found view is a LinearLayout and names the field in its error
        // if not.
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap calls onViewClicked once, for example sending one SMS
        // request rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are looked up and type-checked in a single call.
        target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
        target.etSetPwdMobile = Utils.findRequiredViewAsType(source, R.id.et_set_pwd_mobile, "field 'etSetPwdMobile'", ClearEditText.class);
        target.etSetPwdSmsCode = Utils.findRequiredViewAsType(source, R.id.et_set_pwd_sms_code, "field 'etSetPwdSmsCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_set_pwd_send_sms, "field 'tvSetPwdSendSms' and method 'onViewClicked'");
        target.tvSetPwdSendSms = Utils.castView(view, R.id.tv_set_pwd_send_sms, "field 'tvSetPwdSendSms'", TextView.class);
        tvSetPwdSendSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etSetPwdPwd = Utils.findRequiredViewAsType(source, R.id.et_set_pwd_pwd, "field 'etSetPwdPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_look_pwd, "field 'ivLookPwd' and method 'onViewClicked'");
        target.ivLookPwd = Utils.castView(view, R.id.iv_look_pwd, "field 'ivLookPwd'", ImageView.class);
        ivLookPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etSetPwdPwd2 = Utils.findRequiredViewAsType(source, R.id.et_set_pwd_pwd2, "field 'etSetPwdPwd2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_look_pwd2, "field 'ivLookPwd2' and method 'onViewClicked'");
        target.ivLookPwd2 = Utils.castView(view, R.id.iv_look_pwd2, "field 'ivLookPwd2'", ImageView.class);
        ivLookPwd2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_set_pwd_commit, "field 'btnSetPwdCommit' and method 'onViewClicked'");
        target.btnSetPwdCommit = Utils.castView(view, R.id.btn_set_pwd_commit, "field 'btnSetPwdCommit'", Button.class);
        btnSetPwdCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws rather than succeeding silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llBack = null;
        target.tvTopName = null;
        target.etSetPwdMobile = null;
        target.etSetPwdSmsCode = null;
        target.tvSetPwdSendSms = null;
        target.etSetPwdPwd = null;
        target.ivLookPwd = null;
        target.etSetPwdPwd2 = null;
        target.ivLookPwd2 = null;
        target.btnSetPwdCommit = null;

        // The listeners capture target, so they are removed to stop a view that outlives the
        // binding from keeping the activity reachable.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvSetPwdSendSmsView.setOnClickListener(null);
        tvSetPwdSendSmsView = null;
        ivLookPwdView.setOnClickListener(null);
        ivLookPwdView = null;
        ivLookPwd2View.setOnClickListener(null);
        ivLookPwd2View = null;
        btnSetPwdCommitView.setOnClickListener(null);
        btnSetPwdCommitView = null;

        // Clearing target last is what makes a later unbind hit the check above.
        this.target = null;
    }
}
