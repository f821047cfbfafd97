// Stand-in for org.salient.artplayer.MediaPlayerManager (ArtPlayer, not served here): the one
// shared player. There is no media engine: it only keeps the state of the VideoView that was
// started last and tells that view's control panel when the state changes.
package org.salient.artplayer;

import android.content.Context;

public class MediaPlayerManager {
    private static MediaPlayerManager instance;

    private PlayerState playerState = PlayerState.IDLE;
    private VideoView currentVideoView;
    private boolean mute;

    public static synchronized MediaPlayerManager instance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    void start(VideoView videoView) {
        currentVideoView = videoView;
        playerState = PlayerState.PLAYING;
        AbsControlPanel panel = videoView.getControlPanel();
        if (panel != null) panel.onStatePlaying();
    }

    public void pause() {
        if (playerState == PlayerState.PLAYING) {
            playerState = PlayerState.PAUSED;
            AbsControlPanel panel = currentVideoView == null ? null : currentVideoView.getControlPanel();
            if (panel != null) panel.onStatePaused();
        }
    }

    public void releasePlayerAndView(Context context) {
        playerState = PlayerState.IDLE;
        currentVideoView = null;
    }

    /**
     * There is no full screen to leave, so back is never consumed here.
     */
    public boolean backPress() {
        return false;
    }

    public enum PlayerState {
        IDLE, PLAYING, PAUSED
    }
}
