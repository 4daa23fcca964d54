/*
 * Pages through a remote list. load() asks the subclass for a Call and runs it either through a
 * cache read on a shared single-thread executor or over the network, and the subclass parses each
 * finished page into the shared mItems list. The flags mLoading, mHasMore and mInvalidated gate
 * load(): only one request runs at a time, and no request is made once the server reports no more
 * pages unless refresh() or invalidate() reopens the list. Observers get onStartLoading before
 * each request, onFinishLoading after each non-null page and onError on a network failure. Every
 * guarded method first asks PatchProxy whether a replacement is registered under its id, and if so
 * runs that replacement instead of its own body.
 */
package com.ss.android.article.common.page;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.concurrent.SimpleThreadFactory;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * desc: 数据加载管理类
 *
 * T: item类型
 * P：page类型
 * */
public abstract  class PageList<P, T> implements Callback<P> {
    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One thread shared by every PageList instance, so cache reads from all lists run one at a
     * time in submit order.
     */
    private static final ExecutorService CACHE_EXECUTOR = Executors.newSingleThreadExecutor(
            new SimpleThreadFactory("PageList"));
    /**
     * Bound to the main looper, so completion of a cache result always runs on the main thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    // 服务端返回是否有更多可加载的page
    private boolean mHasMore = true;
    // 请求是否在进行中
    private boolean mLoading;
    // 数据是否需要重新加载
    private boolean mInvalidated;
    // 最新的page数据
    private P mLatestPage;
    // 当前page的请求句柄
    private Call<P> mPendingCall;
    // 数据项集合
    protected final List<T> mItems = new ArrayList<>();
    // 加载数据状态观察者
    private final List<PageListObserver> mObservers = new ArrayList<>();
    //加载数据的时间点
    private long mLastestLoadTime;

    /* 数据加载
     * */
    public final void load () {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42989, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42989, new Class[0], Void.TYPE);
        } else if (!this.mLoading && (this.mHasMore || this.mInvalidated)) {
            // Reached only when no request is in flight and either the server reported more pages
            // or a reload was asked for; otherwise load() does nothing.
            Call call = this.onCreateCall();
            // A null call is taken as the end of the list. mHasMore becomes false, so later load()
            // calls return early until invalidate() sets mInvalidated.
            if (call == null) {
                this.mHasMore = false;
            } else {
                // Set before the request starts, so a second load() during it does nothing. It is
                // cleared in onLoadCompleted or onFailure.
                this.mLoading = true;
                this.mPendingCall = call;
                // The cache is tried only for the first page (no page yet, or invalidated) and
                // only when the subclass opts in. Later pages always go to the network.
                if (this.isFirstPageLoading() && this.isUsingCache()) {
                    this.requestCache();
                } else {
                    this.requestNetwork();
                }
                // Recorded when the request starts, not when it completes.
                this.mLastestLoadTime = System.currentTimeMillis();
            }

        }
    }

    public final long getLastestLoadTime() {
        return this.mLastestLoadTime;
    }

    public final void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42990, new Class[0], Void.TYPE);
        } else {
            // Setting mInvalidated first lets load() run even after mHasMore went false, and makes
            // this request count as a first-page load. If a request is already running, load()
            // does nothing, and the flag is cleared when that request finishes.
            this.invalidate();
            this.load();
        }
    }

    public final void invalidate() {
        // Only marks the list; no request is made until load().
        this.mInvalidated = true;
    }

    public final void registerObserver(PageListObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 42991, new Class[]{PageListObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 42991, new Class[]{PageListObserver.class}, Void.TYPE);
        } else {
            // Duplicates are not checked, so an observer added twice is notified twice.
            this.mObservers.add(observer);
        }
    }

    public final void unregisterObserver(PageListObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 42992, new Class[]{PageListObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 42992, new Class[]{PageListObserver.class}, Void.TYPE);
        } else {
            // Removes a single occurrence, matched with equals.
            this.mObservers.remove(observer);
        }
    }

    public final P getLatestPage() {
        return this.mLatestPage;
    }

    public final boolean hasMore() {
        return this.mHasMore;
    }

    public final boolean isFirstPageLoading() {
        // True before any page has arrived, and after invalidate() until the next request
        // finishes. This value becomes the incomplete flag passed to observers.
        return this.mLatestPage == null || this.mInvalidated;
    }

    public final boolean isInvalidated() {
        return this.mInvalidated;
    }

    /**
     * Called only with a non-null page; its result replaces mHasMore.
     */
    public abstract boolean getHasMoreFromResponse(P response);

    /**
     * 创建网络请求对象
     * */
    public abstract Call<P> onCreateCall();

    /**
     * Receives the live mItems list. Nothing in this class clears that list, so whether a
     * first-page load replaces or appends items is decided here.
     */
    public abstract void onLoadItemFromResponse(P response, List<T> items);

    /**
     * page list是否使用缓存方法
     * */
    public boolean isUsingCache() {
        return false;
    }

    /**
     * Runs on the cache executor thread with the pending call. Returning null or throwing ends the
     * cache step without any onFinishLoading.
     */
    public P loadFromCache(Call<P> request) throws Exception {
        return null;
    }

    /* 网络请求
     * */
    private void requestNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42993, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42993, new Class[0], Void.TYPE);
        } else {
            // Passes this list as the callback, so the result arrives in onResponse(Call,
            // SsResponse) or in onFailure.
            this.notifyStartLoading(this.isFirstPageLoading(), false);
            this.mPendingCall.enqueue(this);
        }
    }

    /* 缓存请求
     * */
    private void requestCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42994, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42994, new Class[0], Void.TYPE);
        } else {
            // fromCache is true here, so observers can tell the cache phase apart from the network
            // phase.
            this.notifyStartLoading(this.isFirstPageLoading(), true);
            Runnable cacheTask = new Runnable () {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43009, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43009, new Class[0], Void.TYPE);
                    } else if (mPendingCall.isCanceled()) {
                        onCacheResponse(null);
                    } else {
                        P result;
                        try {
                            // Runs off the main thread.
                            result = loadFromCache(PageList.this.mPendingCall);
                        } catch (Exception e) {
                            // Any Exception is handled like an empty cache.
                            e.printStackTrace();
                            onCacheResponse(null);
                            return;
                        } catch (Throwable t) {
                            // 确保回调仍然发出后再抛出
                            onCacheResponse(null);
                            // Any other Throwable first reports null, so the list does not stay in
                            // the loading state, and is then rethrown.
                            throw t;
                        }
                        onCacheResponse(result);
                    }
                }
            };
            // submit() stores a rethrown Throwable in the returned Future. That Future is not
            // kept, so the Throwable never reaches the thread's uncaught handler.
            CACHE_EXECUTOR.submit(cacheTask);
        }
    }

    /**
     * Not part of Callback. It feeds a page in as a network result through the same completion
     * path as onResponse(Call, SsResponse).
     */
    public void onResponse(P response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 42995, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 42995, new Class[]{Object.class}, Void.TYPE);
        } else {
            this.onLoadCompleted(response,false);
        }
    }

    @Override
    public void onResponse(Call<P> call, SsResponse<P> response) {
        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 42996, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 42996, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
        } else {
            // body() may be null. onLoadCompleted then sends no finish notification but still
            // clears the loading flags.
            this.onLoadCompleted(response.body(), false);
        }
    }

    /* 网络请求错误回调方法
    * */
    @Override
    public void onFailure(Call<P> call, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{call, throwable}, this, changeQuickRedirect, false, 42997, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{call, throwable}, this, changeQuickRedirect, false, 42997, new Class[]{Call.class, Throwable.class}, Void.TYPE);
        } else {
            // Captured before the flags are cleared, because clearing mInvalidated changes what
            // isFirstPageLoading returns.
            boolean updateflag = this.isFirstPageLoading();
            mLoading = false;
            // A failure also ends an invalidation and leaves mHasMore unchanged, so a retry needs
            // mHasMore true or a new invalidate().
            mInvalidated = false;
            mPendingCall = null;
            Iterator<PageListObserver> iterator = mObservers.iterator();

            while(iterator.hasNext()) {
                PageListObserver observer = iterator.next();
                observer.onError(updateflag, throwable);
            }
        }
    }

    /* 缓存请求的response回调
     * */
    private void onCacheResponse(final P response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 42998, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 42998, new Class[]{Object.class}, Void.TYPE);
        } else {
            // Moves from the cache thread to the main thread, so cache results update mItems and
            // observers there.
            UI_HANDLER.post(new Runnable () {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43010, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43010, new Class[0], Void.TYPE);
                    } else {
                        onLoadCompleted(response, true);
                    }
                }
            });
        }
    }

    /**
     * When true, a cache result is followed by a network request for the same first page under the
     * same pending call.
     */
    public boolean requestAfterLoadCache() {
        return false;
    }

    private void onLoadCompleted(P response, boolean cache) {
        if (PatchProxy.isSupport(new Object[]{response, new Byte(cache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42999, new Class[]{Object.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, new Byte(cache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42999, new Class[]{Object.class, Boolean.TYPE}, Void.TYPE);
        } else {
            boolean resetState = true;
            // Example: a first load with the cache enabled and this method returning true. The
            // network request starts here and resetState stays false, so mLoading, mInvalidated
            // and mPendingCall survive until the network answer. Observers see
            // onStartLoading(true, false) before onFinishLoading(true, true) for the cache page.
            if(cache && this.requestAfterLoadCache()) {
                this.requestNetwork();
                resetState = false;
            }

            // Read before mLatestPage is updated. In the example above, the network page that
            // follows the cache page is reported with false, because mLatestPage is already set
            // and mInvalidated was never set.
            boolean updateflag = this.isFirstPageLoading();
            // A null page (empty cache, failed cache read or null body) changes no items and sends
            // no onFinishLoading.
            if(response != null) {
                // mHasMore, the items and mLatestPage are all updated before observers are told,
                // so observers read consistent state.
                this.mHasMore = this.getHasMoreFromResponse(response);
                this.onLoadItemFromResponse(response, this.mItems);
                this.mLatestPage = response;
                this.notifyFinishLoading(updateflag, cache);
            }

            // Skipped only while a follow-up network request is still pending. That request's
            // completion clears the flags.
            if(resetState) {
                this.mLoading = false;
                this.mInvalidated = false;
                this.mPendingCall = null;
            }

        }
    }

    public boolean isLoading() {
        return this.mLoading;
    }

    /**
     * incomplete carries the isFirstPageLoading value captured before the page was applied.
     */
    private void notifyFinishLoading(boolean incomplete, boolean fromCache) {
        if (PatchProxy.isSupport(new Object[]{new Byte(incomplete ? (byte)1 : 0), new Byte(fromCache ? (byte)1 : 0)}, this, changeQuickRedirect, false, 43000, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(incomplete ? (byte)1 : 0), new Byte(fromCache ? (byte)1 : 0)}, this, changeQuickRedirect, false, 43000, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            Iterator<PageListObserver> iterator = this.mObservers.iterator();

            while(iterator.hasNext()) {
                PageListObserver observer = iterator.next();
                observer.onFinishLoading(incomplete, fromCache);
            }

        }
    }

    private void notifyStartLoading(boolean incomplete, boolean fromCache) {
        if (PatchProxy.isSupport(new Object[]{new Byte(incomplete ? (byte)1 : 0), new Byte(fromCache ? (byte)1 : 0)}, this, changeQuickRedirect, false, 43001, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(incomplete ? (byte)1 : 0), new Byte(fromCache ? (byte)1 : 0)}, this, changeQuickRedirect, false, 43001, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            Iterator<PageListObserver> iterator = this.mObservers.iterator();

            while(iterator.hasNext()) {
                PageListObserver observer = iterator.next();
                observer.onStartLoading(incomplete, fromCache);
            }

        }
    }

    public final T getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..getCount()-1.
        return PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 43002, new Class[]{Integer.TYPE}, Object.class) ? (T)PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 43002, new Class[]{Integer.TYPE}, Object.class) : this.mItems.get(index);
    }

    public final T remove(int index) {
        // Removes by position. Like the other item edits below, it notifies no observer.
        return PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 43003, new Class[]{Integer.TYPE}, Object.class) ? (T)PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 43003, new Class[]{Integer.TYPE}, Object.class) : this.mItems.remove(index);
    }

    public final boolean remove(T t) {
        // Removes the first element equal to t and returns whether one was found.
        return PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 43004, new Class[]{Object.class}, Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 43004, new Class[]{Object.class}, Boolean.TYPE) : this.mItems.remove(t);
    }

    public final void add(int index, T item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), item}, this, changeQuickRedirect, false, 43005, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), item}, this, changeQuickRedirect, false, 43005, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            // Inserts without notifying observers. A later page from onLoadItemFromResponse sees
            // the inserted item in the list.
            this.mItems.add(index, item);
        }
    }

    public final int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43006, new Class[0], Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43006, new Class[0], Integer.TYPE)).intValue() : this.mItems.size();
    }

    public final boolean isEmpty() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43007, new Class[0], Boolean.TYPE) ? ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43007, new Class[0], Boolean.TYPE)).booleanValue() : this.mItems.isEmpty();
    }

    public final List<T> getItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43008, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43008, new Class[0], List.class);
        } else {
            // A new list holding the same item references, so later changes to mItems do not show
            // in it.
            ArrayList list = new ArrayList(this.mItems.size());
            list.addAll(this.mItems);
            return list;
        }
    }

}
