package com.ss.android.article.common.share.interf;

/**
 * A forum as share content.
 */
public interface IShareFourmItemBean extends IShareDataBean {
    long getId();

    String getName();

    String getShareContent();

    String getAvatarUrl();

    int getUseImage4QQShare();
}
