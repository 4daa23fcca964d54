/*
 * Abstract logging sink: subclasses write raw bytes, log warnings, info and throwables, and handle
 * log and logRemote calls, each given a priority and a tag.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseLogger {

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void writeBytes(byte[] bytes);

    public abstract void warn(String tag);

    public abstract void error(Throwable tr);

    public abstract void info(String tag);

    public abstract void log(int priority, String tag);

    public abstract void logRemote(int priority, String tag);
}
