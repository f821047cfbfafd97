/*
 * Shows the first-launch guide pages, one full-page image for each entry in datas. Glide loads
 * each Integer as a drawable resource id. Only the last page reveals an enter button, whose click
 * records that the guide was seen, posts an EventBus event to finish the guide and opens
 * MainActivity. Pages are inflated fresh on every call and are removed in destroyItem.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.MainActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class WelcomePagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<Integer> datas;

    public WelcomePagerAdapter(Context context, ArrayList<Integer> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(mContext, R.layout.layout_welcome_img, null);
        ImageView iv = view.findViewById(R.id.iv_welcome_img);
        TextView tv_jinru_home = view.findViewById(R.id.tv_jinru_home);

        // centerCrop fills the page, cropping the image rather than leaving borders.
        Glide.with(mContext).load(datas.get(position)).centerCrop().into(iv);

        // The view was inflated without a parent, so layout params are supplied here to make it
        // fill the pager.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Only the last position makes the button visible and attaches its listener. Other pages
        // leave the button's visibility as the layout defines it.
        if (position == datas.size() - 1) {
            tv_jinru_home.setVisibility(View.VISIBLE);
            tv_jinru_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores true under "first_open" in the private preferences file of the same
                    // name. commit writes synchronously before the guide is closed.
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("first_open", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("first_open", true);
                    edit.commit();
                    // The event is the plain string "finishGuide", so subscribers must accept a
                    // String to receive it.
                    EventBus.getDefault().post("finishGuide");
                    mContext.startActivity(new Intent(mContext, MainActivity.class));
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
