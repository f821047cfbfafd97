/*
 * Lets the seller score every goods line of one trade and submit all the scores at once with one
 * shared comment text. initView takes the trade id from the "trade_id" string extra, and initData
 * fetches the seller trade detail. parseData then inflates one row per order, each with a picture,
 * a title and a RatingBar, and keeps the RatingBars in ratingBars in the same order as
 * trade.orders. submit pairs each order with the RatingBar at the same index, builds one
 * CommentParam and posts it as JSON. On success it shows a toast and closes the screen.
 */
package com.jalrazo.daigou.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CommentParam;
import com.jalrazo.daigou.bean.PublishCommentResultBean;
import com.jalrazo.daigou.bean.SellerOrderDetailBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 商家评价（批量/快捷评价）：为订单 trade_id 的每个商品打分，评价内容共用
 */
public class SellerMultiCommentActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvTopName;
    private LinearLayout llGoodsContainer;
    private EditText etContent;
    private TextView tvSubmit;

    /**
     * Only used to request the trade detail; the submitted trade id is taken from the loaded trade
     * instead.
     */
    private String trade_id;
    /**
     * Stays null until the detail response parses, which lets submit tell that nothing has loaded
     * yet.
     */
    private SellerOrderDetailBean.DataBean.TradeBean trade;
    /**
     * Parallel to trade.orders: entry i is the rating widget of order i, and submit relies on this
     * when it reads scores by index.
     */
    private List<RatingBar> ratingBars = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_multi_comment;
    }

    @Override
    protected void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTopName = (TextView) findViewById(R.id.tv_top_name);
        llGoodsContainer = (LinearLayout) findViewById(R.id.ll_order_goods_container);
        etContent = (EditText) findViewById(R.id.et_publish_evaluation);
        tvSubmit = (TextView) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initView() {
        tvTopName.setText("评价");
        trade_id = getIntent().getStringExtra("trade_id");
    }

    @Override
    protected void initData() {
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.seller.detail.get"))
                .addParams("trade_id", trade_id)
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
            }
        });
    }

    private void parseData(String response) {
        SellerOrderDetailBean orderDetailBean = JsonUtil.parseJsonToBean(response, SellerOrderDetailBean.class);
        // Any response that fails to parse, or has no trade, leaves the list empty and goes to
        // requestFailed.
        if (orderDetailBean != null && orderDetailBean.data.trade != null) {
            trade = orderDetailBean.data.trade;
            // Both are emptied before rebuilding, so a second response leaves no stale rows and no
            // extra RatingBars that would shift the index pairing.
            llGoodsContainer.removeAllViews();
            ratingBars.clear();
            for (SellerOrderDetailBean.DataBean.TradeBean.OrdersBean order : trade.orders) {
                // Inflated with a null parent, so the row root's layout parameters are not
                // resolved against the container; addView attaches it afterwards.
                View goodsView = View.inflate(this, R.layout.item_seller_multi_comment, null);
                ImageView ivGoods = (ImageView) goodsView.findViewById(R.id.iv_multi_comment_goods);
                TextView tvGoodsTitle = (TextView) goodsView.findViewById(R.id.tv_multi_comment_goods_title);
                RatingBar ratingBar = (RatingBar) goodsView.findViewById(R.id.mrb_comment_score);
                Glide.with(this).load(order.pic_url).into(ivGoods);
                tvGoodsTitle.setText(order.title);
                ratingBars.add(ratingBar);
                llGoodsContainer.addView(goodsView);
            }
        } else {
            requestFailed(null);
        }
    }

    private void submit() {
        // Tapping submit before the detail has loaded does nothing.
        if (trade == null) {
            return;
        }
        CommentParam commentParam = new CommentParam();
        commentParam.TradeId = trade.trade_id;
        commentParam.MutiComment = new ArrayList<>();
        // The same trimmed text goes into every order's comment.
        String content = etContent.getText().toString().trim();
        for (int i = 0; i < trade.orders.size(); i++) {
            SellerOrderDetailBean.DataBean.TradeBean.OrdersBean order = trade.orders.get(i);
            CommentParam.MutiComment mutiComment = new CommentParam.MutiComment();
            mutiComment.OrderId = order.order_id;
            mutiComment.PicUrl = order.pic_url;
            // The float rating is truncated toward zero, so 3.5 stars is sent as 3 and half a star
            // as 0.
            mutiComment.Score = (int) ratingBars.get(i).getRating();
            // Every entry is sent as not anonymous, with empty image and video strings.
            mutiComment.IsAnonymous = false;
            mutiComment.Comment = new CommentParam.MutiComment.Comment();
            mutiComment.Comment.Content = content;
            mutiComment.Comment.Imgs = "";
            mutiComment.Comment.Videos = "";
            commentParam.MutiComment.add(mutiComment);
        }
        // Posted as a raw JSON string body, not as form fields, with the same token headers as the
        // detail request.
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("wl-traderate.seller.add.list.post"))
                .headers(MyApplication.tokenMap)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtil.parseBeanToJson(commentParam))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                PublishCommentResultBean result = JsonUtil.parseJsonToBean(response, PublishCommentResultBean.class);
                // A response that fails to parse, or reports success as false, goes to
                // requestFailed with no exception.
                if (result != null && result.data.success) {
                    Toast.makeText(SellerMultiCommentActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    requestFailed(null);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        llBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }
}
