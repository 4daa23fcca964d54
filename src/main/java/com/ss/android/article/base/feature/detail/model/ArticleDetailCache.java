/*
 * Holds a weak, process-wide handle to one caller-owned map of ArticleDetail values keyed by
 * string, so lookups can reuse that map without keeping it alive. setCurrentCache installs or
 * drops the map, and getDetail reads from whatever map is still reachable; both go through the
 * single static field. A lookup made before any install, after a clear, or after the map has been
 * garbage collected returns null.
 */
package com.ss.android.article.base.feature.detail.model;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ArticleDetailCache {
    public static final String TAG = "ArticleDetailCache";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only shared state. It is held weakly, so the map lives only as long as whoever passed it
     * in keeps it.
     */
    private static WeakReference<Map<String, ArticleDetail>> sDetailCache;

    public static void setCurrentCache(Map<String, ArticleDetail> cache) {
        // When PatchProxy reports support for this method, the call is handed to accessDispatch
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{cache}, null, changeQuickRedirect, true, 34915, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cache}, null, changeQuickRedirect, true, 34915, new Class[]{Map.class}, Void.TYPE);
        } else if (cache != null) {
            WeakReference<Map<String, ArticleDetail>> weakReference = sDetailCache;
            // A new reference is created only when the map differs by identity from the one held,
            // so passing the same map again allocates nothing.
            if (weakReference == null || weakReference.get() != cache) {
                sDetailCache = new WeakReference<>(cache);
            }
        } else {
            // A null argument clears the held reference instead of replacing the field, so
            // getDetail then finds no map and returns null.
            WeakReference<Map<String, ArticleDetail>> weakReference = sDetailCache;
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }

    public static ArticleDetail getDetail(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 34916, new Class[]{String.class}, ArticleDetail.class)) {
            return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 34916, new Class[]{String.class}, ArticleDetail.class);
        }
        ArticleDetail articleDetail = null;
        // A null or empty key skips the lookup and falls through to the final log and a null
        // result.
        if (!StringUtils.isEmpty(key)) {
            WeakReference<Map<String, ArticleDetail>> weakReference = sDetailCache;
            if (weakReference != null) {
                Map<String, ArticleDetail> map = weakReference.get();
                if (map != null) {
                    articleDetail = map.get(key);
                    if (Logger.debug()) {
                        Logger.d(TAG, "getDetailCache, key = " + key + ", detail = " + articleDetail);
                    }
                    // A key that is missing from a live map also returns null, so callers cannot
                    // tell a miss from a collected cache.
                    return articleDetail;
                }
                if (Logger.debug()) {
                    Logger.d(TAG, "getDetailCache, key = " + key + ", detail = " + articleDetail);
                }
                // Reached when the map was collected or cleared.
                return null;
            }
        }
        if (Logger.debug()) {
            Logger.d(TAG, "getDetailCache, key = " + key + ", detail = " + articleDetail);
        }
        return articleDetail;
    }
}
