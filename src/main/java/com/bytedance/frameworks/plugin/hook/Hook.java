/*
 * Base type for hooks: subclasses implement onHook, and setRawObject stores an object in
 * mRawObject for subclasses to read.
 */
package com.bytedance.frameworks.plugin.hook;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class Hook {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Object mRawObject;

    public abstract void onHook();

    public void setRawObject(Object obj) {
        this.mRawObject = obj;
    }
}
