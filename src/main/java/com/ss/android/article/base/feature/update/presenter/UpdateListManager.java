/*
 * Keeps a paged list of update items for one of four list types, 0 to 3, and fills in the hooks
 * its base class calls while paging: building the request URL, parsing items, wrapping them in
 * refs and starting background load and save tasks. For type 0 it first loads a list saved in the
 * database and shows it until a network load has run. It registers with the shared UpdateItemMgr
 * so deletions reach it, prunes mList and mCacheList on each one, keeps mCacheSet in step, and
 * tells the ListClients. Most methods first ask PatchProxy whether a redirect is registered for
 * their id through changeQuickRedirect; if so, the call goes to accessDispatch and the method's
 * own body is skipped.
 */
package com.ss.android.article.base.feature.update.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.bytedance.article.common.pinterface.other.IUpdateFragment;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.model.UpdateSaveItem;
import com.ss.android.common.util.UrlBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * List manager for UpdateItem; mType picks the request parameters, whether login is needed and
 * whether a local list is loaded and saved.
 */
public class UpdateListManager extends BaseUpdateListManager<UpdateItem> implements UpdateItemMgr.UpdateItemDeleteClient {
    /**
     * Checked by PatchProxy.isSupport at the top of most methods; while it holds no redirect, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static final String TAG = "UpdateListManager2";

    /**
     * Shared per-context instance from UpdateItemMgr.getInstance, used to map item refs, save
     * single items and deliver deletion callbacks.
     */
    protected final UpdateItemMgr mItemMgr;

    /**
     * Used only by type 2 requests; sendRequest refuses to send for type 2 while this is zero or
     * negative.
     */
    protected long mUserId;
    /**
     * Sent as forum_id only for type 3.
     */
    protected long mForumId;
    /**
     * Sent as talk_id for type 3 only when it is positive.
     */
    protected long mLocPostId;

    public UpdateListManager(Context context, int type) {
        super(context, type);
        mItemMgr = UpdateItemMgr.getInstance(context);
        // Registration happens in the constructor, so deletions reported through UpdateItemMgr
        // reach this instance from the moment it exists.
        mItemMgr.registerUpdateItemDeleteClient(this);
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public void setForumId(long forumId) {
        mForumId = forumId;
    }

    public void setLocPostId(long locPostId) {
        mLocPostId = locPostId;
    }

    /**
     * Accepts exactly the four types that sendRequest has a parameter branch for.
     */
    @Override
    public boolean isValidType(int type) {
        return type == 0
                || type == 1
                || type == 2
                || type == 3;
    }

    /**
     * Only type 1 needs a login; sendRequest also fails type 1 queries whose loginUserId is zero
     * or less.
     */
    @Override
    public boolean needLogin() {
        return mType == 1;
    }

    /**
     * Only type 0 keeps its top items saved, matching doInit, which loads a local list only for
     * that type.
     */
    @Override
    public boolean isSaveTopN() {
        return mType == 0;
    }

    @Override
    public boolean shouldCheckCountHelper() {
        return mType == 0;
    }

    /**
     * Only type 0 loads from the database. mLocalLoaded and mIsLoadingLocal are set before the
     * task starts, so the base class sees a local load in progress; the task's onPostExecute
     * clears mIsLoadingLocal. Refresh type 1 is what the task uses for a pull refresh if the local
     * list is rejected.
     */
    @Override
    public void doInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40358, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40358, new Class[0], Void.TYPE);
            return;
        } else if (mType == 0) {
            mLocalLoaded = true;
            mIsLoadingLocal = true;
            LoadListTask(mContext, mLoginUserId, 1);
        }
    }

    @Override
    public String sendRequest(QueryObj<UpdateItem> queryObj, NetworkUtils.NetworkType networkType) {
        if (PatchProxy.isSupport(new Object[]{queryObj, networkType}, this, changeQuickRedirect, false, 40359, new Class[]{QueryObj.class, NetworkUtils.NetworkType.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{queryObj, networkType}, this, changeQuickRedirect, false, 40359, new Class[]{QueryObj.class, NetworkUtils.NetworkType.class}, String.class);
        } else if (queryObj.loginUserId <= 0 && mType == 1) {
            queryObj.error = 113;
            return null;
        } else if (mUserId <= 0 && mType == 2) {
            queryObj.error = 18;
            return null;
        }

        Context context = mContext;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        String baseUrl = Constants.UPDATE_LIST_URL;
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.setUrl(baseUrl);

        // Each type sends its own source value; types 1 and 2 differ only in whose user_id is
        // sent, the login user's or mUserId.
        if(mType == 0){
            urlBuilder.addParam("source", 4);
            urlBuilder.addParam("screen_width", screenWidth);
        }else if(mType == 1){
            urlBuilder.addParam("user_id", queryObj.loginUserId);
            urlBuilder.addParam("source", 6);
        } else if (mType == 2) {
            urlBuilder.addParam("user_id", mUserId);
            urlBuilder.addParam("source", 6);
        } else if (mType == 3) {
            urlBuilder.addParam("source", 3);
            urlBuilder.addParam("forum_id", mForumId);
            if (mLocPostId > 0)
                urlBuilder.addParam("talk_id", mLocPostId);
            urlBuilder.addParam("screen_width", screenWidth);
        }

        // A non-positive count from getQueryCount falls back to 20, so the request always asks for
        // a positive number of items.
        int count = getQueryCount(true, networkType);
        if (count <= 0)
            count = 20;
        urlBuilder.addParam("count", count);

        // The cursor is sent only when positive. A pull refresh sends it as min_cursor, and a
        // later-page load sends it as max_cursor; for example, cursor 500 on a pull refresh gives
        // min_cursor=500 plus a type parameter holding refresh_type.
        if (queryObj.cursor > 0) {
            String curType = "max_cursor";
            if (queryObj.pullRefresh)
                curType = "min_cursor";
            urlBuilder.addParam(curType, queryObj.cursor);
        }

        if (queryObj.pullRefresh)
            urlBuilder.addParam("type", queryObj.refresh_type);

        String openUrl = urlBuilder.toString();

        String result = null;
        try {
            // An exception is printed and result stays null, so the caller gets null here as for a
            // rejected query, but without an error code being set.
            result = com.ss.android.common.util.NetworkUtils.executeGet(4 * 50 * 1024, openUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void LoadListTask(Context context, long loginUserId, int refreshtType) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(loginUserId), new Integer(refreshtType)}, this, changeQuickRedirect, false, 40360, new Class[]{Context.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(loginUserId), new Integer(refreshtType)}, this, changeQuickRedirect, false, 40360, new Class[]{Context.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            new LoadListTask(context, loginUserId, refreshtType).execute(new Void[0]);
        }
    }

    @Override
    public void putExtrasInSaveItem(UpdateSaveItem item, UpdateItem updateItem) {
        if (PatchProxy.isSupport(new Object[]{item, updateItem}, this, changeQuickRedirect, false, 40361, new Class[]{UpdateSaveItem.class, UpdateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, updateItem}, this, changeQuickRedirect, false, 40361, new Class[]{UpdateSaveItem.class, UpdateItem.class}, Void.TYPE);
            return;
        }
        try {
            if (item != null && updateItem != null && updateItem.originItem != null) {
                item.originId = updateItem.originItem.id;
                item.originRefreshTime = updateItem.originItem.refreshTime;
                item.originItemJson = updateItem.originItem.toJson().toString();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void SaveListTask(Context context, long loginUserId, long curCursor, long maxCursor, long lastTime, List<UpdateSaveItem> list) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(loginUserId), new Long(curCursor), new Long(maxCursor), new Long(lastTime), list}, this, changeQuickRedirect, false, 40362, new Class[]{Context.class, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(loginUserId), new Long(curCursor), new Long(maxCursor), new Long(lastTime), list}, this, changeQuickRedirect, false, 40362, new Class[]{Context.class, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, List.class}, Void.TYPE);
        } else {
            new SaveListTask(context, loginUserId, curCursor, maxCursor, lastTime, list).execute(new Void[0]);
        }
    }

    @Override
    public UpdateItem parseUpdateItem(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 40363, new Class[]{JSONObject.class}, UpdateItem.class)) {
            return (UpdateItem) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 40363, new Class[]{JSONObject.class}, UpdateItem.class);
        }
        return UpdateItem.extract(jsonObject);
    }

    @Override
    public UpdateItemRef<UpdateItem> createUpdateItemRef(UpdateItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 40364, new Class[]{UpdateItem.class}, UpdateItemRef.class)) {
            return (UpdateItemRef) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 40364, new Class[]{UpdateItem.class}, UpdateItemRef.class);
        }
        return new UpdateItemRef<UpdateItem>(item);
    }

    @Override
    public List<UpdateItemRef<UpdateItem>> getItemRef(List<UpdateItemRef<UpdateItem>> list, boolean fromCache) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(fromCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40365, new Class[]{List.class, Boolean.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list, new Byte(fromCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40365, new Class[]{List.class, Boolean.TYPE}, List.class);
        }
        return mItemMgr.getItemRef(list, fromCache);
    }

    @Override
    public void tryRefreshUpdateItems(List<Long> itemIds) {

    }

    /**
     * Collects into ret the ids of items in mList that are older than the times given in itemIds.
     * Map values are multiplied by 1000 before the compare; for example, a value of 100 gives
     * 100000, and an item with modifyTime 99 (99000) and refreshTime 99500 is added, while
     * refreshTime 100000 would skip it. Ids not in the map are skipped, and nothing is done when
     * either argument is null or empty, or mList is empty.
     */
    public void getItemNeedRefresh(Map<Long, Long> itemIds, List<Long> ret) {
        if (PatchProxy.isSupport(new Object[]{itemIds, ret}, this, changeQuickRedirect, false, 40366, new Class[]{Map.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemIds, ret}, this, changeQuickRedirect, false, 40366, new Class[]{Map.class, List.class}, Void.TYPE);
            return;
        } else if (itemIds != null && !itemIds.isEmpty() && ret != null && !mList.isEmpty()) {
            for (UpdateItemRef<UpdateItem> ref : mList) {
                long id = ref.item.id;
                Long modifyTime = itemIds.get(id);
                if (null == modifyTime) {
                    continue;
                }
                long time = modifyTime * 1000;
                if (ref.item.modifyTime * 1000 >= time || ref.item.refreshTime >= time) {
                    continue;
                }
                ret.add(id);
            }
        }
    }

    /**
     * isArticleId true matches items whose group.groupId equals itemId; false matches the item's
     * own id. Matched items are removed from the list, flagged as deleted, have their ids added to
     * deleteItemIds when that set is given, and are dropped from mCacheSet.
     */
    private void onItemDeleted(long itemId, Set<Long> deleteItemIds, boolean isArticleId) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId), deleteItemIds, new Byte(isArticleId ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40367, new Class[]{Long.TYPE, Set.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(itemId), deleteItemIds, new Byte(isArticleId ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40367, new Class[]{Long.TYPE, Set.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        boolean isListChanged = false;
        Iterator<UpdateItemRef<UpdateItem>> iterator = mList.iterator();
        while (iterator.hasNext()) {
            UpdateItemRef<UpdateItem> ref = iterator.next();
            if (ref != null && ref.item != null) {
                UpdateItem item = ref.item;
                boolean isMatch = (isArticleId && item.group != null && item.group.groupId == itemId) ||
                        (!isArticleId && item.id == itemId);
                if (isMatch) {
                    iterator.remove();
                    item.delete = true;

                    if (deleteItemIds != null)
                        deleteItemIds.add(item.id);

                    mCacheSet.remove(item.id);

                    isListChanged = true;
                }

                // Only in the mList pass, an item whose origin item has the deleted id keeps its
                // place and has just the origin flagged. The origin id is recorded in the set,
                // which is null on the onUpdateItemDeleted path.
                if (!isArticleId && item.originItem != null && item.originItem.id == itemId) {
                    item.originItem.delete = true;

                    if (deleteItemIds != null)
                        deleteItemIds.add(itemId);
                }
            }
        }

        // The same removal runs over mCacheList, but it does not set isListChanged, so removals
        // from the cache alone notify no client.
        iterator = mCacheList.iterator();
        while (iterator.hasNext()) {
            UpdateItemRef<UpdateItem> ref = iterator.next();
            if (ref != null && ref.item != null) {
                UpdateItem item = ref.item;
                boolean isMatch = (isArticleId && item.group != null && item.group.groupId == itemId) ||
                        (!isArticleId && item.id == itemId);
                if (isMatch) {
                    iterator.remove();
                    item.delete = true;

                    if (deleteItemIds != null)
                        deleteItemIds.add(item.id);

                    mCacheSet.remove(item.id);
                }
            }
        }

        // Clients are told only when mList lost at least one item, and onListDataChanged gets -1.
        if (isListChanged && !mClients.isEmpty()) {
            for (ListClient client : mClients) {
                if (client != null)
                    client.onListDataChanged(-1);
            }
        }
    }

    @Override
    public void onArticleDeleted(long groupId, Set<Long> ids) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), ids}, this, changeQuickRedirect, false, 40368, new Class[]{Long.TYPE, Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), ids}, this, changeQuickRedirect, false, 40368, new Class[]{Long.TYPE, Set.class}, Void.TYPE);
        } else {
            onItemDeleted(groupId, ids, true);
        }
    }

    @Override
    public void onUpdateItemDeleted(long updateItemId) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateItemId)}, this, changeQuickRedirect, false, 40369, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateItemId)}, this, changeQuickRedirect, false, 40369, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            onItemDeleted(updateItemId, null, false);
        }
    }

    @Override
    public void tryPullRefresh(int refreshType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(refreshType)}, this, changeQuickRedirect, false, 40370, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(refreshType)}, this, changeQuickRedirect, false, 40370, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // For type 0, any client that is an IUpdateFragment and not in front cancels the pull
        // refresh; clients of other types never block it.
        if (mType == 0) {
            for (ListClient client : mClients) {
                if (client instanceof IUpdateFragment && !((IUpdateFragment) client).isUpdateFront()) {
                    return;
                }
            }
        }
        super.tryPullRefresh(refreshType);
    }

    /**
     * Puts a newly published item at the head of mList. Null items and ids of zero or less are
     * ignored. The item takes mMinCursor as its cursor and the current time as refreshTime. If
     * UpdateItemMgr returns no ref, the method returns before mList is touched.
     */
    public void onUpdateItemPublish(UpdateItem updateItem) {
        if (PatchProxy.isSupport(new Object[]{updateItem}, this, changeQuickRedirect, false, 40371, new Class[]{UpdateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{updateItem}, this, changeQuickRedirect, false, 40371, new Class[]{UpdateItem.class}, Void.TYPE);
        } else if (updateItem != null && updateItem.id > 0) {
            updateItem.listFields.cursor = mMinCursor;
            updateItem.refreshTime = System.currentTimeMillis();
            UpdateItemRef<UpdateItem> ref = mItemMgr.getItemRef(updateItem);
            if (ref == null)
                return;
            // The list is rebuilt through a new list so the new ref sits at index 0, ahead of
            // every existing entry.
            List<UpdateItemRef<UpdateItem>> newList = new ArrayList<>();
            newList.add(ref);
            newList.addAll(mList);
            mList.clear();
            mList.addAll(newList);

            // The top N is saved, then the single item, and only after that are clients told with
            // onListDataChanged(0).
            trySaveTopN();

            mItemMgr.trySaveItem(updateItem);

            for (ListClient client : mClients) {
                if (client != null)
                    client.onListDataChanged(0);
            }
        }
    }

    /**
     * Inner, not static, because its result is applied straight to the manager's lists, cursors
     * and flags on the main thread.
     */
    class LoadListTask extends AsyncTask<Void, Void, QueryObj<UpdateItem>> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final long userId;
        private final int refreshtype;
        private Context context;

        public LoadListTask(Context context, long userId, int refreshtType2) {
            this.context = context;
            this.userId = userId;
            this.refreshtype = refreshtType2;
        }

        @Override
        public QueryObj<UpdateItem> doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 40372, new Class[]{Void[].class}, QueryObj.class)) {
                return (QueryObj) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 40372, new Class[]{Void[].class}, QueryObj.class);
            }
            try {
                DBHelper helper = DBHelper.getInstance(context);
                long[] lastTime = new long[1];
                List<UpdateItemRef<UpdateItem>> ref = helper.queryUpdateItemList(userId, lastTime);
                // Any exception in the query falls through to the null return, which onPostExecute
                // treats the same as a list that was too short.
                if (ref != null && ref.size() > 5) { // if the in-db list has 5 or fewer items, discard it
                    QueryObj<UpdateItem> query = new QueryObj<UpdateItem>(0, false,
                            0, userId, refreshtype);
                    query.data = ref;
                    query.lastTime = lastTime[0];
                    // The cursors are taken from the first and last rows in the order
                    // queryUpdateItemList returns them.
                    query.minCursor = ref.get(0).cursor;
                    query.maxCursor = ref.get(ref.size()-1).cursor;
                    return query;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(QueryObj<UpdateItem> result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 40373, new Class[]{QueryObj.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 40373, new Class[]{QueryObj.class}, Void.TYPE);
                return;
            }
            mIsLoadingLocal = false;

            doOnPostExecute(result);
            // When the local data was rejected or is still not shown, the list is empty, so a pull
            // refresh starts with the refresh type the task was created with. A null result
            // also starts one while the list is empty.
            if (result == null) {
                if (mList.isEmpty())
                    tryPullRefresh(refreshtype);
                return;
            } else if (mList.isEmpty()) {
                tryPullRefresh(result.refresh_type);
            }
        }

        /**
         * Shows the database list only if no refresh has happened yet, the result holds data,
         * mList is still empty and the result belongs to the current login user; any failed check
         * returns false and leaves the state as it was.
         */
        private boolean doOnPostExecute(QueryObj<UpdateItem> result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 40374, new Class[]{QueryObj.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 40374, new Class[]{QueryObj.class}, Boolean.TYPE)).booleanValue();
            } else if (mHasRefreshed || result == null || result.data == null || result.data.isEmpty()) {
                return false;
            } else if (!mList.isEmpty()) {
                return false;
            } else if (mLoginUserId != result.loginUserId)
                return false;

            // Refs are mapped through UpdateItemMgr, with fromCache true only when a user is
            // logged in.
            List<UpdateItemRef<UpdateItem>> ref = mItemMgr.getItemRef(result.data, mLoginUserId > 0);
            if (ref == null || ref.isEmpty())
                return false;

            // mCacheUserId, mCacheList and mCacheSet are replaced together, so the id set always
            // matches the cached refs.
            mCacheUserId = result.loginUserId;
            mCacheList.clear();
            mCacheList.addAll(ref);

            mCacheSet.clear();
            for (UpdateItemRef<UpdateItem> itemRef : ref)
                mCacheSet.add(itemRef.item.id);

            // When a network load is running, the cache is filled but mList, the cursors and the
            // flags are left alone, so mList stays empty and onPostExecute starts a pull refresh.
            if (!mIsLoading) {
                mMinCursor = result.minCursor;
                mMaxCursor = result.maxCursor;
                mHasMore = true;
                mIsLocalData = true;

                mList.addAll(mCacheList);
                notifyClients(true, 0, -1, null);
                checkCountHelper();
                return true;
            }
            return false;
        }

    }

    /**
     * Static, so it holds only the values passed to its constructor and no reference to the
     * manager.
     */
    static class SaveListTask extends AsyncTask<Void, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final long userId;
        private final Context context;
        private long topCursor;
        private long bottomCursor;
        private long refreshTime;
        private List<UpdateSaveItem> list;

        public SaveListTask(Context context, long loginUserId, long topCursor, long bottomCursor, long refreshTime, List<UpdateSaveItem> list) {
            this.context = context;
            this.userId = loginUserId;
            this.topCursor = topCursor;
            this.bottomCursor = bottomCursor;
            this.refreshTime = refreshTime;
            this.list = list;
        }

        @Override
        public Void doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 40375, new Class[]{Void[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 40375, new Class[]{Void[].class}, Void.class);
            } else if (list.isEmpty()) {
                return null;
            }
            try {
                DBHelper helper = DBHelper.getInstance(context);
                helper.saveUpdateItemList(userId, topCursor, bottomCursor, refreshTime, list);
            } catch (Exception e) {
                Logger.w("UpdateListManager2", "save update list exception: " + e);
            }
            return null;
        }
    }

}
