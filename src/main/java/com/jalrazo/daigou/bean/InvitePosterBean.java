/*
 * Holds poster groups, each with a title, a description and images; each image has a link, start
 * and end times as strings, a QR code URL and typed property entries. Here data is a list, not a
 * single wrapper object.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class InvitePosterBean {
    public List<DataBeanX> data;

    public static class DataBeanX {

        public String title;
        public String describe;
        public List<ImagesBean> images;

        public static class ImagesBean {

            public String image;
            public String describe;
            public LinkBean link;
            public String start_time;
            public String end_time;
            public String qrCodeUrl;
            public List<PropertyBean> property;

            public static class LinkBean {

                public String type;
                public String content;
            }

            public static class PropertyBean {

                public String type;
                public DataBean data;

                /**
                 * This is a separate class from the other DataBean types that share the same
                 * simple name.
                 */
                public static class DataBean {

                    public String title;
                    public String describe;
                    public String image;
                    public String link;
                    public String type;
                    public String data_url;
                }
            }
        }
    }
}
