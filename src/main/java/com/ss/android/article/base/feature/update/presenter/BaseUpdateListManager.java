/*
 * Keeps an in-memory list of update items for one list kind and fills it from a server API on a
 * background thread. queryData gives each request a fresh id and a cursor, then starts a
 * ListThread. That thread runs doQuery, which calls loadData and posts message 10 or 11 to
 * mHandler; handleMsg passes it to onDataLoaded. onDataLoaded drops stale replies, merges the page
 * into mList, moves the cursors and has-more flag, and tells the registered ListClients. Account
 * changes reset the list. Subclasses supply the request, parsing and local saving.
 */
package com.ss.android.article.base.feature.update.presenter;

import android.content.Context;
import android.os.Message;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.update.model.BaseUpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.model.UpdateSaveItem;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.util.ItemUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态列表数据管理器，完成下拉刷新、加载更多、保存最新N条动态
 * <p/>
 * 接口： @link loadData <br>
 * 保存数据： @link trySaveTopN <br>
 * 读取数据： @link LoadListTask <br>
 * 首次进入 @link tryPullRefresh <br>
 * 下拉刷新 @link pullRefresh <br>
 * 加载更多 @link loadMore <br>
 * 用户登录、登出 @link onAccountRefresh <br>
 */
public abstract class BaseUpdateListManager<T extends BaseUpdateItem>
        implements WeakHandler.IHandler, OnAccountRefreshListener {

    static final String TAG = "BaseUpdateListManager";
    /**
     * Default page size returned by getQueryCount; subclasses can override that method to change
     * it.
     */
    public static final int QUERY_COUNT = 20;
    /**
     * Carried in QueryObj.refresh_type; loadMore always passes REFRESH_TYPE_NON_UPDATE.
     */
    public static final int REFRESH_TYPE_UPDATE = 1;
    public static final int REFRESH_TYPE_NON_UPDATE = 2;

    // 支持的动态消息
    public static final int TYPE_UPDATE = 0;
    /**
     * These values, with TYPE_UPDATE above, are candidate list kinds for mType; loadData only
     * proceeds when the subclass's isValidType accepts mType.
     */
    public static final int TYPE_SELF_PROFILE = 1;
    public static final int TYPE_OTHER_PROFILE = 2;
    public static final int TYPE_FORUM = 3;
    public static final int TYPE_MSG = 4;
    public static final int TYPE_NOTIFICATION = 5;

    /**
     * Read by every PatchProxy.isSupport guard below. When that call reports support, the method
     * forwards to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Carries one request's inputs (reqId, cursor, user id, pull-refresh flag) from queryData to
     * the worker thread, and its parsed outputs back to onDataLoaded.
     */
    public static class QueryObj<T extends BaseUpdateItem> {
        public boolean hasMore;
        public int loginStatus;
        public List<UpdateItemRef<T>> data;
        public final boolean pullRefresh;
        /**
         * Starts at 18. loadData and doQuery overwrite it on specific failures, and onDataLoaded
         * falls back to 18 when it is not positive.
         */
        public int error = 18;
        /**
         * Compared with mReqId in onDataLoaded, so that the results of superseded requests are
         * ignored.
         */
        public final int reqId;
        /**
         * This is mMinCursor for a pull refresh and mMaxCursor for a load more; zero or less makes
         * a pull refresh replace the whole list.
         */
        public final long cursor;
        public final long loginUserId;
        /**
         * Newest cursor of the page, or the server's larger min_cursor; onDataLoaded merges it
         * into mMinCursor.
         */
        public long minCursor;
        /**
         * Oldest positive cursor of the page, or the server's smaller positive max_cursor; it
         * becomes mMaxCursor for the next load more.
         */
        public long maxCursor;
        public long lastTime;
        /**
         * Positive ids from the response's change_list, handed to tryRefreshUpdateItems; it stays
         * null when none are present.
         */
        public List<Long> changeList;
        /**
         * When true, onDataLoaded skips onRemoteDataLoadedHook; loadData itself never sets it.
         */
        public boolean dataFromLocal;
        /**
         * Parsed from the response's tips object, and only on a pull refresh.
         */
        public AdsAppItem adsItem;
        public int refresh_type;

        public QueryObj(int reqId, boolean refresh, long cursor, long loginUserId, int refresh_type) {
            this.reqId = reqId;
            this.pullRefresh = refresh;
            this.cursor = cursor;
            this.loginUserId = loginUserId;
            this.refresh_type = refresh_type;
        }
    }

    public interface ListClient {
        void onListDataChanged(int position);

        void onLoadingStarted();

        /**
         * error is 0 on success. newCount is the number of items a pull refresh added, or -1 when
         * no count applies.
         */
        void onLoadingStoped(boolean success, int error, int newCount, AdsAppItem item);

        void onAccountRefreshed();
    }

    protected final Context mContext;
    protected final WeakContainer<ListClient> mClients;
    protected final SpipeData mSpipe;
    protected AppData mAppData;
    /**
     * Items currently shown. Pull-refresh pages go to the front and load-more pages are appended
     * to the end.
     */
    protected final List<UpdateItemRef<T>> mList;
    /**
     * List kind given to the constructor and checked by isValidType before each request.
     */
    protected final int mType;

    //是否有更多
    protected boolean mHasMore;
    /**
     * Cleared on every successful load; nothing shown here sets it to true.
     */
    protected boolean mIsLocalData = false;
    //是否在加载
    protected boolean mIsLoading;
    /**
     * Only read in tryPullRefresh, which does nothing while this is true.
     */
    protected boolean mIsLoadingLocal = false;
    //记录min_cursor
    protected long mMinCursor = 0;
    //下一次获取数据的标志,max_cursor
    protected long mMaxCursor = 0;
    //成功刷新的时间
    protected long mLastRefreshTime = -1;
    //是否为下拉刷新
    protected boolean mIsPullRefreshing;
    //请求序号，用于丢弃过期的返回结果
    protected int mReqId;
    //是否获取本地数据
    protected volatile boolean mLocalLoaded = false;
    //本地缓存的前N条动态id
    protected HashSet<Long> mCacheSet = new HashSet<>();
    /**
     * Copy of the leading mList entries that trySaveTopN scanned; it is rebuilt on each save.
     */
    protected final List<UpdateItemRef<T>> mCacheList = new ArrayList<>();
    /**
     * Id of the user the top-N cache belongs to, set in trySaveTopN.
     */
    protected long mCacheUserId = 0;
    /**
     * Zero when logged out. Compared with QueryObj.loginUserId to detect an account switch during
     * a request.
     */
    protected long mLoginUserId;
    //是否已成功刷新过
    protected boolean mHasRefreshed = false;

    /**
     * Receives the messages that doQuery posts from the worker thread and passes them to
     * handleMsg.
     */
    protected final WeakHandler mHandler = new WeakHandler(this);
    /**
     * Set by enableLoadMoreTimeStamp; tryLoadMore refuses calls within 1000 ms of a non-zero
     * value.
     */
    protected long mLastLoadMoreTimestamp = 0;

    //外部是否可以阻止登陆刷新
    public boolean preventRefresh = false;

    /**
     * Registers for account events, records the current user (0 when logged out) and then calls
     * doInit. doInit runs before any field initialisers of the subclass, because those run only
     * after this constructor returns.
     */
    public BaseUpdateListManager(Context ctx, int type) {
        mContext = ctx.getApplicationContext();
        mType = type;
        mList = new ArrayList<>();
        mClients = new WeakContainer<>();

        mAppData = AppData.inst();
        mSpipe = SpipeData.instance();
        mSpipe.addAccountListener(this);
        mLoginUserId = 0;
        if (mSpipe.isLogin()) {
            mLoginUserId = mSpipe.getUserId();
        }

        doInit();
    }

    /**
     * 登录、登出
     */
    @Override
    public void onAccountRefresh(boolean isLogin, int type) {
        // Same guard as in the methods below: a supported dispatch replaces this body.
        if (PatchProxy.isSupport(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0), type}, this, changeQuickRedirect, false, 40241, new Class[]{boolean.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0), type}, this, changeQuickRedirect, false, 40241, new Class[]{boolean.class, int.class}, void.class);
            return;
        }
        //外部是否可以阻止登陆刷新
        if (preventRefresh) {
            return;
        }

        // Re-reads the user id. Only a real change of id resets the state, so a repeated
        // notification for the same user only updates mHasMore and notifies clients.
        long prevUserId = mLoginUserId;
        mLoginUserId = 0;
        if (mSpipe.isLogin()) {
            mLoginUserId = mSpipe.getUserId();
        }

        //登录用户id发生改变
        if (prevUserId != mLoginUserId) {
            // Bumping mReqId makes onDataLoaded discard the reply of the request still running for
            // the previous user.
            if (mIsLoading) {
                mIsLoading = false;
                mReqId++;
            }
            mList.clear();
            mLastRefreshTime = 0;
            mMinCursor = 0;
            mMaxCursor = 0;
            mHasMore = true;
            // Reports the emptied list with no error; -1 means there is no new-item count.
            notifyClients(true, 0, -1, null);
            checkCountHelper();
        }
        //未登录时没有更多
        if (!mSpipe.isLogin()) {
            mHasMore = false;
        }

        // Every client gets onAccountRefreshed, whether or not the user changed.
        for (ListClient client : mClients) {
            if (client != null) {
                client.onAccountRefreshed();
            }
        }
    }

    public void registerClient(ListClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 40242, new Class[]{ListClient.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 40242, new Class[]{ListClient.class}, void.class);
            return;
        }
        mClients.add(client);
    }

    /**
     * 解除注册
     * 释放内存
     */
    public void unregisterClient(ListClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 40243, new Class[]{ListClient.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 40243, new Class[]{ListClient.class}, void.class);
            return;
        }
        mClients.remove(client);
        //释放内存
        if (mClients.isEmpty()) {
            // The list is trimmed only when the last client has left and no request is running. It
            // is cut to its first 50 items, and mMaxCursor moves to the 50th item's cursor so the
            // next load more continues right after the kept items. For example, 120 items shrink
            // to 50 and mHasMore becomes true.
            if (!mIsLoading && mList.size() > 50) {
                List<UpdateItemRef<T>> temp = new ArrayList<UpdateItemRef<T>>();
                temp.addAll(mList.subList(0, 50));
                mList.clear();
                mList.addAll(temp);
                mMaxCursor = mList.get(49).cursor;
                mHasMore = true;
            }
        }
    }

    /**
     * 首次进入
     */
    public void tryPullRefresh(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 40244, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 40244, new Class[]{int.class}, void.class);
            return;
        }
        //正在加载，直接返回
        if (mIsLoading) {
            return;
        }
        // Also waits while local data is loading.
        if (mIsLoadingLocal) {
            return;
        }

        // Only an empty list triggers this first refresh; a list that already has items is left as
        // it is.
        if (mList.isEmpty()) {
            if (needLogin() && !mSpipe.isLogin()) {
                return;
            }
            // check refresh time
            if (mLastRefreshTime > 0) {
                // A positive time means an earlier refresh succeeded but left the list empty, so
                // no automatic retry follows; an account change resets the time to 0.
                return;
            }
            //网络可用
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                pullRefresh(type);
            }
        }
    }

    /**
     * Unlike tryPullRefresh, this refreshes even when the list has items and ignores
     * mIsLoadingLocal and mLastRefreshTime. It still needs a network, and a login when needLogin
     * returns true.
     */
    public void tryPullRefreshAsTip(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 40245, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 40245, new Class[]{int.class}, void.class);
            return;
        }
        if (mIsLoading) {
            return;
        }
        if (needLogin() && !mSpipe.isLogin()) {
            return;
        }

        if (NetworkUtils.isNetworkAvailable(mContext)) {
            pullRefresh(type);
        }
    }

    /**
     * 下拉刷新
     */
    public void pullRefresh(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 40246, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 40246, new Class[]{int.class}, void.class);
            return;
        }
        // queryData ignores the call while another request is running.
        queryData(true, type);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40247, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40247, new Class[0], void.class);
            return;
        }
        //列表为空时按刷新处理
        if (mList.isEmpty()) {
            queryData(true, REFRESH_TYPE_NON_UPDATE);
        } else {
            queryData(false, REFRESH_TYPE_NON_UPDATE);
        }
    }

    /**
     * 加载更多
     */
    public boolean tryLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40248, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40248, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Returns false within one second after a load more that reported more pages but added no
        // items. A zero timestamp never blocks, because the current time is far past 1000 ms.
        if (System.currentTimeMillis() - mLastLoadMoreTimestamp < 1000) {
            return false;
        }
        loadMore();
        return true;
    }

    public List<UpdateItemRef<T>> getList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40249, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40249, new Class[0], List.class);
        }
        // Returns a copy, so later changes to mList do not affect the caller's list.
        return new ArrayList<UpdateItemRef<T>>(mList);
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean isPullRefreshing() {
        return mIsPullRefreshing;
    }

    /**
     * 是否是最近缓存的几条动态
     */
    boolean isTopNItem(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 40250, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 40250, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Holds only the ids saved by the latest trySaveTopN.
        return mCacheSet.contains(id);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 40251, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 40251, new Class[]{Message.class}, void.class);
            return;
        }
        boolean success = false;
        // Message 10 sets success and falls through into case 11, so both share one dispatch; any
        // other message is ignored.
        switch (msg.what) {
            case 10:
                success = true;
            case 11:
                if (msg.obj instanceof QueryObj) {
                    onDataLoaded(success, (QueryObj<T>) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles each finished request. Replies with a stale reqId are dropped, and failures are
     * reported with a positive error code (18 if none was set). If the user changed mid-request,
     * the query is restarted. Otherwise the page is merged: a pull refresh puts new items in
     * front, while a load more appends them. Both branches end by passing changeList to
     * tryRefreshUpdateItems.
     */
    public void onDataLoaded(boolean isSuccess, QueryObj<T> queryObj) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), queryObj}, this, changeQuickRedirect, false, 40252, new Class[]{Boolean.TYPE, QueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), queryObj}, this, changeQuickRedirect, false, 40252, new Class[]{Boolean.TYPE, QueryObj.class}, Void.TYPE);
            return;
        }
        if (queryObj == null || queryObj.reqId != mReqId) {
            return;
        }
        // loadData stores -1 when the response has no login_status; the current login state fills
        // that gap.
        if (queryObj.loginStatus < 0) {
            queryObj.loginStatus = mSpipe.isLogin() ? 1 : 0;
        }
        // Cleared before any early return, so the next queryData can start.
        mIsLoading = false;
        if (!isSuccess) {
            int err = queryObj.error > 0 ? queryObj.error : 18;
            notifyClients(false, err, -1, null);
            return;
        }
        mHasRefreshed = true;
        mIsLocalData = false;
        boolean hasNew = false;
        int newCount = 0;
        long userId = queryObj.loginUserId;
        // The reply was fetched for another user than the current one. The old list is dropped,
        // and if a client is registered a new refresh starts, or error 12 is reported when
        // offline. With an empty list the reply is used as it is.
        if (!mList.isEmpty() && mLoginUserId != userId) {
            mList.clear();
            mMinCursor = 0;
            mMaxCursor = 0;
            checkCountHelper(true);
            if (mClients.isEmpty()) {
                return;
            }
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                queryData(true, queryObj.refresh_type);
            } else {
                notifyClients(true, 12, -1, null);
            }
            return;
        }
        // getItemRef lets a subclass reshape the page refs; the base returns them unchanged.
        List<UpdateItemRef<T>> temp = getItemRef(queryObj.data, mLoginUserId > 0);
        if (temp != null && temp.size() > 0 && !queryObj.dataFromLocal) {
            onRemoteDataLoadedHook(temp);
        }
        if (mIsPullRefreshing) {
            // A cursor of zero or less means this refresh started from the top, so the old list is
            // replaced. hasNew becomes true even for an empty page, so clients redraw.
            if (queryObj.cursor <= 0) {
                mList.clear();
                hasNew = true;
            }
            // newItems comes from ItemUtil.getCleanList over the current list and the page; when
            // it is null or empty, nothing is merged.
            List<UpdateItemRef<T>> newItems = ItemUtil.getCleanList(mList, temp);
            if (newItems == null || newItems.isEmpty()) {
                if (mMinCursor < queryObj.minCursor) {
                    mMinCursor = queryObj.minCursor;
                }
                if (mList.isEmpty()) {
                    mHasMore = false;
                }
            } else {
                hasNew = true;
                newCount = newItems.size();
                if (mMinCursor < queryObj.minCursor) {
                    mMinCursor = queryObj.minCursor;
                }
                // When the server reports more, the old items are dropped, only newItems remain,
                // and mMaxCursor takes the page's oldest cursor. Otherwise the old items follow
                // the new ones, and mMaxCursor changes only if the list was empty. For example, 40
                // old items plus 20 new ones with hasMore leave a list of 20.
                if (queryObj.hasMore) {
                    mHasMore = true;
                } else {
                    newItems.addAll(mList);
                }
                if (queryObj.hasMore || mList.isEmpty()) {
                    mMaxCursor = queryObj.maxCursor;
                }
                mList.clear();
                mList.addAll(newItems);
                // ===保存前N条到本地===
                trySaveTopN();
            }
            checkCountHelper(true);
            // Takes the time at which loadData finished; tryPullRefresh reads it later.
            mLastRefreshTime = queryObj.lastTime;
            notifyClients(hasNew, 0, newCount, queryObj.adsItem);
            // Clears the load-more throttle, so paging works right after a refresh.
            enableLoadMoreTimeStamp(false);
        } else {
            // On load more, mMaxCursor only moves toward older values. For example, with
            // mMaxCursor at 500, a reply of 300 gives 300, while a reply of 0 or 700 leaves 500.
            if (queryObj.maxCursor > 0 && (mMaxCursor <= 0 || mMaxCursor > queryObj.maxCursor)) {
                mMaxCursor = queryObj.maxCursor;
            }
            mHasMore = queryObj.hasMore;
            List<UpdateItemRef<T>> newItems = ItemUtil.getCleanList(mList, temp);
            if (newItems != null && !newItems.isEmpty()) {
                mList.addAll(newItems);
                hasNew = true;
            }
            // Starts the one-second tryLoadMore block only when the server claims more pages but
            // this page added nothing.
            enableLoadMoreTimeStamp(mHasMore && !hasNew);
            notifyClients(hasNew, 0, -1, queryObj.adsItem);
        }
        tryRefreshUpdateItems(queryObj.changeList);
    }

    /**
     * 保存最近N条动态
     */
    public void trySaveTopN() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40253, new Class[0], Void.TYPE);
            return;
        }
        if (!isSaveTopN()) {
            return;
        }
        // The cache set and list are rebuilt for the current user. Only refs with cellType 1 are
        // saved, at most 30, each with its cursor, times, reason and item JSON.
        mCacheUserId = mLoginUserId;
        mCacheSet.clear();
        List<UpdateSaveItem> saveList = new ArrayList<>();
        try {
            boolean saveCursor = isSaveCursor();
            // i counts every ref scanned, skipped ones included, so mCacheList covers the prefix
            // of mList up to the 30th saved item.
            int i = 0;
            for (UpdateItemRef<T> ref : mList) {
                i++;
                if (ref.cellType != 1) {
                    continue;
                }
                mCacheSet.add(ref.item.id);
                UpdateSaveItem item = new UpdateSaveItem(ref.item.id);
                item.cursor = ref.cursor;
                item.createTime = ref.item.createTime;
                item.reason = ref.reason;
                item.refreshTime = ref.item.refreshTime;
                JSONObject obj = ref.item.toJson();
                // When the subclass asks for it, cursor and create_time are also written into the
                // saved JSON.
                if (saveCursor) {
                    obj.put("cursor", ref.cursor);
                    obj.put("create_time", ref.item.createTime);
                }
                item.itemJson = obj.toString();

                putExtrasInSaveItem(item, ref.item);
                saveList.add(item);
                if (saveList.size() >= 30) {
                    break;
                }
            }
            mCacheList.clear();
            // The clamp keeps the subList range within the list.
            if (i > mList.size()) {
                i = mList.size();
            }
            if (i > 0) {
                mCacheList.addAll(mList.subList(0, i));
            }
            // Hands saveList, together with the current cursors and refresh time, to the subclass
            // for storage.
            SaveListTask(mContext, mLoginUserId, mMinCursor, mMaxCursor, mLastRefreshTime, saveList);
        } catch (Exception e) {
            Logger.w(TAG, "trySaveTopN exception: " + e);
        }
    }

    public void checkCountHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40254, new Class[0], Void.TYPE);
        } else {
            // The base checkCountHelper(boolean) does nothing; subclasses override it to react.
            checkCountHelper(false);
        }
    }

    public void checkCountHelper(boolean onRefresh) {
    }

    public void notifyClients(boolean hasNewData, int error, int newItemCount, AdsAppItem adsAppItem) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasNewData ? (byte) 1 : (byte) 0), new Integer(error), new Integer(newItemCount), adsAppItem}, this, changeQuickRedirect, false, 40255, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, AdsAppItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasNewData ? (byte) 1 : (byte) 0), new Integer(error), new Integer(newItemCount), adsAppItem}, this, changeQuickRedirect, false, 40255, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, AdsAppItem.class}, Void.TYPE);
            return;
        }
        // Reports the end of a load to every client; null entries are skipped.
        if (mClients.isEmpty()) {
            return;
        }
        for (ListClient client : mClients) {
            if (client != null) {
                client.onLoadingStoped(hasNewData, error, newItemCount, adsAppItem);
            }
        }
    }

    /**
     * 触发任务的刷新和加载更多
     *
     * @param isRefresh   刷新、加载更多
     * @param refresh_type 是否是更新任务
     */
    public void queryData(boolean isRefresh, int refresh_type) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0), new Integer(refresh_type)}, this, changeQuickRedirect, false, 40256, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0), new Integer(refresh_type)}, this, changeQuickRedirect, false, 40256, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // One request at a time: calls made during loading are dropped, not queued.
        if (mIsLoading) {
            return;
        }
        mIsPullRefreshing = isRefresh;
        mIsLoading = true;
        // A new id makes any older reply still in flight be ignored.
        mReqId++;
        long cursor;
        // A pull refresh asks from mMinCursor (newest known) and a load more from mMaxCursor
        // (oldest known); both are 0 after a reset.
        if (isRefresh) {
            cursor = mMinCursor;
        } else {
            cursor = mMaxCursor;
        }
        QueryObj<T> queryObj = new QueryObj<>(mReqId, mIsPullRefreshing, cursor, mLoginUserId, refresh_type);
        ListThread listThread = new ListThread(queryObj);
        listThread.start();
        // Clients get onLoadingStarted after the thread has started; the reply arrives later
        // through the handler.
        for (ListClient client : mClients) {
            if (client != null) {
                client.onLoadingStarted();
            }
        }
    }

    /**
     * Runs on ListThread. Any throwable from loadData becomes an error code from
     * TTUtils.checkApiException. The same QueryObj is always posted to mHandler, as message 10 on
     * success or 11 on failure.
     */
    void doQuery(QueryObj<T> queryObj) {
        if (PatchProxy.isSupport(new Object[]{queryObj}, this, changeQuickRedirect, false, 40257, new Class[]{QueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryObj}, this, changeQuickRedirect, false, 40257, new Class[]{QueryObj.class}, Void.TYPE);
            return;
        }
        boolean success = false;
        try {
            success = loadData(queryObj);
        } catch (Throwable t) {
            int err = TTUtils.checkApiException(mContext, t);
            queryObj.error = err;
        }
        int msgType = success ? 10 : 11;
        Message msg = mHandler.obtainMessage(msgType);
        msg.obj = queryObj;
        mHandler.sendMessage(msg);
    }

    /**
     * Runs on the worker thread and fills queryObj from one response. It fails with error 12 when
     * there is no network, 18 for an unsupported mType and 105 for a session_expired error. An
     * empty response or another message fails with the preset error. On success, each parsed item
     * gets its refreshTime and a ref, and the cursors, hasMore, change list, time and, on pull
     * refresh, the tips are stored.
     */
    public boolean loadData(QueryObj<T> queryObj) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{queryObj}, this, changeQuickRedirect, false, 40258, new Class[]{QueryObj.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{queryObj}, this, changeQuickRedirect, false, 40258, new Class[]{QueryObj.class}, Boolean.TYPE)).booleanValue();
        }
        com.bytedance.common.utility.NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(mContext);
        if (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.NONE) {
            queryObj.error = 12;
            return false;
        }
        if (!isValidType(mType)) {
            queryObj.error = 18;
            return false;
        }
        String response = sendRequest(queryObj, networkType);
        if (StringUtils.isEmpty(response)) {
            return false;
        }

        JSONObject json = new JSONObject(response);
        // getString throws when message is absent, and doQuery turns that exception into an error
        // code.
        String message = json.getString("message");
        if ("success".equals(message)) {
            // parse
            List<UpdateItemRef<T>> items = new ArrayList<>();
            json = json.getJSONObject("data");
            if (json == null) {
                return false;
            }
            JSONArray dataArray = null;
            if (json != null) {
                dataArray = json.optJSONArray("data");
            }
            // 本页最大的cursor作为min_cursor，最小的有效cursor作为max_cursor
            long newestCursor = 0;
            // For example, cursors 900, 0 and 700 give newestCursor 900 and oldestCursor 700; zero
            // cursors are never taken as the oldest.
            long oldestCursor = 0;
            if (dataArray != null && dataArray.length() > 0) {
                int size = dataArray.length();
                for (int j = 0; j < size; j++) {
                    JSONObject obj = dataArray.getJSONObject(j);
                    T item = parseUpdateItem(obj);
                    if (item != null) {
                        item.refreshTime = System.currentTimeMillis();
                        UpdateItemRef<T> ref = createUpdateItemRef(item);
                        items.add(ref);
                        if (ref.cursor > newestCursor) {
                            newestCursor = ref.cursor;
                        }
                        if (ref.cursor > 0 && (oldestCursor <= 0 || ref.cursor < oldestCursor)) {
                            oldestCursor = ref.cursor;
                        }
                    }
                }
            }
            queryObj.data = items;
            queryObj.hasMore = AbsApiThread.getHasMore(json, true);
            queryObj.loginStatus = json.optInt("login_status", -1);
            queryObj.minCursor = newestCursor;
            queryObj.maxCursor = oldestCursor;
            // The server's min_cursor wins if it is larger. Its max_cursor wins if it is positive
            // and smaller than the page's oldest, or when the page had none. For example, page
            // values 900/700 with server values 950/650 give 950/650.
            long minCursor = json.optLong("min_cursor");
            long maxCursor = json.optLong("max_cursor");
            if (queryObj.minCursor < minCursor) {
                queryObj.minCursor = minCursor;
            }
            if ((queryObj.maxCursor == 0 || queryObj.maxCursor > maxCursor) && maxCursor > 0) {
                queryObj.maxCursor = maxCursor;
            }
            JSONArray array = null;
            if (json != null) {
                array = json.optJSONArray("change_list");
            }
            // Ids of zero or less are dropped, and changeList stays null when the array is missing
            // or empty.
            long[] longIds = MiscUtils.extractLongArray(array);
            if (longIds != null && longIds.length > 0) {
                queryObj.changeList = new ArrayList<>();
                for (long id : longIds) {
                    if (id > 0) {
                        queryObj.changeList.add(id);
                    }
                }
            }
            // Copied into mLastRefreshTime after a pull refresh.
            queryObj.lastTime = System.currentTimeMillis();
            //解析tips数据
            if (queryObj.pullRefresh) {
                // A malformed tips object is ignored, so the load still succeeds.
                try {
                    json = json.optJSONObject("tips");
                    if (json != null) {
                        AdsAppItem item = AdsAppItem.parse(json);
                        queryObj.adsItem = item;
                    }
                } catch (Exception e) {
                }
            }

            return true;
        } else if ("error".equals(message) && "session_expired".equals(json.getJSONObject("data").optString("name"))) {
            // The name field inside data is what tells an expired session apart from other error
            // replies.
            queryObj.error = 105;
            return false;
        }
        Logger.w("UserListManager", "get update list failed: " + response);
        return false;
    }

    /**
     * 控制loadMore的频率，每次间隔1秒
     */
    public void enableLoadMoreTimeStamp(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40259, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40259, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // true stores the current time, which starts a one-second block for tryLoadMore; false
            // stores 0, which never blocks.
            mLastLoadMoreTimestamp = enable ? System.currentTimeMillis() : 0;
        }
    }

    //=====================子类需要实现的抽象方法========================
    public abstract void doInit();

    /**
     * isValidType gates every request in loadData; parseUpdateItem may return null to skip an
     * entry; createUpdateItemRef supplies the cursor and cellType that the code above reads.
     */
    public abstract boolean isValidType(int type);

    public abstract UpdateItemRef<T> createUpdateItemRef(T item);

    public abstract T parseUpdateItem(JSONObject obj);

    /**
     * Called on ListThread; a null or empty result counts as failure.
     */
    public abstract String sendRequest(QueryObj<T> query, com.bytedance.common.utility.NetworkUtils.NetworkType networkType);

    /**
     * Called after every successful load with the change_list ids, or null when there are none.
     */
    public abstract void tryRefreshUpdateItems(List<Long> changeList);

    public abstract void LoadListTask(Context ctx, long lastUserId, int type);

    public abstract boolean isSaveTopN();

    /**
     * Receives at most 30 items from trySaveTopN.
     */
    public abstract void SaveListTask(Context ctx, long userId, long minCursor, long maxCursor, long refreshTime, List<UpdateSaveItem> saveList);

    //===================下面方法为按需求开放出来====================
    public boolean shouldCheckCountHelper() {
        return false;
    }

    /**
     * 每次请求的条数
     */
    public int getQueryCount(boolean isPullRefresh, com.bytedance.common.utility.NetworkUtils.NetworkType networkType) {
        // Returns QUERY_COUNT whatever the arguments; subclasses may override it.
        return QUERY_COUNT;
    }

    public boolean isSaveCursor() {
        // Read by trySaveTopN to decide whether cursor and create_time go into the saved JSON.
        return false;
    }

    /**
     * 是否需要登录
     */
    public boolean needLogin() {
        // Read by tryPullRefresh and tryPullRefreshAsTip; while it returns true, neither starts a
        // refresh when logged out.
        return true;
    }

    /**
     * Called from onDataLoaded with each non-empty page that did not come from local data, before
     * the page is merged.
     */
    public void onRemoteDataLoadedHook(List<UpdateItemRef<T>> items) {

    }

    /**
     * Lets a subclass add fields to each saved item during trySaveTopN.
     */
    public void putExtrasInSaveItem(UpdateSaveItem saveItem, T updateItem) {

    }

    //=====================获取动态子项=====================
    public List<UpdateItemRef<T>> getItemRef(List<UpdateItemRef<T>> data, boolean isLogin) {
        // Receives the page refs and whether a user is logged in; the base returns the refs
        // unchanged.
        return data;
    }

    /**
     * Worker thread for a single request; each queryData starts a new one.
     */
    class ListThread extends AbsApiThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        QueryObj<T> query;

        public ListThread(QueryObj<T> query) {
            super("UpdateListManager-Thread");
            this.query = query;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40260, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40260, new Class[0], Void.TYPE);
            } else {
                // Hands the query to doQuery, which posts the outcome back to mHandler.
                doQuery(query);
            }
        }
    }
}
