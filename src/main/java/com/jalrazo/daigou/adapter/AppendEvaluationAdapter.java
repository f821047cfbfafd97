/*
 * Builds an editable evaluation row for each PublishEvaluationBean: the goods image and title, a
 * text box whose edits are written back into item.content, and a nested four-column grid of
 * pictures. PublishGoodsAdapter drives that grid over item.picPath. Add and delete taps inside the
 * grid are forwarded to the OnRvItemClickListener with the outer row's position and the tapped
 * picture item, and the host changes the picture list.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.PublishEvaluationBean;
import com.jalrazo.daigou.bean.PublishGoodsItemBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AppendEvaluationAdapter extends BaseQuickAdapter<PublishEvaluationBean, BaseViewHolder> {

    private OnRvItemClickListener onRvItemClickListener;

    public AppendEvaluationAdapter(@Nullable List<PublishEvaluationBean> data) {
        super(R.layout.item_append_evaluation, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PublishEvaluationBean item) {

        ImageView imageView = helper.getView(R.id.iv_publish_evaluation_goods);
        EditText editText = helper.getView(R.id.et_publish_evaluation);
        // The watcher from the holder's previous bind is stored in the EditText's tag and removed
        // first. Otherwise setText below would fire it and overwrite the previous item's content
        // with this item's text, and watchers would pile up with each rebind.
        TextWatcher oldWatcher = (TextWatcher) editText.getTag(R.id.et_publish_evaluation);
        if (oldWatcher != null) {
            editText.removeTextChangedListener(oldWatcher);
        }
        editText.setText(item.content);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates the bean directly, so item.content always holds the current
                // text when the host reads the list.
                item.content = s.toString();
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_publish_evaluation, watcher);

        Glide.with(mContext).load(item.goodsPicUrl).into(imageView);
        helper.setText(R.id.tv_goods_title, item.title);

        RecyclerView recyclerView = helper.getView(R.id.rv_publish_evaluation_pic);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // A new inner adapter is created on each bind over the same picPath list, and its
        // positions index into picPath.
        PublishGoodsAdapter mAdapter = new PublishGoodsAdapter(item.picPath);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_publish_goods_add_pic:
                        if (onRvItemClickListener != null) {
                            // helper.getLayoutPosition is read at click time, so it gives the
                            // row's place when the tap happens.
                            onRvItemClickListener.onAddClicked(helper.getLayoutPosition(), item.picPath.get(position));
                        }
                        break;
                    case R.id.iv_publish_pic_delete:
                        if (onRvItemClickListener != null) {
                            onRvItemClickListener.onDeleteClicked(helper.getLayoutPosition(), item.picPath.get(position));
                        }
                        break;
                }
            }
        });
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    /**
     * Both callbacks receive the outer row position and the picture entry at the tapped inner
     * position. Taps are ignored when no listener is set.
     */
    public interface OnRvItemClickListener {
        void onAddClicked(int position, PublishGoodsItemBean picItem);

        void onDeleteClicked(int position, PublishGoodsItemBean picItem);
    }
}
