/*
 * Shows bottom popup share sheets over an Activity and sends web links to WeChat. Each sheet dims
 * the Activity window to alpha 0.6 while open, and its dismiss listener restores 1.0, so every
 * option closes the popup through dismiss. The chat and moments options call share with scene 0 or
 * 1, which wraps the link in a WeChat webpage message and sends it through the shared API object
 * in MyApplication. The copy option puts the raw link on the clipboard instead.
 */
package com.jalrazo.daigou.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.global.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class ShareUtils {

    /**
     * Supplies the inflation context, the window whose alpha is changed, the clipboard service and
     * toasts, so it must outlive any popup shown.
     */
    private Activity activity;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * makeMoney is shown in two text views by plain string concatenation, so 12.5 displays as 12.5
     * and 3.0 as 3.0 rather than 3.
     */
    public void showShareGoodsPopupWindow(View rootView, final String url, final String title,
                                          final String des, double makeMoney) {
        View shareView = View.inflate(activity, R.layout.popup_discovery_share, null);
        ProgressBar share_progressbar = shareView.findViewById(R.id.share_progressbar);
        // The progress bar in the layout stays hidden for this sheet.
        share_progressbar.setVisibility(View.GONE);
        TextView tv_make_money = shareView.findViewById(R.id.tv_make_money);
        TextView tv_money = shareView.findViewById(R.id.tv_money);
        LinearLayout llShareQrCode = shareView.findViewById(R.id.ll_share_qr_code);
        LinearLayout llShareFriend = shareView.findViewById(R.id.ll_share_friend);
        LinearLayout llShareUrl = shareView.findViewById(R.id.ll_share_url);
        LinearLayout llShareWechat = shareView.findViewById(R.id.ll_share_wechat);
        ImageView ivClose = shareView.findViewById(R.id.iv_close_share);
        tv_make_money.setText("" + makeMoney);
        tv_money.setText("" + makeMoney);
        // The final true makes the popup focusable so it receives key events; setFocusable below
        // repeats that.
        final PopupWindow popupWindowShare = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets an outside tap or the back key dismiss the popup on older
        // Android versions.
        popupWindowShare.setBackgroundDrawable(new BitmapDrawable());
        popupWindowShare.setFocusable(true);
        popupWindowShare.setAnimationStyle(R.style.popupAnim);
        // Registered before showing; it undoes the dim applied at the end of this method whenever
        // the popup closes, by any route.
        popupWindowShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
        popupWindowShare.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
            }
        });
        llShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
                share(1, url, title, des);
            }
        });
        // The QR code option only closes the sheet; nothing is generated here.
        llShareQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
            }
        });
        llShareUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
                // Copies the raw url as plain text rather than sending it to WeChat.
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(url);
                Toast.makeText(activity, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });

        llShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShare.dismiss();
                share(0, url, title, des);
            }
        });
        // The dim is applied after the popup is shown; the dismiss listener is the only place it
        // is reset.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.6f;
        activity.getWindow().setAttributes(params);
    }


    /**
     * Invite variant: it always passes an empty title to share, so the default title is used and
     * the invitation wording is appended to description.
     */
    public void shareUrl(final String url, View root, final String description) {
        View shareView = View.inflate(activity, R.layout.popup_invite_share, null);
        LinearLayout llShareFriend = shareView.findViewById(R.id.ll_share_friend);
        LinearLayout llShareUrl = shareView.findViewById(R.id.ll_share_url);
        LinearLayout llShareWechat = shareView.findViewById(R.id.ll_share_wechat);
        TextView tv_share_cancel = shareView.findViewById(R.id.tv_share_cancel);
        TextView tv_share_msg = shareView.findViewById(R.id.tv_share_msg);
        tv_share_msg.setVisibility(View.GONE);
        final PopupWindow popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.6f;
        activity.getWindow().setAttributes(params);
        // Here the listener is attached after show and after the dim; that still works because
        // dismissal only happens later, on a click.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
        tv_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        llShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the goods sheet, share is called before dismiss here.
                share(1, url, "", description);// 1朋友圈，0 微信好友
                popupWindow.dismiss();

            }
        });

        llShareUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(url);
                Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });

        llShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(0, url, "", description);// 1朋友圈，0 微信好友
                popupWindow.dismiss();
            }
        });
    }


    /**
     * type 0 targets a WeChat chat session and any other value targets moments; if WeChat is
     * missing, only a toast is shown and nothing is sent.
     */
    private void share(int type, String url, String title, String description) {
        // 启动微信分享
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (TextUtils.isEmpty(title)) {
                // A null or empty title switches to a fixed title and appends fixed invitation
                // text, e.g. description ABC gives ABC followed by that text.
                msg.title = "这是一个来自奢团的礼物";// 标题
                msg.description = description + "邀请您参加奢团活动！邀请好友免费拿价值万元海外时尚奖品，活动规则请点击查看！";// 描述
            } else {
                msg.title = title;// 标题
                msg.description = description;// 描述
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Gives each request a time-based transaction tag.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            MyApplication.api.sendReq(req);
        }
    }
}
