/*
 * Immutable pair of allowed and blocked flags read through two getters; DENIED is a shared
 * instance with both flags false, for callers that need a refusal without building a new object.
 */
package com.bytedance.bdp.appbase.cpapi.contextservice.entity;

import com.meituan.robust.ChangeQuickRedirect;

public final class ContextFlags {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final boolean allowed;
    private final boolean blocked;

    public static final ContextFlags DENIED = new ContextFlags(false, false);

    public ContextFlags(boolean allowed, boolean blocked) {
        this.allowed = allowed;
        this.blocked = blocked;
    }

    public final boolean isAllowed() {
        return this.allowed;
    }

    public final boolean isBlocked() {
        return this.blocked;
    }
}
