/*
 * Shows an invitation screen whose button opens a bottom share sheet with four actions: cancel,
 * share a WeChat mini-program card, share a web page to WeChat Moments, or copy the register link
 * to the clipboard. Every link ends with the agent_invitation_code taken from the fragment's
 * arguments. The share text uses the nick stored in the aqhg preferences under X-User-Nick. The
 * sheet's views use the fragment itself as their click listener, so onClick relies on
 * showSharePopup having created popupWindow. Showing the sheet dims the activity window, and
 * dismissing it restores full opacity.
 */
package com.jalrazo.daigou.fragment;

import static com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
import static com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline;

import android.content.Context;
import android.graphics.BitmapFactory;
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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class InviteDarenFragment extends BaseFragment {

  @BindView(R.id.iv_invite_daren_bg) ImageView ivInviteDarenBg;
  @BindView(R.id.btn_invite_daren) Button btnInviteDaren;
  /**
   * Recreated on each button press; onClick always dismisses the most recently shown sheet.
   */
  private PopupWindow popupWindow;
  @BindView(R.id.rl_invite_daren_root) RelativeLayout rl_invite_daren_root;

  @Override protected int getLayoutResourceId() {
    return R.layout.fragment_invite_daren;
  }

  /**
   * Left empty, like the other BaseFragment hooks below; the views this screen uses come from the
   * BindView fields and from the inflated sheet.
   */
  @Override protected void findViews(View mRootView) {

  }

  @Override protected void initView() {

  }

  @Override protected void initData() {

  }

  @Override protected void initEvent() {

  }

  @Override protected void setDataOnView() {

  }

  /**
   * Every branch dismisses the sheet before acting, so the dismiss listener undoes the window
   * dimming before the share or copy starts. Ids not listed fall through with no effect.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_share_cancel:
        popupWindow.dismiss();
        break;
      case R.id.ll_share_wechat://微信
        popupWindow.dismiss();
        shareWXMiniProgram();
        break;
      // The friend row posts to Moments, not to a chat; the chat path is the mini-program share
      // above.
      case R.id.ll_share_friend:
        popupWindow.dismiss();
        share(WXSceneTimeline);
        break;
      case R.id.ll_share_url:
        popupWindow.dismiss();

        // Copying needs no WeChat install check, unlike share().
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        String url = "http://203.0.113.10:18080/router/rest?method=shop.";
        String url1 = "api.shop.example";
        String shareUrl;
        // The link base is chosen by testing whether the fixed endpoint string contains the host
        // string; share() repeats the same test, so copying and sharing build the same link.
        if (!url.contains(url1)) {
          shareUrl = "http://10.9.2.245:8086/?shop=1/&from=singlemessage#/register?invite="
              + getArguments().get("agent_invitation_code");

        } else {
          shareUrl = "http://m.distributor.shop.example/#/register?invite=" + getArguments().get(
              "agent_invitation_code");

        }
        cm.setText(shareUrl);
        Toast.makeText(getActivity(), "已复制", Toast.LENGTH_SHORT).show();
        break;
    }
  }

  //小程序跳转
  private void shareWXMiniProgram() {
    // An absent nick gives an empty string, so the description then starts directly with the
    // invitation phrase.
    String nick = getActivity().getSharedPreferences("aqhg", Context.MODE_PRIVATE)
        .getString("X-User-Nick", "");

    WXMiniProgramObject mp = new WXMiniProgramObject();
    mp.webpageUrl = "http://m.distributor.shop.example/#/register?invite="
        + getArguments().get("agent_invitation_code");
    mp.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
    mp.userName = "YOUR_MINI_PROGRAM_ID"; //小程序原始id
    mp.path = "/pages/account/invite-friend/main";   //小程序页面路径

    WXMediaMessage msg = new WXMediaMessage(mp);
    msg.title = "优品达人邀请注册";  // 小程序消息title
    msg.description = nick + "邀请您成为他的达人用户";   // 小程序消息desc
    msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon));   //小程序消息封面图片

    Req req = new Req();
    // The current time in milliseconds is used as the transaction id, so it is unique only to the
    // millisecond.
    req.transaction = String.valueOf(System.currentTimeMillis());
    req.message = msg;
    // The scene is set by number here, while share() uses the named SDK constants.
    req.scene = 0;
    MyApplication.api.sendReq(req);
  }

  //微信分享
  private void share(int position) {
    // When WeChat is missing, only a toast is shown and no request is built.
    if (!MyApplication.api.isWXAppInstalled()) {
      Toast.makeText(getActivity(), "您还未安装微信", Toast.LENGTH_SHORT).show();
    } else {
      String shareUrl;
      String url = "http://203.0.113.10:18080/router/rest?method=shop.";
      String url1 = "api.shop.example";
      if (!url.contains(url1)) {
        shareUrl = "http://10.9.2.245:8086/?shop=1/&from=singlemessage#/register?invite="
            + getArguments().get("agent_invitation_code");

      } else {
        shareUrl = "http://m.distributor.shop.example/#/register?invite="
            + getArguments().get("agent_invitation_code");

      }

      String nick = getActivity().getSharedPreferences("aqhg", Context.MODE_PRIVATE)
          .getString("X-User-Nick", "");

      WXWebpageObject webPage = new WXWebpageObject();
      webPage.webpageUrl = shareUrl;
      WXMediaMessage msg = new WXMediaMessage(webPage);
      msg.title = "优品达人邀请注册";
      msg.description = nick + "邀请您成为他的达人用户";
      Req req = new Req();
      req.transaction = String.valueOf(System.currentTimeMillis());
      req.message = msg;
      // Only the two WeChat scene constants are mapped; any other value falls back to Moments.
      switch (position) {
        case WXSceneSession:  //微信好友
          req.scene = WXSceneSession;
          break;
        case WXSceneTimeline://朋友圈
          req.scene = WXSceneTimeline;
          break;
        default:
          req.scene = WXSceneTimeline;
          break;
      }

      MyApplication.api.sendReq(req);
    }
  }

  /**
   * Bound by Butter Knife to the invite button; each press builds a new sheet.
   */
  @OnClick(R.id.btn_invite_daren) public void onViewClicked() {
    showSharePopup();
  }

  private void showSharePopup() {

    View view = View.inflate(getActivity(), R.layout.popup_invite_share, null);

    LinearLayout ll_share_friend = (LinearLayout) view.findViewById(R.id.ll_share_friend);
    LinearLayout ll_share_url = (LinearLayout) view.findViewById(R.id.ll_share_url);
    LinearLayout ll_share_wechat = (LinearLayout) view.findViewById(R.id.ll_share_wechat);
    TextView tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
    TextView tv_share_msg = (TextView) view.findViewById(R.id.tv_share_msg);
    tv_share_msg.setText("好友通过您的邀请链接注册，即可成为优品达人");
    tv_share_cancel.setOnClickListener(this);
    ll_share_friend.setOnClickListener(this);
    ll_share_url.setOnClickListener(this);
    ll_share_wechat.setOnClickListener(this);

    // The true argument makes the window focusable. The background drawable is set so that outside
    // taps and the back key can dismiss it.
    popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setFocusable(true);
    //设置动画
    popupWindow.setAnimationStyle(R.style.popupAnim);
    //对popup window 的位置做调整
    popupWindow.showAtLocation(rl_invite_daren_root, Gravity.BOTTOM, 0, 0);
    // Dimming lowers the whole activity window's alpha to 0.6. The dismiss listener sets it back
    // to 1, so every way of closing the sheet restores the screen, including outside taps and
    // back.
    final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
    lp.alpha = 0.6f;
    getActivity().getWindow().setAttributes(lp);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
      }
    });
  }
}
