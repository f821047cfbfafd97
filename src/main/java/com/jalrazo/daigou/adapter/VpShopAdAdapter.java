/*
 * Pages through shop advertisement posters. Each page's background comes from its own poster
 * entry. The miniCodeUrl image, the shop logo and the shop name are given once at construction and
 * are the same on every page. Inflated views are cached per position in allViews, reused when a
 * page is shown again, and exposed through the public field and getAllViews.
 */
package com.jalrazo.daigou.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ShopInfoBean;
import com.jalrazo.daigou.bean.ShopPosterBean;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

public class VpShopAdAdapter extends PagerAdapter {

    private Activity activity;
    private List<ShopPosterBean.DataBeanX.DataBean> datas;
    public HashMap<Integer, View> allViews = new HashMap<>();
    private String miniCodeUrl;
    /**
     * instantiateItem reads logo and shop_name from this bean for every page, so it must be
     * non-null.
     */
    private ShopInfoBean.DataBean.ShopBean shop;


    public VpShopAdAdapter(Activity activity, List<ShopPosterBean.DataBeanX.DataBean> datas, String miniCodeUrl, ShopInfoBean.DataBean.ShopBean shop) {
        this.activity = activity;
        this.datas = datas;
        this.shop = shop;
        this.miniCodeUrl = miniCodeUrl;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view;
        // The cache is used only when the map is non-empty and the position is at most its size.
        // Otherwise a new view is inflated and stored, replacing any existing entry at that
        // position.
        if (position <= allViews.size() && allViews.size() != 0) {
            view = allViews.get(position);
            if (view == null) {//该位置没有view
                //inflate一个view
                view = View.inflate(activity, R.layout.layout_shop_ad, null);
                //减少不必要的inflate操作 ，保存已经加载过得view
                allViews.put(position, view);
            }
        } else {
            //是第一次进来 ，或者前面没有进来的过
            view = View.inflate(activity, R.layout.layout_shop_ad, null);
            allViews.put(position, view);
        }

        ImageView imageView = view.findViewById(R.id.iv_shop_bg);
        ImageView ivQrCode = view.findViewById(R.id.iv_shop_qr_code);
        ImageView iv_user_avatar = view.findViewById(R.id.civ_shop_avatar);
        TextView tv_user_name = view.findViewById(R.id.tv_shop_name);
        // All four views are refilled on each call, so a cached view shows the current data.
        Glide.with(activity).load(datas.get(position).img_url).into(imageView);
        Glide.with(activity).load(miniCodeUrl).into(ivQrCode);

        // The default avatar drawable shows if the shop logo fails to load.
        Glide.with(activity).load(shop.logo).error(R.drawable.avatar).into(iv_user_avatar);
        tv_user_name.setText(shop.shop_name);

        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view that instantiateItem returned.
        return view == object;
    }

    //将缓存数组返回
    public HashMap<Integer, View> getAllViews() {
        return allViews;
    }
}
