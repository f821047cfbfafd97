// Stand-in for com.cjt2325.cameralibrary.listener.ErrorListener (a modified JCameraView fork, not
// served here): camera and audio permission errors.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
