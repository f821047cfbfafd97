/*
 * Lets the user pick either pictures or one video and passes the choice on. The picture fragment
 * is added to the shared container in onCreate; the video fragment is created on the first switch
 * to its tab and after that is only shown or hidden, so each tab keeps its selection. "Next" sends
 * a checked video, along with any checked pictures, to CutTimeActivity. Otherwise it sends the
 * pictures as a SelectPicAndVideoEvent on the default EventBus: sticky before opening
 * PublishGoodsActivity, or plain to a waiting subscriber. The screen is registered on the bus from
 * onCreate to onDestroy and closes when a "selected" string is posted, including the one it posts
 * itself.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.MediaBean;
import com.jalrazo.daigou.bean.SelectPicAndVideoEvent;
import com.jalrazo.daigou.fragment.SelectPictureFragment;
import com.jalrazo.daigou.fragment.SelectVideoFragment;
import com.jalrazo.daigou.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择图片或视频
 */
public class SelectPictureActivity extends AppCompatActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_select_pic)
    LinearLayout llSelectPic;
    @BindView(R.id.ll_select_video)
    LinearLayout llSelectVideo;
    @BindView(R.id.tv_select_next)
    TextView tvSelectNext;
    @BindView(R.id.fl_fragment_container)
    FrameLayout flFragmentContainer;
    @BindView(R.id.view_select_pic_indicator)
    View viewSelectPicIndicator;
    @BindView(R.id.view_select_video_indicator)
    View viewSelectVideoIndicator;
    @BindView(R.id.tv_select_pic)
    TextView tvSelectPic;
    @BindView(R.id.tv_select_video)
    TextView tvSelectVideo;

    //可选的数量，默认为9，若为0，则只能选择视频
    private int availableCount;
    /**
     * Read from the intent with a default of 259; it is only forwarded, as the "features" argument
     * of the video fragment.
     */
    private int features;

    /**
     * Set in onCreate, so it is non-null afterwards; changeFragment and onViewClicked rely on
     * this.
     */
    private SelectPictureFragment selectPictureFragment;
    /**
     * Stays null until the video tab is first opened; every use checks for null first.
     */
    private SelectVideoFragment selectVideoFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_select_picture);
        ButterKnife.bind(this);

        // Paired with unregister in onDestroy so the bus drops this activity when it is destroyed.
        EventBus.getDefault().register(this);
        availableCount = getIntent().getIntExtra("availableCount", 9);
        features = getIntent().getIntExtra("features", 259);

        selectPictureFragment = new SelectPictureFragment();
        selectPictureFragment.setAvailableCount(availableCount);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_fragment_container, selectPictureFragment)
                .commit();

        // The picture tab starts active, so its tab is not clickable; changeFragment swaps
        // clickability so tapping the active tab does nothing.
        llSelectPic.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default bus, but only "selected" closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCutVideoSuccess(String msg) {
        if (TextUtils.equals(msg, "selected")) {
            finish();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_select_next, R.id.ll_select_pic, R.id.ll_select_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_select_next:
                // Proceeds if pictures are checked while picking is allowed, or if a video is
                // checked. For example, availableCount 0 with pictures checked and no video shows
                // the toast.
                if ((availableCount > 0 && selectPictureFragment.getCheckedPicList().size() > 0)
                        || (selectVideoFragment != null && selectVideoFragment.getCheckedVideo() != null)) {
                    // A checked video wins. The pictures ride along as "picList", and this screen
                    // stays open until "selected" arrives.
                    if (selectVideoFragment != null && selectVideoFragment.getCheckedVideo() != null) {
                        MediaBean checkedVideo = selectVideoFragment.getCheckedVideo();

                        Intent intent = new Intent(this, CutTimeActivity.class);
                        intent.putExtra("mediaBean", checkedVideo);
                        intent.putExtra("isFromHome", getIntent().getBooleanExtra("isFromHome", false));
                        intent.putExtra("picList", selectPictureFragment.getCheckedPicList());
                        startActivity(intent);
                    } else {
                        SelectPicAndVideoEvent event = new SelectPicAndVideoEvent();
                        event.picList = selectPictureFragment.getCheckedPicList();

                        // Posted sticky after starting PublishGoodsActivity, so that screen still
                        // gets the event if it registers after the post. Otherwise the existing
                        // subscriber gets a plain post.
                        if (getIntent().getBooleanExtra("isFromHome", false)) {
                            Intent intentP = new Intent(this, PublishGoodsActivity.class);
                            startActivity(intentP);
                            EventBus.getDefault().postSticky(event);
                        } else {
                            EventBus.getDefault().post(event);
                        }

                        // Reaches this screen's own onCutVideoSuccess and any other String
                        // subscriber on the bus.
                        EventBus.getDefault().post("selected");
                        finish();
                    }
                } else {
                    Toast.makeText(this, "未选中任何照片或视频", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_select_pic:
                changeFragment(R.id.ll_select_pic);
                break;
            case R.id.ll_select_video:
                changeFragment(R.id.ll_select_video);
                break;
        }
    }

    // 切换Fragment
    private void changeFragment(int viewId) {
        // One transaction per tab switch, committed once at the end.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (viewId == R.id.ll_select_pic) {
            if (selectPictureFragment != null) {
                fragmentTransaction.show(selectPictureFragment);
                if (selectVideoFragment != null) {
                    fragmentTransaction.hide(selectVideoFragment);
                    // Called alongside hide so the video fragment can react to being hidden.
                    selectVideoFragment.onHide();
                }

                llSelectPic.setClickable(false);
                llSelectVideo.setClickable(true);
                // A white indicator and bold text mark the active tab; the other tab gets black
                // and normal text.
                viewSelectPicIndicator.setBackgroundColor(CommonUtil.getColor(R.color.white));
                viewSelectVideoIndicator.setBackgroundColor(CommonUtil.getColor(R.color.black));
                tvSelectPic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvSelectVideo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            if (selectVideoFragment != null) {
                fragmentTransaction.show(selectVideoFragment);
            } else {
                // First visit only: the fragment gets the features argument before it is added.
                selectVideoFragment = new SelectVideoFragment();

                Bundle args = new Bundle();
                args.putInt("features", features);
                selectVideoFragment.setArguments(args);

                fragmentTransaction.add(R.id.fl_fragment_container, selectVideoFragment);
            }

            // Hiding rather than removing keeps the picture fragment and its checked list alive
            // for "Next".
            fragmentTransaction.hide(selectPictureFragment);

            llSelectPic.setClickable(true);
            llSelectVideo.setClickable(false);
            viewSelectPicIndicator.setBackgroundColor(CommonUtil.getColor(R.color.black));
            viewSelectVideoIndicator.setBackgroundColor(CommonUtil.getColor(R.color.white));
            tvSelectPic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvSelectVideo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        fragmentTransaction.commit();
    }

}
