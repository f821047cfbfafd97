/*
 * Shows the device's mp4 videos in a four-column grid, newest modified first, with a preview
 * player above it, and lets the user check at most one. initView reads the features argument and
 * starts a worker thread that queries MediaStore into mDatas, then posts back to the UI thread,
 * where showAllVideo builds the grid and plays the first video. Every item click previews the
 * tapped video. Unless features is 257, the click also toggles the item's checked flag, and
 * checkedPosition keeps the single selection that getCheckedVideo returns.
 */
package com.jalrazo.daigou.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.SelectVideoAdapter;
import com.jalrazo.daigou.bean.MediaBean;
import com.jalrazo.daigou.view.RecyclerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频：本机的mp4视频网格，上方预览，只能选一个。features 为 257（只拍照）时视频不可选。
 */
public class SelectVideoFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private VideoView videoView;
    private SelectVideoAdapter mAdapter;
    /**
     * Filled by the worker thread in getAllVideoInfo and read on the UI thread only after the
     * posted runnable runs; it stays null until that thread starts.
     */
    private List<MediaBean> mDatas;
    /**
     * Copied from the fragment arguments in initView and passed to the adapter; the value 257
     * makes items preview-only.
     */
    private int features;
    // 选中的视频位置，-1 表示没有选中
    private int checkedPosition = -1;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_select_video;
    }

    @Override
    protected void findViews(View mRootView) {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_select_picture);
        videoView = (VideoView) mRootView.findViewById(R.id.vv_goods_video);
    }

    @Override
    protected void initView() {
        // The fragment must be created with an arguments bundle; a missing "features" key reads as
        // 0.
        features = getArguments().getInt("features");
        // 在线程中查询，查询完成后再显示网格
        getAllVideoInfo();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {

    }

    private void showAllVideo() {
        // With no videos the grid gets no layout manager or adapter, and nothing plays.
        if (mDatas.size() != 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            mAdapter = new SelectVideoAdapter(mDatas, features);
            recyclerView.setAdapter(mAdapter);
            recyclerView.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.x4),
                    (int) getResources().getDimension(R.dimen.y4)));
            mAdapter.setOnItemClickListener(this);
            // Index 0 is the most recently modified video, because the query sorts descending, and
            // it starts playing before any click.
            play(mDatas.get(0).path);
        }
    }

    private void play(String path) {
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The preview switches even when selection is disabled, so every video can still be
        // watched.
        MediaBean mediaBean = mDatas.get(position);
        play(mediaBean.path);
        // 只拍照时视频只能预览，不能选
        if (features == 257) {
            return;
        }
        // Toggling means a second tap on the checked item unchecks it and sets checkedPosition
        // back to -1.
        mediaBean.isChecked = !mediaBean.isChecked;
        if (mediaBean.isChecked) {
            // 单选：取消之前选中的视频
            if (checkedPosition != -1 && checkedPosition != position) {
                mDatas.get(checkedPosition).isChecked = false;
                mAdapter.notifyItemChanged(checkedPosition);
            }
            checkedPosition = position;
        } else {
            checkedPosition = -1;
        }
        // Redraws the tapped cell so its check mark matches isChecked.
        mAdapter.notifyItemChanged(position);
    }

    /**
     * 使用线程获取视频
     */
    private void getAllVideoInfo() {
        // Taken here: once the screen is left, getActivity() on the worker thread would be null.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each query builds a fresh list, replacing any earlier one.
                mDatas = new ArrayList<>();
                Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] projVideo = {MediaStore.Video.Media._ID
                        , MediaStore.Video.Media.DATA
                        , MediaStore.Video.Media.SIZE
                        , MediaStore.Video.Media.DISPLAY_NAME
                        , MediaStore.Video.Media.DURATION};
                // Only rows whose MIME type is video/mp4 are returned, ordered by DATE_MODIFIED
                // descending.
                Cursor mCursor = activity.getContentResolver().query(mVideoUri,
                        projVideo,
                        MediaStore.Video.Media.MIME_TYPE + "=?",
                        new String[]{"video/mp4"},
                        MediaStore.Video.Media.DATE_MODIFIED + " desc");
                // A null cursor leaves mDatas empty, and showAllVideo then shows nothing.
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        // 字节转KB
                        int size = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                        String displayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        MediaBean mediaBean = new MediaBean(MediaBean.TYPE_VIDEO, path, size, displayName);
                        // MediaStore reports DURATION in milliseconds, and it is stored unchanged.
                        mediaBean.duration = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        mDatas.add(mediaBean);
                    }
                    mCursor.close();
                }
                //线程中更新UI，使用Activity.runOnUiThread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The views are gone once the fragment has left its screen.
                        if (isAdded()) {
                            showAllVideo();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 选中的视频，没有选中返回null
     */
    public MediaBean getCheckedVideo() {
        // The returned bean is the list's own object, so its isChecked is true.
        if (checkedPosition == -1) {
            return null;
        }
        return mDatas.get(checkedPosition);
    }

    /**
     * 切换到图片页时暂停预览
     */
    public void onHide() {
        // videoView is null until findViews runs, so this check lets onHide be called at any
        // point.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }
}
