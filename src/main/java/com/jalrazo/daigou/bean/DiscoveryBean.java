/*
 * Describes one page of articles: DataBean holds the page number, page size, total count and total
 * pages, and each ArticlesBean holds the article's ids, category, cover, title, summary, display
 * flags and picture URLs.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 发现
 */

public class DiscoveryBean {


    public DataBean data;

    public static class DataBean {
        public int total_count;
        public int page_no;
        public int total_page;
        public int page_size;
        public List<ArticlesBean> articles;

        public static class ArticlesBean {
            public int article_id;
            /**
             * author, cat_path and content are typed Object, so reading them needs a cast or an
             * instanceof check on whatever value was placed there.
             */
            public Object author;
            public AuthorTypeBean author_type;
            public int cat_id;
            public String cat_name;
            public Object cat_path;
            public String cover;
            public String link_url;
            public Object content;
            public ArticleTypeBean article_type;
            public long modified;
            public String summary;
            public String logo;
            public boolean is_multi;
            public String title;
            public boolean is_draft;
            public boolean is_home;
            public boolean is_top;
            public int item_id;
            public int user_id;
            public int audit_status;
            public int status;
            public List<String> pic_urls;

            /**
             * AuthorTypeBean and ArticleTypeBean have the same key and value shape but are
             * separate classes, so one cannot be assigned where the other is declared.
             */
            public static class AuthorTypeBean {
                public String key;
                public String value;
            }

            public static class ArticleTypeBean {
                public String key;
                public String value;
            }
        }
    }
}
