/*
 * Closes cursors and other closeables while accepting null input, so cleanup code needs no null
 * checks of its own.
 */
package com.ss.android.newmedia.redbadge.util;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.IOException;

public class CloseHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A cursor that is already closed is skipped, so closing the same cursor twice does nothing
     * the second time.
     */
    public static void close(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, null, changeQuickRedirect, true, 50487, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, null, changeQuickRedirect, true, 50487, new Class[]{Cursor.class}, Void.TYPE);
        } else if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Any IOException from close is swallowed, so the caller gets no sign that closing failed.
     */
    public static void closeQuietly(Closeable is) {
        if (PatchProxy.isSupport(new Object[]{is}, null, changeQuickRedirect, true, 50488, new Class[]{Closeable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{is}, null, changeQuickRedirect, true, 50488, new Class[]{Closeable.class}, Void.TYPE);
        } else if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }
}
