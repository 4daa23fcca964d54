/*
 * Looks up entry items by media id, first in a bounded in-memory cache and then in EntryItem's own
 * store, and otherwise loads them through a background request whose result is delivered on the
 * main thread. queryEntryItem keeps one live task per id in a map and adds later callers'
 * callbacks to that task instead of starting a second request. The task loads the item off the
 * main thread and then posts its id, the item, its callback list and itself to a main-looper
 * handler. handleMsg caches a non-null item, removes the task from the map only if it is still the
 * registered one, and calls each callback with a got-data or cancel code. The cache and task map
 * are only touched from the UI thread: the public methods assert it and handleMsg runs on the main
 * looper.
 */
package com.ss.android.article.base.feature.pgc;

import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MaxSizeLinkedHashMap;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.collection.WeakValueMap;
import com.bytedance.frameworks.baselib.network.dispatcher.ApiThread;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeHelper;
import com.ss.android.common.callback.SSCallback;

import java.util.ArrayList;

public class GetEntryItemHelper implements WeakHandler.IHandler {
    public static final String TAG = "GetEntryItemHelper";
    /**
     * Result code handed to callbacks when the task was neither canceled before posting nor marked
     * canceled by the time its message is handled; RESULT_CANCEL is used otherwise.
     */
    public static final int RESULT_GOT_DATA = 1;
    public static final int RESULT_CANCEL = 2;
    /**
     * Message codes posted by the task. Both carry the same Object[] payload that handleMsg
     * unpacks.
     */
    private static final int WHAT_GET_ENTRY_INFO = 1;
    private static final int WHAT_GET_ENTRY_INFO_CANCEL = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tasks in flight, keyed by media id, so a second query for the same id joins the running task
     * instead of issuing another request.
     */
    private WeakValueMap<Long, GetEntryItemTask> mTaskMap = new WeakValueMap<Long, GetEntryItemTask>();
    /**
     * Cache of items already loaded, sized by ENTRY_INFO_CACHE_SIZE in the constructor. It is
     * filled by handleMsg and by getEntryItem when an item is found in EntryItem's store.
     */
    private MaxSizeLinkedHashMap<Long, EntryItem> mCache;

    private static final int ENTRY_INFO_CACHE_SIZE = 30;

    private static GetEntryItemHelper mInstance;
    private static Object mLock = new byte[0];

    public static GetEntryItemHelper getInstance() {
        // When PatchProxy reports support for this call, the call is handed to accessDispatch and
        // the body below is skipped; every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 39464, new Class[0], GetEntryItemHelper.class)) {
            return (GetEntryItemHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 39464, new Class[0], GetEntryItemHelper.class);
        } else {
            if (mInstance == null) {
                synchronized (mLock) {
                    // The second null check inside the lock stops two threads that both saw null
                    // outside it from each creating an instance.
                    if (mInstance == null)
                        mInstance = new GetEntryItemHelper();
                }
            }
            return mInstance;
        }
    }

    /**
     * Bound to the main looper, so handleMsg and everything it does to the cache, the task map and
     * the callbacks runs on the UI thread.
     */
    WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    private GetEntryItemHelper() {
        mCache = new MaxSizeLinkedHashMap<Long, EntryItem>(ENTRY_INFO_CACHE_SIZE, 10, true);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 39465, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 39465, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        int what = msg.what;
        Object obj = msg.obj;
        if (what == WHAT_GET_ENTRY_INFO || what == WHAT_GET_ENTRY_INFO_CANCEL) {

            try {
                // Payload layout is [media id, loaded item or null, callback list, posting task].
                // A layout mismatch throws inside the try and is only logged.
                Object[] resp = (Object[]) obj;

                long id = (Long) resp[0];
                EntryItem following = (EntryItem) resp[1];
                // A null result is not cached, so any earlier entry for this id stays in place.
                if (following != null) {
                    mCache.put(id, following);
                }
                ArrayList<SSCallback> callbacks = (ArrayList<SSCallback>) resp[2];

                GetEntryItemTask task = (GetEntryItemTask) resp[3];

                // remove task
                if (task == mTaskMap.get(id)) {
                    mTaskMap.remove(id);
                    Logger.d(TAG, "remove task; id:" + id);
                }

                // notify
                int notifyResult = RESULT_CANCEL;
                // A success message still reports RESULT_CANCEL if the task was canceled after its
                // last check in run, for example between the load finishing and this message being
                // handled.
                if (what != WHAT_GET_ENTRY_INFO_CANCEL && !task.isCanceled()) {
                    notifyResult = RESULT_GOT_DATA;
                }
                Logger.d(TAG, "got data : " + (following != null) + "; action_cancel :" + (what == WHAT_GET_ENTRY_INFO_CANCEL));

                if (callbacks != null) {
                    for (SSCallback callback : callbacks) {
                        if (callback == null)
                            continue;
                        // Callbacks receive the item even with RESULT_CANCEL, and with
                        // RESULT_GOT_DATA it can be null when the load failed.
                        callback.onCallback(notifyResult, id, following);
                    }
                }

            } catch (Exception e) {
                Logger.throwException(e);
            }
        }// end if what == WHAT_GET_ENTRY_INFO
    }

    /**
     * get from cache
     */
    public EntryItem getEntryItem(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 39466, new Class[]{Long.TYPE}, EntryItem.class)) {
            return (EntryItem) PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 39466, new Class[]{Long.TYPE}, EntryItem.class);
        }
        // Ids of zero or below are treated as invalid and never looked up.
        UIUtils.assertInUIThread();
        if (mediaId <= 0) {
            Logger.w(TAG, "getEntryItem -  mMediaId <= 0");
            return null;
        }
        EntryItem following = mCache.get(mediaId);

        // A cached item counts only if its id matches and it has a non-empty share URL. Otherwise
        // the lookup falls through to EntryItem's store.
        if (following != null && following.mId == mediaId && !StringUtils.isEmpty(following.mShareUrl)) {
            Logger.d(TAG, "getEntryItem -  have get data from cache");
            return following;
        }

        // find from EntryItem cache
        following = EntryItem.optObtain(mediaId);
        if (following != null && following.mId == mediaId && !StringUtils.isEmpty(following.mShareUrl)) {
            Logger.d(TAG, "getEntryItem -  have get data from EntryItem cache ");
            // Copied into this cache so the next lookup for the id is answered by the first check.
            mCache.put(mediaId, following);
            return following;
        }

        Logger.d(TAG, "getEntryItem -  not get data");
        return null;

    }


    /**
     * query from server async, joining a running task for the same id if there is one
     */
    public void queryEntryItem(long mediaId, SSCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId), callback}, this, changeQuickRedirect, false, 39467, new Class[]{Long.TYPE, SSCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaId), callback}, this, changeQuickRedirect, false, 39467, new Class[]{Long.TYPE, SSCallback.class}, Void.TYPE);
            return;
        }
        // Invalid input returns silently, so the callback is never called.
        if (mediaId <= 0 || callback == null) {
            return;
        }
        UIUtils.assertInUIThread();

        GetEntryItemTask task = mTaskMap.get(mediaId);
        // add to old task's callback
        if (task != null) {
            // A task that is finished or canceled has already handed its callback list to the
            // handler. A new task is started instead, and it replaces the old one in the map.
            if (!task.isCanceled() && !task.mIsDone) {
                task.addCallback(callback);
                Logger.d(TAG, "queryEntryItem , add old task;  mMediaId:" + mediaId);
                return;
            }
        }

        // add new task
        task = new GetEntryItemTask(mediaId, callback);
        mTaskMap.put(mediaId, task);
        task.start();
        Logger.d(TAG, "queryEntryItem , add new task;  mMediaId:" + mediaId);
    }

    /**
     * cancel the request
     */
    public void cancelQueryTask(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 39468, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 39468, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        UIUtils.assertInUIThread();
        GetEntryItemTask task = mTaskMap.get(mediaId);
        if (task == null || task.mIsDone || task.isCanceled())
            return;
        // After cancel, the task is removed from the map so the next query starts a fresh request.
        // If the task still posts its message, its callbacks get RESULT_CANCEL.
        task.cancel();

        mTaskMap.remove(mediaId);
    }

    private class GetEntryItemTask extends ApiThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long mMediaId;
        private ArrayList<SSCallback> mCallbacks = new ArrayList<>();
        /**
         * Written on the worker thread and read on the UI thread by queryEntryItem and
         * cancelQueryTask, hence volatile.
         */
        private volatile boolean mIsDone;

        public GetEntryItemTask(long mediaId, SSCallback callback) {
            super("GetEntryItemTask", IRequest.Priority.IMMEDIATE);
            mMediaId = mediaId;
            mCallbacks.add(callback);
        }

        public void addCallback(SSCallback callback) {
            if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 39469, new Class[]{SSCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 39469, new Class[]{SSCallback.class}, Void.TYPE);
                return;
            }
            if (callback == null)
                return;
            // Guarded because addCallback runs on the UI thread while the worker may be reading
            // the list through getCallbacks.
            synchronized (mCallbacks) {
                mCallbacks.add(callback);
            }
        }

        private ArrayList<SSCallback> getCallbacks() {
            synchronized (mCallbacks) {
                return mCallbacks;
            }
        }


        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39470, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39470, new Class[0], Void.TYPE);
                return;
            }
            super.run();
            EntryItem following = null;

            // The first check skips the network load entirely when the task was canceled before it
            // ran.
            if (isCanceled()) {
                mIsDone = true;
                mHandler.obtainMessage(WHAT_GET_ENTRY_INFO_CANCEL, new Object[]{mMediaId,
                        following,
                        getCallbacks(),
                        this}).sendToTarget();
                return;
            }

            try {
                // A failed load only logs. The item stays null and, if the task was not canceled,
                // the callbacks get RESULT_GOT_DATA with a null item.
                following = SubscribeHelper.loadEntryItem(mMediaId);
            } catch (Throwable e) {
                Logger.w(TAG, "get pgc entryItem exception: " + e);
            }

            if (isCanceled()) {
                mIsDone = true;
                mHandler.obtainMessage(WHAT_GET_ENTRY_INFO_CANCEL, new Object[]{mMediaId,
                        following,
                        getCallbacks(),
                        this}).sendToTarget();
                return;
            }

            // Marked done before posting, so from this point queryEntryItem starts a new task for
            // the id instead of adding callbacks to this one.
            mIsDone = true;
            mHandler.obtainMessage(WHAT_GET_ENTRY_INFO, new Object[]{mMediaId,
                    following,
                    getCallbacks(),
                    this}).sendToTarget();

        }


    }

}
