/*
 * Dialog that shows one shop search result and asks the user to confirm or cancel. The
 * three-argument constructor supplies the context and shop data that onCreate reads. onCreate
 * fills in the logo, name, contact name, the contact mobile passed through
 * CommonUtil.getReplaceNick, and a shop-type animation. Button taps dismiss the dialog and then
 * call the registered listener, and tapping outside does not close it.
 */
package com.jalrazo.daigou.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.SearchShopBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;

public class SearchShopDialog extends Dialog {
    // 定义上下文
    private Context context;
    //自定义Dialog监听器
    private OnDialogClickListener onDialogClickListener;
    /**
     * Shop result read throughout onCreate; it is set only through the three-argument constructor,
     * before the dialog is shown.
     */
    private SearchShopBean.DataBeanX.DataBean data;

    /**
     * 自定义Dialog监听器
     */
    public interface OnDialogClickListener {
        void onCancelClick();

        void onConfirmClick();
    }

    /**
     * Leaves context and data unset, so only the three-argument constructor gives onCreate what it
     * reads.
     */
    public SearchShopDialog(Context context) {
        super(context);
    }

    public SearchShopDialog(Context context, int themeResId, SearchShopBean.DataBeanX.DataBean data) {
        super(context, themeResId);
        this.context = context;
        this.data = data;
    }

    protected SearchShopDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(context, R.layout.dialog_search_shop_result, null);
        setContentView(inflate);

        // Outside taps are ignored, so the dialog closes only through its buttons or the back key.
        setCanceledOnTouchOutside(false);

        inflate.findViewById(R.id.tv_shop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the button does nothing, not even dismiss; otherwise
                // the dialog closes before the callback runs.
                if (onDialogClickListener != null) {
                    dismiss();
                    onDialogClickListener.onCancelClick();
                }
            }
        });
        inflate.findViewById(R.id.btn_shop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    dismiss();
                    onDialogClickListener.onConfirmClick();
                }
            }
        });

        TextView tvShopName = inflate.findViewById(R.id.tv_shop_name);
        TextView tvShopContactName = inflate.findViewById(R.id.tv_shop_contact_name);
        TextView tvShopContactMobile = inflate.findViewById(R.id.tv_shop_contact_mobile);

        ImageView imageView = inflate.findViewById(R.id.iv_shop_avatar);
        ImageView iv_shop_type = inflate.findViewById(R.id.iv_shop_type);

        // A failed logo load falls back to the default avatar drawable.
        Glide.with(context).load(data.logo).error(R.drawable.avatar).into(imageView);
        tvShopName.setText(data.shop_name);
        tvShopContactName.setText(data.contact_name);
        tvShopContactMobile.setText(CommonUtil.getReplaceNick(data.contact_mobile));

        // Picks one of four animated badges: shop_model_type 1 selects the person variants and any
        // other value the company ones, while shop_region 1 selects home and any other value
        // selects abroad.
        if (data.shop_model_type == 1) { // 个人
            if (data.shop_region == 1) { // 国内
                Glide.with(context).load(R.drawable.shop_type_home_person).asGif().into(iv_shop_type);
            } else { // 国外
                Glide.with(context).load(R.drawable.shop_type_abroad_person).asGif().into(iv_shop_type);
            }
        } else { // 企业
            if (data.shop_region == 1) { // 国内
                Glide.with(context).load(R.drawable.shop_type_home_company).asGif().into(iv_shop_type);
            } else { // 国外
                Glide.with(context).load(R.drawable.shop_type_abroad_company).asGif().into(iv_shop_type);
            }
        }
    }
}
