/*
 * Paged brand list. DataBean holds the page number, page size and totals, plus a list of brand
 * entries, each of which supplies its own index letter.
 */
package com.jalrazo.daigou.bean;

import com.jalrazo.daigou.view.IndexBar.IWord2Spell;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.List;

public class BrandListBean {

    public DataBean data;

    public static class DataBean {

        public int page_no;

        public int page_size;

        public int total_count;

        public int total_page;

        public List<BrandsBean> brands;

        public static class BrandsBean implements IWord2Spell {

            public String background_img;

            public String cn_name;

            public Object country;

            public String description;

            public String en_name;

            public String logo;

            public String properties;

            public int brand_id;

            public boolean is_distribution_favorite;

            public int distribution_favorite_quantity;

            /**
             * isChecked is camelCase, unlike the snake_case fields around it, and stays false
             * until set.
             */
            public boolean isChecked;

            @Override
            public String word2spell() {
                // Uses en_name rather than cn_name, so en_name must be non-empty. For example,
                // "adidas" gives "A".
                return Pinyin.toPinyin(en_name.toCharArray()[0]).toUpperCase();
            }
        }
    }
}
