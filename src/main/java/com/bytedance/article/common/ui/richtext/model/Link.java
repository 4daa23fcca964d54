/*
 * Serializable text range from start to start + length, with a link target and an int type that
 * has three named values. Transient fields are left out of Java serialization; the watcher shifts
 * originalStart together with start.
 */
package com.bytedance.article.common.ui.richtext.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 富文本链接实体
 *
 */

public class Link implements Serializable, Comparable<Link> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String link;
    public String text;

    public int start;
    public int length;

    public transient boolean sendClickEvent;

    public transient CharSequence showedText;

    public static final int TYPE_AT = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_EXTERNAL_LINK = 3;

    public int type;

    public transient String extension;

    public transient String originalContent;
    public transient int originalStart;
    public transient int originalLength;

    @Override
    public int compareTo(Link another) {
        // Ties return -1, so equal starts never compare as equal.
        if (this.start <= another.start) {
            return -1;
        } else {
            return 1;
        }
    }
}
