/*
 * Hosts a commodity's tabbed detail pages in a ViewPager with a sliding tab strip, passing the
 * item_id from the launching Intent to the adapter. The pager starts on tab 1 when open_sucai is
 * 1, and String EventBus messages can switch it to tab 1 or tab 2 later. A shared media player
 * manager is paused on pause, released on destroy and given first chance at the back key.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.CommodityDetailsAdapter;
import com.jalrazo.daigou.global.PagerSlidingTab;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.salient.artplayer.MediaPlayerManager;

public class CommodityDetailsActivity extends BaseActivity {

    @BindView(R.id.slidingTab_details)
    PagerSlidingTab slidingTabDetails;
    @BindView(R.id.viewPager_details)
    ViewPager viewPagerDetails;

    private String item_id;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    private Intent intent;
    private int open_sucai;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is undone in onDestroy; between the two, the activity receives String
        // events in onMessageEvent.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColorForSwipeBack(this, 0xF9F9F9, 0x70);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MediaPlayerManager.instance().releasePlayerAndView(this);

    }

    //跳转页添加动画
    @Override
    protected void setActivityAnim() {
        super.setActivityAnim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String s) {
       // Only two exact strings move the pager, to index 1 or index 2; any other String is
       // ignored.
       if (s.toString().equals("切换素材页")){
            viewPagerDetails.setCurrentItem(1);

        }else if (s.toString().equals("evaluationFragment")){
           viewPagerDetails.setCurrentItem(2);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_commodity_details;
    }

    @Override
    protected void findViews() {
        intent = getIntent();
        // initView reads item_id and the saved intent, so this method must run before it.
        item_id = intent.getStringExtra("item_id");
    }

    @Override
    protected void initView() {


        viewPagerDetails.setAdapter(new CommodityDetailsAdapter(getSupportFragmentManager(), item_id));
        slidingTabDetails.setViewPager(viewPagerDetails);

        // A limit of 3 keeps up to three pages on each side alive, so switching tabs does not
        // rebuild their fragments.
        viewPagerDetails.setOffscreenPageLimit(3);

        // A missing extra defaults to 0, which leaves the pager on its first page.
        open_sucai = intent.getIntExtra("open_sucai", 0);
        if(open_sucai == 1){
            viewPagerDetails.setCurrentItem(1);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        llBack.setOnClickListener(this);
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The activity handles the back key normally only when the player manager does not consume
        // it.
        if (!MediaPlayerManager.instance().backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerManager.instance().pause();
    }
}
