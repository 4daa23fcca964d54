/*
 * Exposes one shared instance, built on the first getInstance call because the JVM initializes
 * InstanceHolder only then, which also makes that creation thread-safe.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holder-based singleton instance.
 */
public class SharedInstance {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class InstanceHolder {
        static SharedInstance instance = new SharedInstance();
    }

    public static SharedInstance getInstance() {
        return InstanceHolder.instance;
    }

    private SharedInstance() {

    }
}
