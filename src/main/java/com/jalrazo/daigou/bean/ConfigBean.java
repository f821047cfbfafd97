/*
 * Config tree: a list of named enums, each holding a values bean whose list gives key/value pairs.
 */
package com.jalrazo.daigou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigBean {

    public ConfigsBean configs;

    public static class ConfigsBean {

        /**
         * enum is a Java keyword, so the annotation makes Gson read the enum key into enumX.
         */
        @SerializedName("enum")
        public List<EnumBean> enumX;

        public static class EnumBean {

            public String name;

            public ValuesBean values;

            public static class ValuesBean {

                public List<ValueBean> value;

                public static class ValueBean {

                    public String key;

                    public String value;
                }
            }
        }
    }
}
