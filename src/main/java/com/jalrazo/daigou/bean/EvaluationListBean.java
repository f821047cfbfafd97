/*
 * Describes a paged list of item reviews in three layers: DataBeanXX holds the message, success
 * flag and status, DataBeanX holds the paging counters, and each DataBean holds one review with
 * its reviewer, item, SKU, trade, score, comment and follow-up comment.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 用户发布的宝贝评价列表
 */

public class EvaluationListBean {


    public DataBeanXX data;

    public static class DataBeanXX {
        public Object message;
        public boolean success;
        public DataBeanX data;
        public int status;

        public static class DataBeanX {
            public int page_no;
            public int page_size;
            public int total_page;
            public int total;
            public List<DataBean> data;

            public static class DataBean {
                public int id;
                public int uid;
                public String nick;
                public String avatar;
                public int item_id;
                public int sku_id;
                /**
                 * trade_id and order_id are long while item_id and sku_id are int, so only these
                 * two fields can hold ids above 2147483647.
                 */
                public long trade_id;
                public long order_id;
                public String pic_url;
                public String title;
                public String properties;
                public int score;
                public String append_distance;
                public String create_time;
                public boolean is_anonymous;
                public CommentBean comment;
                public AppendCommentBean append_comment;
                public int like_count;    //点赞数
                public boolean is_like;     //是否点赞(true:已点赞；false:未点赞)

                /**
                 * AppendCommentBean and CommentBean have the same shape except for the picture
                 * list name, appendPicUrls versus picUrls, so code that reads both must pick the
                 * right field.
                 */
                public static class AppendCommentBean {
                    public String content;
                    public List<PublishGoodsItemBean> appendPicUrls;
                    public String imgs;
                    public String videos;
                }

                public static class CommentBean {
                    public String content;
                    public List<PublishGoodsItemBean> picUrls;
                    public String imgs;
                    public String videos;
                }
            }
        }
    }
}
