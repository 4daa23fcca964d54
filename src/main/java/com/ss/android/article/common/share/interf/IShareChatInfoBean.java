package com.ss.android.article.common.share.interf;

/**
 * A live chat as share content.
 */
public interface IShareChatInfoBean extends IShareDataBean {
    String getUrl();

    String getTitle();

    String getSummary();

    String getImage();

    long getShareGroupId();
}
