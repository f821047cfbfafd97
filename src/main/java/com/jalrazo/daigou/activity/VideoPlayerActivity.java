/*
 * Plays the video at the "url" extra in a VideoView with a MediaController, hides the progress bar
 * once playback starts, and restarts from the beginning each time it completes. A tap on the
 * finish area pauses playback, nulls the view field and closes the screen. The null checks stop a
 * prepared callback from touching the view after that tap.
 */
package com.jalrazo.daigou.activity;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;

public class VideoPlayerActivity extends BaseActivity {

    @BindView(R.id.vv_player)
    VideoView videoView;
    @BindView(R.id.pb_video)
    ProgressBar progressBar;
    @BindView(R.id.rl_pic_view_finish)
    RelativeLayout rlPicViewFinish;

    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // initData passes this to setVideoPath, so initView must run before initData.
        url = getIntent().getStringExtra("url");

    }

    @Override
    protected void initData() {
        videoView.setVideoPath(url);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // onViewClicked sets videoView to null on close; this check stops a prepared
                // callback that arrives afterwards from using it.
                if (videoView == null) {
                    return;
                }
                videoView.start();
                progressBar.setVisibility(View.GONE);
                Log.d("VideoPlayerActivity", "videoView.getDuration():" + videoView.getDuration());
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Seeking to 0 and starting again makes playback loop until the screen closes.
                videoView.seekTo(0);
                videoView.start();
            }
        });

        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc);


    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {

    }


    @OnClick(R.id.rl_pic_view_finish)
    public void onViewClicked() {
        if (videoView == null) {
            return;
        }
        videoView.pause();
        // Nulling the field is what the two null checks look for, and it also makes a second tap
        // return early.
        videoView = null;
        finish();
    }


}
