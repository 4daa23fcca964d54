package com.ss.android.article.common.share.interf;

/**
 * A share action whose target app may be missing on the device.
 */
public interface IShareActionHelper<T> extends IActionHelper<T> {
    boolean isAvailable();
}
