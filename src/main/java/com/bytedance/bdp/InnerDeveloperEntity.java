/*
 * Immutable value that holds one flag, with equality, hashing and text all derived from that flag
 * alone.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InnerDeveloperEntity {
    private boolean innerDeveloper;

    public static ChangeQuickRedirect changeQuickRedirect;

    public InnerDeveloperEntity(boolean innerDeveloper) {
        this.innerDeveloper = innerDeveloper;
    }

    public final boolean getInnerDeveloper() {
        return this.innerDeveloper;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            // Only another InnerDeveloperEntity with the same flag is equal, and null or other
            // types give false.
            if ((obj instanceof InnerDeveloperEntity) && this.innerDeveloper == ((InnerDeveloperEntity) obj).innerDeveloper) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns 1 for true and 0 for false, so equal instances, which share the flag, always hash
     * alike.
     */
    public int hashCode() {
        boolean z = this.innerDeveloper;
        if (z) {
            return 1;
        }
        return z ? 1 : 0;
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3049, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3049, new Class[0], String.class);
        }
        return "OneCardApiEntity(innerDeveloper=" + this.innerDeveloper + ")";
    }
}
