// Stand-in for org.salient.artplayer.AbsControlPanel (ArtPlayer, not served here): the base of a
// video control panel. init(Context) inflates getResourceId() into the panel; the player calls
// the on* callbacks, which do nothing here unless a subclass overrides them.
package org.salient.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public abstract class AbsControlPanel extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    protected VideoView mTarget;

    public AbsControlPanel(Context context) {
        super(context);
        init(context);
    }

    public AbsControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected abstract int getResourceId();

    protected void init(Context context) {
        View.inflate(context, getResourceId(), this);
    }

    public void setTarget(VideoView target) {
        mTarget = target;
    }

    @Override
    public void onClick(View v) {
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

    public void onBufferingUpdate(int bufferProgress) {
    }

    public void onProgressUpdate(int progress, long position, long duration) {
    }

    public void onStatePlaying() {
    }

    public void onStatePaused() {
    }

    public void onStatePlaybackCompleted() {
    }
}
