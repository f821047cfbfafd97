/*
 * Holds one index-bar entry: a title and a position, both set once by the constructor and exposed
 * as public fields.
 */
package com.jalrazo.daigou.view.IndexBar;

/**
 * 索引栏上的一个字母：title为字母（或"#"），position为该组第一条数据在数据中的位置
 */
public class IndexBean {
    public String title;
    public int position;

    public IndexBean(String title, int position) {
        this.title = title;
        this.position = position;
    }
}
