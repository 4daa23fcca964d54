/*
 * Share data for an entry item; CommonSystemShareHelper passes it to
 * ShareUtils.getEntryItemShareContent.
 */
package com.ss.android.article.common.share.interf;

public interface IShareEntryItemBean extends IShareDataBean {
    long getId();

    String getName();

    String getDescription();

    String getIconUrl();

    int getUseImage4QQShare();

    String getShareUrl();
}
