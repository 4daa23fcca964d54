/*
 * Fluent builder that holds one optional level and packs it into an EmptyDataStore for an API
 * result.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LevelBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Integer level;

    private LevelBuilder() {
    }

    public static LevelBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7223, new Class[0], LevelBuilder.class)) {
            return (LevelBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7223, new Class[0], LevelBuilder.class);
        }
        return new LevelBuilder();
    }

    public final LevelBuilder setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public final EmptyDataStore toParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7224, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7224, new Class[0], EmptyDataStore.class);
        }
        // The level goes in under the key "level" even when null, that is, when setLevel was never
        // called. Each call wraps a new JsonDataWrapper, so the builder can be reused.
        JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
        jsonDataWrapper.put("level", this.level);
        return new EmptyDataStore(jsonDataWrapper);
    }
}
