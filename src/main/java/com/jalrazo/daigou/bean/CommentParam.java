/*
 * Groups a trade id with per-order comment entries. Each entry holds an order id, a picture URL,
 * an int score, an anonymity flag and a Comment of image, video and text strings.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class CommentParam {

    public long TradeId;

    public List<MutiComment> MutiComment;

    public static class MutiComment {

        public long OrderId;

        public String PicUrl;

        public Comment Comment;

        public int Score;

        public boolean IsAnonymous;

        public static class Comment {

            public String Imgs;

            public String Videos;

            public String Content;
        }
    }
}
