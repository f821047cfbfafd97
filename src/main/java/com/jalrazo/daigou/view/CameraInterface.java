/*
 * Drives the legacy camera and MediaRecorder from one shared instance. The constructor finds the
 * first back and first front camera and selects the back one when present. Callers then open the
 * camera, start a preview on a SurfaceHolder, and take pictures, record, switch cameras or tap to
 * focus, with doStopPreview or doDestroyCamera ending it. Between registerSensorManager and
 * unregisterSensorManager an accelerometer listener keeps angle current, and getRotation combines
 * it with the camera's mounting orientation for photos and the video orientation hint. Errors go
 * to the ErrorListener instead of being thrown.
 */
package com.jalrazo.daigou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.jalrazo.daigou.util.AngleUtil;
import com.jalrazo.daigou.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照/录像用的相机（android.hardware.Camera + MediaRecorder），单例。
 * 打开相机、预览、拍照、录像（保存到DCIM目录）、切换前后摄像头、闪光灯、点按对焦；
 * 通过加速度传感器记下手机方向，用来旋转照片和设置视频方向。
 */
public class CameraInterface {

    private static CameraInterface mCameraInterface;

    private Camera mCamera;
    /**
     * Guards doStartPreview against starting twice; isPreview lets callers reset it from outside.
     */
    private boolean isPreviewing = false;
    /**
     * Index of the camera in use; it is -1 when the device reports no camera, in which case
     * openCamera calls Camera.open() without an index.
     */
    private int SELECTED_CAMERA = -1;
    private int CAMERA_POST_POSITION = -1;
    private int CAMERA_FRONT_POSITION = -1;
    private float screenProp = -1.0f;

    /**
     * True only between a successful mediaRecorder.start and stopRecord, so a repeated start or
     * stop is ignored.
     */
    private boolean isRecorder = false;
    private MediaRecorder mediaRecorder;
    private String videoFileAbsPath;

    private ErrorListener errorLisenter;

    private SensorManager sm = null;
    /**
     * Phone angle from AngleUtil.getSensorAngle, updated on each accelerometer event and read by
     * getRotation and takePicture.
     */
    private int angle = 0;

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
                return;
            }
            angle = AngleUtil.getSensorAngle(event.values[0], event.values[1]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static synchronized CameraInterface getInstance() {
        if (mCameraInterface == null) {
            mCameraInterface = new CameraInterface();
        }
        return mCameraInterface;
    }

    private CameraInterface() {
        findAvailableCameras();
        // The back camera is preferred; a device with only a front camera uses that one, and a
        // device with neither leaves -1.
        SELECTED_CAMERA = CAMERA_POST_POSITION != -1 ? CAMERA_POST_POSITION : CAMERA_FRONT_POSITION;
    }

    private void findAvailableCameras() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraNum = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNum; i++) {
            Camera.getCameraInfo(i, info);
            // Only the first camera of each facing is kept, so further cameras with the same
            // facing are ignored.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && CAMERA_FRONT_POSITION == -1) {
                CAMERA_FRONT_POSITION = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && CAMERA_POST_POSITION == -1) {
                CAMERA_POST_POSITION = i;
            }
        }
    }

    public void setErrorLinsenter(ErrorListener errorLisenter) {
        this.errorLisenter = errorLisenter;
    }

    /**
     * Must be balanced by unregisterSensorManager, because the registered listener keeps receiving
     * events until it is removed.
     */
    public void registerSensorManager(Context context) {
        if (sm == null) {
            sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sm != null) {
            sm.registerListener(sensorEventListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterSensorManager(Context context) {
        if (sm == null) {
            sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sm != null) {
            sm.unregisterListener(sensorEventListener);
        }
    }

    public void isPreview(boolean res) {
        this.isPreviewing = res;
    }

    /**
     * 打开当前选中的摄像头，然后回调cameraHasOpened；打不开时报onError
     */
    public void doOpenCamera(CameraOpenOverCallback callback) {
        // An already open camera is reused. When opening fails, openCamera has already reported
        // onError and the callback is not called.
        if (mCamera == null) {
            openCamera(SELECTED_CAMERA);
        }
        if (mCamera != null) {
            callback.cameraHasOpened();
        }
    }

    private synchronized void openCamera(int id) {
        try {
            mCamera = id >= 0 ? Camera.open(id) : Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            mCamera = null;
            if (errorLisenter != null) {
                errorLisenter.onError();
            }
        }
    }

    /**
     * 开始预览；已在预览或相机没打开时什么也不做
     */
    public synchronized void doStartPreview(SurfaceHolder holder, float screenProp) {
        // Calling this while already previewing does nothing, so callers that change surfaces must
        // stop the preview first or reset the flag with isPreview.
        if (isPreviewing || mCamera == null || holder == null) {
            return;
        }
        this.screenProp = screenProp;
        try {
            Camera.Parameters params = mCamera.getParameters();
            Camera.Size previewSize = pickSize(params.getSupportedPreviewSizes(), screenProp);
            if (previewSize != null) {
                params.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size pictureSize = pickSize(params.getSupportedPictureSizes(), screenProp);
            if (pictureSize != null) {
                params.setPictureSize(pictureSize.width, pictureSize.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            params.setPictureFormat(ImageFormat.JPEG);
            params.setJpegQuality(100);
            mCamera.setParameters(params);
            mCamera.setPreviewDisplay(holder);
            // The display is rotated 90 degrees here, so the preview assumes a portrait screen;
            // calculateTapArea relies on the same rotation.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            isPreviewing = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取宽高比最接近screenProp（预览视图的高/宽）的尺寸，一样接近时取大的
     */
    private static Camera.Size pickSize(List<Camera.Size> sizes, float screenProp) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Compares width over height of each size with screenProp. For screenProp 1.78, both
        // 1920x1080 and 1280x720 differ by about 0.002, so the larger area wins, while 640x480
        // differs by about 0.45. A size must be more than 0.01 closer to replace the best on ratio
        // alone. With no usable ratio every diff is 0, so the largest area wins.
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        boolean ratioKnown = screenProp > 0 && !Float.isInfinite(screenProp) && !Float.isNaN(screenProp);
        for (Camera.Size size : sizes) {
            float diff = ratioKnown ? Math.abs((float) size.width / size.height - screenProp) : 0f;
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void doStopPreview() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        isPreviewing = false;
    }

    public synchronized void doDestroyCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewDisplay(null);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            // Runs even if stopping or detaching the preview failed.
            mCamera.release();
            mCamera = null;
        }
        isPreviewing = false;
    }

    /**
     * 切换前后摄像头并重新开始预览；只有一个摄像头时不切换
     */
    public synchronized void switchCamera(SurfaceHolder holder, float screenProp) {
        // Needs both facings; with only one camera the current preview is left as it is.
        if (CAMERA_POST_POSITION == -1 || CAMERA_FRONT_POSITION == -1) {
            return;
        }
        // Toggles between the two stored indexes, releasing the open camera before the other one
        // is opened.
        SELECTED_CAMERA = SELECTED_CAMERA == CAMERA_POST_POSITION ? CAMERA_FRONT_POSITION : CAMERA_POST_POSITION;
        doDestroyCamera();
        openCamera(SELECTED_CAMERA);
        doStartPreview(holder, screenProp);
    }

    public void setFlashMode(String flashMode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(flashMode);
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private boolean isFrontCamera() {
        return SELECTED_CAMERA != -1 && SELECTED_CAMERA == CAMERA_FRONT_POSITION;
    }

    private int getCameraOrientation() {
        if (SELECTED_CAMERA < 0) {
            return 90;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(SELECTED_CAMERA, info);
        return info.orientation;
    }

    /**
     * 照片需要旋转的角度：摄像头安装方向加上手机当前方向（前置摄像头反向）
     */
    private int getRotation() {
        int orientation = getCameraOrientation();
        if (isFrontCamera()) {
            // For a front camera the phone angle is subtracted instead of added. For example,
            // orientation 270 with angle 90 gives (270 - 90 + 360) % 360 = 180, while a back
            // camera at 90 gives 180 at angle 90 and 90 at angle 0.
            return (orientation - angle + 360) % 360;
        }
        return (orientation + angle) % 360;
    }

    /**
     * 拍照：照片按手机方向转正（前置摄像头再左右翻转），isVertical表示拍摄时手机竖着
     */
    public void takePicture(final TakePictureCallback callback) {
        if (mCamera == null) {
            return;
        }
        // Rotation, facing and posture are read before the shutter, so the result reflects the
        // phone's position when the picture was requested rather than when the JPEG arrives.
        final int rotation = getRotation();
        final boolean front = isFrontCamera();
        final boolean isVertical = angle == 0 || angle == 180;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // A missing or undecodable JPEG is reported through onError, and the capture
                // callback is not called.
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    if (errorLisenter != null) {
                        errorLisenter.onError();
                    }
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                if (front) {
                    // postScale comes after setRotate, so the horizontal flip applies to the
                    // already rotated image.
                    matrix.postScale(-1, 1);
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (callback != null) {
                    callback.captureResult(bitmap, isVertical);
                }
            }
        });
    }

    /**
     * 开始录像，视频存到DCIM目录；准备失败报onError，启动失败（多为没有录音权限）报AudioPermissionError
     */
    public void startRecord(Surface surface, float screenProp, ErrorListener callback) {
        if (isRecorder) {
            return;
        }
        // Recording can start without a prior doOpenCamera; if opening fails, openCamera reports
        // it and recording is skipped.
        if (mCamera == null) {
            openCamera(SELECTED_CAMERA);
        }
        if (mCamera == null) {
            return;
        }
        // A listener passed in takes precedence over the one set with setErrorLinsenter.
        ErrorListener listener = callback != null ? callback : errorLisenter;
        Camera.Parameters params = mCamera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        mCamera.setParameters(params);
        // Parameters are set while the app still holds the camera. unlock then lets MediaRecorder
        // use it, and releaseRecorder locks it back.
        mCamera.unlock();

        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        // MediaRecorder requires this order: sources, then output format, then encoders with size
        // and rate, then the output file, all before prepare.
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        List<Camera.Size> videoSizes = params.getSupportedVideoSizes();
        // Falls back to the preview sizes when the device reports no separate video sizes.
        Camera.Size videoSize = pickSize(videoSizes != null ? videoSizes : params.getSupportedPreviewSizes(), screenProp);
        if (videoSize != null) {
            mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
        }
        // 2 * 1024 * 1024 = 2,097,152 bits per second.
        mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        mediaRecorder.setOrientationHint(getRotation());
        mediaRecorder.setPreviewDisplay(surface);

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name carries the current time in milliseconds, so each recording made in a later
        // millisecond gets its own file in DCIM.
        videoFileAbsPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        mediaRecorder.setOutputFile(videoFileAbsPath);
        try {
            mediaRecorder.prepare();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // Releasing here also relocks the camera, so a failed attempt leaves it usable for
            // preview.
            releaseRecorder();
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        try {
            mediaRecorder.start();
            isRecorder = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            if (listener != null) {
                listener.AudioPermissionError();
            }
        }
    }

    /**
     * Releases the recorder and relocks the camera so it can serve preview and pictures again; the
     * next startRecord creates a new recorder.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止录像：isShort为true时删掉这段视频并回调(null, null)，
     * 否则停止预览并回调视频路径和第一帧
     */
    public void stopRecord(boolean isShort, StopRecordCallback callback) {
        if (!isRecorder) {
            return;
        }
        if (mediaRecorder != null) {
            try {
                // stop throws when no valid data has been recorded, such as right after start, so
                // that case is treated as a short clip and the file is discarded.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                isShort = true;
            }
        }
        releaseRecorder();
        isRecorder = false;
        if (isShort) {
            FileUtil.deleteFile(videoFileAbsPath);
            // callback must not be null. A discarded clip is signalled by two nulls, and in that
            // case the preview is left running.
            callback.recordResult(null, null);
            return;
        }
        // For a kept clip the preview stops before the first frame is read; if the frame cannot be
        // read, the path is still returned with a null bitmap.
        doStopPreview();
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFileAbsPath);
            firstFrame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.recordResult(videoFileAbsPath, firstFrame);
    }

    /**
     * 点按对焦：对准(x, y)附近的区域自动对焦，对焦结束后回调focusSuccess
     */
    public void handleFocus(Context context, float x, float y, final FocusCallback callback) {
        if (mCamera == null) {
            return;
        }
        final Camera.Parameters params = mCamera.getParameters();
        // Devices without focus areas report success at once without focusing.
        if (params.getMaxNumFocusAreas() <= 0) {
            callback.focusSuccess();
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Rect focusRect = calculateTapArea(x, y, dm.widthPixels, dm.heightPixels);
        // The current mode is saved so the callback can restore it, for example the continuous
        // picture mode that doStartPreview sets.
        final String currentFocusMode = params.getFocusMode();
        try {
            // Cancels any running focus, then switches to AUTO with one area of weight 800 on the
            // 1 to 1000 scale and starts a single autofocus.
            mCamera.cancelAutoFocus();
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(focusRect, 800));
            params.setFocusAreas(areas);
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(params);
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    try {
                        Camera.Parameters p = camera.getParameters();
                        p.setFocusMode(currentFocusMode);
                        camera.setParameters(p);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    callback.focusSuccess();
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 屏幕坐标换成相机对焦区域坐标（-1000到1000，预览旋转了90度）
     */
    private static Rect calculateTapArea(float x, float y, int width, int height) {
        int areaSize = 300;
        // Because the preview is rotated 90 degrees, screen y maps to the camera's x and screen x
        // to its reversed y. On a 1080x1920 screen, a tap at (540, 480) gives the centre (-500, 0)
        // and the rect (-650, -150, -350, 150).
        int centerX = (int) (y / height * 2000 - 1000);
        int centerY = (int) (1000 - x / width * 2000);
        // Clamping the left and top edges to at most 1000 - 300 keeps the whole 300-unit square
        // inside the -1000 to 1000 range used for focus areas.
        int left = clamp(centerX - areaSize / 2, -1000, 1000 - areaSize);
        int top = clamp(centerY - areaSize / 2, -1000, 1000 - areaSize);
        return new Rect(left, top, left + areaSize, top + areaSize);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public interface CameraOpenOverCallback {
        void cameraHasOpened();
    }

    public interface FocusCallback {
        void focusSuccess();
    }

    public interface ErrorListener {
        void onError();

        void AudioPermissionError();
    }

    public interface StopRecordCallback {
        /**
         * url is the video path, or null together with firstFrame when the clip was discarded;
         * firstFrame can also be null on its own when the frame could not be read.
         */
        void recordResult(String url, Bitmap firstFrame);
    }

    public interface TakePictureCallback {
        /**
         * isVertical is true when the phone angle was 0 or 180 at the time of capture.
         */
        void captureResult(Bitmap bitmap, boolean isVertical);
    }
}
