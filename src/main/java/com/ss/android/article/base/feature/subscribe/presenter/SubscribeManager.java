/*
 * Provides one lazily created, process-wide facade over subscription data. UI-thread callers use
 * it to pull category groups, entries and the subscribed list, to register weak listeners, to ask
 * whether a PGC id is subscribed, and to clear badges. Almost all of that is forwarded to a single
 * SubscribeProcessor built with the application context. At construction it also registers one
 * account listener. On a successful refresh where the login status differs from the cached one,
 * that listener clears every entry's subscribe flag and notifies the processor. Many methods
 * assert the main looper, and PGC lookups fall back to a default, the local database or a worker
 * thread.
 */
package com.ss.android.article.base.feature.subscribe.presenter;

import android.content.Context;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton. The instance is created by tryInit or on the first instance() call, and it is never
 * replaced or released, so its processor and account listener live for the rest of the process.
 */
public class SubscribeManager {
    /**
     * Static hook read by every PatchProxy.isSupport call below; each method passes its own
     * constant so a patch can take over that one method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SubscribeManager sInstance;
    private Context mContext;
    private OnAccountRefreshListener mAccountListener;
    /**
     * Account data source whose login state is compared with mIsLogin; it is fetched once in the
     * constructor.
     */
    SpipeData mSpipeData;
    /**
     * Login status last seen by this manager. The account listener compares it with the live
     * status to detect a real login or logout, not just a refreshed session.
     */
    boolean mIsLogin;
    /**
     * Holds the loaded groups, entries, subscribed list, tip and listener state; nearly every
     * public method delegates to it.
     */
    SubscribeProcessor mSubscribeProcessor;
    /**
     * Plain flag with no thread check or locking; this class only stores and returns it and never
     * acts on it.
     */
    private boolean mNeedRefresh;

    /**
     * Synchronized with tryInit, so concurrent first calls create at most one instance. Callers
     * get either a ready manager or an IllegalStateException, never null.
     */
    public static synchronized SubscribeManager instance() {
        // Robust hot-patch dispatch: a loaded patch replaces the method body
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 39977, new Class[0],
                SubscribeManager.class)) {
            return (SubscribeManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 39977,
                    new Class[0], SubscribeManager.class);
        }
        if (sInstance == null) {
            try {
                // Any failure while reaching the app context is swallowed here, so the null check
                // below turns it into the clearer "not initialized" error.
                tryInit(AppData.inst().getAppContext().getContext());
            } catch (Throwable th) {
            }
            if (sInstance == null) {
                throw new IllegalStateException("SubscribeManager has not initialized.");
            }
        }
        return sInstance;
    }

    /**
     * Safe to call repeatedly: a null context or an existing instance makes it a no-op, so the
     * first non-null context wins.
     */
    public static synchronized void tryInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 39978,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 39978,
                    new Class[]{Context.class}, void.class);
            return;
        }
        if (context != null && sInstance == null) {
            sInstance = new SubscribeManager(context);
        }
    }

    private SubscribeManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity passed in by a caller.
        this.mContext = context.getApplicationContext();
        this.mSpipeData = SpipeData.instance();
        this.mSubscribeProcessor = new SubscribeProcessor(this.mContext);
        // Records the starting login status before the listener is registered, so the first
        // account refresh has a baseline to compare against.
        this.mIsLogin = this.mSpipeData.isLogin();
        if (Logger.debug()) {
            Logger.d("SubscribeManager", "initial login status: " + this.mSpipeData.isLogin());
        }
        listenAccount();
    }

    /**
     * Guarded by the null check, so the listener is registered with SpipeData at most once per
     * manager even if this is called again.
     */
    private void listenAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39979, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39979, new Class[0], void.class);
            return;
        }
        if (this.mAccountListener == null) {
            this.mAccountListener = new OnAccountRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAccountRefresh(boolean success, int code) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(code)},
                            this, changeQuickRedirect, false, 40001, new Class[]{boolean.class, int.class},
                            void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0),
                                new Integer(code)}, this, changeQuickRedirect, false, 40001,
                                new Class[]{boolean.class, int.class}, void.class);
                        return;
                    }
                    // Failed refreshes are ignored entirely; the cached status stays as it was
                    // until a successful refresh.
                    if (!success) {
                        return;
                    }
                    // Acts only on an actual change. For example, cached false and now true (a
                    // login) resets the flags; true and true does nothing.
                    if (SubscribeManager.this.mIsLogin != SubscribeManager.this.mSpipeData.isLogin()) {
                        if (Logger.debug()) {
                            Logger.d("SubscribeManager", "login changed: " + SubscribeManager.this.mSpipeData.isLogin());
                        }
                        // Per-entry subscribe flags belong to the previous account, so they are
                        // cleared before the processor is told about the new status.
                        EntryItem.clearAllSubscribeFlag();
                        SubscribeManager subscribeManager = SubscribeManager.this;
                        // Updates the cache first, so a later successful refresh with the same
                        // status does not repeat the reset.
                        subscribeManager.mIsLogin = subscribeManager.mSpipeData.isLogin();
                        SubscribeManager.this.mSubscribeProcessor.onLoginStatusChanged();
                    }
                }
            };
            this.mSpipeData.addAccountListener(this.mAccountListener);
        }
    }

    /**
     * The processor keeps the listener weakly, so a caller that is garbage collected drops out
     * without calling removeWeakListener. Like the other mutators here, it throws off the main
     * thread.
     */
    public void addWeakListener(SubscribeListener subscribeListener) {
        if (PatchProxy.isSupport(new Object[]{subscribeListener}, this, changeQuickRedirect, false, 39980,
                new Class[]{SubscribeListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{subscribeListener}, this, changeQuickRedirect, false, 39980,
                    new Class[]{SubscribeListener.class}, void.class);
            return;
        }
        ensureMainThread();
        this.mSubscribeProcessor.addWeakListener(subscribeListener);
    }

    public void removeWeakListener(SubscribeListener subscribeListener) {
        if (PatchProxy.isSupport(new Object[]{subscribeListener}, this, changeQuickRedirect, false, 39981,
                new Class[]{SubscribeListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{subscribeListener}, this, changeQuickRedirect, false, 39981,
                    new Class[]{SubscribeListener.class}, void.class);
            return;
        }
        ensureMainThread();
        this.mSubscribeProcessor.removeWeakListener(subscribeListener);
    }

    public void syncCategoryList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39982, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39982, new Class[0], void.class);
            return;
        }
        ensureMainThread();
        this.mSubscribeProcessor.pullEntryGroupList();
    }

    /**
     * Fills the caller's list from the processor's in-memory groups. How the list is filled, and
     * whether it is cleared first, is decided by the processor; nothing is fetched from the
     * network here.
     */
    public void getGroupList(List<EntryGroup> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 39983, new Class[]{List.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 39983,
                    new Class[]{List.class}, void.class);
            return;
        }
        ensureMainThread();
        this.mSubscribeProcessor.getEntryGroupList(list);
    }

    public void getEntryList(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 39984,
                new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 39984,
                    new Class[]{long.class}, void.class);
            return;
        }
        ensureMainThread();
        this.mSubscribeProcessor.getEntryList(groupId);
    }

    /**
     * Fills the caller's list with the processor's current subscribed items. The PGC lookups below
     * build on this, which also makes them main-thread-only.
     */
    public void getSubscribeList(List<SubscribeItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 39985, new Class[]{List.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 39985,
                    new Class[]{List.class}, void.class);
            return;
        }
        ensureMainThread();
        this.mSubscribeProcessor.getSubscribeList(list);
    }

    /**
     * Checks memory only. The first item whose id matches and whose entry is non-null decides the
     * answer. If nothing matches, including before any list has loaded, defaultValue is returned
     * unchanged.
     */
    public boolean isPgcSubscribed(long pgcId, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{new Long(pgcId), new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 39986, new Class[]{long.class, boolean.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(pgcId),
                    new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39986,
                    new Class[]{long.class, boolean.class}, boolean.class);
        }
        ArrayList<SubscribeItem> arrayList = new ArrayList<>();
        getSubscribeList(arrayList);
        for (SubscribeItem subscribeItem : arrayList) {
            if (subscribeItem.entry != null && subscribeItem.id == pgcId) {
                return subscribeItem.entry.isSubscribed();
            }
        }
        return defaultValue;
    }

    /**
     * Same in-memory scan as isPgcSubscribed. On a miss it asks the local database with
     * defaultValue, which runs a synchronous query on the calling UI thread.
     */
    public boolean isPgcSubscribedQueryDB(long pgcId, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{new Long(pgcId), new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 39987, new Class[]{long.class, boolean.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(pgcId),
                    new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39987,
                    new Class[]{long.class, boolean.class}, boolean.class);
        }
        ArrayList<SubscribeItem> arrayList = new ArrayList<>();
        getSubscribeList(arrayList);
        for (SubscribeItem subscribeItem : arrayList) {
            if (subscribeItem.entry != null && subscribeItem.id == pgcId) {
                return subscribeItem.entry.isSubscribed();
            }
        }
        return DBHelper.getInstance(this.mContext).isPgcSubscribed(pgcId, defaultValue);
    }

    /**
     * Skips the pull while one is already loading, so repeated taps or lifecycle calls do not
     * start duplicate requests.
     */
    public void syncSubscribeList(int source) {
        if (PatchProxy.isSupport(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 39988,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 39988,
                    new Class[]{int.class}, void.class);
            return;
        }
        ensureMainThread();
        if (!this.mSubscribeProcessor.isLoadingSubscribeList()) {
            this.mSubscribeProcessor.pullSubscribeList();
        }
    }

    public boolean isSyncSubscribeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39989, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39989,
                    new Class[0], boolean.class);
        }
        return this.mSubscribeProcessor.isLoadingSubscribeList();
    }

    /**
     * Passes the badge interval in milliseconds, so the processor can decide whether enough time
     * has passed since the last sync.
     */
    public void trySyncSubscribeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39990, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39990, new Class[0], void.class);
            return;
        }
        this.mSubscribeProcessor.trySyncSubscribeList(getSubscribeBadgeInterval());
    }

    /**
     * Compares the current looper with the main looper, which works even on threads that have no
     * looper. It throws rather than logging, so threading mistakes fail loudly during development.
     */
    private void ensureMainThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39991, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39991, new Class[0], void.class);
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("All methods of SubscribeManager must be called in UI Thread");
        }
    }

    public void subscribeHook(long id, boolean subscribe) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Byte(subscribe ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 39992, new Class[]{long.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Byte(subscribe ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 39992, new Class[]{long.class, boolean.class}, void.class);
            return;
        }
        ensureMainThread();
        this.mSubscribeProcessor.subscribeHook(id, subscribe);
    }

    /**
     * A null item is ignored. Otherwise the badge is cleared in the database asynchronously, and
     * the processor then rechecks whether any new-content tip should remain.
     */
    public void clearSubscribeItemBadge(SubscribeItem subscribeItem) {
        if (PatchProxy.isSupport(new Object[]{subscribeItem}, this, changeQuickRedirect, false, 39993,
                new Class[]{SubscribeItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{subscribeItem}, this, changeQuickRedirect, false, 39993,
                    new Class[]{SubscribeItem.class}, void.class);
            return;
        }
        ensureMainThread();
        if (subscribeItem != null) {
            DBHelper.getInstance(this.mContext).clearSubscribeItemBadgeAsync(subscribeItem);
            this.mSubscribeProcessor.checkTipNewWhenClickItem();
        }
    }

    /**
     * Turns the server-configured interval from seconds into milliseconds, using 1800 s for
     * negative values and a minimum of 60 s. For example: -1 gives 1800000, 0 or 30 gives 60000,
     * and 3600 gives 3600000.
     */
    public long getSubscribeBadgeInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39994, new Class[0], long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39994,
                    new Class[0], long.class);
        }
        long subscribeBadgeInterval = AppData.inst().getSubscribeBadgeInterval();
        if (subscribeBadgeInterval < 0) {
            subscribeBadgeInterval = 1800;
        }
        if (subscribeBadgeInterval < 60) {
            subscribeBadgeInterval = 60;
        }
        return subscribeBadgeInterval * 1000;
    }

    public boolean hasSubscribeData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39995, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39995,
                    new Class[0], boolean.class);
        }
        return this.mSubscribeProcessor.hasSubscribeData();
    }

    public boolean hasTipNew() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39996, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39996,
                    new Class[0], boolean.class);
        }
        return this.mSubscribeProcessor.hasTipNew();
    }

    public void clearTipNew() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39997, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39997, new Class[0], void.class);
            return;
        }
        this.mSubscribeProcessor.clearTipNew();
    }

    public void onVisitorSubscribeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39998, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39998, new Class[0], void.class);
            return;
        }
        this.mSubscribeProcessor.onVisitorSubscribeList();
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.mNeedRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return this.mNeedRefresh;
    }

    public void checkSubscribeStatus(final EntryItem entryItem) {
        if (PatchProxy.isSupport(new Object[]{entryItem}, this, changeQuickRedirect, false, 39999,
                new Class[]{EntryItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{entryItem}, this, changeQuickRedirect, false, 39999,
                    new Class[]{EntryItem.class}, void.class);
            return;
        }
        // Delegates with the second argument fixed to true; the meaning of that flag is defined by
        // the processor.
        this.mSubscribeProcessor.checkSubscribeStatus(entryItem, true);
    }

    /**
     * Callback for ayncQueryPgcSubscribe. Only onSubscribeStatus is called by this class, and it
     * is called on a worker thread rather than the UI thread.
     */
    public interface PgcSubscribeStatus {
        boolean isPgcSubscribe(long pgcId, boolean defaultValue);

        void onSubscribeStatus(long pgcId, boolean subscribed);
    }

    /**
     * Takes the snapshot of the subscribed list on the calling thread, which must be the UI thread
     * because getSubscribeList asserts it. The scan and the database fallback then run on a new
     * ThreadPlus, so the caller is never blocked.
     */
    public void ayncQueryPgcSubscribe(final long pgcId, final boolean defaultValue,
                                      final PgcSubscribeStatus pgcSubscribeStatus) {
        if (PatchProxy.isSupport(new Object[]{new Long(pgcId), new Byte(defaultValue ? (byte) 1 : (byte) 0),
                pgcSubscribeStatus}, this, changeQuickRedirect, false, 40000,
                new Class[]{long.class, boolean.class, PgcSubscribeStatus.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(pgcId), new Byte(defaultValue ? (byte) 1 : (byte) 0),
                    pgcSubscribeStatus}, this, changeQuickRedirect, false, 40000,
                    new Class[]{long.class, boolean.class, PgcSubscribeStatus.class}, void.class);
            return;
        }
        // The copy is made before the thread starts, so the worker reads a list owned only by this
        // call rather than the processor's live data.
        final ArrayList<SubscribeItem> arrayList = new ArrayList<>();
        getSubscribeList(arrayList);
        new ThreadPlus() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40002, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40002, new Class[0],
                            void.class);
                    return;
                }
                // A match with a non-null entry answers from memory and ends the thread before the
                // database is touched.
                for (SubscribeItem subscribeItem : arrayList) {
                    if (subscribeItem.entry != null && subscribeItem.id == pgcId) {
                        if (pgcSubscribeStatus != null) {
                            pgcSubscribeStatus.onSubscribeStatus(pgcId, subscribeItem.entry.isSubscribed());
                            return;
                        }
                    }
                }
                // Reached when no snapshot item matched. The database is queried off the UI
                // thread, with defaultValue as its fallback.
                boolean isPgcSubscribed = DBHelper.getInstance(SubscribeManager.this.mContext)
                        .isPgcSubscribed(pgcId, defaultValue);
                PgcSubscribeStatus pgcSubscribeStatus2 = pgcSubscribeStatus;
                // With a null callback the answer is computed but discarded, so callers that need
                // the result must supply one.
                if (pgcSubscribeStatus2 != null) {
                    pgcSubscribeStatus2.onSubscribeStatus(pgcId, isPgcSubscribed);
                }
            }
        }.start();
    }

    /**
     * Receives each SubscribeResult published through the processor; register it with
     * addWeakListener and remove it with removeWeakListener.
     */
    public interface SubscribeListener {
        void onSubscribeDataChanged(SubscribeResult subscribeResult);
    }
}
