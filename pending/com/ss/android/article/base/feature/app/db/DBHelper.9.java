package com.ss.android.article.base.feature.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;
import com.ss.android.article.base.feature.update.model.UpdateSaveItem;
import com.ss.android.db.DBCursorHelper;
import com.ss.android.model.NetRequestModel;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DBHelper extends ArticleBaseDBHelper {
    /**
     * Each method first asks PatchProxy whether a replacement is registered for its numeric id; if
     * so the replacement runs and its result is returned instead of the body. Arguments are boxed,
     * with booleans passed as bytes 1 or 0.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * querySubscribeList reads str_value by its position, so the order of this array must not
     * change.
     */
    public static final String[] MISC_KV_COLUMNS = new String[]{"name", "int_value", "str_value", "time_value", "ext_json"};

    public synchronized void saveUpdateItemList(long uid, long topCursor, long bottomCursor, long refreshTime, List<UpdateSaveItem> list) {
        if (PatchProxy.isSupport(new Object[]{new Long(uid), new Long(topCursor), new Long(bottomCursor), new Long(refreshTime), list}, this, changeQuickRedirect, false, 34518, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(uid), new Long(topCursor), new Long(bottomCursor), new Long(refreshTime), list}, this, changeQuickRedirect, false, 34518, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, List.class}, Void.TYPE);
            return;
        }
        // A null or empty list leaves both tables untouched; no transaction is opened.
        if (list != null && !list.isEmpty()) {
            try {
                if (isDbOpen()) {
                    this.mDb.beginTransaction();
                    // A non-negative uid removes every meta row with user_id >= 0, so at most one
                    // such row survives; a negative uid leaves other rows alone and only updates
                    // or inserts its own.
                    if (uid >= 0) {
                        this.mDb.delete("update_list_meta", "user_id >= 0", null);
                    }
                    final String[] selectArgs = new String[1];
                    selectArgs[0] = String.valueOf(uid);
                    final ContentValues values = new ContentValues();
                    values.put("top_cursor", topCursor);
                    values.put("bottom_cursor", bottomCursor);
                    values.put("refresh_time", refreshTime);
                    final int updateCount_ = this.mDb.update("update_list_meta", values, "user_id=?", selectArgs);
                    if (updateCount_ <= 0) {
                        values.put("user_id", uid);
                        this.mDb.insert("update_list_meta", null, values);
                    }
                    String where;
                    // Items are cleared by sign, not by exact uid: any positive uid wipes all
                    // logged-in rows, while zero or a negative uid wipes every row with user_id <=
                    // 0.
                    if (uid > 0) {
                        where = "user_id > 0";
                    } else {
                        where = "user_id <= 0";
                    }
                    this.mDb.delete("update_item", where, null);
                    // Holds every update_id written in this call, so an origin that is itself in
                    // the list, or that several items share, is written only once and never
                    // overwrites a full item row.
                    final HashSet<Long> insterIdMap = new HashSet<Long>();
                    final Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        UpdateSaveItem item = (UpdateSaveItem) iterator.next();
                        final ContentValues values2 = new ContentValues();
                        values2.put("user_id", uid);
                        values2.put("update_id", Long.valueOf(item.id));
                        values2.put("cursor", Long.valueOf(item.cursor));
                        values2.put("create_time", Long.valueOf(item.createTime));
                        values2.put("flags", Long.valueOf(item.flags));
                        values2.put("reason", item.reason);
                        values2.put("item_json", item.itemJson);
                        values2.put("refresh_time", Long.valueOf(item.refreshTime));
                        this.mDb.insert("update_item", null, values2);
                        insterIdMap.add(item.id);
                    }
                    final String[] origin_selectArgs = new String[2];
                    origin_selectArgs[0] = String.valueOf(uid);
                    origin_selectArgs[1] = "0";
                    final Iterator originIterator = list.iterator();
                    while (originIterator.hasNext()) {
                        UpdateSaveItem origin_item = (UpdateSaveItem) originIterator.next();
                        // An origin is stored only when its id is positive, its JSON is non-empty
                        // and its id was not written yet.
                        if (origin_item.originId > 0 && !StringUtils.isEmpty(origin_item.originItemJson) && !insterIdMap.contains(origin_item.originId)) {
                            insterIdMap.add(origin_item.originId);
                            origin_selectArgs[1] = String.valueOf(origin_item.originId);
                            final ContentValues origin_values = new ContentValues();
                            origin_values.put("item_json", origin_item.originItemJson);
                            origin_values.put("refresh_time", Long.valueOf(origin_item.originRefreshTime));
                            // An existing row for the origin only gets its JSON and refresh time
                            // replaced. A new row borrows create_time, cursor, flags and reason
                            // from the item that refers to it.
                            long updateRet = this.mDb.update("update_item", origin_values, "user_id=? AND update_id=?", origin_selectArgs);
                            if (updateRet <= 0) {
                                origin_values.put("user_id", uid);
                                origin_values.put("update_id", Long.valueOf(origin_item.originId));
                                origin_values.put("create_time", Long.valueOf(origin_item.createTime));
                                origin_values.put("cursor", Long.valueOf(origin_item.cursor));
                                origin_values.put("flags", Long.valueOf(origin_item.flags));
                                origin_values.put("reason", origin_item.reason);
                                this.mDb.insert("update_item", null, origin_values);
                            }
                        }
                    }
                    // Without this mark, ending the transaction discards every delete and insert
                    // above, which is what happens after any caught exception.
                    this.mDb.setTransactionSuccessful();
                }
            } catch (Exception e) {
                // Failures are only logged, so the caller cannot tell whether the list was saved.
                Logger.w("DBHelper", "save update list exception: " + e);
            } catch (Throwable th) {
                // Errors that are not Exceptions still end the transaction before being rethrown.
                safeCloseCursorAndEndTX(null, this.mDb);
                throw th;
            }
            safeCloseCursorAndEndTX(null, this.mDb);
        }
    }

    public synchronized int insertEntryGroupList(List<EntryGroup> list, boolean subscribed) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34519, new Class[]{List.class, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{list, new Byte(subscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34519, new Class[]{List.class, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        if (Logger.debug()) {
            Logger.d("DBHelper", "begin insertEntryGroupList");
        }
        // The result counts entry upserts plus link inserts; two groups of 3 and 2 entries give 5
        // + 5 = 10. Meta rows are not counted, and after a caught exception the count reached so
        // far is still returned.
        int count = 0;
        final long startTime = System.currentTimeMillis();
        // A null or empty list returns 0 without opening a transaction or touching any table.
        if (list == null || list.size() == 0) {
            return 0;
        }
        if (!isDbOpen()) {
            return 0;
        }
        try {
            this.mDb.beginTransaction();
            final String[] idSelectArgs = new String[]{"0"};
            final Iterator groupIterator = list.iterator();
            while (groupIterator.hasNext()) {
                List<EntryItem> currentGroupItems = ((EntryGroup) groupIterator.next()).mEntryList;
                Iterator<EntryItem> itemIterator = currentGroupItems.iterator();
                while (itemIterator.hasNext()) {
                    EntryItem item = itemIterator.next();
                    idSelectArgs[0] = String.valueOf(item.mId);
                    // is_subscribe comes from each item's own isSubscribed(), not from the
                    // subscribed argument.
                    final ContentValues values = getEntryValue(true, subscribed, item, false, item.isSubscribed());
                    // Update by id first; the values hold no id because update is true, so id is
                    // added only for the insert path.
                    if (((long) this.mDb.update("v27_entry", values, "id=?", idSelectArgs)) <= 0) {
                        values.put("id", Long.valueOf(item.mId));
                        this.mDb.insert("v27_entry", null, values);
                    }
                    count++;
                }
            }
            // All group meta rows are replaced, but only links with a positive group id are
            // removed; links under zero or negative ids, such as the -1 set cleared in
            // clearSubscribe, survive.
            this.mDb.delete("v27_entry_group_meta", null, null);
            this.mDb.delete("v27_entry_group", "e_group_id>0", null);
            final ContentValues values2 = new ContentValues();
            int orderIndex = 0;
            for (EntryGroup group : list) {
                // values2 is reused for both tables, so it is cleared each time to keep meta
                // columns out of link rows.
                values2.clear();
                values2.put("id", Long.valueOf(group.mId));
                values2.put("name", group.mName);
                // list_order is the group's position in the list from 0; e_list_order restarts at
                // 0 inside each group.
                values2.put("list_order", Integer.valueOf(orderIndex));
                orderIndex++;
                this.mDb.insert("v27_entry_group_meta", null, values2);
                int itemOrder = 0;
                for (EntryItem entry : group.mEntryList) {
                    values2.clear();
                    values2.put("e_group_id", Long.valueOf(group.mId));
                    values2.put("e_entry_id", Long.valueOf(entry.mId));
                    values2.put("e_list_order", Integer.valueOf(itemOrder));
                    itemOrder++;
                    this.mDb.insert("v27_entry_group", null, values2);
                    count++;
                }
            }
            this.mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.w("DBHelper", "insert group list: " + e);
        } catch (Throwable th) {
            safeCloseCursorAndEndTX(null, this.mDb);
            throw th;
        }
        safeCloseCursorAndEndTX(null, this.mDb);
        if (Logger.debug()) {
            Logger.v("DBHelper", "end insertEntryGroupList: time=" + (System.currentTimeMillis() - startTime) + ", count=" + count);
        }
        return count;
    }

    private ContentValues getEntryValue(boolean update, boolean nullGroupId, EntryItem item, boolean ignoreSubscribe, boolean subscribed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(update ? (byte) 1 : 0), new Byte(nullGroupId ? (byte) 1 : 0), item, new Byte(ignoreSubscribe ? (byte) 1 : 0), new Byte(subscribed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 34520, new Class[]{Boolean.TYPE, Boolean.TYPE, EntryItem.class, Boolean.TYPE, Boolean.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Byte(update ? (byte) 1 : 0), new Byte(nullGroupId ? (byte) 1 : 0), item, new Byte(ignoreSubscribe ? (byte) 1 : 0), new Byte(subscribed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 34520, new Class[]{Boolean.TYPE, Boolean.TYPE, EntryItem.class, Boolean.TYPE, Boolean.TYPE}, ContentValues.class);
        }
        ContentValues values = new ContentValues();
        // For updates the id stays out of the values because the row is matched by id.
        if (!update) {
            values.put("id", Long.valueOf(item.mId));
        }
        values.put("type", Integer.valueOf(item.mType));
        values.put("name", item.mName);
        values.put("description", item.mDescription);
        values.put("icon", item.mIconUrl);
        values.put("subscribe_count", Integer.valueOf(item.mSubscribeCount));
        values.put("tip_new", Integer.valueOf(item.mShowNewTip ? 1 : 0));
        values.put("wap_url", item.mWapUrl);
        values.put("group_id", Long.valueOf(item.mGroupId));
        // user_id is written only when nonzero, so an update with user id 0 keeps the stored
        // value.
        if (item.mUserId != 0) {
            values.put("user_id", Long.valueOf(item.mUserId));
        }
        // When ignoreSubscribe is true the stored subscription flag is left unchanged.
        if (!ignoreSubscribe) {
            values.put("is_subscribe", Integer.valueOf(subscribed ? 1 : 0));
        }
        return values;
    }

    private EntryItem extractEntry(Cursor cursor, int index) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(index)}, this, changeQuickRedirect, false, 34521, new Class[]{Cursor.class, Integer.TYPE}, EntryItem.class)) {
            return (EntryItem) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(index)}, this, changeQuickRedirect, false, 34521, new Class[]{Cursor.class, Integer.TYPE}, EntryItem.class);
        }
        // Reads twelve columns in a fixed order starting at index: id, name, description, icon,
        // type, tip_new, subscribe_count, is_subscribe, wap_url, group_id, one unused column, then
        // user_id. With index 0, group_id is at 9 and user_id at 11, so callers must select
        // columns in exactly this order.
        int index2 = index + 1;
        EntryItem item = EntryItem.obtain(cursor.getLong(index));
        int index3 = index2 + 1;
        item.mName = cursor.getString(index2);
        int index4 = index3 + 1;
        item.mDescription = cursor.getString(index3);
        int index5 = index4 + 1;
        item.mIconUrl = cursor.getString(index4);
        int index6 = index5 + 1;
        item.mType = cursor.getInt(index5);
        int index7 = index6 + 1;
        item.mShowNewTip = cursor.getInt(index6) > 0;
        int index8 = index7 + 1;
        item.mSubscribeCount = cursor.getInt(index7);
        int index9 = index8 + 1;
        item.setSubscribed(cursor.getInt(index8) > 0);
        int index10 = index9 + 1;
        item.mWapUrl = cursor.getString(index9);
        item.mGroupId = cursor.getLong(index10);
        // one column after the group id is skipped
        item.mUserId = cursor.getLong(index10 + 1 + 1);
        return item;
    }

    public synchronized void clearSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34522, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (isDbOpen()) {
                Logger.v("DBHelper", "clearSubscribe");
                this.mDb.beginTransaction();
                // One args array serves both deletes; it is refilled with the misc_kv key before
                // the second.
                final String[] idSelectArgs = new String[]{String.valueOf(-1)};
                this.mDb.delete("v27_entry_group", "e_group_id=?", idSelectArgs);
                idSelectArgs[0] = "subscribe_list";
                this.mDb.delete("misc_kv", "name=?", idSelectArgs);
                final ContentValues values = new ContentValues();
                values.put("is_subscribe", 0);
                // Every entry row is marked unsubscribed, with no where clause.
                this.mDb.update("v27_entry", values, null, null);
                this.mDb.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "clearSubscribe exception: " + e);
        } catch (Throwable th) {
            safeCloseCursorAndEndTX(null, this.mDb);
            throw th;
        }
        safeCloseCursorAndEndTX(null, this.mDb);
    }

    public synchronized boolean querySubscribeList(List<SubscribeItem> outList, String[] jsonSaver) {
        if (PatchProxy.isSupport(new Object[]{outList, jsonSaver}, this, changeQuickRedirect, false, 34523, new Class[]{List.class, String[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{outList, jsonSaver}, this, changeQuickRedirect, false, 34523, new Class[]{List.class, String[].class}, Boolean.TYPE)).booleanValue();
        }
        Cursor cursor = null;
        if (outList == null) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        if (!isDbOpen()) {
            safeCloseCursor(null);
            return false;
        }
        try {
            // jsonSaver[0] is set only when the misc_kv row exists; otherwise it keeps what the
            // caller put there.
            if (jsonSaver != null && jsonSaver.length > 0) {
                cursor = this.mDb.query("misc_kv", MISC_KV_COLUMNS, "name=?", new String[]{"subscribe_list"}, null, null, null, "1");
                if (cursor.moveToNext()) {
                    // Column 2 is str_value in MISC_KV_COLUMNS.
                    jsonSaver[0] = cursor.getString(2);
                }
                cursor.close();
                cursor = null;
            }
            cursor = this.mDb.rawQuery(DBHelper.querySubscribeSql, null);
            // Columns 0 to 9 follow the same order extractEntry reads; 10 and 11 are not read
            // here, and 12 to 14 hold badge, item description and last time. Rows are appended to
            // outList, which is never cleared, so a caller reusing a list gets the old items too.
            while (cursor.moveToNext()) {
                EntryItem entry = EntryItem.obtain(cursor.getLong(0));
                entry.mName = cursor.getString(1);
                entry.mDescription = cursor.getString(2);
                entry.mIconUrl = cursor.getString(3);
                entry.mType = cursor.getInt(4);
                entry.mShowNewTip = cursor.getInt(5) > 0;
                entry.mSubscribeCount = cursor.getInt(6);
                entry.setSubscribed(cursor.getInt(7) > 0);
                entry.mWapUrl = cursor.getString(8);
                entry.mGroupId = cursor.getLong(9);
                SubscribeItem subscribeItem = new SubscribeItem(entry);
                subscribeItem.badge = cursor.getInt(12);
                subscribeItem.item_description = cursor.getString(13);
                subscribeItem.last_time = cursor.getLong(14);
                outList.add(subscribeItem);
            }
            safeCloseCursor(cursor);
            if (Logger.debug()) {
                Logger.v("DBHelper", "end querySubscribeList: time=" + (System.currentTimeMillis() - startTime) + ", count=" + outList.size());
            }
            // Returns true even when no rows matched; false means the database was closed or the
            // query failed.
            return true;
        } catch (Exception e) {
            safeCloseCursor(cursor);
            return false;
        } catch (Throwable th) {
            safeCloseCursor(cursor);
            throw th;
        }
    }

    public synchronized boolean isPgcSubscribed(long pgcId, boolean defaultSubscribed) {
        if (PatchProxy.isSupport(new Object[]{new Long(pgcId), new Byte(defaultSubscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34524, new Class[]{Long.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(pgcId), new Byte(defaultSubscribed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34524, new Class[]{Long.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        Cursor cursor = null;
        if (!isDbOpen()) {
            safeCloseCursor(null);
            return defaultSubscribed;
        }
        try {
            cursor = this.mDb.query("v27_entry", new String[]{"is_subscribe"}, "id=?", new String[]{Long.toString(pgcId)}, null, null, null);
            // A stored 0 means not subscribed and any other value means subscribed; a missing row,
            // a closed database or a failed query all give defaultSubscribed.
            if (cursor != null && cursor.moveToFirst()) {
                boolean z = true;
                if (DBCursorHelper.getInt(cursor, "is_subscribe", defaultSubscribed ? 1 : 0) == 0) {
                    z = false;
                }
                boolean result = z;
                safeCloseCursor(cursor);
                return result;
            }
            safeCloseCursor(cursor);
            return defaultSubscribed;
        } catch (Exception e) {
            e.printStackTrace();
            safeCloseCursor(cursor);
            return defaultSubscribed;
        } catch (Throwable th) {
            safeCloseCursor(cursor);
            throw th;
        }
    }

    @Override
    public NetRequestModel getNextPendingNetRequest(long maxTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(maxTime)}, this, changeQuickRedirect, false, 34525, new Class[]{Long.TYPE}, NetRequestModel.class)) {
            return (NetRequestModel) PatchProxy.accessDispatch(new Object[]{new Long(maxTime)}, this, changeQuickRedirect, false, 34525, new Class[]{Long.TYPE}, NetRequestModel.class);
        } else if (!isDbOpen()) {
            return null;
        } else {
            Cursor cur = null;
            NetRequestModel res = null;
            try {
                // Picks the single earliest request with time strictly greater than maxTime. With
                // rows at 100 and 200, maxTime 100 returns the row at 200, so passing the last
                // returned time walks the queue. Rows whose time equals maxTime are skipped.
                cur = this.mDb.query("net_request_queue", new String[]{"key", "type", "url", "request_method", "entity_json", "extra", "retry_count", "time"}, "time> ?", new String[]{String.valueOf(maxTime)}, null, null, "time ASC", String.valueOf(1));
                if (cur.moveToNext()) {
                    String key = cur.getString(0);
                    final int type = cur.getInt(1);
                    String url = cur.getString(2);
                    final int method = cur.getInt(3);
                    String entity = cur.getString(4);
                    String extra = cur.getString(5);
                    final int retry = cur.getInt(6);
                    long time = cur.getLong(7);
                    // res stays null when no row matched, and null is what the caller gets for an
                    // empty queue or a failed query.
                    res = new NetRequestModel(type, key, time);
                    res.mUrl = url;
                    res.mRequestMethod = method;
                    res.mEentityJson = entity;
                    res.mExtraJson = extra;
                    res.retry_count = retry;
                }
                if (cur == null) {
                    return res;
                }
                try {
                    cur.close();
                    return res;
                } catch (Exception e) {
                    Logger.throwException(e);
                    return res;
                }
            } catch (Exception e2) {
                // Failures are reported through Logger and then res is returned as far as it was
                // filled.
                Logger.throwException(e2);
                if (cur == null) {
                    return res;
                }
                try {
                    cur.close();
                    return res;
                } catch (Exception e3) {
                    Logger.throwException(e3);
                    return res;
                }
            } catch (Throwable th) {
                if (cur != null) {
                    try {
                        cur.close();
                    } catch (Exception e4) {
                        Logger.throwException(e4);
                    }
                }
                throw th;
            }
        }
    }

    @Override
    public void deleteNetRequest(NetRequestModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 34526, new Class[]{NetRequestModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 34526, new Class[]{NetRequestModel.class}, Void.TYPE);
            return;
        }
        // Nothing is deleted here; the row's type, key and time go to queueOp under its op key.
        // model must not be null.
        ContentValues values = new ContentValues();
        values.put("ss_op_key", Integer.valueOf(11));
        values.put("type", Integer.valueOf(model.mType));
        values.put("key", model.mKey);
        values.put("time", Long.valueOf(model.mTime));
        queueOp(values);
    }

    @Override
    public void insertOrUpdateNetRequest(NetRequestModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 34527, new Class[]{NetRequestModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 34527, new Class[]{NetRequestModel.class}, Void.TYPE);
            return;
        }
        // Like deleteNetRequest this only queues the write through queueOp; every column of the
        // model is copied, and model must not be null.
        ContentValues values = new ContentValues();
        values.put("ss_op_key", Integer.valueOf(12));
        values.put("type", Integer.valueOf(model.mType));
        values.put("key", model.mKey);
        values.put("url", model.mUrl);
        values.put("entity_json", model.mEentityJson);
        values.put("extra", model.mExtraJson);
        values.put("request_method", Integer.valueOf(model.mRequestMethod));
        values.put("retry_count", Integer.valueOf(model.retry_count));
        values.put("time", Long.valueOf(model.mTime));
        queueOp(values);
    }
}
