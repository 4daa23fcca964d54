package com.ss.android.common.util;

/**
 * The common-util name of the lazily created single instance; get() and create() are those of
 * com.bytedance.article.dex.util.Singleton.
 */
public abstract class Singleton<T> extends com.bytedance.article.dex.util.Singleton<T> {
}
