/*
 * Lets the user pick a segment of at most maxCutTime from a video, preview it, then cut it,
 * compress it when large, and pass the result on through EventBus. Thumbnails fill a horizontal
 * strip, and hsvPxDuration converts strip pixels to milliseconds. calculateRange turns the
 * positions of the two drag handles, plus the scroll offset, into startTime and endTime.
 * Background threads (thumbnail extraction, progress polling, clipping) report only by sending
 * messages to myHandler on the main thread. Saving runs cutVideo, then cutMp4, then
 * MSG_CUT_SUCCESS, then compress, then compressVideo or finishCut, which triggers a media scan,
 * posts the event and closes the screen.
 */
package com.jalrazo.daigou.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.MediaBean;
import com.jalrazo.daigou.bean.SelectPicAndVideoEvent;
import com.jalrazo.daigou.util.VideoClip;
import com.jalrazo.daigou.view.MyHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 剪裁视频
 */
public class CutTimeActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rl_close;
    //最大片段
    private int maxCutTime = 15 * 1000;
    private TextView tvNext, tvSelectTimeCount;
    private String path;
    private ImageView ivPlay;

    private VideoView videoView;
    //1像素代表多少毫秒
    private float hsvPxDuration;
    /**
     * Recomputed by calculateRange from the handle positions; endTime starts at maxCutTime and is
     * clamped to videoDuration.
     */
    private int startTime;   // 毫秒
    private int endTime;
    //视频的长度（毫秒）
    private int videoDuration;
    /**
     * Created in cutVideo and dismissed by finishCut, by the cut-failed message, or by the
     * compressor's onFail.
     */
    private ProgressDialog pd;

    /**
     * Parent directory of the source video, set only when a real clip is made; the handler joins
     * it with fileName to find the clipped output.
     */
    private String workingPath;
    private String fileName;

    private RelativeLayout rl_cut_drag_bar;
    private LinearLayout llFrameContainer;
    private MyHorizontalScrollView horizontalScrollView;

    private View viewCutLeft;
    private View viewCutRight;
    private View viewTopLine;
    private View viewBottomLine;
    private View viewSeekBar;
    /**
     * Holds the first non-null thumbnail that reaches the handler; finishCut attaches it to
     * mediaBean.
     */
    private Bitmap firstFrame;
    private MediaBean mediaBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cut_time);
        // The intent must carry a serializable mediaBean; its duration is in milliseconds, like
        // the other times here.
        mediaBean = (MediaBean) getIntent().getSerializableExtra("mediaBean");
        path = mediaBean.path;
        videoDuration = mediaBean.duration;
        // For example, an 8000 ms video sets both maxCutTime and the initial endTime to 8000.
        if (videoDuration < maxCutTime){
            maxCutTime = videoDuration;
        }
        endTime = maxCutTime;
        initUI();
    }


    private void initUI() {
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        rl_cut_drag_bar = (RelativeLayout) findViewById(R.id.rl_cut_drag_bar);
        ivPlay = (ImageView) findViewById(R.id.iv_play_video);
        llFrameContainer = (LinearLayout) findViewById(R.id.ll_frame_container);
        videoView = (VideoView) findViewById(R.id.video_view_cut);
        horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.hsv_cut_video);
        tvSelectTimeCount = (TextView) findViewById(R.id.tv_select_time_count);
        tvNext = (TextView) findViewById(R.id.tv_select_next);
        viewCutLeft = findViewById(R.id.view_cut_left);
        viewCutRight = findViewById(R.id.view_cut_right);
        viewTopLine = findViewById(R.id.view_top_line);
        viewBottomLine = findViewById(R.id.view_bottom_line);
        viewSeekBar = findViewById(R.id.view_seek_bar);


        // Shows the length of the initial selection before any handle is moved.
        showTimeCount(maxCutTime);

        // lineWith is the measured width of the top line, read once after the first layout;
        // initThumbs sizes the thumbnails from it. The listener removes itself so later layouts do
        // not overwrite it.
        viewTopLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lineWith = viewTopLine.getWidth();
                viewTopLine.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        ivPlay.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        rl_close.setOnClickListener(this);

        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // An empty strip means the thumbnails have not been built yet, so a later
                // onPrepared call does not add a second set.
                if (llFrameContainer.getChildCount() == 0) {
                    initThumbs();
                    // The first prepare starts playback from the beginning of the video.
                    startTime = 0;
                }
                startPlay();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlay.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Releasing a touch on the video pauses it; returning true consumes every touch
                // event on the view.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    stopPlay();
                }
                return true;
            }
        });
        viewCutLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Adds the handle's own x to the touch offset, turning a handle-local touch into a
                // position in the drag bar.
                float x = v.getX() + event.getX();
                updateHandlerLeftPosition(x);
                // The left handle pauses playback on every move. The range is recomputed only on
                // release, and the preview then seeks to the new start.
                stopPlay();
                if (action == MotionEvent.ACTION_UP) {
                    calculateRange();
                    videoView.seekTo(startTime);
                }
                return true;
            }
        });
        viewCutRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float x = v.getX() + event.getX();

                // Unlike the left handle, dragging this one does not pause playback.
                updateHandlerRightPosition(x);
                if (action == MotionEvent.ACTION_UP) {
                    calculateRange();
                    videoView.seekTo(startTime);
                }
                return true;
            }
        });

        /**
         * 横向滚动
         */
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("CutTimeActivity", "滚动停止");
                    // The 400 ms delay lets a fling settle before getScrollX is read. Returning
                    // false leaves the scroll view's own scrolling intact.
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = Message.obtain();
                            msg.what = MSG_WHAT_SCROLL;
                            myHandler.sendMessage(msg);
                        }
                    }, 400);

                }
                return false;
            }
        });
    }

    /**
     * 显示截取的时长
     */
    private void showTimeCount(int timeCount) {
        // Rounds up only when the remainder is over 800 ms, for example 14850 shows 15 and 14700
        // shows 14. Values under 10 are zero-padded, so 5 shows "05".
        int i = timeCount / 1000;
        if (timeCount % 1000 > 800) {
            i = i + 1;
        }
        tvSelectTimeCount.setText(i < 10 ? "0" + i : "" + i);
    }

    /**
     * 播放时候更新进度条
     */
    private void updateProgress() {
        if (videoView.isPlaying()) {
            // Converts the time played since startTime into a pixel margin, for example 3000 ms at
            // 30 ms per px gives 100 px. When playback reaches endTime, it pauses and the bar
            // resets to the left.
            int currentPosition = videoView.getCurrentPosition() - startTime;
            int seekBarLeftMargin = (int) (currentPosition / hsvPxDuration);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewSeekBar.getLayoutParams();
            layoutParams.leftMargin = seekBarLeftMargin;
            if (videoView.getCurrentPosition() >= endTime) {
                stopPlay();
                layoutParams.leftMargin = 0;
            }
            viewSeekBar.setLayoutParams(layoutParams);
        }
    }

    private int lineWith;

    private void stopPlay() {
        // Null check because finishThisActivity clears videoView while the polling thread may
        // still call in.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlay();
        MobclickAgent.onPause(this);
    }

    /**
     * Thumbnail messages use the default what of 0, so they fall through to the final else branch
     * of the handler.
     */
    private static final int MSG_WHAT_SCROLL = 0x08;
    private static final int MSG_UPDATE_PROGRESS = 0x09;
    private static final int MSG_CUT_SUCCESS = 0x0a;
    private static final int MSG_CUT_FAILED = 0x0b;
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_SCROLL) {
                calculateRange();
                stopPlay();
                videoView.seekTo(startTime);
            } else if (msg.what == MSG_UPDATE_PROGRESS) {
                updateProgress();
            } else if (msg.what == MSG_CUT_SUCCESS) {
                String videoPath = workingPath + "/" + fileName;
                compress(videoPath);
            } else if (msg.what == MSG_CUT_FAILED) {
                Toast.makeText(CutTimeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            } else {
                // arg1 is the thumbnail index; a null bitmap means the retriever returned no frame
                // for that time, and it is skipped.
                ImageView imageView = (ImageView) llFrameContainer.getChildAt(msg.arg1);
                Bitmap bitmap = (Bitmap) msg.obj;
                if (imageView != null && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    if (firstFrame == null){
                        firstFrame = bitmap;
                    }
                }
            }
        }
    };

    /**
     * 当移动左边的选择并标时,更新位置.进度条显示
     * @param moveX
     */
    private void updateHandlerLeftPosition(float moveX) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewCutLeft.getLayoutParams();
        RelativeLayout.LayoutParams lpLineTop = (RelativeLayout.LayoutParams) viewTopLine.getLayoutParams();
        RelativeLayout.LayoutParams lpLineBottom = (RelativeLayout.LayoutParams) viewBottomLine.getLayoutParams();

        // Keeps the left handle between 0 and the point where its right edge meets the right
        // handle. The top and bottom lines take the same left margin so the frame follows the
        // handle.
        if (viewCutLeft.getWidth() + moveX > viewCutRight.getX()) {
            lp.leftMargin = (int) (viewCutRight.getX() - viewCutLeft.getWidth());
            lpLineTop.leftMargin = (int) (viewCutRight.getX() - viewCutLeft.getWidth());
            lpLineBottom.leftMargin = (int) (viewCutRight.getX() - viewCutLeft.getWidth());
        } else if (moveX < 0) {
            lp.leftMargin = 0;
            lpLineTop.leftMargin = 0;
            lpLineBottom.leftMargin = 0;
        } else {
            lp.leftMargin = (int) moveX;
            lpLineTop.leftMargin = (int) moveX;
            lpLineBottom.leftMargin = (int) moveX;
        }
        viewCutLeft.setLayoutParams(lp);
        viewTopLine.setLayoutParams(lpLineTop);
        viewBottomLine.setLayoutParams(lpLineBottom);
    }

    /**
     * 移动右边选择之后,更新位置
     */
    private void updateHandlerRightPosition(float moveX) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewCutRight.getLayoutParams();
        RelativeLayout.LayoutParams lpLineTop = (RelativeLayout.LayoutParams) viewTopLine.getLayoutParams();
        RelativeLayout.LayoutParams lpLineBottom = (RelativeLayout.LayoutParams) viewBottomLine.getLayoutParams();

        // Switches the right handle from right-alignment to left-alignment so that leftMargin can
        // position it.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // 右边的
        if (moveX < viewCutLeft.getX() + viewCutLeft.getWidth()) {
            lp.leftMargin = (int) (viewCutLeft.getX() + viewCutLeft.getWidth());
            lpLineTop.rightMargin = lineWith - viewCutRight.getWidth() - viewCutLeft.getWidth();
            lpLineBottom.rightMargin = lineWith - viewCutRight.getWidth() - viewCutLeft.getWidth();

        } else if (moveX > horizontalScrollView.getX() + horizontalScrollView.getWidth() - viewCutRight.getWidth()) {
            lp.leftMargin = (int) (horizontalScrollView.getX() + horizontalScrollView.getWidth() - viewCutRight.getWidth());
            lpLineTop.rightMargin = 0;
            lpLineBottom.rightMargin = 0;
        } else {
            lp.leftMargin = (int) moveX;
            lpLineTop.rightMargin = (int) (horizontalScrollView.getWidth() - moveX);
            lpLineBottom.rightMargin = (int) (horizontalScrollView.getWidth() - moveX);
        }
        viewCutRight.setLayoutParams(lp);
        viewTopLine.setLayoutParams(lpLineTop);
        viewBottomLine.setLayoutParams(lpLineBottom);
    }

    private void calculateRange() {
        // Example with 30 ms per px: left x 20 and scroll 100 give 600 + 3000 = 3600 ms. With
        // right x 420 and handle width 20, the slider spans 400 + 20 = 420 px, so endTime = 3600 +
        // 12600 = 16200, then clamped to videoDuration.
        startTime = (int) (hsvPxDuration * viewCutLeft.getX() + hsvPxDuration * horizontalScrollView.getScrollX());
        if (startTime < 0) {
            startTime = 0;
        }
        float v = viewCutRight.getX() - viewCutLeft.getX();
        float sliderWidth = v + viewCutRight.getWidth();
        endTime = (int) (startTime + hsvPxDuration * (sliderWidth));
        if (endTime > videoDuration) {
            endTime = videoDuration;
        }
        showTimeCount(endTime - startTime);
        Log.d("CutTimeActivity", "startTime:" + startTime + "  endTime:" + endTime + "   videoDuration:" + videoDuration +
                "  viewCutRight.getX():"+viewCutRight.getX()+"   viewCutLeft.getX():"+viewCutLeft.getX() );
    }


    /**
     * Files over 10 MB (10485760 bytes) are written as a compressed copy under the "shetuan"
     * folder on external storage with the same fileName. Smaller files are finished as they are.
     */
    private void compress(String videoPath) {
        Log.d("CutTimeActivity", "compress:" + videoPath);
        File fileVideo = new File(videoPath);
        long length = fileVideo.length();
        // 大于10mb的视频才压缩
        boolean needCompress = length > 10 * 1024 * 1024;
        if (needCompress){
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shetuan";
            File file = new File(dir);
            if (!file.exists()){
                file.mkdirs();
            }
            String outPath = dir + "/" + fileName;
            compressVideo(videoPath, outPath);
        }else {
            finishCut(videoPath);
        }

    }

    private void compressVideo(final String videoPath, final String outPath) {
        // On success, the compressed path goes to finishCut. On failure, the dialog closes and a
        // toast appears only when the input is over 50 MB; otherwise the screen stays open with no
        // message.
        VideoCompress.compressVideoMedium(videoPath, outPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                finishCut(outPath);
            }

            @Override
            public void onFail() {
                Log.d("CutTimeActivity", "onFail");
                pd.dismiss();
                File fileVideo = new File(videoPath);
                if (fileVideo.exists()){
                    if (fileVideo.length() > 50*1024*1024){
                        Toast.makeText(CutTimeActivity.this, "视频太大", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }

    /**
     * The media-scan broadcast makes the new file visible to other apps. Clearing the handler
     * stops any pending progress or thumbnail updates once the screen closes.
     */
    private void finishCut(String outPath){
        Log.d("CutTimeActivity", "finishCut:" + outPath);
        pd.dismiss();
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(new File(outPath));
        intent.setData(uri);
        sendBroadcast(intent);
        myHandler.removeCallbacksAndMessages(null);

        SelectPicAndVideoEvent event = new SelectPicAndVideoEvent();
        event.picList = getIntent().getStringArrayListExtra("picList");
        mediaBean.path = outPath;
        mediaBean.firstFrame = firstFrame;
        event.mediaBean = this.mediaBean;
        // When opened from home, PublishGoodsActivity is started and the event is posted sticky so
        // that activity can still receive it after it registers. Otherwise a plain post goes to
        // existing subscribers. The "selected" string is posted in both cases.
        if (getIntent().getBooleanExtra("isFromHome",false)){
            Intent intentP = new Intent(this, PublishGoodsActivity.class);
            startActivity(intentP);
            EventBus.getDefault().postSticky(event);
        }else {
            EventBus.getDefault().post(event);
        }
        EventBus.getDefault().post("selected");
        finish();
    }

    private void cutVideo() {
        stopPlay();
        // The dialog cannot be cancelled, which blocks input while the cut and compression run.
        pd = new ProgressDialog(CutTimeActivity.this);
        pd.setMessage("正在裁剪，请稍候");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        pd.show();
        // The timestamp name is used for both the clipped file and the compressed copy.
        fileName = System.currentTimeMillis() + ".mp4";
        // When the selection covers the whole video, no cut is made and the source file goes
        // straight to compress.
        if (startTime == 0 && endTime == videoDuration){
            compress(path);
        }else {
            File file = new File(this.path);
            workingPath = file.getParentFile().getAbsolutePath();
            cutMp4(startTime, endTime, this.path, workingPath, fileName);
        }
    }


    private void initThumbs() {
        // frameTime is one seventh of maxCutTime, so seven thumbnails span the selectable window.
        // For example, 15000 gives 2142 ms, and a 60000 ms video then gets 28 thumbnails; shorter
        // videos always get 7.
        final int frameTime = (int) (maxCutTime / 7f);
        final int i;
        if (videoDuration > maxCutTime) {
            i = (int) (videoDuration / ((float) frameTime));
        } else {
            i = 7;
        }
        // Each thumbnail is a seventh of lineWith minus the x2 spacing; every thumbnail but the
        // last gets that spacing as its right margin.
        float screenWidth = lineWith / 7f - (int) getResources().getDimension(R.dimen.x2);
        int horizontalScrollViewLength = 0;
        for (int x = 0; x < i; x++) {
            ImageView imageView = new ImageView(CutTimeActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) screenWidth, -1);
            if (x != i - 1) {
                layoutParams.rightMargin = (int) (getResources().getDimension(R.dimen.x2));
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            llFrameContainer.addView(imageView);
            horizontalScrollViewLength += (screenWidth + layoutParams.rightMargin);
        }
        hsvPxDuration = videoDuration / (float) (horizontalScrollViewLength);
        // For videos over 15 s, the drag bar is narrowed to the pixel width of 15 s, so a
        // full-width selection equals 15 s.
        if (videoDuration > 15*1000) {
            float sliderWidth = 15 * 1000 / hsvPxDuration;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_cut_drag_bar.getLayoutParams();
            lp.width = (int) sliderWidth;
            rl_cut_drag_bar.setLayoutParams(lp);
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
                mediaMetadata.setDataSource(path);
                for (int x = 0; x < i; x++) {
                    // frameTime * x is in milliseconds and is multiplied by 1000L into the
                    // microseconds getFrameAtTime expects. OPTION_CLOSEST_SYNC takes the nearest
                    // sync frame.
                    Bitmap bitmap = mediaMetadata.getFrameAtTime(frameTime * x*1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    Message msg = myHandler.obtainMessage();
                    msg.obj = bitmap;
                    msg.arg1 = x;
                    myHandler.sendMessage(msg);
                }
                try { mediaMetadata.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finishThisActivity();
                break;
            case R.id.iv_play_video:
                startPlay();
                break;
            case R.id.tv_select_next:
                cutVideo();
                break;
        }
    }

    private void finishThisActivity() {
        stopPlay();
        // Clearing queued messages and nulling videoView ends the polling loop in startPlay and
        // keeps late messages from touching the views.
        myHandler.removeCallbacksAndMessages(null);
        videoView = null;
        finish();
    }

    private void startPlay() {
        videoView.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.INVISIBLE);
        // After start and a seek to startTime, a thread posts MSG_UPDATE_PROGRESS about every 100
        // ms while the video plays. The loop exits once playback pauses or videoView is null.
        videoView.start();
        videoView.seekTo(startTime);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = MSG_UPDATE_PROGRESS;
                myHandler.sendMessage(msg);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (videoView == null ? false : (videoView.isPlaying())) {
                    myHandler.postDelayed(runnable, 100);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }



    /**
     * Clips on a new thread; any exception counts as failure. The outcome is reported only as
     * MSG_CUT_SUCCESS or MSG_CUT_FAILED, and the output is WorkingPath/filename.
     */
    private synchronized void cutMp4(final long stime, final long etime, final String FilePath, final String WorkingPath, final String filename) {
        Log.d("CutTimeActivity","startTime:"+stime+"  endTime:"+etime+"  FilePath:"+FilePath+
                "   WorkingPath:"+WorkingPath+"  fileName:"+filename);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoClip videoClip = new VideoClip();
                    videoClip.setFilePath(FilePath);
                    videoClip.setWorkingPath(WorkingPath);
                    videoClip.setStartTime(stime);
                    videoClip.setEndTime(etime);
                    videoClip.setOutName(filename);
                    videoClip.clip();
                    Message msg = Message.obtain();
                    msg.what = MSG_CUT_SUCCESS;
                    myHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = MSG_CUT_FAILED;
                    myHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }).start();
    }




    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause so the analytics session brackets the
        // visible time.
        MobclickAgent.onResume(this);
    }
}
