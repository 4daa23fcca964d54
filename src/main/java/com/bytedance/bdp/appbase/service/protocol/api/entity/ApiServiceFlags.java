/*
 * Immutable pair of allowed and blocked flags for an API service, read through two getters. DENIED
 * is a shared instance with both flags false.
 */
package com.bytedance.bdp.appbase.service.protocol.api.entity;

import com.meituan.robust.ChangeQuickRedirect;

public final class ApiServiceFlags {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final boolean allowed;
    private final boolean blocked;

    public static final ApiServiceFlags DENIED = new ApiServiceFlags(false, false);

    public ApiServiceFlags(boolean allowed, boolean blocked) {
        this.allowed = allowed;
        this.blocked = blocked;
    }

    public final boolean isAllowed() {
        return allowed;
    }

    public final boolean isBlocked() {
        return blocked;
    }
}
