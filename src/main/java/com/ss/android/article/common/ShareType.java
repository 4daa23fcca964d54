package com.ss.android.article.common;

/**
 * A share panel target: a share channel or an in-app feature.
 */
public interface ShareType {
    enum Share implements ShareType {
        WX, WX_TIMELINE, QQ, QZONE, WEIBO_XL, DINGDING
    }

    enum Feature implements ShareType {
        TOUTIAOQUAN
    }
}
