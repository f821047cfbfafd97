/*
 * Lets the user share a registration link that carries the "invitation_code" fragment argument.
 * Tapping the invite button opens a bottom popup whose four rows call back into onClick. Two rows
 * send the link as a web-page message through MyApplication.api, either to a chat session or to
 * the timeline. One row copies the link to the clipboard and one only cancels. popupWindow is
 * shared between showSharePopup and onClick, so onClick relies on the popup having been shown
 * first. The activity window is dimmed while the popup is open, and the popup's dismiss listener
 * restores full opacity.
 */
package com.jalrazo.daigou.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.global.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class InviteVipFragment extends BaseFragment{
    /**
     * Replaced on every showSharePopup call and dismissed by each branch of onClick.
     */
    private PopupWindow popupWindow;

    @BindView(R.id.btn_invite_vip)
    Button btnInviteVip;
    @BindView(R.id.rl_invite_vip_root)
    RelativeLayout rlInviteVipRoot;
    @BindView(R.id.iv_invite_vip_bg)
    ImageView ivInviteVipBg;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_invite_vip;
    }

    @Override
    protected void findViews(View mRootView) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void setDataOnView() {
    }

    /**
     * Every handled case dismisses the popup before acting, which also triggers the listener that
     * undoes the dimming.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_cancel:
                popupWindow.dismiss();
                break;
            case R.id.ll_share_wechat:
                popupWindow.dismiss();
                // In share, flag 0 picks the chat-session scene and any other value, such as 1
                // here, picks the timeline.
                share(0);
                break;
            case R.id.ll_share_friend:
                popupWindow.dismiss();
                share(1);
                break;
            case R.id.ll_share_url:
                popupWindow.dismiss();
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                // Bundle.get returns null for a missing key, and concatenation then appends the
                // text "null" in place of the code.
                String shareUrl;
                if ("http://203.0.113.77:18080/router/rest?method=aqsea.".contains("api.shop.example")) {
                    shareUrl = "http://m.vip.shop.example/#/register?invite=" + getArguments().get("invitation_code");
                } else {
                    shareUrl = "http://10.9.2.245:8085/?aqsea=1/&from=singlemessage#/register?invite="
                            + getArguments().get("invitation_code");
                }
                // Uses the legacy android.text.ClipboardManager, whose setText stores plain text.
                cm.setText(shareUrl);
                Toast.makeText(getActivity(), "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
                break;

        }

    }

    @OnClick(R.id.btn_invite_vip)
    public void onViewClicked() {
        showSharePopup();
    }

    /**
     * Inflates a fresh popup_invite_share layout on each call and wires all four rows to this
     * fragment's onClick.
     */
    private void showSharePopup() {
        //pop的布局
        View view = View.inflate(getActivity(), R.layout.popup_invite_share, null);
        LinearLayout ll_share_wechat, ll_share_friend, ll_share_url;
        TextView tv_share_cancel, tv_share_msg;
        ll_share_friend = (LinearLayout) view.findViewById(R.id.ll_share_friend);
        ll_share_url = (LinearLayout) view.findViewById(R.id.ll_share_url);
        ll_share_wechat = (LinearLayout) view.findViewById(R.id.ll_share_wechat);
        tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
        tv_share_msg = (TextView) view.findViewById(R.id.tv_share_msg);
        tv_share_msg.setText("好友通过您的邀请链接注册，即可成为奢团VIP");
        tv_share_cancel.setOnClickListener(this);
        ll_share_friend.setOnClickListener(this);
        ll_share_url.setOnClickListener(this);
        ll_share_wechat.setOnClickListener(this);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.
                WRAP_CONTENT, true);
        // With a background drawable and focus set, touching outside the popup or pressing back
        // dismisses it and runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        popupWindow.showAtLocation(rlInviteVipRoot, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window to 0.6 alpha behind the popup.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.6f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

    }
    /**
     * Builds a web-page message with the invitation link and the stored nickname, then sends it
     * through MyApplication.api to the scene chosen by flag.
     */
    private void share(int flag) {
        int mTargetScene = SendMessageToWX.Req.WXSceneSession;
        // If the app is missing, the user only sees a toast and no request is built or sent.
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您还未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            String shareUrl;
            if ("http://203.0.113.77:18080/router/rest?method=aqsea.".contains("api.shop.example")) {
                shareUrl = "http://m.vip.shop.example/#/register?invite=" + getArguments().get("invitation_code");
            } else {
                shareUrl = "http://10.9.2.245:8085/?aqsea=1/&from=singlemessage#/register?invite="
                        + getArguments().get("invitation_code");
            }
            // The nickname comes from the private "aqhg" preferences and defaults to an empty
            // string, in which case the description starts directly with the invitation text.
            SharedPreferences sp = getActivity().getSharedPreferences("aqhg", Activity.MODE_PRIVATE);
            String nickname=sp.getString("X-User-Nick", "");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "奢团VIP邀请注册";
            msg.description = nickname+"邀请您成为他的VIP用户";
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds, as a string, tags this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Overwrites the default scene chosen above, so flag alone decides where the message
            // goes.
            if (flag==0){
                mTargetScene=SendMessageToWX.Req.WXSceneSession;
            }else {
                mTargetScene=SendMessageToWX.Req.WXSceneTimeline;
            }
            req.scene = mTargetScene;
            MyApplication.api.sendReq(req);
        }
    }
}
