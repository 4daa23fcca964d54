package com.ss.android.article.base.feature.detail2.widget;

/**
 * Look of the detail page's title and tool bars: a gallery shown natively or as a web page.
 */
public enum DetailStyle {
    NATIVE_PICGROUP_STYLE,
    WAP_PICGROUP_STYLE
}
