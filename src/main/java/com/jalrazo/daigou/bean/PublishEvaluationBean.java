/*
 * Collects one review's input: an order id, text, a score, an anonymity flag, picture items and
 * URLs, a video URL and a comment id.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class PublishEvaluationBean {

    public long orderId;
    public String title;
    public String content;
    public List<PublishGoodsItemBean> picPath;
    public String path;
    public List<String> commentPicUrls;
    public boolean isAnonymous;
    public int score;
    public String goodsPicUrl;
    public String videoUrl;
    public int commentId;
}
