package com.ss.android.article.common;

/**
 * The main activity, as the host of the bottom tabs.
 */
public interface IMainTabContext {
}
