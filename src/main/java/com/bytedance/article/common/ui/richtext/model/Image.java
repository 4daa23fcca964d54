package com.bytedance.article.common.ui.richtext.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 富文本图片model
 *
 */

public class Image implements Serializable, Comparable<Image> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * url	图片url
     * link	图片链接
     * width	图片宽
     * height	图片高
     * start	图片在文本中的index
     * length	图片在文本中的长度
     */
    public String url;
    public String link;

    public int width;
    public int height;

    public int start;
    public int length;

    /**
     * Orders by start only. It never returns 0, so two images with the same start both compare as
     * smaller.
     */
    @Override
    public int compareTo(Image other) {
        return start <= other.start ? -1 : 1;
    }
}
