package com.ss.android.article.common.share.interf;

/**
 * A Q&A question as share content.
 */
public interface IShareWDBean extends IShareDataBean {
    String getTitle();

    String getContent();

    String getImageUrl();

    String getShareSource();

    String getId();
}
