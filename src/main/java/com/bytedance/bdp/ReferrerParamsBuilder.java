/*
 * Builder for a one-field referrer payload: create returns a fresh instance, setFrom stores the
 * source, and build wraps a ParamMap2 holding it under "from" in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReferrerParamsBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String from;

    private ReferrerParamsBuilder() {
    }

    public static ReferrerParamsBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4274, new Class[0], ReferrerParamsBuilder.class)) {
            return (ReferrerParamsBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4274, new Class[0], ReferrerParamsBuilder.class);
        }
        return new ReferrerParamsBuilder();
    }

    public ReferrerParamsBuilder setFrom(String from) {
        this.from = from;
        return this;
    }

    /**
     * If setFrom was never called, "from" is passed as null. Each build makes a new map, so a
     * later setFrom does not change a store already built.
     */
    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4275, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4275, new Class[0], EmptyDataStore.class);
        }
        ParamMap2 paramMap = new ParamMap2();
        paramMap.put("from", this.from);
        return new EmptyDataStore(paramMap);
    }
}
