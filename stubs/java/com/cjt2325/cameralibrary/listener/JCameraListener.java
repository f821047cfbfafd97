// Stand-in for com.cjt2325.cameralibrary.listener.JCameraListener (a modified JCameraView fork,
// not served here): a taken picture, a recorded clip, a picture deleted from the view.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame, long duration);

    void onPicDelete(String path);
}
