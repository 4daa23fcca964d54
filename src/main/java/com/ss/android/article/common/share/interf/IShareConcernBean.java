package com.ss.android.article.common.share.interf;

/**
 * A concern (followed topic) as share content.
 */
public interface IShareConcernBean extends IShareDataBean {
    long getId();

    String getShareTitle();

    String getName();

    String getConcernContent();

    String getAvatarUrl();
}
