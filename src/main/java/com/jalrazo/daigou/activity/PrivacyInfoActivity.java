/*
 * Shows a privacy consent screen whose text includes a tappable policy link that opens
 * WebActivity. Agreeing stores a flag in shared preferences and closes the screen. Disagreeing
 * shows a full-screen tip popup. Back closes the popup if it is showing; otherwise it closes the
 * screen and posts "exit" on the default EventBus. The popupWindow field links disagree() with
 * onBackPressed().
 */
package com.jalrazo.daigou.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;

import org.greenrobot.eventbus.EventBus;

public class PrivacyInfoActivity extends Activity {

    @BindView(R.id.tv_privacy_info)
    TextView tvPrivacyInfo;
    @BindView(R.id.btn_privacy_disagree)
    Button btnPrivacyDisagree;
    @BindView(R.id.btn_privacy_agree)
    Button btnPrivacyAgree;
    @BindView(R.id.rl_privacy_root)
    RelativeLayout rlRoot;
    /**
     * Stays null until the first disagree, and is replaced on each later one; onBackPressed reads
     * it.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_info);
        // Binding must run before initView(), which uses tvPrivacyInfo.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        SpannableStringBuilder style= new SpannableStringBuilder();
        String desc = "欢迎使用“奢团”！我们非常重视您的个人信息和隐私保护。在您使用“奢团”服务之前请仔细阅读《奢团隐私政策》，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。";
        style.append(desc);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PrivacyInfoActivity.this, WebActivity.class);
                intent.putExtra("url", "http://m.app.example/#/register/privacy-policy");
                startActivity(intent);
            }
        };
        String privacyString = "《奢团隐私政策》";
        // The span range is found by searching desc, so the link stays on the bracketed title if
        // the wording around it changes; if the title is not in desc, start is -1 and setSpan
        // throws.
        int start = desc.indexOf(privacyString);
        int end = start + privacyString.length();
        style.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacyInfo.setText(style);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3274F6"));
        style.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the ClickableSpan are not delivered to onClick.
        tvPrivacyInfo.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again after the color span is added, so the shown text carries both
        // spans.
        tvPrivacyInfo.setText(style);
    }

    @OnClick({R.id.btn_privacy_disagree, R.id.btn_privacy_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_privacy_disagree:
                disagree();
                break;
            case R.id.btn_privacy_agree:
                agree();
                break;
        }
    }

    private void agree() {
        SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE);
        // commit() writes synchronously, so the flag is stored before finish() closes the screen.
        sp.edit().putBoolean("isAgree", true).commit();
        finish();
    }

    private void disagree() {
        View inflate = View.inflate(this, R.layout.popup_privacy_tips, null);
        Button button = (Button) inflate.findViewById(R.id.btn_i_know);
        // The focusable, full-size popup takes input over the screen until its button dismisses
        // it.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only a showing popup gets the default back handling; in every other case the screen
        // finishes and "exit" is posted to subscribers.
        if (popupWindow != null && popupWindow.isShowing()) {
            super.onBackPressed();
        } else {
            finish();
            EventBus.getDefault().post("exit");
        }
    }
}
