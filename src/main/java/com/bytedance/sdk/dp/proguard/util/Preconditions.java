/*
 * Offers two guards that throw IllegalArgumentException with the caller's message: one when a
 * reference is null, one unconditionally. Both go through a shared private thrower, so the
 * exception type is set in one place.
 */
package com.bytedance.sdk.dp.proguard.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Preconditions {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void checkNotNull(Object reference, String message) {
        if (PatchProxy.isSupport(new Object[]{reference, message}, null, changeQuickRedirect, true, 24105, new Class[]{Object.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reference, message}, null, changeQuickRedirect, true, 24105, new Class[]{Object.class, String.class}, Void.TYPE);
        } else if (reference == null) {
            // A null reference raises IllegalArgumentException, not NullPointerException, so
            // callers catching by type must expect that.
            throwWithMessage(message);
        }
    }

    public static void fail(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 24106, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 24106, new Class[]{String.class}, Void.TYPE);
        } else {
            throwWithMessage(message);
        }
    }

    private static void throwWithMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, 24107, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, 24107, new Class[]{String.class}, Void.TYPE);
            // This return is reached only when PatchProxy handles the call; otherwise the method
            // always ends in the throw below.
            return;
        }
        throw new IllegalArgumentException(message);
    }
}
