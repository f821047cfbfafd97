/*
 * Runs a full-screen portrait capture screen built on JCameraView, where tapping takes photos and
 * long-pressing records video clips, as the "features" extra allows. Each photo is saved as a JPEG
 * and its path is kept in picPahtList. Each recorded clip adds its path to videoList and its
 * length to durationList, and the running total is kept in dutation. The left button undoes the
 * newest clip, or the newest photo when there are no clips. The right button either hands the
 * photo paths on through EventBus, or merges the clips on a worker thread and opens
 * CutTimeActivity. EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.MediaBean;
import com.jalrazo.daigou.bean.SelectPicAndVideoEvent;
import com.jalrazo.daigou.util.Mp4ParseUtil;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Camera2Activity extends AppCompatActivity{
    private JCameraView jCameraView;
    /**
     * First frame of the earliest clip still kept; it becomes the cover passed to CutTimeActivity
     * and is cleared once every clip has been deleted.
     */
    private Bitmap btmFirstFrame;
    private int availableCount;
    /**
     * Sum of the lengths of the clips in videoList; it goes up in recordSuccess and down in
     * delete.
     */
    private long dutation;
    private int features;
    /**
     * videoList and durationList are parallel: index i of both describes the same clip, and delete
     * pops the last entry from each together.
     */
    private List<String> videoList = new ArrayList<>();
    private List<Long> durationList = new ArrayList<>();
    private ArrayList<String> picPahtList = new ArrayList<>();
    private boolean isFromHome;
    /**
     * Set in onDestroy so that a media scan finishing late does not send a broadcast from a
     * destroyed activity.
     */
    private boolean isDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera2);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // When the caller passes no extras, the defaults are nine available items and features
        // 259, which falls into the both-modes branch below.
        availableCount = intent.getIntExtra("availableCount", 9);
        features = intent.getIntExtra("features", 259);
        isFromHome = getIntent().getBooleanExtra("isFromHome", false);

        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        jCameraView.setActivity(this);
        jCameraView.setAvailableCount(availableCount);

        // 258: record only, 257: capture only, otherwise both
        if (features == 258) {
            jCameraView.setTip("长按摄影");
        } else if (features == 257) {
            jCameraView.setTip("轻触拍照");
        } else {
            // Any value other than 257 or 258, including the default 259, gets the combined
            // tap-and-long-press tip.
            jCameraView.setTip("轻触拍照，长按摄影");
        }

        jCameraView.setIconLeftWidthAndHeight((int) getResources().getDimension(R.dimen.x108),
                (int) getResources().getDimension(R.dimen.y72));
        jCameraView.setIconRightWidthAndHeight((int) getResources().getDimension(R.dimen.x144),
                (int) getResources().getDimension(R.dimen.y144));
        jCameraView.setIvStatus((int) getResources().getDimension(R.dimen.x56),
                (int) getResources().getDimension(R.dimen.y46),
                R.drawable.record, R.drawable.take_pic);
        jCameraView.setIconSize((int) getResources().getDimension(R.dimen.x60),
                (int) getResources().getDimension(R.dimen.y74),
                (int) getResources().getDimension(R.dimen.x77),
                (int) getResources().getDimension(R.dimen.y63),
                (int) getResources().getDimension(R.dimen.x50),
                (int) getResources().getDimension(R.dimen.y50));

        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/shetuan");
        //设置只能录像或只能拍照或两种都可以
        jCameraView.setFeatures(features);
        //设置视频质量
        jCameraView.setMediaQuality(2000000);
        //JCameraView监听
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {

            }

            @Override
            public void AudioPermissionError() {
                // Missing audio permission is reported to the user; the general onError case is
                // left empty.
                Toast.makeText(Camera2Activity.this, "没有录音权限", Toast.LENGTH_SHORT).show();
            }
        });


        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/shetuan");
                // mkdir creates only the last directory level, which is enough here because
                // external storage's root already exists.
                if (!file.exists()) {
                    file.mkdir();
                }
                // The name comes from the current time in milliseconds, so two captures in the
                // same millisecond would map to the same file.
                String path = FileUtil.saveBitmap(file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpeg", bitmap);

                Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(path));
                intentBc.setData(uri);
                // Asks the media scanner to index the new JPEG so that it shows up in the gallery.
                sendBroadcast(intentBc);

                View view = View.inflate(Camera2Activity.this, R.layout.item_take_pic, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_take_pic);
                ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_pic);
                imageView.setImageBitmap(bitmap);

                // The preview view, its delete icon and the file path go to JCameraView, which
                // reports a tapped delete icon back through onPicDelete with the same path.
                jCameraView.showPicture(view, ivDelete, path);
                picPahtList.add(path);
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame, long duration) {
                Log.d("Camera2Activity", url);
                //获取视频路径
                if (btmFirstFrame == null) {
                    // Only the first clip's frame is kept, because the merged video starts with
                    // that clip.
                    btmFirstFrame = firstFrame;
                }

                dutation += duration;
                videoList.add(url);
                durationList.add(duration);


            }

            @Override
            public void onPicDelete(String path) {
                // Removing by value drops the first equal entry; paths are unique because they are
                // timestamped, so this removes exactly the tapped photo.
                picPahtList.remove(path);
                FileUtil.deleteFile(path);
                updateMediaStore(path);
            }
        });

        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                delete();
            }
        });

        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Photos take precedence: if any exist, only they are sent on, and any recorded
                // clips are not merged.
                if (picPahtList.size() > 0) {
                    SelectPicAndVideoEvent event = new SelectPicAndVideoEvent();
                    event.picList = picPahtList;
                    if (isFromHome) {
                        Intent intent = new Intent(Camera2Activity.this, PublishGoodsActivity.class);
                        startActivity(intent);

                        // A sticky post stays available to subscribers that register after the
                        // post, which a newly started activity would do.
                        EventBus.getDefault().postSticky(event);
                    } else {
                        // When the caller is not the home flow, an ordinary post reaches the
                        // screens that are already registered.
                        EventBus.getDefault().post(event);
                    }
                    finish();
                } else if (videoList.size() > 0) {
                    // With no photos but at least one clip, the clips are merged and the trimming
                    // screen is opened.
                    appendVideo();
                }

            }
        });

        jCameraView.setPhotoClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Passes on the same limits and origin flag, so the picker behaves the way this
                // screen was configured.
                Intent intent = new Intent(Camera2Activity.this, SelectPictureActivity.class);
                intent.putExtra("availableCount", availableCount);
                intent.putExtra("features", features);
                intent.putExtra("isFromHome", isFromHome);
                startActivity(intent);
            }
        });
    }

    /**
     * Refreshes the media index after a file has been deleted. API 19 and later scan the single
     * path, and older versions announce a remount of the file's parent directory.
     */
    private void updateMediaStore(final String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path,
                                                    Uri uri) {
                            // The scan callback can arrive after the screen has closed, so the
                            // broadcast is skipped once onDestroy has run.
                            if (!isDestroy && Camera2Activity.this != null) {
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                mediaScanIntent.setData(uri);
                                sendBroadcast(mediaScanIntent);
                            }
                        }
                    });
        } else {
            // Before KitKat, the whole parent directory is rescanned instead of the one file.
            File file = new File(path);
            String relationDir = file.getParent();
            File file1 = new File(relationDir);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(file1.getAbsoluteFile())));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before unregistering, so any scan callback still pending sees that the activity is
        // gone.
        isDestroy = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives plain String events on the main thread. The value "selected" means the merged
     * result has been accepted, so the raw clips are deleted and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCutVideoSuccess(String str) {
        if (TextUtils.equals(str, "selected")) {
            for (String path : videoList) {
                com.jalrazo.daigou.util.FileUtil.deleteFile(path);
            }
            finish();
        }

    }

    /**
     * Undoes the newest item, with clips tried first and then photos. Lists and views change only
     * when the file deletion succeeded, so a failed delete leaves everything as it was.
     */
    private void delete() {
        if (videoList.size() > 0) {
            boolean isSuccess = FileUtil.deleteFile(videoList.get(videoList.size() - 1));
            if (isSuccess) {
                jCameraView.onDeleteVideo();
                videoList.remove(videoList.get(videoList.size() - 1));
                // Keeps dutation equal to the sum of the remaining clips; for example, with clips
                // of 3000 and 5000 the total drops from 8000 to 3000.
                dutation -= durationList.remove(durationList.size() - 1);
                if (videoList.size() == 0) {
                    // With no clips left, the view is reset and the cover frame is cleared, so the
                    // next recording supplies a new one.
                    jCameraView.resetState(4);
                    btmFirstFrame = null;
                }
            }
        } else if (picPahtList.size() > 0) {
            boolean isSuccess = FileUtil.deleteFile(picPahtList.get(picPahtList.size() - 1));
            // The media store is refreshed before the success check, so it runs even when the
            // deletion fails.
            updateMediaStore(picPahtList.get(picPahtList.size() - 1));
            if (isSuccess) {
                jCameraView.onDeletePic();
                picPahtList.remove(picPahtList.get(picPahtList.size() - 1));
            }
        }
    }

    private void appendVideo() {
        // Copies the list so that the worker thread merges a fixed set of clips even if videoList
        // changes while it runs.
        final List<String> clips = new ArrayList<>(videoList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String outPath = Environment.getExternalStorageDirectory().getPath() + "/video_" + System.currentTimeMillis() + ".mp4";
                Mp4ParseUtil.appendMp4(clips, outPath);

                // Runs on the worker thread after the merge call returns, so the trimming screen
                // receives the finished output path.
                startCutVideoActivity(outPath);
            }
        }).start();
    }

    /**
     * Packs the merged file path, the cover frame and the total length into a MediaBean, which is
     * passed as an intent extra.
     */
    private void startCutVideoActivity(String path) {
        Intent intent = new Intent(Camera2Activity.this, CutTimeActivity.class);
        MediaBean mediaBean = new MediaBean();
        mediaBean.path = path;
        mediaBean.firstFrame = btmFirstFrame;
        // The long total is narrowed to int to fit MediaBean.duration.
        mediaBean.duration = (int) dutation;
        intent.putExtra("mediaBean", mediaBean);
        intent.putExtra("isFromHome", isFromHome);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API 19 and later, sticky immersive mode hides both the status bar and the navigation
        // bar; older versions only hide the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view is resumed and paused together with the activity, alongside the
        // MobclickAgent session calls.
        jCameraView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
        MobclickAgent.onPause(this);
    }

}
