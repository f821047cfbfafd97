/*
 * Control panel for an artplayer VideoView that wires play and volume buttons and a seek bar, and
 * reflects player callbacks in those views. The mute state lives in isMute and starts true. It is
 * pushed to the shared MediaPlayerManager both when the volume button toggles it and when playback
 * reaches the playing state. Progress callbacks are posted to the UI thread before they touch the
 * seek bar and time text. A single OnPlayingListener is told when playing starts.
 */
package com.jalrazo.daigou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.daigou.R;

import org.salient.artplayer.AbsControlPanel;
import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.Utils;
import org.salient.artplayer.VideoView;

public class PlayerController extends AbsControlPanel implements SeekBar.OnSeekBarChangeListener {
    private ImageView ivPlay, iv_video_voice;
    private SeekBar seekBar;
    private TextView tvTime;
    private boolean isMute = true;

    public PlayerController(Context context) {
        super(context);
    }

    public PlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getResourceId() {
        return R.layout.layout_video_control_panel;
    }

    /**
     * Looks up the child views and passes this panel as their click listener, so taps arrive in
     * onClick.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        ivPlay = findViewById(R.id.iv_video_play);
        iv_video_voice = findViewById(R.id.iv_video_voice);
        tvTime = findViewById(R.id.tv_video_time);
        seekBar = findViewById(R.id.bottom_seek_progress);
        seekBar.setOnSeekBarChangeListener(this);

        ivPlay.setOnClickListener(this);
        iv_video_voice.setOnClickListener(this);
    }

    @Override
    public void setTarget(VideoView videoView) {
        // Only stores the target; a play tap calls start on it and does nothing while it is null.
        mTarget = videoView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_play:
                if (null != mTarget)
                    mTarget.start();
                break;
            case R.id.iv_video_voice:
                // Flips the mute flag, then shows salient_icon_volume when muted and the hover
                // icon when sound is on.
                isMute = !isMute;
                MediaPlayerManager.instance().setMute(isMute);
                if (isMute) {
                    iv_video_voice.setImageResource(R.drawable.salient_icon_volume);
                } else {
                    iv_video_voice.setImageResource(R.drawable.salient_icon_volume_hover);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onBufferingUpdate(int percent) {
        // A 0 percent update is skipped, so the secondary progress keeps its last value.
        if (percent != 0) seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onProgressUpdate(int progress, final long position, final long duration) {
        final int finalProgress = progress;
        post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(finalProgress);
                // Shows remaining time, duration minus position, rather than elapsed time.
                tvTime.setText(Utils.stringForTime(duration - position));
            }
        });
    }

    @Override
    public void onStatePlaying() {
        // The listener call, hiding the play icon and reapplying mute happen only when the manager
        // reports PLAYING and a listener is set; without a listener nothing changes here.
        if (MediaPlayerManager.instance().getPlayerState() == MediaPlayerManager.PlayerState.PLAYING
                && null != onPlayingListener) {
            onPlayingListener.onPlaying();
            ivPlay.setVisibility(INVISIBLE);
            MediaPlayerManager.instance().setMute(isMute);
        }
    }

    @Override
    public void onStatePaused() {
        ivPlay.setVisibility(VISIBLE);
        ivPlay.setImageResource(R.drawable.play_pause);
    }

    @Override
    public void onStatePlaybackCompleted() {
        // On completion the bar jumps to 100 and the plain play icon returns.
        seekBar.setProgress(100);
        ivPlay.setVisibility(VISIBLE);
        ivPlay.setImageResource(R.drawable.play);
    }

    private OnPlayingListener onPlayingListener;

    public interface OnPlayingListener {
        void onPlaying();
    }

    public void setOnPlayingListener(OnPlayingListener onPlayingListener) {
        this.onPlayingListener = onPlayingListener;
    }

}
