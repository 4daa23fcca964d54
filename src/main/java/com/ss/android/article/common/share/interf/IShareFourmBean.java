package com.ss.android.article.common.share.interf;

/**
 * A forum page as share content.
 */
public interface IShareFourmBean extends IShareDataBean {
    String getShareTitle();

    String getShareContent();

    String getAvatarUrl();
}
