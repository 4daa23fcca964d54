/*
 * An abstract sink that subclasses implement to receive a log level, a tag and a throwable.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class LogCallback<T> {


    public static ChangeQuickRedirect changeQuickRedirect;

    abstract public void log(int level, String tag, Throwable th);
}
