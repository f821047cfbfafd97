/*
 * Adds grid spacing between home-list items, using the data list to decide which item types get
 * spacing and whether the next item is a text item. It needs a GridLayoutManager and
 * GridLayoutManager.LayoutParams. Any exception while working out offsets falls back to the
 * default offsets from the superclass.
 */
package com.jalrazo.daigou.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrazo.daigou.bean.HomeMultiItemBean;
import com.jalrazo.daigou.util.CommonUtil;

import java.util.List;

public class HomeItemDecoration extends RecyclerView.ItemDecoration {
    private List<HomeMultiItemBean> datas;
    private int leftRight = CommonUtil.dp2px(10);
    private int topBottom= CommonUtil.dp2px(10);
    public HomeItemDecoration(List<HomeMultiItemBean> data) {
        datas=data;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // right is the adapter position of the following item, clamped to the last index so that
        // the last item compares against itself.
        int right = parent.getChildAdapterPosition(view)+1;
        int left = parent.getChildAdapterPosition(view);
        if(right>=datas.size()){
            right = datas.size()-1;
        }
        // A position of -1 (a view no longer bound to the adapter) or a layout manager that is not
        // a grid throws here and lands in the catch, which keeps the default offsets.
        try {
            // title and bottom item types get no spacing
            if(datas.get(left).getItemType()!= HomeMultiItemBean.TYPE_TXT
                    &datas.get(left).getItemType()!= HomeMultiItemBean.TYPE_IMG_HOTAREA
                    &datas.get(left).getItemType()!= HomeMultiItemBean.TYPE_IMG_AD1
                    &datas.get(left).getItemType()!= HomeMultiItemBean.TYPE_IMG_AD2
                    &datas.get(left).getItemType()!= HomeMultiItemBean.TYPE_IMG_AD3
                    &datas.get(left).getItemType()!= HomeMultiItemBean.TYPE_IMG_NAV){
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.LayoutParams lp = (GridLayoutManager
                        .LayoutParams) view.getLayoutParams();
                int spanCount = layoutManager.getSpanCount();
                // Items in the first span group get top spacing, so the first row has a gap above
                // it.
                if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(left, spanCount) == 0) { //第一行
                    outRect.top = topBottom;
                }
                // No bottom gap when the next item is a text item, because a text item starts a
                // new section.
                if(datas.get(right).getItemType() != HomeMultiItemBean.TYPE_TXT){
                    outRect.bottom = topBottom;
                }
                // An item that fills every span gets the full margin on both sides.
                if (lp.getSpanSize()==spanCount){
                    outRect.left = leftRight;
                    outRect.right = leftRight;
                }else {
                    //左边的间距，右边的间距+左边的间距=总间距
                    outRect.left = (int) ((spanCount-lp.getSpanIndex()) / (float) spanCount * leftRight);
                    outRect.right = (int) ((float) leftRight * (spanCount + 1) / spanCount -outRect.left);
                }

            }
        } catch (Exception e) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
