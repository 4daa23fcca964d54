/*
 * Abstract base holding a name set at construction; subclasses implement getName.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class NamedItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String name;

    public NamedItem(String name2) {
        this.name = name2;
    }

    public abstract String getName();
}
