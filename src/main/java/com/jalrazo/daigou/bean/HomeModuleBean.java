/*
 * Describes the home page modules: DataBeanX carries code, message, is_success and untyped sub
 * fields, plus a list of DataBean modules. Each module has a type string, page and region ids, an
 * activity window and a business_obj that can hold hot-zone content, a navigation list, or a count
 * with item ids. DataBean implements MultiItemEntity so a multi-type adapter can pick a layout for
 * each module.
 */
package com.jalrazo.daigou.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 首页视图模块
 */

public class HomeModuleBean {


    public DataBeanX data;

    public static class DataBeanX {
        public int code;
        public String message;
        public boolean is_success;
        public Object sub_msg;
        public Object sub_code;

        public List<DataBean> data;

        public static class DataBean implements MultiItemEntity {
            public int region_id;
            public String module_type;
            /**
             * itemType is separate from module_type and defaults to 0; getItemType returns it
             * unchanged, so it must be set before the module is shown in a multi-type list.
             */
            public int itemType;
            public int page_id;
            public int activity_start_date;
            public int activity_finish_date;
            public BusinessObjBean business_obj;
            public String module_title;

            @Override
            public int getItemType() {
                return itemType;
            }


            public static class BusinessObjBean  {
                public ContentBean content;

                /**
                 * 导航数据
                 */
                public List<ListBean> list;
                public int count;
                public String item_ids;

                /**
                 * 热区数据
                 */
                public static class ContentBean  {
                    public InfoBean info;
                    public List<SettingsBean> settings;

                    public static class SettingsBean  {
                        /**
                         * name : @/assets/images/system/firstweb/index/banner/xin2.png
                         * top : 20.004225787129602
                         * left : -1.0807098048189037
                         * width : 30.744121764033456
                         * height : 34.36453490623253
                         * route : {"content":"Hellowold","type":"product","name":"index"}
                         */

                        public String name;
                        /**
                         * These floats keep about seven significant digits, so the sample's
                         * 20.004225787129602 is held as roughly 20.004225; left can also be
                         * negative, as the sample's -1.0807 shows.
                         */
                        public float top;
                        public float left;
                        public float width;
                        public float height;
                        public RouteBean route;

                        public static class RouteBean {
                            /**
                             * content : Hellowold
                             * type : product
                             * name : index
                             */

                            public String content;
                            public String type;
                            public String name;
                        }
                    }

                    public static class InfoBean {
                        /**
                         * width : 375
                         * height : 195.8904109589041
                         */

                        public String width;
                        /**
                         * width and height are Strings even though the sample shows numbers such
                         * as 375, so they must be parsed, for example with Float.parseFloat,
                         * before any arithmetic.
                         */
                        public String height;
                        public String image;

                        public InfoBean() {

                        }
                    }
                }

                public static class ListBean  {
                    /**
                     * name : 购物车
                     */

                    public String img_url;
                    public LinkBean link;
                    public String name;

                    /**
                     * LinkBean and RouteBean both hold content, name and type Strings but are
                     * separate classes, one under the navigation list and the other under the
                     * hot-zone settings.
                     */
                    public static class LinkBean {
                        /**
                         * name : 购物车
                         * type : h5
                         */

                        public String content;
                        public String name;
                        public String type;
                    }
                }
            }
        }
    }
}
