/*
 * Keeps the in-memory lists of entry groups and subscribed items and passes each change to weakly
 * held listeners. Load requests start background threads that post results back through mHandler,
 * and handleMsg applies them to the shared lists. Subscribe-list replies carry a request id, and a
 * reply whose id differs from mReqId is dropped, so each new pull or login change makes earlier
 * replies stale. Single-entry changes update the database on a worker thread and post
 * MSG_CHECK_SUBSCRIBE_STATUS, so that checkSubscribeStatus adds or removes the item inside
 * handleMsg. The flags mTipNew and mHasNewAdd record whether there is unseen content.
 */
package com.ss.android.article.base.feature.subscribe.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeResult;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SubscribeProcessor implements WeakHandler.IHandler {
    private static final String TAG = "SubscribeProcessor";

    /**
     * Always true, so checkSubscribeStatus always drops an entry from mSubscribeList once it is
     * reported as unsubscribed.
     */
    static final boolean REMOVE_UNSUBSCRIBED_ENTRY = true;

    /**
     * When PatchProxy.isSupport reports a replacement for a method through this field, that method
     * forwards its arguments with accessDispatch and skips its own body. The number passed in each
     * call tells the methods apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context mContext;

    protected Handler mHandler;

    /**
     * Listeners are held weakly, so one that nothing else references can disappear from this
     * container. notifyDataChanged still checks each one for null.
     */
    private WeakContainer<SubscribeManager.SubscribeListener> mListeners;

    protected int mSubscribeReqId = 0;
    protected boolean mLoadingSubscribeList = false;
    protected boolean mHasSubscribeData = false;
    protected long mSubscribeLastRefreshTime = 0;
    /**
     * Each pull and each login change increments this value, and a MSG_SUBSCRIBE_LIST reply is
     * applied only if its id matches. Example: a pull sends id 1, then onLoginStatusChanged raises
     * the value to 2 and its own pull raises it to 3. A late reply with id 1 is then ignored.
     */
    int mReqId = 0;
    protected List<EntryGroup> mGroupList = new ArrayList<>();
    protected List<SubscribeItem> mSubscribeList = new ArrayList<>();

    /**
     * Version from the last applied list reply. It is passed to the next SubscribeListThread and
     * compared with a new reply's version to decide mTipNew. onLoginStatusChanged resets it to
     * null.
     */
    protected String mVersion = null;
    protected boolean mTipNew = false;

    protected boolean mHasNewAdd = false;

    /**
     * Set by the first pull, so only that pull asks the thread to read local data as well.
     */
    protected boolean mLocalFetched = false;

    private boolean mIsLogin;

    /**
     * Only the application context is stored, not the context passed in. Replies from worker
     * threads come back to handleMsg through the WeakHandler.
     */
    public SubscribeProcessor(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new WeakHandler(this);
        mListeners = new WeakContainer<SubscribeManager.SubscribeListener>();
    }

    /**
     * Replaces the caller's list contents with the current group references, so the caller holds a
     * snapshot that later updates to mGroupList do not change.
     */
    public void getEntryGroupList(List<EntryGroup> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 40003, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 40003, new Class[]{List.class}, void.class);
            return;
        }
        list.clear();
        list.addAll(mGroupList);
    }

    public void pullEntryGroupList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40004, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40004, new Class[0], void.class);
        } else {
            // The thread is given mHandler, and group-list replies are handled under
            // MSG_ENTRY_GROUP_LIST in handleMsg.
            new EntryGroupListThread(mContext, mHandler, true, true).start();
        }
    }

    /**
     * Reads one group's entries from the database on a worker thread, puts gid in mArg and posts
     * MSG_ENTRY_LIST. handleMsg forwards that result to the listeners unchanged.
     */
    void getEntryList(final long gid) {
        if (PatchProxy.isSupport(new Object[]{new Long(gid)}, this, changeQuickRedirect, false, 40005, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(gid)}, this, changeQuickRedirect, false, 40005, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        new AbsApiThread() {

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40022, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40022, new Class[0], Void.TYPE);
                    return;
                }
                SubscribeResult result = SubscribeResult.ofEntryList(DBHelper.getInstance(mContext).queryEntryGroup(gid));
                result.mArg = gid;
                mHandler.obtainMessage(SubscribeThreads.MSG_ENTRY_LIST, 0, 0, result).sendToTarget();
            }
        }.start();
    }

    /**
     * Same snapshot copy as getEntryGroupList, but for the subscribed items.
     */
    public void getSubscribeList(List<SubscribeItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 40006, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 40006, new Class[]{List.class}, void.class);
            return;
        }
        list.clear();
        list.addAll(mSubscribeList);
    }

    public void addWeakListener(SubscribeManager.SubscribeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 40007, new Class[]{SubscribeManager.SubscribeListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 40007, new Class[]{SubscribeManager.SubscribeListener.class}, void.class);
            return;
        }
        // Null listeners are ignored rather than stored.
        if (listener == null) {
            return;
        }
        mListeners.add(listener);
    }

    public void removeWeakListener(SubscribeManager.SubscribeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 40008, new Class[]{SubscribeManager.SubscribeListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 40008, new Class[]{SubscribeManager.SubscribeListener.class}, void.class);
            return;
        }
        if (listener == null) {
            return;
        }
        mListeners.remove(listener);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 40009, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 40009, new Class[]{Message.class}, void.class);
            return;
        }
        switch (msg.what) {
            case SubscribeThreads.MSG_ENTRY_GROUP_LIST: //订阅类别列表
                // The group list is replaced only when arg1 is 0. Otherwise the old list is kept,
                // and the listeners are still notified below.
                if (msg.arg1 == 0) {
                    SubscribeThreads.EntryGroupListObj obj = (SubscribeThreads.EntryGroupListObj) msg.obj;
                    mGroupList.clear();
                    mGroupList.addAll(obj.mGroupList);
                    // arg2 of 2 equals DATA_FROM_SERVER. The sync time is recorded only for a
                    // non-empty list from that source.
                    if (!mGroupList.isEmpty() && msg.arg2 == 2) {
                        AppData.inst().updateSyncEntryGroupListTime();
                    }
                }
                notifyDataChanged(SubscribeResult.ofGroupList());
                break;
            case SubscribeThreads.MSG_ENTRY_LIST:
                notifyDataChanged((SubscribeResult) msg.obj);
                break;
            case SubscribeThreads.MSG_SUBSCRIBE_LIST:
                SubscribeThreads.SubscribeListObj  obj = null;
                // A missing or differently typed obj leaves obj null, and the whole reply is
                // skipped.
                if (msg.obj instanceof SubscribeThreads.SubscribeListObj) {
                    obj = (SubscribeThreads.SubscribeListObj) msg.obj;
                }

                if (obj != null && obj.mReqId == mReqId) {
                    // A reply flagged as local data leaves mLoadingSubscribeList set, so only a
                    // non-local reply ends the loading state.
                    if (!obj.mIsLocalData) {
                        this.mLoadingSubscribeList = false;
                    }
                    // A positive arg1 is passed to the listeners as the result's code. The list,
                    // the version and the tip state stay untouched.
                    if (msg.arg1 > 0) {
                        notifyDataChanged(SubscribeResult.ofSubscribeList(msg.arg1));
                        break;
                    }

                    this.mHasSubscribeData = true;
                    if (!obj.mIsLocalData) {
                        this.mSubscribeLastRefreshTime = System.currentTimeMillis();
                    }

                    String oldVersion = mVersion;
                    // A remote reply without mRefresh keeps the current list and only asks the
                    // listeners to sync their status. Local or refreshed replies replace the list.
                    if (!obj.mRefresh && !obj.mIsLocalData) {
                        notifyDataChanged(SubscribeResult.ofSyncSubStatus());
                    } else {
                        // Collects the ids of current items marked tip_new, so the mark carries
                        // over to items with the same id in the new list. Example: if old item 7
                        // has tip_new and the reply also contains 7, the new item 7 gets tip_new
                        // true. If the reply list is null, the list is cleared and stays empty.
                        HashMap<String, Boolean> map = new HashMap<String, Boolean>();

                        if (obj.mSubscribeList != null) {
                            for (SubscribeItem item : mSubscribeList) {
                                if (item.tip_new) {
                                    map.put(String.valueOf(item.id), Boolean.TRUE);
                                }
                            }
                        }

                        this.mSubscribeList.clear();

                        // The old version was saved in oldVersion above, so the tip comparison
                        // below still sees the previous value.
                        this.mVersion = obj.mReturnVersion;

                        if (obj.mSubscribeList != null) {
                            for (SubscribeItem item : obj.mSubscribeList) {
                                if (map.containsKey(String.valueOf(item.id))) {
                                    item.tip_new = true;
                                }
                            }

                            this.mSubscribeList.addAll(obj.mSubscribeList);
                        }

                        notifyDataChanged(SubscribeResult.ofSubscribeList(0));
                    }
                    // Tip-new is true only when the reply sets mTipNew and its version differs
                    // from the previous one. Example: old "a" and reply "a" give false, even if
                    // the reply flags a tip.
                    boolean tipNew = obj.mTipNew
                            && !StringUtils.equal(oldVersion, obj.mReturnVersion);
                    // The field is written only when the value actually changes.
                    if (mTipNew != tipNew) {
                        mTipNew = tipNew;
                        notifyTipNew();
                    }
                }
                break;
            case SubscribeThreads.MSG_SUBSCRIBE_ACTION:
                break;
            case SubscribeThreads.MSG_CHECK_SUBSCRIBE_STATUS:
                // Worker threads post an EntryItem here, and checkSubscribeStatus then runs on the
                // handler's thread with notify set to true.
                if (msg.obj instanceof EntryItem) {
                    EntryItem item = (EntryItem) msg.obj;
                    checkSubscribeStatus(item, true);
                }
                break;
            default:
                break;
        }
    }

    private void notifyDataChanged(SubscribeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 40010, new Class[]{SubscribeResult.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 40010, new Class[]{SubscribeResult.class}, void.class);
            return;
        }
        // Every live listener receives the same result object.
        for (SubscribeManager.SubscribeListener listener : mListeners) {
            if (listener != null) {
                listener.onSubscribeDataChanged(result);
            }
        }
    }

    public boolean isLoadingSubscribeList() {
        return mLoadingSubscribeList;
    }

    //下拉列表
    public void pullSubscribeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40011, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40011, new Class[0], void.class);
        } else {
            pullSubscribeList(SubscribeThreads.SYNC_SUB_TYPE_PULL);
        }
    }

    /**
     * Increments mReqId so any reply already in flight is dropped. Local data is requested only on
     * the first call. The loading flag is set before the thread starts, and the current version
     * and tip state are passed along with the request.
     */
    public void pullSubscribeList(int reqType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqType)}, this, changeQuickRedirect, false, 40012, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqType)}, this, changeQuickRedirect, false, 40012, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mReqId++;

        boolean fetchLocal = !mLocalFetched;
        if (!mLocalFetched) {
            mLocalFetched = true;
        }

        mLoadingSubscribeList  = true;

        new SubscribeListThread(mContext, mHandler, mReqId, reqType,
                mVersion, mIsLogin, fetchLocal, true, mTipNew).start();
    }

    /**
     * Clears all subscription state first, so listeners see an empty list before the new pull's
     * reply arrives.
     */
    public void onLoginStatusChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40013, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40013, new Class[0], void.class);
            return;
        }
        // Invalidates in-flight replies right away. The pull below increments the value again.
        mReqId++;

        mLoadingSubscribeList = false;
        mHasSubscribeData = false;
        mSubscribeLastRefreshTime = 0;
        mSubscribeList.clear();
        mVersion = null;

        if (mTipNew) {
            mTipNew = false;
            notifyTipNew();
        }

        notifyDataChanged(SubscribeResult.ofSubscribeList(0));

        //处理登录和登出两种情况
        pullSubscribeList(SubscribeThreads.SYNC_SUB_TYPE_LOGIN);
    }

    /**
     * Does nothing for ids of zero or less, or when a known EntryItem already has the requested
     * state. The network is checked before the thread starts and again inside it. The server's
     * copy of the entry is then written to the database and posted back for checkSubscribeStatus.
     * Any exception ends the attempt with no message.
     */
    public void subscribeHook(final long id, final boolean subscribed) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40014, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40014, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (id <= 0) {
            return;
        }

        EntryItem item = EntryItem.optObtain(id);
        if (item != null && item.isSubscribed() == subscribed) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        new AbsApiThread() {

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40023, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40023, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        return;
                    }
                    EntryItem item  = SubscribeHelper.loadEntryItem(id);
                    if (item != null) {
                        //让这个订阅号和用户的关注状态一致。
                        DBHelper.getInstance(mContext).updateEntrySubscribe(item, item.isSubscribed());

                        mHandler.obtainMessage(SubscribeThreads.MSG_CHECK_SUBSCRIBE_STATUS, item).sendToTarget();
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Prefers the local database row: it takes the requested state, is stored and is posted back.
     * Only when no row exists is the entry loaded from the server, and in that case it keeps the
     * server's state instead of the argument.
     */
    void tryFetchEntryAndCheckSubscribe(final long id, final boolean subscribed) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40015, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40015, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        new AbsApiThread() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40024, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40024, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    DBHelper dbHelper = DBHelper.getInstance(mContext);
                    EntryItem item = dbHelper.queryEntryItem(id);
                    if (item != null) {
                        item.setSubscribed(subscribed);
                        dbHelper.updateEntrySubscribe(item, item.isSubscribed());
                        mHandler.obtainMessage(SubscribeThreads.MSG_CHECK_SUBSCRIBE_STATUS, item).sendToTarget();
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        return;
                    }
                    item = SubscribeHelper.loadEntryItem(id);

                    if (item != null) {
                        dbHelper.updateEntrySubscribe(item, item.isSubscribed());

                        mHandler.obtainMessage(SubscribeThreads.MSG_CHECK_SUBSCRIBE_STATUS, item).sendToTarget();
                    }
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * Handles three cases. An unsubscribed entry is removed from the list. A subscribed entry with
     * full data is added to the front if it is missing. A subscribed entry with only an id is
     * first fetched in full through tryFetchEntryAndCheckSubscribe, which posts it back here.
     */
    void checkSubscribeStatus(EntryItem mData, boolean notify) {
        if (PatchProxy.isSupport(new Object[]{mData, new Byte(notify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40016, new Class[]{EntryItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mData, new Byte(notify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40016, new Class[]{EntryItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mData == null) {
            return;
        }

        boolean subscribed = mData.isSubscribed();
        if (!subscribed) {
            if (REMOVE_UNSUBSCRIBED_ENTRY) {
                boolean hasItem = false;
                Iterator<SubscribeItem> iterator = mSubscribeList.iterator();
                while (iterator.hasNext()) {
                    SubscribeItem item = iterator.next();
                    if (mData.mId == item.id) {
                        iterator.remove();

                        hasItem = true;
                        // Only the first item with a matching id is removed.
                        break;
                    }
                }

                if (hasItem) {
                    SubscribeResult result = SubscribeResult.ofSubscribeList(0);
                    result.mData = mData;
                    if (notify) {
                        notifyDataChanged(result);
                    }

                    boolean hasNew = false;
                    Iterator<SubscribeItem> iterator1 = mSubscribeList.iterator();
                    while (iterator1.hasNext()) {
                        SubscribeItem item = iterator1.next();
                        if (item.tip_new) {
                            hasNew = true;
                            break;
                        }
                    }
                    // mHasNewAdd is cleared only when no remaining item is still marked tip_new.
                    if (!hasNew) {
                        mHasNewAdd = false;
                        notifyTipNew();
                    }
                }
            }
        } else if (!mData.isIdOnly()) {
            boolean hasItem = false;
            for (SubscribeItem item : mSubscribeList) {
                if (item.id == mData.mId) {
                    hasItem = true;
                    break;
                }
            }
            if (!hasItem) {
                SubscribeItem item = new SubscribeItem(mData);
                item.tip_new = true;
                item.item_description = mData.mDescription;
                // The new item goes first and is marked tip_new, so it counts toward the tip
                // state.
                mSubscribeList.add(0, item);

                SubscribeResult result = SubscribeResult.ofSubscribeList(0);
                // mArg is set to 1 only on this add path, which sets it apart from the removal
                // notification above.
                result.mArg = 1L;
                result.mData = mData;
                if (notify) {
                    notifyDataChanged(result);
                }
                mHasNewAdd = true;
                refreshTipNew();
            }
        } else {
            tryFetchEntryAndCheckSubscribe(mData.mId, subscribed);
        }
    }


    /**
     * Does nothing while a load is running. If local data was never read, it pulls without
     * checking the network. Otherwise it pulls only when the last remote refresh is older than
     * duration and the network is available. Example: with duration 60000 and a refresh 90000 ms
     * ago, it pulls if online. After a login change the refresh time is 0, so the next call
     * qualifies.
     */
    void trySyncSubscribeList(long duration) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 40017, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 40017, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (mLoadingSubscribeList) {
            return;
        }

        long now = System.currentTimeMillis();
        if (!mLocalFetched || now - mSubscribeLastRefreshTime > duration) {
            if (!mLocalFetched) {
                // Request type 0 is SYNC_SUB_TYPE_BADGE.
                pullSubscribeList(0);
            } else if (NetworkUtils.isNetworkAvailable(mContext)) {
                pullSubscribeList(0);
            }
        }
    }

    boolean hasSubscribeData() {
        return mHasSubscribeData;
    }

    public boolean hasTipNew() {
        return mTipNew;
    }

    /**
     * Clears the tip state only when no item is still marked tip_new and none has a positive
     * badge.
     */
    void checkTipNewWhenClickItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40018, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40018, new Class[0], void.class);
            return;
        }
        boolean tipsItem = false;
        for (SubscribeItem item : mSubscribeList) {
            if (item.tip_new || item.badge > 0) {
                tipsItem = true;
                break;
            }
        }
        if (!tipsItem) {
            clearTipNew();
        }
    }

    public void clearTipNew() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40019, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40019, new Class[0], void.class);
            return;
        }
        // The flags are reset only when at least one of them is set.
        if (mHasNewAdd || mTipNew) {
            mTipNew = false;
            mHasNewAdd = false;
            notifyTipNew();
        }
    }

    void onVisitorSubscribeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40020, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40020, new Class[0], void.class);
            return;
        }
        // Only mHasNewAdd is cleared here, and mTipNew stays as it is.
        if (mHasNewAdd) {
            mHasNewAdd = false;
            notifyTipNew();
        }
    }

    private void refreshTipNew() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40021, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40021, new Class[0], void.class);
            return;
        }
        notifyTipNew();
    }

    private void notifyTipNew() {
    }
}
