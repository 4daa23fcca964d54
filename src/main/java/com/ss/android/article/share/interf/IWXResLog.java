package com.ss.android.article.share.interf;

/**
 * The record of the last WeChat share, kept until WeChat answers so the answer can be logged.
 */
public interface IWXResLog {
}
