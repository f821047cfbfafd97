// Stand-in for BRVAH 2.x (com.chad.library.adapter.base.entity.MultiItemEntity): an item that names
// its own row type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
