/*
 * Pages through invitation posters, each page showing a background image and a QR code from the
 * same ImagesBean. Inflated page views are cached in allViews by position and reused when a page
 * is shown again. The map is exposed to callers through both the public field and getAllViews.
 */
package com.jalrazo.daigou.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.InvitePosterBean;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

public class VpInvitePosterAdapter extends PagerAdapter {

    private Activity activity;
    private List<InvitePosterBean.DataBeanX.ImagesBean> datas;
    /**
     * Maps each page position to its inflated view. Entries stay in the map after destroyItem
     * removes the view from the pager.
     */
    public HashMap<Integer, View> allViews = new HashMap<>();


    public VpInvitePosterAdapter(Activity activity, List<InvitePosterBean.DataBeanX.ImagesBean> datas) {
        this.activity = activity;
        this.datas = datas;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view;
        // The cache is consulted only when the map is non-empty and the position is at most its
        // size. For example, the first call has position 0 and an empty map, so it inflates and
        // stores a view. Next, position 1 with size 1 looks up the map, finds nothing and
        // inflates. In any other case a fresh view is inflated and replaces any existing entry.
        if (position <= allViews.size() && allViews.size() != 0) {
            view = allViews.get(position);
            if (view == null) {//该位置没有view
                //inflate一个view
                view = View.inflate(activity, R.layout.layout_invite_poster, null);
                //减少不必要的inflate操作 ，保存已经加载过得view
                allViews.put(position, view);
            }
        } else {
            //是第一次进来 ，或者前面没有进来的过
            view = View.inflate(activity, R.layout.layout_invite_poster, null);
            allViews.put(position, view);
        }
        ImageView imageView = view.findViewById(R.id.iv_invite_bg);

        ImageView ivQrCode = view.findViewById(R.id.iv_invite_qr_code);

        // Both images are reloaded each time a page is instantiated, even when the view came from
        // the cache.
        Glide.with(activity).load(datas.get(position).image).into(imageView);
        Glide.with(activity).load(datas.get(position).qrCodeUrl).into(ivQrCode);

        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, as returned by instantiateItem.
        return view == object;
    }

    //将缓存数组返回
    public HashMap<Integer, View> getAllViews() {
        return allViews;
    }
}
