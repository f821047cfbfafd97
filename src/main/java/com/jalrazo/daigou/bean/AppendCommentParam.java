/*
 * Groups a trade id with a list of entries. Each entry pairs a TraderateId with a Comment made of
 * image, video and text strings.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class AppendCommentParam {

    public long tradeId;

    public List<MutiAppendComment> mutiAppendComment;

    public static class MutiAppendComment {

        public long TraderateId;

        public Comment Comment;

        public static class Comment {

            public String Imgs;

            public String Videos;

            public String Content;
        }
    }
}
