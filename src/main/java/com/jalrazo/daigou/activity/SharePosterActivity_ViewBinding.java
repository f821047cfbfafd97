/*
 * Wires a SharePosterActivity to its layout with ButterKnife. The constructor looks up each
 * required view in the source view and assigns it to the target's fields. It also attaches
 * debouncing click listeners that all forward to target.onViewClicked, and keeps its own
 * references to the four clickable views so that unbind can detach their listeners later. unbind
 * nulls the target's view fields and the stored views, and calling it a second time throws
 * IllegalStateException.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over T so that a subclass of SharePosterActivity can be bound with the same field
 * assignments.
 */
public class SharePosterActivity_ViewBinding<T extends SharePosterActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's fields because tvShareCancel has no target field, and unbind
     * needs every clickable view to clear its listener.
     */
    private View ivShareWechatView;
    private View ivShareWechatFriendView;
    private View ivShareDownloadView;
    private View tvShareCancelView;

    @UiThread
    public SharePosterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.ivSharePoster = Utils.findRequiredViewAsType(source, R.id.iv_share_poster, "field 'ivSharePoster'", ImageView.class);
        target.tvSharePosterTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_poster_title, "field 'tvSharePosterTitle'", TextView.class);
        target.tvSharePosterPrice = Utils.findRequiredViewAsType(source, R.id.tv_share_poster_price, "field 'tvSharePosterPrice'", TextView.class);
        target.tvSharePosterRetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_share_poster_retail_price, "field 'tvSharePosterRetailPrice'", TextView.class);
        target.civSharePosterShopAvatar = Utils.findRequiredViewAsType(source, R.id.civ_share_poster_shop_avatar, "field 'civSharePosterShopAvatar'", CircleImageView.class);
        target.tvSharePosterShopName = Utils.findRequiredViewAsType(source, R.id.tv_share_poster_shop_name, "field 'tvSharePosterShopName'", TextView.class);
        target.ivSharePosterQrCode = Utils.findRequiredViewAsType(source, R.id.iv_share_poster_qr_code, "field 'ivSharePosterQrCode'", ImageView.class);
        target.llSharePosterView = Utils.findRequiredViewAsType(source, R.id.ll_share_poster_view, "field 'llSharePosterView'", LinearLayout.class);
        View view;
        // Lookup and cast are done in two steps so the same untyped view can be both stored for
        // unbinding and given the listener.
        view = Utils.findRequiredView(source, R.id.iv_share_wechat, "field 'ivShareWechat' and method 'onViewClicked'");
        target.ivShareWechat = Utils.castView(view, R.id.iv_share_wechat, "field 'ivShareWechat'", ImageView.class);
        this.ivShareWechatView = view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
        // being dispatched, so rapid taps do not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_wechat_friend, "field 'ivShareWechatFriend' and method 'onViewClicked'");
        target.ivShareWechatFriend = Utils.castView(view, R.id.iv_share_wechat_friend, "field 'ivShareWechatFriend'", ImageView.class);
        this.ivShareWechatFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_download, "field 'ivShareDownload' and method 'onViewClicked'");
        target.ivShareDownload = Utils.castView(view, R.id.iv_share_download, "field 'ivShareDownload'", ImageView.class);
        this.ivShareDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The cancel view only gets a listener; the target has no field for it, so nothing is cast
        // or assigned.
        view = Utils.findRequiredView(source, R.id.tv_share_cancel, "method 'onViewClicked'");
        this.tvShareCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target also serves as the bound flag: it is null only after unbind, so a repeated call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivSharePoster = null;
        target.tvSharePosterTitle = null;
        target.tvSharePosterPrice = null;
        target.tvSharePosterRetailPrice = null;
        target.civSharePosterShopAvatar = null;
        target.tvSharePosterShopName = null;
        target.ivSharePosterQrCode = null;
        target.llSharePosterView = null;
        target.ivShareWechat = null;
        target.ivShareWechatFriend = null;
        target.ivShareDownload = null;

        // Listeners are removed before the references are dropped, since each anonymous listener
        // holds target and would otherwise keep it reachable from the view.
        this.ivShareWechatView.setOnClickListener(null);
        this.ivShareWechatView = null;
        this.ivShareWechatFriendView.setOnClickListener(null);
        this.ivShareWechatFriendView = null;
        this.ivShareDownloadView.setOnClickListener(null);
        this.ivShareDownloadView = null;
        this.tvShareCancelView.setOnClickListener(null);
        this.tvShareCancelView = null;

        this.target = null;
    }
}
