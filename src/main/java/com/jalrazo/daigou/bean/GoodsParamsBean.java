/*
 * Lists the properties available for goods, each PropsBean carrying its flags, status, type and a
 * list of PropValuesBean values. PropValuesBean implements IWord2Spell by returning the uppercased
 * pinyin of the first character of its name, and topSixData, mDatas and customProps are further
 * value lists kept beside prop_values.
 */
package com.jalrazo.daigou.bean;

import com.jalrazo.daigou.view.IndexBar.IWord2Spell;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.List;

/**
 * 获取商品属性
 */

public class GoodsParamsBean {

    public DataBean data;

    public static class DataBean {
        public List<PropsBean> props;

        public static class PropsBean {
            public int prop_id;
            public int parent_prop_id;
            public String name;
            public String name_alias;
            public int cat_id;
            public PropTypeBean prop_type;
            public boolean is_allow_alias;
            public boolean is_required;
            public boolean is_color_prop;
            public boolean is_enum_prop;
            public int parent_value_id;
            public int sort_order;
            public int item_prop_id;
            public StatusBean status;
            public boolean is_input_prop;
            public boolean is_multi;
            public List<PropValuesBean> prop_values;
            //特殊属性，目前用于“品牌”属性，通常仅品牌属性存在此字段
            public List<PropValuesBean> topSixData;
            //剩余品牌数据
            public List<PropValuesBean> mDatas;

            //同上，用于展示自定义属性列表
            public List<PropValuesBean> customProps;



            public static class PropValuesBean implements IWord2Spell {
                public String prop_name;
                public int prop_id;
                public int value_id;
                public String name;
                public String name_alias;
                public int cat_id;
                public int sort_order;
                public int item_prop_value_id;
                public StatusBeanX status;
                public boolean is_parent;

                public boolean isChecked;

                public PropValuesBean() {
                }

                /**
                 * name must be non-null and non-empty, or toCharArray or the [0] index throws.
                 * Only the first character counts: for a name starting with a Latin letter, such
                 * as "apple", Pinyin returns 'a' as "a" and the result is "A", while a Chinese
                 * first character gives its whole pinyin syllable in upper case, not just one
                 * letter.
                 */
                @Override
                public String word2spell() {
                    return Pinyin.toPinyin(name.toCharArray()[0]).toUpperCase();
                }

                public static class StatusBeanX {

                    public String key;
                    public String value;
                }
            }

            public static class StatusBean {
                public String key;
                public String value;
            }

            public static class PropTypeBean {
                public String key;
                public String value;
            }
        }
    }
}
