/*
 * Binds the views of AddAddressActivity to its fields by resource id and routes clicks on back,
 * region, default and save to onViewClicked. The constructor looks each view up in the given root
 * and fails at once if one is missing. unbind clears every field and click listener, and may run
 * only once.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class AddAddressActivity_ViewBinding<T extends AddAddressActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; null after unbind.
     */
    protected T target;

    /**
     * The four clickable views are kept here so unbind can detach their listeners.
     */
    private View view2131755224;
    private View view2131756308;
    private View view2131756313;
    private View view2131756315;

    @UiThread
    public AddAddressActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description in its message when the id is absent from
        // the layout.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        view2131755224 = view;
        // The debouncing listener drops clicks that come in before the previous click has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
        target.etAddAddressShouhuoren = Utils.findRequiredViewAsType(source, R.id.et_add_address_shouhuoren, "field 'etAddAddressShouhuoren'", EditText.class);
        target.etAddAddressPhone = Utils.findRequiredViewAsType(source, R.id.et_add_address_phone, "field 'etAddAddressPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_select_shengshiqu, "field 'llSelectShengshiqu' and method 'onViewClicked'");
        target.llSelectShengshiqu = Utils.castView(view, R.id.ll_select_shengshiqu, "field 'llSelectShengshiqu'", LinearLayout.class);
        view2131756308 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etAddAddressDetails = Utils.findRequiredViewAsType(source, R.id.et_add_address_details, "field 'etAddAddressDetails'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_add_address_morendizhi, "field 'llAddAddressMorendizhi' and method 'onViewClicked'");
        target.llAddAddressMorendizhi = Utils.castView(view, R.id.ll_add_address_morendizhi, "field 'llAddAddressMorendizhi'", LinearLayout.class);
        view2131756313 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_address_save, "field 'tvAddAddressSave' and method 'onViewClicked'");
        target.tvAddAddressSave = Utils.castView(view, R.id.tv_add_address_save, "field 'tvAddAddressSave'", TextView.class);
        view2131756315 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivAddAddressMoren = Utils.findRequiredViewAsType(source, R.id.iv_add_address_moren, "field 'ivAddAddressMoren'", ImageView.class);
        target.tv_select_shengshiqu = Utils.findRequiredViewAsType(source, R.id.tv_select_shengshiqu, "field 'tv_select_shengshiqu'", TextView.class);
        target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
        target.etIdNumber = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'etIdNumber'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llBack = null;
        target.tvTopName = null;
        target.etAddAddressShouhuoren = null;
        target.etAddAddressPhone = null;
        target.llSelectShengshiqu = null;
        target.etAddAddressDetails = null;
        target.llAddAddressMorendizhi = null;
        target.tvAddAddressSave = null;
        target.ivAddAddressMoren = null;
        target.tv_select_shengshiqu = null;
        target.tvRealName = null;
        target.etIdNumber = null;

        // Detaching the listeners stops the views from holding the activity through target.
        view2131755224.setOnClickListener(null);
        view2131755224 = null;
        view2131756308.setOnClickListener(null);
        view2131756308 = null;
        view2131756313.setOnClickListener(null);
        view2131756313 = null;
        view2131756315.setOnClickListener(null);
        view2131756315 = null;

        this.target = null;
    }
}
