/*
 * Builds one review form per purchased item, made of an editable text, an anonymity checkbox, a
 * star rating and a grid of attached pictures. Every input writes straight back into the bound
 * PublishEvaluationBean, so the list of beans holds the form's state. Add and delete taps in the
 * inner grid are forwarded, with the outer row position, to the listener set through
 * setOnRvItemClickListener.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.PublishEvaluationBean;
import com.jalrazo.daigou.bean.PublishGoodsItemBean;
import com.jalrazo.daigou.view.MyRatingBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PublishEvaluationAdapter extends BaseQuickAdapter<PublishEvaluationBean, BaseViewHolder> {

    /**
     * Labels for scores 1 to 5, indexed by the score minus one.
     */
    private String[] desc = new String[]{"非常差", "差", "一般", "好", "非常好"};

    public PublishEvaluationAdapter(@Nullable List<PublishEvaluationBean> data) {
        super(R.layout.item_publish_evaluation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishEvaluationBean item) {

        ImageView imageView = helper.getView(R.id.iv_publish_evaluation_goods);
        TextView tvScoreDesc = helper.getView(R.id.tv_publish_goods_score_desc);
        EditText editText = helper.getView(R.id.et_publish_evaluation);
        // A row view keeps one watcher: the one of its previous item is taken off before the text is set.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        // The text is set while no watcher is attached, so restoring it does not write back into
        // any bean.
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
                // Each edit stores the whole current text in the bean.
                item.content = s.toString();
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);

        TextView tvAnonymousDesc = helper.getView(R.id.tv_publish_goods_anonymous_desc);
        CheckBox checkBox = helper.getView(R.id.cb_publish_evaluation);
        // The listener is cleared before the checked state is restored, so the restore does not
        // fire a listener that still writes to the row's previous bean.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isAnonymous);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.isAnonymous = isChecked;
                if (isChecked) {
                    tvAnonymousDesc.setText("你写的评价会以匿名的形式展现");
                } else {
                    tvAnonymousDesc.setText("你的评价能帮助其他小伙伴哟");
                }
            }
        });

        Glide.with(mContext).load(item.goodsPicUrl).into(imageView);

        final MyRatingBar ratingBar = helper.getView(R.id.rating_bar_publish_evaluation);

        // A score of 0 means unset, and the bar keeps its current score. That score is then copied
        // into the bean, so after binding the bean holds the score the bar shows.
        if (item.score != 0) {
            ratingBar.setScore(item.score);
        }
        item.score = ratingBar.getScore();
        ratingBar.setOnScoreChangeListener(new MyRatingBar.OnScoreChangeListener() {
            @Override
            public void onScoreChanged(int score) {
                // The score must be 1 to 5 here; for example, score 3 shows desc[2]. Any other
                // value would index outside the array.
                tvScoreDesc.setText(desc[score - 1]);
                item.score = score;
            }
        });

        RecyclerView recyclerView = helper.getView(R.id.rv_publish_evaluation_pic);
        // Each bind gives the inner grid four columns and a new PublishGoodsAdapter over this
        // item's picPath list, so the grid shows that list directly.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        PublishGoodsAdapter mAdapter;
        mAdapter = new PublishGoodsAdapter(item.picPath);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked view's id tells the add button from a delete icon. Both pass the
                // outer row position and the picture item at the tapped grid position.
                switch (view.getId()) {
                    case R.id.ll_publish_goods_add_pic:
                        if (onRvItemClickListener != null) {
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


    private OnRvItemClickListener onRvItemClickListener;

    public interface OnRvItemClickListener {
        void onAddClicked(int pos, PublishGoodsItemBean picItem);

        void onDeleteClicked(int pos, PublishGoodsItemBean picItem);
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }
}
