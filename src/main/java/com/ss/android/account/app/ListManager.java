package com.ss.android.account.app;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a paged list of items loaded in the background and tells registered clients when a load
 * finishes. queryData bumps mReqId, marks loading and starts a worker thread that calls the
 * subclass's loadData to fill a QueryObj. doQuery posts the result back through mHandler as
 * message 10 or 11, and handleMsg passes it to onDataLoaded. onDataLoaded drops any reply whose id
 * is not the latest mReqId, then either replaces the list (pull refresh) or appends to it (load
 * more), updating cursor, totals and visit counts before calling notifyClients. queryData does
 * nothing while mIsLoading is set, so at most one query it starts is pending at a time.
 */
public abstract class ListManager<T> implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final Context mContext;
    /**
     * Clients are held through a WeakContainer; notifyClients skips any null entry.
     */
    protected final WeakContainer<ListClient> mClients;
    /**
     * This is the backing list: getList returns a copy of it and getDataList returns it as is.
     */
    protected final List<T> mList = new ArrayList();
    protected boolean mHasMore;
    protected boolean mIsLoading;
    protected boolean mIsPullRefreshing;
    /**
     * The cursor from the last successful reply. A refresh that returns nothing, with a token that
     * does not match, resets it to an empty string.
     */
    protected String mCursor;
    /**
     * This token comes from the last non-empty refresh and is sent with the next pull refresh. An
     * empty refresh reply carrying the same token means nothing changed.
     */
    protected String mCacheToken;
    protected long mLastTime;
    /**
     * This stays zero until the first successful pull refresh. tryPullRefresh fires only while it
     * is zero or less, and clearData resets it.
     */
    protected long mLastRefreshTime = 0;
    protected int mTotalCount;
    protected int mVisitDeviceCount = 0;
    protected int mVisitTotalCount = 0;
    protected int mVisitRecentCount = 0;
    protected int mAnonymousFollowersCount = 0;
    /**
     * request id
     */
    protected int mReqId;

    /**
     * This is the same value the default getQueryCount returns.
     */
    public static final int QUERY_COUNT = 20;

    /**
     * mHandler receives messages 10 and 11 from doQuery and routes them to handleMsg, so list
     * state is updated through the handler instead of on the worker thread.
     */
    protected WeakHandler mHandler = new WeakHandler(this);

    public ListManager(Context context) {
        mContext = context.getApplicationContext();
        mClients = new WeakContainer();
    }

    public void registerClient(ListClient listClient) {
        if (PatchProxy.isSupport(new Object[]{listClient}, this, changeQuickRedirect, false, 32361, new Class[]{ListClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listClient}, this, changeQuickRedirect, false, 32361, new Class[]{ListClient.class}, Void.TYPE);
            return;
        }
        mClients.add(listClient);
    }

    public void unregisterClient(ListClient listClient) {
        if (PatchProxy.isSupport(new Object[]{listClient}, this, changeQuickRedirect, false, 32362, new Class[]{ListClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listClient}, this, changeQuickRedirect, false, 32362, new Class[]{ListClient.class}, Void.TYPE);
            return;
        }
        mClients.remove(listClient);
    }

    /**
     * Auto-refreshes only a manager that has never refreshed, holds no items and has network;
     * otherwise it does nothing.
     */
    public void tryPullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32363, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32363, new Class[0], Void.TYPE);
        } else if (mList.isEmpty() && mLastRefreshTime <= 0 && NetworkUtils.isNetworkAvailable(mContext)) {
            pullRefresh();
        }
    }

    public void pullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32364, new Class[0], Void.TYPE);
            return;
        }
        queryData(true);
    }

    public void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32365, new Class[0], Void.TYPE);
        } else if (mList.isEmpty()) {
            queryData(true);
        } else {
            queryData(false);
        }
    }

    public List<T> getList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32366, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32366, new Class[0], List.class);
        }
        // A copy is returned, so changes to the result do not reach mList.
        return new ArrayList(mList);
    }

    @Deprecated
    public List<T> getDataList() {
        // Returns the live list; changes made through it alter the manager's state directly.
        return mList;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean isPullRefreshing() {
        return mIsPullRefreshing;
    }

    public long getLastTime() {
        return mLastTime;
    }

    @Override
    public void handleMsg(Message message) {
        boolean isSucc = false;
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 32367, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 32367, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // arg1 carries the request id that doQuery set. Code 10 means loadData returned true; 11
        // means it returned false or threw. Other codes are ignored.
        int reqId = message.arg1;
        switch (message.what) {
            case 10:
                isSucc = true;
                break;
            case 11:
                break;
            default:
                return;
        }
        // The instanceof test also rejects a null obj.
        if (message.obj instanceof QueryObj) {
            onDataLoaded(reqId, isSucc, (QueryObj) message.obj);
        }
    }

    public void onDataLoaded(int reqId, boolean isSucc, QueryObj<T> queryObj) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(reqId), Byte.valueOf(isSucc ? (byte) 1 : (byte) 0), queryObj}, this, changeQuickRedirect, false, 32368, new Class[]{Integer.TYPE, Boolean.TYPE, QueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(reqId), Byte.valueOf(isSucc ? (byte) 1 : (byte) 0), queryObj}, this, changeQuickRedirect, false, 32368, new Class[]{Integer.TYPE, Boolean.TYPE, QueryObj.class}, Void.TYPE);
        } else if (reqId == mReqId) {
            mIsLoading = false;
            if (isSucc) {
                boolean hasNewData = true;
                // getManagedList is a hook for subclasses; the default returns the list unchanged.
                List<T> list = getManagedList(queryObj.data);
                if (mIsPullRefreshing) {
                    if (list == null || list.isEmpty()) {
                        // An empty refresh carrying the same non-empty token as before keeps the
                        // list and reports hasNewData false. Any other empty refresh clears the
                        // list, the total and the cursor, and takes the visit counts from the
                        // reply.
                        if (!StringUtils.isEmpty(mCacheToken) && mCacheToken.equals(queryObj.token)) {
                            hasNewData = false;
                        } else {
                            mHasMore = false;
                            mList.clear();
                            mTotalCount = 0;
                            mCursor = "";
                            mVisitDeviceCount = queryObj.visitDeviceCount;
                            mVisitRecentCount = queryObj.visitRecentCount;
                            mVisitTotalCount = queryObj.visitTotalCount;
                            mAnonymousFollowersCount = queryObj.anonymousFollowersCount;
                        }
                    } else {
                        mList.clear();
                        mList.addAll(list);
                        mHasMore = queryObj.has_more;
                        mCacheToken = queryObj.token;
                        mTotalCount = queryObj.total_count;
                        // The total is never below the number of items held: a total_count of 5
                        // with 20 items gives 20.
                        if (mTotalCount < mList.size()) {
                            mTotalCount = mList.size();
                        }
                        mVisitDeviceCount = queryObj.visitDeviceCount;
                        mVisitRecentCount = queryObj.visitRecentCount;
                        mVisitTotalCount = queryObj.visitTotalCount;
                        mAnonymousFollowersCount = queryObj.anonymousFollowersCount;
                        mCursor = queryObj.cursor;
                    }
                    // This is set on every successful refresh, including empty ones, which stops
                    // tryPullRefresh from firing again.
                    mLastRefreshTime = System.currentTimeMillis();
                } else if (queryObj.data == null || queryObj.data.isEmpty()) {
                    mHasMore = false;
                    mCursor = queryObj.cursor;
                    if (mTotalCount > mList.size()) {
                        mTotalCount = mList.size();
                    }
                    hasNewData = false;
                } else {
                    // getCleanList lets the subclass filter the new page against mList before it
                    // is appended.
                    list = getCleanList(mList, list);
                    mList.addAll(list);
                    mHasMore = queryObj.has_more;
                    mCursor = queryObj.cursor;
                    // A page whose total_count is zero or below keeps the earlier total.
                    if (queryObj.total_count > 0 && queryObj.total_count != mTotalCount) {
                        mTotalCount = queryObj.total_count;
                    }
                    if (mTotalCount < mList.size()) {
                        mTotalCount = mList.size();
                    }
                }
                // last_timestamp is taken from every successful reply, whether refresh or page.
                mLastTime = queryObj.last_timestamp;
                // mIsLoading is already false here, so clients see the load as finished; the error
                // argument is 0 on success.
                notifyClients(hasNewData, 0);
            } else {
                int error = queryObj.error;
                // A failure code of zero or below becomes 18, so clients always receive a positive
                // error on failure.
                if (error <= 0) {
                    error = 18;
                }
                notifyClients(false, error);
            }
        }
    }

    /**
     * Returns the part of newList to append to currentList, as decided by the subclass.
     */
    public abstract List<T> getCleanList(List<T> currentList, List<T> newList);

    public List<T> getManagedList(List<T> list) {
        return list;
    }

    /**
     * The default page size ignores both arguments; overrides can vary it by refresh kind and
     * network type.
     */
    public int getQueryCount(boolean isPullRefresh, com.bytedance.common.utility.NetworkUtils.NetworkType networkType) {
        return 20;
    }

    /**
     * This leaves mHasMore, mCursor and the visit counts untouched. Resetting mLastRefreshTime
     * lets tryPullRefresh fire again once the list is empty.
     */
    public void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32369, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32369, new Class[0], Void.TYPE);
            return;
        }
        mList.clear();
        mTotalCount = 0;
        mLastRefreshTime = 0;
        mCacheToken = null;
    }

    /**
     * Passes the current mIsLoading to every live client along with the success flag and msg_arg.
     */
    public void notifyClients(boolean isSuccess, int msg_arg) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isSuccess ? (byte) 1 : (byte) 0), Integer.valueOf(msg_arg)}, this, changeQuickRedirect, false, 32370, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isSuccess ? (byte) 1 : (byte) 0), Integer.valueOf(msg_arg)}, this, changeQuickRedirect, false, 32370, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!mClients.isEmpty()) {
            for (ListClient listClient : mClients) {
                if (listClient != null) {
                    listClient.onLoadingStatusChanged(mIsLoading, isSuccess, msg_arg);
                }
            }
        }
    }

    public void queryData(final boolean pull_refresh) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(pull_refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32371, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(pull_refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32371, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!mIsLoading) {
            // mIsLoading is set before the thread starts, so a later call that arrives while this
            // query is pending returns at once.
            mIsPullRefreshing = pull_refresh;
            mIsLoading = true;
            final int reqId = mReqId + 1;
            mReqId = reqId;
            final String token;
            final int offset;
            // A refresh sends the cached token at offset 0. Load more sends no token and uses
            // mList.size() as the offset, so 40 items held gives offset 40. Both values are fixed
            // here, before the worker starts.
            if (pull_refresh) {
                token = mCacheToken;
                offset = 0;
            } else {
                token = null;
                offset = mList.size();
            }
            new AbsApiThread("ListManager-Thread") {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32373, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32373, new Class[0], Void.TYPE);
                    } else {
                        doQuery(reqId, pull_refresh, token, offset);
                    }
                }
            }.start();
        }
    }

    /**
     * Fills queryObj and returns true on success; doQuery turns a throw into queryObj.error.
     */
    public abstract boolean loadData(boolean pullRefresh, String cacheToken, int offset, QueryObj<T> queryObj) throws Throwable;

    void doQuery(int reqId, boolean pull_refresh, String cacheToken, int offset) {
        boolean loadSuccess = false;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(reqId), Byte.valueOf(pull_refresh ? (byte) 1 : (byte) 0), cacheToken, Integer.valueOf(offset)}, this, changeQuickRedirect, false, 32372, new Class[]{Integer.TYPE, Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(reqId), Byte.valueOf(pull_refresh ? (byte) 1 : (byte) 0), cacheToken, Integer.valueOf(offset)}, this, changeQuickRedirect, false, 32372, new Class[]{Integer.TYPE, Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Message obtainMessage;
        // The QueryObj starts with error 18, which is kept if loadData returns false without
        // setting another error.
        QueryObj queryObj = new QueryObj(reqId);
        try {
            loadSuccess = loadData(pull_refresh, cacheToken, offset, queryObj);
        } catch (Throwable e) {
            // loadSuccess stays false, so a throw is reported as message 11 with the classified
            // error.
            queryObj.error = AccountDependManager.inst().checkApiException(mContext, e);
        }
        if (loadSuccess) {
            obtainMessage = mHandler.obtainMessage(10);
        } else {
            obtainMessage = mHandler.obtainMessage(11);
        }
        obtainMessage.obj = queryObj;
        // The id travels in both arg1 and queryObj.reqId; handleMsg reads it from arg1.
        obtainMessage.arg1 = reqId;
        mHandler.sendMessage(obtainMessage);
    }

    public String getCursor() {
        return this.mCursor;
    }

    /**
     * This is the result holder that loadData fills on the worker thread and onDataLoaded reads.
     */
    public static class QueryObj<T> {
        public final int reqId;

        public List<T> data;
        public boolean has_more;
        public boolean is_first;
        public long last_timestamp;
        public String cursor;
        public int new_count;
        public int contacts_count;
        public int total_count;
        public String token;
        public int visitDeviceCount;
        public int visitRecentCount;
        public int visitTotalCount;
        public int anonymousFollowersCount;
        /**
         * This is the error reported when a load fails without setting its own error.
         */
        public int error = 18;

        public QueryObj(int reqId) {
            this.reqId = reqId;
        }
    }

    /**
     * Receives the loading flag, the success flag and an error code that is 0 on success.
     */
    public interface ListClient {
        void onLoadingStatusChanged(boolean isLoading, boolean isSuccess, int error);
    }

    public int getVisitDeviceCount() {
        return this.mVisitDeviceCount;
    }

    public int getVisitRecentCount() {
        return this.mVisitRecentCount;
    }

    public int getVisitTotalCount() {
        return this.mVisitTotalCount;
    }

    public int getAnonymousFollowersCount() {
        return this.mAnonymousFollowersCount;
    }
}
