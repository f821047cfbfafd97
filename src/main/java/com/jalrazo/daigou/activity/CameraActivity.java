/*
 * Runs a hand-built camera screen that drives the CameraInterface singleton directly. Creating the
 * VideoView surface opens the camera on a background thread, and the cameraHasOpened callback
 * starts the preview. A tap on the capture button takes a photo, adds a thumbnail to
 * llTakePicContainer and saves a JPEG under DCIM. The picture paths in picPathList stay in the
 * same order as the container's children, and delete looks them up by the same index. A long press
 * records a clip into videoPathList and uses up a shared recording budget. When the budget runs
 * out, the clips are merged on a worker thread.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.util.FileUtil;
import com.jalrazo.daigou.util.Mp4ParseUtil;
import com.jalrazo.daigou.view.CameraInterface;
import com.jalrazo.daigou.view.CaptureButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends AppCompatActivity implements CameraInterface.FocusCallback,
        CameraInterface.CameraOpenOverCallback{

    @BindView(R.id.rl_close)
    RelativeLayout rlClose;
    @BindView(R.id.rl_change_camera)
    RelativeLayout rlChangeCamera;
    @BindView(R.id.rl_camera_flash)
    RelativeLayout rlCameraFlash;
    @BindView(R.id.vv_camera)
    VideoView vvCamera;
    @BindView(R.id.iv_camera_flash)
    ImageView ivCameraFlash;
    @BindView(R.id.btn_take_pic)
    CaptureButton btnTakePic;
    @BindView(R.id.iv_take_pic_icon)
    ImageView ivTakePicIcon;
    @BindView(R.id.iv_camera_delete)
    ImageView ivCameraDelete;
    @BindView(R.id.iv_camera_next)
    ImageView ivCameraNext;
    @BindView(R.id.iv_camera_photo)
    ImageView ivCameraPhoto;
    @BindView(R.id.tv_camera_record_time)
    TextView tvCameraRecordTime;
    @BindView(R.id.ll_camera_recording)
    LinearLayout llCameraRecording;
    @BindView(R.id.tv_camera_tips)
    TextView tvCameraTips;
    @BindView(R.id.tv_camera_take_count)
    TextView tvCameraTakeCount;
    @BindView(R.id.ll_take_pic_container)
    LinearLayout llTakePicContainer;

    private static final String TAG = "CameraActivity";
    /**
     * These two values are only local tags that track the current flash state for the toggle.
     */
    private static final int TYPE_FLASH_ON = 0x22;

    private static final int TYPE_FLASH_OFF = 0x23;
    /**
     * Preview aspect ratio, height divided by width; it is measured once from the VideoView and
     * passed to every preview and recording call.
     */
    private float screenProp;

    private boolean isRecording;
    /**
     * Both lists are created lazily: videoPathList when recording first starts, and picPathList
     * after the first successful save.
     */
    private ArrayList<String> videoPathList;
    private ArrayList<String> picPathList;
    private int type_flash = TYPE_FLASH_OFF;
    /**
     * Recording time still left across all clips. It starts at 15 * 1000 and is reduced by each
     * clip's length as reported to recordEnd.
     */
    private int duration = 15 * 1000;
    boolean isOpen = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // The button is told the remaining budget, so a single long press cannot record past it.
        btnTakePic.setDuration(duration);
        btnTakePic.setCaptureLisenter(new CaptureButton.CaptureListener() {
            @Override
            public void takePictures() {
                capture();
            }

            @Override
            public void recordShort(long time) {

            }

            @Override
            public void recordStart() {
                // Records to the VideoView's surface using the same aspect ratio as the preview.
                CameraInterface.getInstance().startRecord(vvCamera.getHolder().getSurface(), screenProp, null);
                isRecording = true;
                if (videoPathList == null) {
                    videoPathList = new ArrayList<>();
                }
            }

            @Override
            public void recordEnd(long time) {
                CameraInterface.getInstance().stopRecord(false, new CameraInterface.StopRecordCallback() {
                    @Override
                    public void recordResult(String url, Bitmap firstFrame) {
                        // The result arrives in a callback, so the path is only added once
                        // stopRecord has produced the file.
                        isRecording = false;
                        videoPathList.add(url);
                        CameraInterface.getInstance().doStartPreview(vvCamera.getHolder(), screenProp);
                        // remaining recording time; merge the clips once it runs out
                        duration -= time;
                        // The 100 margin treats a nearly used-up budget as finished. For example,
                        // clips of 6000 and 8950 leave 50, so the budget resets to 15000 and the
                        // clips are merged.
                        if (duration <= 100) {
                            duration = 15 * 1000;
                            appendVideo();
                        }
                        btnTakePic.setDuration(duration);
                    }
                });
            }

            @Override
            public void recordZoom(float zoom) {

            }

            @Override
            public void recordError() {

            }
        });
        CameraInterface.getInstance().setErrorLinsenter(new CameraInterface.ErrorListener() {
            @Override
            public void onError() {
                Log.d(TAG, "onError");
            }

            @Override
            public void AudioPermissionError() {
                Log.d(TAG, "AudioPermissionError");
            }
        });

        vvCamera.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                initCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // A recording still running when the surface goes away is stopped and its result
                // ignored, before the camera is released.
                if (isRecording) {
                    CameraInterface.getInstance().stopRecord(false, new CameraInterface.StopRecordCallback() {
                        @Override
                        public void recordResult(String url, Bitmap firstFrame) {
                        }
                    });
                }
                CameraInterface.getInstance().doDestroyCamera();
            }
        });

        vvCamera.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Tap-to-focus is ignored while recording, so focusing does not disturb a
                        // clip in progress.
                        if (!isRecording) {
                            CameraInterface.getInstance().handleFocus(CameraActivity.this,
                                    event.getX(), event.getY(), CameraActivity.this);
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes the touch, so this listener keeps receiving the rest of
                // the gesture.
                return true;
            }
        });
    }

    @OnClick({R.id.rl_close, R.id.rl_change_camera, R.id.rl_camera_flash,
            R.id.iv_camera_delete, R.id.iv_camera_next, R.id.iv_camera_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.rl_change_camera:
                // Switching cameras reuses the current surface and aspect ratio to restart the
                // preview.
                CameraInterface.getInstance().switchCamera(vvCamera.getHolder(), screenProp);
                break;
            case R.id.rl_camera_flash:
                setFlashMode();
                break;
            case R.id.iv_camera_delete:
                // Passing null asks deletePic to remove the newest photo.
                deletePic(null);
                break;
            default:
                break;
        }
    }

    /**
     * Flips between on and off, and keeps the camera mode, the tracked state and the icon in step.
     */
    private void setFlashMode() {
        if (type_flash == TYPE_FLASH_OFF) {
            CameraInterface.getInstance().setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            type_flash = TYPE_FLASH_ON;
            ivCameraFlash.setImageResource(R.drawable.flash_open);
        } else {
            CameraInterface.getInstance().setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            type_flash = TYPE_FLASH_OFF;
            ivCameraFlash.setImageResource(R.drawable.flash_close);
        }
    }

    private void initCamera() {
        float widthSize = vvCamera.getMeasuredWidth();
        float heightSize = vvCamera.getMeasuredHeight();
        // The ratio is computed only on the first surface creation, so later surface recreations
        // keep the original value.
        if (screenProp == 0) {
            screenProp = heightSize / widthSize;
        }
        // Opening the camera happens off the main thread. Preview only starts once cameraHasOpened
        // is called back on this activity.
        new Thread() {
            @Override
            public void run() {
                CameraInterface.getInstance().doOpenCamera(CameraActivity.this);
            }
        }.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        onCameraResume();
    }

    private void onCameraResume() {
        // Also called after each capture, so the preview restarts once a photo has been taken.
        CameraInterface.getInstance().registerSensorManager(this);
        CameraInterface.getInstance().doStartPreview(vvCamera.getHolder(), screenProp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Preview is marked off and stopped, and the sensor listener is removed, while the screen
        // is not visible.
        CameraInterface.getInstance().isPreview(false);
        CameraInterface.getInstance().doStopPreview();
        CameraInterface.getInstance().unregisterSensorManager(this);
    }

    @Override
    public void cameraHasOpened() {
        // Starts the preview as soon as the background open has finished.
        CameraInterface.getInstance().doStartPreview(vvCamera.getHolder(), screenProp);
    }

    @Override
    public void focusSuccess() {
    }

    /**
     * Switches the hint area to the photo count, then takes a picture asynchronously. The
     * thumbnail is added before saving, so a failed save can remove the last child.
     */
    public void capture () {
        tvCameraTakeCount.setVisibility(View.VISIBLE);
        ivTakePicIcon.setVisibility(View.GONE);
        tvCameraTips.setVisibility(View.INVISIBLE);
        CameraInterface.getInstance().takePicture(new CameraInterface.TakePictureCallback() {
            @Override
            public void captureResult(Bitmap bitmap, boolean isVertical) {
                final View view = View.inflate(CameraActivity.this, R.layout.item_take_pic, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_take_pic);
                ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_pic);
                imageView.setImageBitmap(bitmap);
                // The thumbnail is appended at the end, so the container child index matches the
                // index that savePicture gives the path.
                llTakePicContainer.addView(view);
                savePicture(bitmap);
                // Restarts the preview and resets the button so the next shot or recording can
                // begin.
                onCameraResume();
                btnTakePic.resetState();

                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletePic(view);
                    }
                });
            }
        });
    }

    // view == null deletes the most recent picture
    private void deletePic(View view) {
        int count = 0;
        if (view != null) {
            // A tapped thumbnail gives its own position, which is the same index as its path in
            // picPathList. For example, deleting the second of three photos uses index 1.
            count = llTakePicContainer.indexOfChild(view);
        } else {
            // Without a view, the newest photo is used: the last path and the container child at
            // the same index.
            count = picPathList.size() - 1;
            view = llTakePicContainer.getChildAt(count);
        }
        llTakePicContainer.removeView(view);
        // The file is deleted and the media index refreshed before the path leaves the list,
        // because both need picPathList.get(count).
        FileUtil.deleteFile(picPathList.get(count));
        updateMediaStore(this, picPathList.get(count));
        picPathList.remove(count);
        tvCameraTips.setText("点击继续拍照");
        ivTakePicIcon.setVisibility(View.VISIBLE);
        tvCameraTips.setVisibility(View.VISIBLE);
        tvCameraTakeCount.setText(picPathList.size() + "");

        // Once the last photo is gone, the screen goes back to its initial state, with the album
        // button shown and the count and delete controls hidden.
        if (picPathList.size() == 0) {
            tvCameraTakeCount.setText("");
            ivCameraDelete.setVisibility(View.GONE);
            ivCameraPhoto.setVisibility(View.VISIBLE);
            tvCameraTips.setText("轻触拍照，长按摄影");
            ivTakePicIcon.setVisibility(View.GONE);
            tvCameraTakeCount.setVisibility(View.GONE);
        }
    }

    private void appendVideo() {
        // Merging happens only with two or more clips. In every case the list is cleared
        // afterwards, so a lone clip's path is dropped while its file stays on disk.
        if (videoPathList.size() > 1) {
            // A copy is taken because videoPathList is cleared right after the thread starts.
            final ArrayList<String> paths = new ArrayList<>(videoPathList);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String outPath = Environment.getExternalStorageDirectory().getPath() + "/video_" + System.currentTimeMillis() + ".mp4";
                    Mp4ParseUtil.appendMp4(paths, outPath);
                    // The toast that shows the merged file's path has to run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CameraActivity.this, outPath, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();

        }
        videoPathList.clear();
    }

    /**
     * Writes the bitmap as a maximum-quality JPEG into the public DCIM folder, records the path,
     * updates the count and asks the media scanner to index the file.
     */
    private void savePicture(Bitmap bitmap){
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File dir = new File(path);

        // The file name is the current time in milliseconds; a same-named file is deleted first so
        // the new one replaces it.
        File f = new File(dir, System.currentTimeMillis() + ".jpeg");
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // The first successful save creates the list and switches the controls from the album
            // button to delete and count.
            if (picPathList == null) {
                picPathList = new ArrayList<>();
                ivCameraPhoto.setVisibility(View.GONE);
                ivCameraDelete.setVisibility(View.VISIBLE);
                tvCameraTakeCount.setVisibility(View.VISIBLE);
                tvCameraTips.setVisibility(View.INVISIBLE);
            }

            picPathList.add(f.getAbsolutePath());
            tvCameraTakeCount.setText(picPathList.size() + "");

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            sendBroadcast(intent);


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failed write removes the thumbnail that capture just appended, so the container
            // stays aligned with picPathList.
            llTakePicContainer.removeViewAt(llTakePicContainer.getChildCount() - 1);
        } catch (IOException e) {
            e.printStackTrace();
            llTakePicContainer.removeViewAt(llTakePicContainer.getChildCount() - 1);
        }
    }

    /**
     * Same media refresh as in the other camera screen, but it uses the Context passed in and has
     * no check for a destroyed activity before broadcasting.
     */
    public void updateMediaStore(final Context context, final String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path,
                                                    Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            context.sendBroadcast(mediaScanIntent);
                        }
                    });
        } else {
            File file = new File(path);
            String relationDir = file.getParent();
            File file1 = new File(relationDir);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(file1.getAbsoluteFile())));
        }
    }
}
