// Stand-in for org.salient.artplayer.VideoView (ArtPlayer, not served here): a FrameLayout that
// keeps the source set by setUp and holds the control panel. start() plays nothing; it only moves
// the shared MediaPlayerManager to PLAYING, which the panel is told about.
package org.salient.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    private Object dataSource;
    private AbsControlPanel controlPanel;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(Object dataSource) {
        this.dataSource = dataSource;
    }

    public void setControlPanel(AbsControlPanel controlPanel) {
        if (this.controlPanel != null) {
            removeView(this.controlPanel);
        }
        this.controlPanel = controlPanel;
        controlPanel.setTarget(this);
        addView(controlPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    AbsControlPanel getControlPanel() {
        return controlPanel;
    }

    public void start() {
        MediaPlayerManager.instance().start(this);
    }
}
