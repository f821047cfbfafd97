/*
 * Describes one local image or video, whose type field holds TYPE_IMAGE or TYPE_VIDEO.
 */
package com.jalrazo.daigou.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 本地图片/视频
 */
public class MediaBean implements Serializable {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public int type;
    public String path;
    // 大小，单位KB
    public int size;
    public String displayName;
    // 视频时长，单位毫秒
    public int duration;
    // 视频缩略图路径
    public String thumbPath;
    // 视频第一帧（不随Intent传递）
    public transient Bitmap firstFrame;
    // 选中的序号
    public int info;
    public boolean isChecked;
    public boolean isClickToCheck;

    public MediaBean() {
    }

    /**
     * Sets only type, path, size and displayName; duration, thumbPath, firstFrame, info and both
     * flags keep their defaults of 0, null or false.
     */
    public MediaBean(int type, String path, int size, String displayName) {
        this.type = type;
        this.path = path;
        this.size = size;
        this.displayName = displayName;
    }
}
