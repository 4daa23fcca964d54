/*
 * Gathers a window height and width through chained setters; build puts both into a ParamMap2
 * wrapped in an EmptyDataStore, and create and build each defer to a PatchProxy hot patch first
 * when one is reported.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WindowSizeBuilder {
    /**
     * Shared by all instances and read by PatchProxy to find a patch for create or build.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Integer windowHeight;
    private Integer windowWidth;

    private WindowSizeBuilder() {
    }

    public static WindowSizeBuilder create() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4067, new Class[0], WindowSizeBuilder.class) ? (WindowSizeBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4067, new Class[0], WindowSizeBuilder.class) : new WindowSizeBuilder();
    }

    public WindowSizeBuilder setWindowHeight(Integer windowHeight) {
        this.windowHeight = windowHeight;
        return this;
    }

    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4068, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4068, new Class[0], EmptyDataStore.class);
        } else {
            ParamMap2 q = new ParamMap2();
            // A dimension left unset goes in as null, so setWindowHeight(640) alone gives
            // windowWidth null and windowHeight 640.
            q.put("windowWidth", this.windowWidth);
            q.put("windowHeight", this.windowHeight);
            return new EmptyDataStore(q);
        }
    }

    public WindowSizeBuilder setWindowWidth(Integer windowWidth) {
        this.windowWidth = windowWidth;
        return this;
    }
}
