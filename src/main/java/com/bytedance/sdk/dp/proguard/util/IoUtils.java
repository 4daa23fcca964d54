/*
 * Closes any number of Closeables, skipping nulls and swallowing every failure, so one close that
 * throws does not stop the rest.
 */
package com.bytedance.sdk.dp.proguard.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;

public final class IoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null array does nothing, and each element is closed in order. Since failures are silent,
     * the caller cannot tell whether a close succeeded.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (PatchProxy.isSupport(new Object[]{closeables}, null, changeQuickRedirect, true, 24168, new Class[]{Closeable[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{closeables}, null, changeQuickRedirect, true, 24168, new Class[]{Closeable[].class}, Void.TYPE);
        } else if (closeables != null) {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }
}
