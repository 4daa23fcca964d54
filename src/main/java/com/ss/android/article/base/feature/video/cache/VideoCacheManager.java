/*
 * Process-wide front for video caching that forwards each IVideoCache call to an implementation
 * taken from LiteProxy.inst() once, when the single instance is built. If that object is not an
 * IVideoCache, or fetching it throws, every void method does nothing. In that case proxyUrl falls
 * back to the caller's plain URLs. Callers can therefore use the cache API without checking
 * whether a cache is present.
 */
package com.ss.android.article.base.feature.video.cache;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.plugin.faces.LiteProxy;
import com.bytedance.common.plugin.interfaces.videocache.IReportCallback;
import com.bytedance.common.plugin.interfaces.videocache.IVideoCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoCacheManager implements IVideoCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile VideoCacheManager sInstance;
    /**
     * Stays null when no IVideoCache implementation was found; each method checks it before
     * forwarding.
     */
    private IVideoCache mVideoCacheAdapter = null;

    private VideoCacheManager() {
        // Any Throwable, errors included, is caught and printed, so construction never fails; the
        // instance then works without an adapter.
        try {
            Object obj = LiteProxy.inst();
            if (obj instanceof IVideoCache) {
                mVideoCacheAdapter = (IVideoCache) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static VideoCacheManager inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 40977, new Class[0], VideoCacheManager.class)) {
            return (VideoCacheManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 40977, new Class[0], VideoCacheManager.class);
        }
        // Double-checked locking on the volatile field creates the instance once even when several
        // threads call inst at the same time.
        if (sInstance == null) {
            synchronized (VideoCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoCacheManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void startProxyServer(Context context, IReportCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, false, 40978, new Class[]{Context.class, IReportCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, false, 40978, new Class[]{Context.class, IReportCallback.class}, Void.TYPE);
        } else if (mVideoCacheAdapter != null) {
            mVideoCacheAdapter.startProxyServer(context, callback);
        }
    }

    @Override
    public void preLoad(int size, String key, String... args) {
        if (PatchProxy.isSupport(new Object[]{size, key, args}, this, changeQuickRedirect, false, 40979, new Class[]{Integer.TYPE, String.class, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{size, key, args}, this, changeQuickRedirect, false, 40979, new Class[]{Integer.TYPE, String.class, String[].class}, Void.TYPE);
        } else if (mVideoCacheAdapter != null) {
            mVideoCacheAdapter.preLoad(size, key, args);
        }
    }

    @Override
    public void cancelPreDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40980, new Class[0], Void.TYPE);
        } else if (mVideoCacheAdapter != null) {
            mVideoCacheAdapter.cancelPreDownload();
        }
    }

    @Override
    public String proxyUrl(String url, String... urls) {
        if (PatchProxy.isSupport(new Object[]{url, urls}, this, changeQuickRedirect, false, 40981, new Class[]{String.class, String[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, urls}, this, changeQuickRedirect, false, 40981, new Class[]{String.class, String[].class}, String.class);
        }
        // The adapter's result is tried first, then urls[0], then an empty string; the url
        // argument itself is never the fallback. Example: with no adapter, proxyUrl("a", "b", "c")
        // returns "b", and proxyUrl("a") returns "".
        String str = "";
        if (mVideoCacheAdapter != null) {
            str = mVideoCacheAdapter.proxyUrl(url, urls);
        }
        // An adapter result that is null or empty counts as a miss and moves on to the fallback.
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        // Guards both a null varargs array and a zero-length one before reading the first element.
        if (urls != null && urls.length > 0) {
            return urls[0];
        }
        return "";
    }

    @Override
    public void preDownload(String key, String... args) {
        if (PatchProxy.isSupport(new Object[]{key, args}, this, changeQuickRedirect, false, 40982, new Class[]{String.class, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, args}, this, changeQuickRedirect, false, 40982, new Class[]{String.class, String[].class}, Void.TYPE);
        } else if (mVideoCacheAdapter != null) {
            mVideoCacheAdapter.preDownload(key, args);
        }
    }

    @Override
    public void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40983, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40983, new Class[0], Void.TYPE);
        } else if (mVideoCacheAdapter != null) {
            mVideoCacheAdapter.clearCache();
        }
    }
}
