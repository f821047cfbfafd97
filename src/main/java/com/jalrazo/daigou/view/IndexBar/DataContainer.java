/*
 * Sorts entries by their spelling into letter groups. From that single order it derives a group
 * letter for each row and a list of group start positions. The constructor does all the work, and
 * afterwards the lists are only read, so positions from get, getDecorationSet and getIndexSet
 * refer to the same rows.
 */
package com.jalrazo.daigou.view.IndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按拼音分组的数据：把数据按word2spell()排序，以拼音首字母分组（不是A-Z的归到"#"，排在最后）。
 * 列表适配器、吸顶标题和索引栏都从同一个容器取位置和分组。
 */
public class DataContainer<T extends IWord2Spell> {

    private List<Item<T>> mItems = new ArrayList<>();
    private List<String> mDecorationSet = new ArrayList<>();
    private List<IndexBean> mIndexSet = new ArrayList<>();

    public DataContainer(List<T> data) {
        for (T t : data) {
            String spell = t.word2spell();
            mItems.add(new Item<T>(t, spell, tagOf(spell)));
        }
        // Groups A to Z come in letter order, with '#' last. Within a group, entries sort by full
        // spelling, and the stable sort keeps equal spellings in input order.
        Collections.sort(mItems, new Comparator<Item<T>>() {
            @Override
            public int compare(Item<T> o1, Item<T> o2) {
                boolean other1 = "#".equals(o1.tag);
                boolean other2 = "#".equals(o2.tag);
                if (other1 != other2) {
                    return other1 ? 1 : -1;
                }
                int byTag = o1.tag.compareTo(o2.tag);
                return byTag != 0 ? byTag : o1.spell.compareTo(o2.spell);
            }
        });
        for (int i = 0; i < mItems.size(); i++) {
            String tag = mItems.get(i).tag;
            mDecorationSet.add(tag);
            // A group entry is added wherever the tag changes and records the position of the
            // group's first row. For example, tags A, A, B, # give (A,0), (B,2) and (#,3).
            if (i == 0 || !tag.equals(mItems.get(i - 1).tag)) {
                mIndexSet.add(new IndexBean(tag, i));
            }
        }
    }

    private static String tagOf(String spell) {
        // Null, empty or non-letter spellings map to '#'. A lowercase first letter counts as its
        // uppercase form.
        if (spell != null && spell.length() > 0) {
            char c = Character.toUpperCase(spell.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    public Item<T> get(int position) {
        return mItems.get(position);
    }

    public int size() {
        return mItems.size();
    }

    /**
     * 每个位置所属分组的字母，给StickyTitleDecoration用
     */
    public List<String> getDecorationSet() {
        return mDecorationSet;
    }

    /**
     * 每组一个IndexBean，给IndexBar用
     */
    public List<IndexBean> getIndexSet() {
        return mIndexSet;
    }

    /**
     * 列表里数据之前的行数（IndexBean.position加上它就是列表位置）；HeaderAdapter不加额外的行，所以为0
     */
    public int getIndexOffset() {
        return 0;
    }

    public static class Item<T> {
        public T entity;
        public String spell;
        public String tag;

        Item(T entity, String spell, String tag) {
            this.entity = entity;
            this.spell = spell;
            this.tag = tag;
        }
    }
}
