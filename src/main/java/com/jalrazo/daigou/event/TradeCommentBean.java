/*
 * Mirrors a nested JSON response of paged trade comments as classes with only public fields. The
 * top-level data holds a status envelope. The envelope wraps the paging counts and one page of
 * comment entries. Each entry holds its body in a separate comment object. The doc comments sketch
 * the key layout that each level matches.
 */
package com.jalrazo.daigou.event;

import java.util.List;

public class TradeCommentBean {


    /**
     * data : {"data":{"data":[{"avatar":"","comment":{"content":"","imgs":"","videos":""},"create_time":"","id":"","is_anonymous":"","is_like":"","item_id":"","like_count":"","nick":"","order_id":"","properties":"","score":"","sku_id":"","title":"","trade_id":"","uid":""}],"page_no":"","page_size":"","total":"","total_page":""},"message":"","status":"","success":""}
     */

    public DataBeanXX data;


    /**
     * Status envelope: a status code, a success flag and a message typed Object, so a message of
     * any JSON type fits.
     */
    public static class DataBeanXX {
        /**
         * data : {"data":[{"avatar":"","comment":{"content":"","imgs":"","videos":""},"create_time":"","id":"","is_anonymous":"","is_like":"","item_id":"","like_count":"","nick":"","order_id":"","properties":"","score":"","sku_id":"","title":"","trade_id":"","uid":""}],"page_no":"","page_size":"","total":"","total_page":""}
         * message :
         * status :
         * success :
         */

        public DataBeanX data;
        public Object message;
        public int status;
        public boolean success;


        /**
         * One page of results: page_no, page_size, total and total_page describe the paging, and
         * data holds the entries of that page.
         */
        public static class DataBeanX {
            public int page_no;
            public int page_size;
            public int total;
            public int total_page;
            /**
             * avatar :
             * comment : {"content":"","imgs":"","videos":""}
             * create_time :
             * id :
             * is_anonymous :
             * is_like :
             * item_id :
             * like_count :
             * nick :
             * order_id :
             * properties :
             * score :
             * sku_id :
             * title :
             * trade_id :
             * uid :
             */

            public List<DataBean> data;


            /**
             * One comment entry, with the reviewer's avatar and nick, a score, a like count and
             * flags, plus the ids that link it to an item, sku, order and trade.
             */
            public static class DataBean {
                public String avatar;
                public CommentBean comment;
                public String create_time;
                public int id;
                public boolean is_anonymous;
                public boolean is_like;
                public int item_id;
                public int like_count;
                public String nick;
                /**
                 * order_id and trade_id are long, while the other ids here are int.
                 */
                public long order_id;
                public String properties;
                public int score;
                public int sku_id;
                public String title;
                public long trade_id;
                public int uid;


                /**
                 * The comment body: text, images and videos, each held as a single string, not as
                 * a list.
                 */
                public static class CommentBean {
                    public String content;
                    public String imgs;
                    public String videos;
                }
            }
        }
    }
}
