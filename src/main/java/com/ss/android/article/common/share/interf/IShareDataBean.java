package com.ss.android.article.common.share.interf;

/**
 * Anything the share helpers can share; each kind of content extends it with what it shows.
 */
public interface IShareDataBean {
    String getShareUrl();
}
