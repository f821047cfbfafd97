/*
 * Holds a page layout in a response envelope: page id, title, type, a config_map with bg_color and
 * page_name, and a modules list. Each module has an id, a type string, a template id, activity
 * start and finish values as ints, and a region with its own title and config map of display
 * settings.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class ViewModuleBean {


    public DataBeanX data;

    public static class DataBeanX {

        public int code;

        public boolean is_success;

        public Object sub_code;

        public String message;

        public Object sub_msg;

        public DataBean data;

        public static class DataBean {
            public ConfigMapBean config_map;

            public int page_id;

            public String page_title;

            public int page_type;

            public List<ModulesBean> modules;

            public static class ConfigMapBean {

                public String bg_color;

                public String page_name;
            }

            public static class ModulesBean {

                public Object module_title;

                public int module_id;

                public String module_type;

                public RegionBean region;

                public int template_id;
                public int activity_start_date;
                public int activity_finish_date;

                public static class RegionBean {

                    public int region_id;

                    public ConfigMapBeanX config_map;


                    /**
                     * Repeats a module_id inside the region, alongside the one on the enclosing
                     * module.
                     */
                    public int module_id;

                    public String title;

                    /**
                     * Eight String settings; apart from color they share names with
                     * TitleConfigMap's fields, but the two are unrelated types.
                     */
                    public static class ConfigMapBeanX {

                        public String bg_color;

                        public String show_more_link;

                        public String subhead;

                        public String text;

                        public String show_more;

                        public String color;

                        public String show_subhead;

                        public String type;

                    }
                }
            }
        }
    }
}
