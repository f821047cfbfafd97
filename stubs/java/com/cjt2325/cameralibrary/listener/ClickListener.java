// Stand-in for com.cjt2325.cameralibrary.listener.ClickListener (a modified JCameraView fork, not
// served here): a click on one of the camera view's buttons.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
