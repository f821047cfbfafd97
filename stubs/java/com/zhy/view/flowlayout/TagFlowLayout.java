// Stand-in for com.zhy.view.flowlayout.TagFlowLayout (flowlayout-lib, not served here): a
// FlowLayout filled from a TagAdapter. Each tag view is wrapped in a frame whose click calls
// OnTagClickListener.onTagClick(view, position, this).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setLayout(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            FrameLayout wrapper = new FrameLayout(getContext());
            // The wrapper takes the tag's own margins, so the tag's layout params apply to the row.
            ViewGroup.LayoutParams tagParams = tagView.getLayoutParams();
            MarginLayoutParams wrapperParams;
            if (tagParams instanceof MarginLayoutParams) {
                wrapperParams = new MarginLayoutParams((MarginLayoutParams) tagParams);
            } else if (tagParams != null) {
                wrapperParams = new MarginLayoutParams(tagParams);
            } else {
                wrapperParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            wrapper.addView(tagView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            // Clicks on the tag go to the wrapper.
            tagView.setDuplicateParentStateEnabled(true);
            tagView.setClickable(false);
            final int position = i;
            // A click here only calls the listener; the library's TagFlowLayout also toggles the
            // tag's checked state, within its max_select limit, and reports it to an
            // OnSelectListener, none of which this stub does.
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(wrapper, wrapperParams);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
