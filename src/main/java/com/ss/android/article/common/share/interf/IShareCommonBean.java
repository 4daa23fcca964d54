package com.ss.android.article.common.share.interf;

/**
 * Plain share content for QQ: link, title, text and image.
 */
public interface IShareCommonBean extends IShareDataBean {
    String getRealShareImageUrl();

    String getTitle();

    String getContent();

    String getImageUrl();

    String getLocalImageUrl();
}
