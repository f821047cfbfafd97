/*
 * Wraps one article record under data. The record holds ids, a category path, content, a cover,
 * picture URLs and status flags, plus two key/value beans for the article type and the author
 * type.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class ArticleBean {

    public DataBean data;

    public static class DataBean {

        public ArticleDetailBean article;

        public static class ArticleDetailBean {

            public int article_id;

            public ArticleTypeBean article_type;

            public int audit_status;

            /**
             * author is typed Object, so its content has no fixed shape and must be checked or
             * cast before use.
             */
            public Object author;

            public AuthorTypeBean author_type;

            public int cat_id;

            public String cat_name;

            public String cat_path;

            public String content;

            public String cover;

            public boolean is_draft;

            public boolean is_home;

            public boolean is_multi;

            public boolean is_top;

            public int item_id;

            public String link_url;

            public String logo;

            public long modified;

            public int status;

            public String summary;

            public String title;

            public int user_id;

            public List<String> pic_urls;

            /**
             * ArticleTypeBean and AuthorTypeBean share the same key/value shape but remain
             * separate types, so neither can be assigned to the other's field.
             */
            public static class ArticleTypeBean {

                public String key;

                public String value;
            }

            public static class AuthorTypeBean {
                public String key;

                public String value;
            }
        }
    }
}
