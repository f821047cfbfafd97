// Stand-in for com.cjt2325.cameralibrary.JCameraView (a modified JCameraView fork, not served
// here). There is no camera: the view shows the tip, a strip of the pictures handed to
// showPicture, and four buttons. "拍照" hands a blank picture to JCameraListener.captureSuccess
// (while fewer than the available count are shown and capture is allowed by the features);
// "删除", "完成" and "相册" call the left, right and photo ClickListeners. The size and quality
// settings are only kept; nothing is recorded.
package com.cjt2325.cameralibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {
    /** setFeatures value for "record only"; 257 is capture only, other values both. */
    private static final int BUTTON_STATE_ONLY_RECORDER = 258;

    private Activity activity;
    private int availableCount;
    private int features;
    private String saveVideoPath;
    private int mediaQuality;
    private int iconLeftWidth, iconLeftHeight, iconRightWidth, iconRightHeight;
    private int ivStatusWidth, ivStatusHeight, recordRes, takePicRes;
    private int[] iconSizes;

    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;
    private ClickListener photoClickListener;

    private TextView tipView;
    private LinearLayout pictureStrip;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        pictureStrip = new LinearLayout(context);
        pictureStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(pictureStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        addButton(buttons, "删除", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) leftClickListener.onClick();
            }
        });
        addButton(buttons, "拍照", new OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        addButton(buttons, "相册", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoClickListener != null) photoClickListener.onClick();
            }
        });
        addButton(buttons, "完成", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) rightClickListener.onClick();
            }
        });
    }

    private void addButton(LinearLayout row, String text, OnClickListener onClickListener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 30, 0, 30);
        button.setOnClickListener(onClickListener);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Where JCameraView takes the picture with the device camera, this stub hands over a fixed
     * 480×640 grey bitmap, and while availableCount keeps its default of 0, nothing is ever
     * captured.
     */
    private void capture() {
        if (features == BUTTON_STATE_ONLY_RECORDER || pictureStrip.getChildCount() >= availableCount
                || jCameraListener == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        jCameraListener.captureSuccess(bitmap);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setIconLeftWidthAndHeight(int width, int height) {
        iconLeftWidth = width;
        iconLeftHeight = height;
    }

    public void setIconRightWidthAndHeight(int width, int height) {
        iconRightWidth = width;
        iconRightHeight = height;
    }

    public void setIvStatus(int width, int height, int recordRes, int takePicRes) {
        this.ivStatusWidth = width;
        this.ivStatusHeight = height;
        this.recordRes = recordRes;
        this.takePicRes = takePicRes;
    }

    public void setIconSize(int s1, int s2, int s3, int s4, int s5, int s6) {
        iconSizes = new int[]{s1, s2, s3, s4, s5, s6};
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setFeatures(int state) {
        this.features = state;
    }

    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    public void setRightClickListener(ClickListener clickListener) {
        this.rightClickListener = clickListener;
    }

    public void setPhotoClickListener(ClickListener clickListener) {
        this.photoClickListener = clickListener;
    }

    /**
     * Adds view to the picture strip; a click on deleteView removes it and reports path through
     * JCameraListener.onPicDelete.
     */
    public void showPicture(final View view, View deleteView, final String path) {
        pictureStrip.addView(view);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureStrip.removeView(view);
                if (jCameraListener != null) jCameraListener.onPicDelete(path);
            }
        });
    }

    /**
     * Removes the last picture from the strip.
     */
    public void onDeletePic() {
        if (pictureStrip.getChildCount() > 0) {
            pictureStrip.removeViewAt(pictureStrip.getChildCount() - 1);
        }
    }

    public void onDeleteVideo() {
    }

    public void resetState(int type) {
    }

    /**
     * This is empty in this stub, whereas JCameraView opens the camera and starts its preview when
     * the host resumes.
     */
    public void onResume() {
    }

    /**
     * This is empty in this stub, whereas JCameraView stops the preview and releases the camera
     * when the host pauses.
     */
    public void onPause() {
    }
}
