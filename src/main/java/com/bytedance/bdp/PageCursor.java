/*
 * Walks forward through the path list of a PackageConfig one item at a time. index starts at -1,
 * so the first nextItem or nextQualifiedName call lands on item 0. The list is fetched from source
 * on every read, so the cursor sees its current contents. The advancing methods and getCurrentItem
 * share the object's lock, so each step and the read after it happen as one unit.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PageCursor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int index = -1;
    private final AppPackageInfo.PackageConfig source;
    @Deprecated
    private String suffix = "";

    public String getQualifiedName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3074, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3074, new Class[0], String.class);
        }
        String name = getCurrentItem();
        // With an empty suffix the bare item is returned, which is null outside the list.
        if (TextUtils.isEmpty(this.suffix)) {
            return name;
        }
        String result = getSuffix();
        // An empty suffix or a null item returns the item unchanged rather than appending a dot.
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(name)) {
            return name;
        }
        // Example: item "pages/home" with suffix "js" yields "pages/home.js".
        return new StringBuilder(name).append(".").append(result).toString();
    }

    public PageCursor(AppPackageInfo.PackageConfig app) {
        this.source = app;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public synchronized String getCurrentItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3073, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3073, new Class[0], String.class);
        }
        List<String> pathList = this.source.getPath();
        // Null before the first advance (index -1) and after the last item. index keeps growing
        // past the end, so every later call also returns null.
        if (this.index < 0 || this.index >= pathList.size()) {
            return null;
        }
        return pathList.get(this.index);
    }

    public synchronized String nextItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3076, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3076, new Class[0], String.class);
        }
        this.index++;
        return getCurrentItem();
    }

    public synchronized String nextQualifiedName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3075, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3075, new Class[0], String.class);
        }
        this.index++;
        // The increment and the read run under one lock, so another thread cannot advance the
        // cursor between them.
        return getQualifiedName();
    }
}
