package com.ss.android.article.common.share.interf;

/**
 * App settings the share helpers read.
 */
public interface IShareDataHook {
    boolean getWeixinExtndObjectEnabled();
}
