package com.ss.android.article.common.share.interf;

/**
 * Carries out one share action on the given content; true when the share was sent.
 */
public interface IActionHelper<T> {
    boolean doAction(T data, Object... extras);
}
