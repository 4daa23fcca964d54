/*
 * Keeps a small, process-wide pool of pre-built article detail fragments so that opening a detail
 * page can take one without constructing it. A caller takes a cached fragment or gets a fresh one.
 * When the call is on the main thread, it queues an idle handler that rebuilds the cache one
 * fragment per idle pass. The pool registers for application memory callbacks and empties its
 * cache on low memory.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.MessageQueue;

import com.ss.android.common.app.AbsApplication;

import java.util.LinkedList;
import java.util.List;

public class ArticleDetailFragmentPool implements ComponentCallbacks2 {

    /**
     * Target number of pre-built fragments; the idle refill stops once the cache holds this many.
     */
    private static final int FRAGMENT_CACHE_SIZE = 2;
    private volatile static ArticleDetailFragmentPool sInstance;
    /**
     * Plain LinkedList with no locking; the refill in the idle handler touches it from the main
     * thread.
     */
    private final List<NewArticleDetailFragment> mCaches = new LinkedList<>();

    private ArticleDetailFragmentPool() {

    }

    /**
     * Double-checked locking on a volatile field creates the singleton once. It is registered for
     * memory callbacks only at creation, so it receives onLowMemory for the life of the process.
     */
    public static ArticleDetailFragmentPool getInstance() {
        if (sInstance == null) {
            synchronized (ArticleDetailFragmentPool.class) {
                if (sInstance == null) {
                    sInstance = new ArticleDetailFragmentPool();
                    AbsApplication.getInst().registerComponentCallbacks(sInstance);
                }
            }
        }
        return sInstance;
    }

    /**
     * A fragment is always returned, from the cache head or newly built. Calls off the main thread
     * still return a fragment but schedule no refill.
     */
    public NewArticleDetailFragment getArticleDetailFragment() {
        NewArticleDetailFragment fragment = tryFetchFromCache();
        if (fragment == null) {
            fragment = createNewFragment();
        }
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() == mainLooper) {
            // Refill the cache while the main thread is idle
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    // Each idle pass adds at most one fragment. For example, with an empty cache
                    // and a size of 2, the first pass adds one and returns true to stay
                    // registered, and the second adds another and returns false, which removes the
                    // handler.
                    int cacheAvailable = Math.max(FRAGMENT_CACHE_SIZE - mCaches.size(), 0);
                    if (cacheAvailable > 0) {
                        mCaches.add(createNewFragment());
                    }
                    return mCaches.size() < FRAGMENT_CACHE_SIZE;
                }
            });
        }
        return fragment;
    }

    private NewArticleDetailFragment createNewFragment() {
        return new NewArticleDetailFragment();
    }

    private NewArticleDetailFragment tryFetchFromCache() {
        return mCaches.isEmpty() ? null : mCaches.remove(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        // Cached fragments are dropped on low memory; the next main-thread fetch starts refilling.
        mCaches.clear();
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
