/*
 * Static entry points that forward an item id to the shared LikeCache singleton. They cover two
 * kinds of per-id state: a share mark (set, clear, query) and a liked/unliked marking (mark liked,
 * mark unliked, query each). Each method first asks Robust's PatchProxy whether a patch replaces
 * it, and if so runs the patched code and returns without touching the cache. The class holds no
 * state of its own, so query results reflect whatever LikeCache currently stores for that id,
 * however it got there.
 */
package com.bytedance.sdk.dp.proguard.draw;

import com.bytedance.sdk.dp.proguard.util.LikeCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ItemCacheFacade {
    /**
     * Patch hook read by every PatchProxy check in this class; it is static because every method
     * here is static and passes null as the target object.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void evict(long id) {
        // The true argument marks a static method, and the id is boxed so it can travel in the
        // Object array the dispatcher expects; the Long.TYPE and return-type entries describe the
        // signature a patch must match.
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25446, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25446, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // evict sets the share mark for id; retain clears it and contains reads it back.
        LikeCache.getInstance().setShare(id);
    }

    public static void retain(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25447, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25447, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        LikeCache.getInstance().clearShare(id);
    }

    public static boolean contains(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25448, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25448, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return LikeCache.getInstance().hasShare(id);
    }

    public static void discard(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25449, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25449, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // discard records id as liked and release records it as unliked; hasEntry and isLoaded
        // read those two marks back respectively.
        LikeCache.getInstance().markLiked(id);
    }

    public static void release(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25450, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25450, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        LikeCache.getInstance().markUnliked(id);
    }

    public static boolean hasEntry(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25451, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25451, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return LikeCache.getInstance().isMarkedLiked(id);
    }

    public static boolean isLoaded(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25452, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 25452, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return LikeCache.getInstance().isMarkedUnliked(id);
    }
}
