/*
 * Holds paired seller and buyer update fields, version codes, version names and download URLs, all
 * as Strings, so comparing codes numerically requires parsing first.
 */
package com.jalrazo.daigou.bean;

public class VersionNewBean {

    public DataBean data;

    public static class DataBean {

        public String seller_update_version_code;

        public String seller_download_url;

        public String seller_version_code;

        public String buyer_update_version_code;

        public String buyer_version_code;

        public String seller_version_name;

        public String buyer_version_name;

        public String buyer_download_url;

    }
}
