/*
 * Shows the device's JPEG and PNG images in a four-column grid under a large preview, and lets the
 * user check up to availableCount of them, numbering each checked image in the order it was
 * picked. initView starts a background query of MediaStore, newest first, that fills mDatas, then
 * builds the grid on the UI thread if the fragment is still added. Item clicks toggle a
 * MediaBean's flags and keep checkedMap and checkedPositionList in step, renumbering and moving
 * the preview when a pick is undone. setAvailableCount has to be called before any click, because
 * the default of 0 refuses every check; getCheckedPicList reads the final choice back from the
 * isChecked flags.
 */
package com.jalrazo.daigou.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.SelectPictureAdapter;
import com.jalrazo.daigou.bean.MediaBean;
import com.jalrazo.daigou.view.RecyclerItemDecoration;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectPictureFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

  private RecyclerView recyclerView;
  /**
   * Keyed by adapter position; insertion order equals pick order, which is what the renumbering
   * loop relies on to hand out 1..n.
   */
  LinkedHashMap<Integer, MediaBean> checkedMap = new LinkedHashMap<>();
  /**
   * Positions of checked items in pick order; its last element is the most recent pick that is
   * still checked.
   */
  private ArrayList<Integer> checkedPositionList = new ArrayList<>();
  private ArrayList<String> checkedPicList = new ArrayList<>();

  private ImageView imageView;
  private GridLayoutManager gridLayoutManager;
  private AppBarLayout mAppBarLayout;
  private SelectPictureAdapter mAdapter;
  private List<MediaBean> mDatas;

  /**
   * Upper bound on checked images; with the default 0 the check in onItemClick refuses every
   * selection.
   */
  private int availableCount;

  @Override
  protected int getLayoutResourceId() {
    return R.layout.fragment_select_picture;
  }

  @Override
  protected void findViews(View mRootView) {
    recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_select_picture);
    imageView = (ImageView) mRootView.findViewById(R.id.iv_big_pic);
    mAppBarLayout = (AppBarLayout) mRootView.findViewById(R.id.app_bar_select_pic);
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initView() {
    getAllPhotoInfo();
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

  /**
   * With no images the grid gets neither layout manager nor adapter; otherwise the preview starts
   * on the first, most recently modified image.
   */
  private void showAllPicture(){
    if (mDatas.size() != 0) {
      gridLayoutManager = new GridLayoutManager(getActivity(), 4);
      recyclerView.setLayoutManager(gridLayoutManager);
      mAdapter = new SelectPictureAdapter(mDatas);
      recyclerView.setAdapter(mAdapter);
      recyclerView.addItemDecoration(new RecyclerItemDecoration((int) getResources().getDimension(R.dimen.x4),
              (int) getResources().getDimension(R.dimen.y4)));
      mAdapter.setOnItemClickListener(this);
      Glide.with(getActivity()).load(mDatas.get(0).path).into(imageView);
    }
  }

  /**
   * When the app bar is partly collapsed (offset not 0), it is expanded and the item is scrolled
   * to the top unless it is already the first visible one; when fully expanded, it scrolls only
   * when called after an uncheck (isCancelCheck true).
   */
  private void scrollToTop(int position, boolean isCancelCheck){
    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
    if (behavior instanceof AppBarLayout.Behavior) {
      AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
      int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
      int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
      if (topAndBottomOffset != 0) {
        mAppBarLayout.setExpanded(true);
        if (position != firstVisibleItemPosition){
          gridLayoutManager.scrollToPositionWithOffset(position, 0);
        }
      }else {
        if (isCancelCheck){
          gridLayoutManager.scrollToPositionWithOffset(position, 0);
        }
      }
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    MediaBean mediaBean = mDatas.get(position);
    // The flag is flipped first so one branch serves both directions; a refused check flips it
    // back below.
    mediaBean.isChecked = !mediaBean.isChecked;

    if (mediaBean.isChecked){
      // Example: availableCount 3 and three images already checked gives 3 >= 3, so a toast is
      // shown and the new check is undone.
      if (checkedMap.size() >= availableCount){
        Toast.makeText(mActivity, "最多选择"+availableCount+"张照片", Toast.LENGTH_SHORT).show();
        mediaBean.isChecked = false;
      }else {
        checkedPositionList.add(position);
        mediaBean.isClickToCheck = true;
        Glide.with(getActivity()).load(mediaBean.path).into(imageView);
        // The new pick is numbered after the existing ones, e.g. two already checked means this
        // one shows 3.
        mediaBean.info = checkedMap.size() + 1;
        checkedMap.put(position, mediaBean);
        scrollToTop(position, false);
      }
    }else {
      mediaBean.isClickToCheck = false;
      checkedMap.remove(position);
      // Boxing the position makes this remove(Object), deleting that value; remove(int) would
      // delete by index instead.
      checkedPositionList.remove(new Integer(position));
      if (checkedMap.size() > 0){
        // Renumbers the remaining picks in pick order: with positions 5, 2, 9 numbered 1, 2, 3,
        // unchecking 2 leaves 5 as 1 and 9 as 2.
        int index = 1;
        Set<Map.Entry<Integer, MediaBean>> entries = checkedMap.entrySet();
        for (Iterator<Map.Entry<Integer, MediaBean>> iterator = entries.iterator(); iterator.hasNext(); ) {
          Map.Entry<Integer, MediaBean> next = iterator.next();
          MediaBean value = next.getValue();
          value.info = index;
          mDatas.get(next.getKey()).info = index;
          index++;
          mAdapter.notifyItemChanged(next.getKey());
        }
        // The last remaining pick takes over the preview and is scrolled into view; with 5 and 9
        // left, position 9 is shown.
        Integer previousPosition = checkedPositionList.get(checkedPositionList.size() - 1);
        mDatas.get(previousPosition).isClickToCheck = true;
        mAdapter.notifyItemChanged(previousPosition);
        scrollToTop(previousPosition, true);
        Glide.with(getActivity()).load(mDatas.get(previousPosition).path).into(imageView);
      }
    }
    // Redraws the clicked item in every branch, including a refused check, so its checkbox matches
    // the reverted flag.
    mAdapter.notifyItemChanged(position);
  }

  /**
   * 使用线程获取图片
   */
  private void getAllPhotoInfo() {
    // Taken here: once the screen is left, getActivity() on the worker thread would be null.
    final Activity activity = getActivity();
    new Thread(new Runnable() {
      @Override
      public void run() {
        mDatas = new ArrayList<>();
        HashMap<String, List<MediaBean>> allPhotosTemp = new HashMap<>();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projImage = { MediaStore.Images.Media._ID
                , MediaStore.Images.Media.DATA
                , MediaStore.Images.Media.SIZE
                , MediaStore.Images.Media.DISPLAY_NAME};
        // Selects rows whose MIME type is image/jpeg or image/png, sorted by modification time,
        // newest first.
        Cursor mCursor = activity.getContentResolver().query(mImageUri,
                projImage,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");

        if (mCursor != null) {
          while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Integer division turns the byte size into whole kilobytes, e.g. 2,560,000 bytes
            // becomes 2500.
            int size = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE)) / 1024;
            String displayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            mDatas.add(new MediaBean(MediaBean.TYPE_IMAGE, path, size, displayName));
            File parentFile = new File(path).getParentFile();
            String dirPath = parentFile.getAbsolutePath();
            if (allPhotosTemp.containsKey(dirPath)) {
              List<MediaBean> data = allPhotosTemp.get(dirPath);
              data.add(new MediaBean(MediaBean.TYPE_IMAGE, path, size, displayName));
              continue;
            } else {
              List<MediaBean> data = new ArrayList<>();
              data.add(new MediaBean(MediaBean.TYPE_IMAGE, path, size, displayName));
              allPhotosTemp.put(dirPath, data);
            }
          }
          mCursor.close();
        }
        //线程中更新UI，使用Activity.runOnUiThread
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The views are gone once the fragment has left its screen.
            if (isAdded()) {
              showAllPicture();
            }
          }
        });
      }
    }).start();
  }

  /**
   * Rebuilds the result from the isChecked flags, so paths come in grid order (newest first), not
   * pick order; the same list object is returned every time and is cleared on the next call.
   */
  public ArrayList<String> getCheckedPicList(){
    checkedPicList.clear();
    for (MediaBean mData : mDatas) {
      if (mData.isChecked) {
        checkedPicList.add(mData.path);
      }
    }
    return checkedPicList;
  }

  public void setAvailableCount(int availableCount) {
    this.availableCount = availableCount;
  }
}
