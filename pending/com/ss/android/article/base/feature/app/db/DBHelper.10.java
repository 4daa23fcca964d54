package com.ss.android.article.base.feature.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;
import com.ss.android.model.SpipeItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Subscription entries, their groups and cached category cells stored through the mDb handle
 * inherited from ArticleBaseDBHelper.
 */
public class DBHelper extends ArticleBaseDBHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * queryEntryItem selects these columns and hands the cursor to extractEntry from index 0, so
     * this order is the order the cursor columns arrive in.
     */
    static final String[] ENTRY_COLUMNS = { "id", "name", "description", "icon", "type", "tip_new",
        "subscribe_count", "is_subscribe", "wap_url", "group_id", "ext_json", "user_id"};

    static final String queryEntryGroupSql;

    static {
        // One bound parameter, the group id. Rows come back in e_list_order, which is the order
        // insertSubscribeList writes.
        StringBuilder sql = new StringBuilder();

        sql.append("SELECT ").append(JOINED_ENTRY_COLUMNS);
        sql.append(" FROM ").append("v27_entry_group");
        sql.append(" JOIN ").append("v27_entry");
        sql.append("  ON ").append("v27_entry_group.e_group_id = ?");
        sql.append(" AND ").append("v27_entry_group.e_entry_id").append(" = ");
        sql.append("v27_entry.").append("id");
        sql.append(" ");
        sql.append(" ORDER BY ").append("v27_entry_group.e_list_order");

        queryEntryGroupSql = sql.toString();
    }

    /**
     * 增加订阅内容操作
     */
    public synchronized int insertSubscribeList(final List<SubscribeItem> items,
            final boolean uploaded, final String ext) {
        if (Logger.debug()) {
            Logger.d("DBHelper", "begin insertSubscribeList, isLogin=" + uploaded);
        }
        final long t0 = System.currentTimeMillis();
        int count = 0;

        if (items == null || items.isEmpty() || !isDbOpen()) {
            return 0;
        }

        try {
            String[] whereArgs;
            String[] subArgs;
            // Keyed by item id; with duplicate ids the last item wins.
            final Map<Long, SubscribeItem> flags = new HashMap<Long, SubscribeItem>();
            if (!items.isEmpty()) {
                for (SubscribeItem item : items) {
                    flags.put(item.id, item);
                }
            }
            mDb.beginTransaction();
            // Group -1 holds the subscription list rows.
            whereArgs = new String[] { String.valueOf(-1) };
            final String[] columns = { "e_entry_id", "e_list_order", "e_int_value", "e_str_value",
                "e_time_value", "e_ext_json"};

            if (!flags.isEmpty()) {
                final Cursor cursor = mDb.query("v27_entry_group", columns, "e_group_id=?",
                    whereArgs, null, null, null);
                Logger.w("DBHelper", "sub count " + cursor.getCount());
                // Runs before the delete below because it needs the old rows. The stored badge
                // replaces the incoming one only when last_time is unchanged and the incoming
                // badge is positive. A badge cleared to 0 locally therefore stays 0 when the same
                // list is saved again.
                while (cursor.moveToNext()) {
                    long entryId = cursor.getLong(0);
                    int badge = cursor.getInt(2);
                    long lastTime = cursor.getLong(4);
                    SubscribeItem item = null;
                    // Entry ids of 0 or below are never matched.
                    if (entryId > 0) {
                        item = flags.get(entryId);
                    }
                    if (item != null && item.last_time == lastTime && item.badge > 0) {
                        item.badge = badge;
                    }
                }
                cursor.close();
            }
            mDb.delete("v27_entry_group", "e_group_id=?", whereArgs);
            subArgs = new String[] { "0" };
            // Incremented before use, so three items get orders 1001, 1002 and 1003.
            int order = 1000;
            ContentValues values = new ContentValues();
            for (SubscribeItem item : items) {
                order++;
                values.clear();
                values.put("e_group_id", -1);
                values.put("e_entry_id", item.id);
                values.put("e_list_order", order);
                values.put("e_int_value", item.badge);
                values.put("e_str_value", item.item_description);
                values.put("e_time_value", item.last_time);
                mDb.insert("v27_entry_group", null, values);
                EntryItem entry = item.entry;
                // item.entry must not be null. Any exception skips setTransactionSuccessful, so
                // nothing written by this call is kept.
                subArgs[0] = String.valueOf(entry.mId);
                ContentValues entryValue = getEntryValue(true, uploaded, entry, false, entry.isSubscribed());
                // Upsert: insert only when no row with this id was updated.
                if (mDb.update("v27_entry", entryValue, "id=?", subArgs) <= 0) {
                    entryValue.put("id", entry.mId);
                    mDb.insert("v27_entry", null, entryValue);
                }
                count++;
            }
            // subArgs is reused as the key for the misc_kv row.
            subArgs[0] = "subscribe_list";
            mDb.delete("misc_kv", "name=?", subArgs);
            // An empty ext leaves subscribe_list deleted with no replacement.
            if (!StringUtils.isEmpty(ext)) {
                values.clear();
                values.put("name", "subscribe_list");
                values.put("str_value", ext);
                mDb.insert("misc_kv", null, values);
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.w("DBHelper", "insert subscribe list: " + e);
        } finally {
            // Commits only if setTransactionSuccessful was reached.
            safeCloseCursorAndEndTX(null, mDb);
        }

        if (Logger.debug()) {
            Logger.v("DBHelper",
                "end insertSubscribeList: time=" + (System.currentTimeMillis() - t0) + ", count="
                    + count);
        }

        return count;
    }

    /**
     * 查询订阅分类
     */
    public synchronized List<EntryGroup> queryEntryGroupList(final boolean uploaded) {
        List<EntryGroup> result = new ArrayList<EntryGroup>();
        final long t0 = System.currentTimeMillis();

        Cursor cursor = null;

        try {
            if (!isDbOpen()) {
                return result;
            }
            String[] columns = { "id", "name" };
            cursor = mDb.query("v27_entry_group_meta", columns, null, null, null, null,
                "list_order");
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);

                if (id > 0 && !StringUtils.isEmpty(name)) {
                    EntryGroup item = new EntryGroup();
                    item.mId = id;
                    item.mName = name;
                    result.add(item);
                }
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "queryEntryGroupList exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }

        if (Logger.debug()) {
            long t1 = System.currentTimeMillis();
            Logger.d("DBHelper", "queryEntryGroupList time " + (t1 - t0));
        }

        return result;
    }

    /**
     * 查询一个EntryGroup下的所有EntryItem
     */
    public synchronized List<EntryItem> queryEntryGroup(final long entryGroupId) {
        if (Logger.debug()) {
            Logger.d("DBHelper", "begin queryEntryGroup");
        }

        final long t0 = System.currentTimeMillis();
        final List<EntryItem> items = new ArrayList<EntryItem>();
        Cursor cursor = null;

        try {
            if (!isDbOpen()) {
                return items;
            }
            cursor = mDb.rawQuery(queryEntryGroupSql,
                new String[] { String.valueOf(entryGroupId)});
            while (cursor.moveToNext()) {
                EntryItem item = extractEntry(cursor, 0);
                if (item.mId > 0) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "queryEntryGroup exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }

        if (Logger.debug()) {
            final long t1 = System.currentTimeMillis();
            Logger.v("DBHelper",
                "end queryEntryGroup: time=" + (t1 - t0) + ", count=" + items.size());
        }

        return items;
    }

    /**
     * Returns true once an id above 0 is handled, even when no row existed and none was inserted.
     * Returns false for other ids, a closed database or an exception.
     */
    public synchronized boolean updateEntrySubscribe(EntryItem entityItem, boolean isSubscribe) {
        try {
            if (!isDbOpen()) {
                return false;
            }

            if (entityItem.mId > 0) {
                final String[] whereArgs = { String.valueOf(entityItem.mId) };
                ContentValues values = new ContentValues();
                values.put("is_subscribe", bool2int(isSubscribe));

                int count = mDb.update("v27_entry", values, "id=?", whereArgs);
                if (count > 0) {
                    return true;
                } else if (isSubscribe && !entityItem.isIdOnly()) {
                    values = getEntryValue(false, false, entityItem, false, isSubscribe);
                    mDb.insert("v27_entry", null, values);
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    public synchronized EntryItem queryEntryItem(long entryId) {
        EntryItem item = null;
        Cursor cursor = null;

        try {
            if (isDbOpen()) {
                String[] whereArgs = { String.valueOf(entryId) };
                // Limit "1": at most one row. Returns null when the row is absent or its id is 0
                // or below.
                cursor = mDb.query("v27_entry", ENTRY_COLUMNS, "id=?", whereArgs, null, null,
                    null, "1");
                if (cursor.moveToNext()) {
                    item = extractEntry(cursor, 0);
                    if (item.mId <= 0) {
                        item = null;
                    }
                }
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "queryEntryItem exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }

        return item;
    }

    /**
     * 清除订阅分类中未读的数量
     */
    public void clearSubscribeItemBadgeAsync(SubscribeItem item) {
        if (item == null) {
            return;
        }
        // The in-memory item is cleared at once; the database write is queued.
        item.badge = 0;
        item.tip_new = false;
        queueOpOther(108, item);
    }

    // //////////////////////////////////////////////////////////////////////////////
    //
    // other数据的缓存
    //
    // //////////////////////////////////////////////////////////////////////////////
    public void trySaveCategoryOther(CellRef other) {
        queueOpOther(112, other);
    }

    private void saveCategoryOther(CellRef other) {
        saveCategoryOther(other, false);
    }

    /**
     * noUpdate only suppresses the insert; an existing row is still updated.
     */
    private void saveCategoryOther(CellRef other, boolean noUpdate) {
        if (other == null || StringUtils.isEmpty(other.key) || other.behotTime <= 0
                || StringUtils.isEmpty(other.jsonData)) {
            return;
        }

        if (!CellRef.isOtherPersistentType(other.cellType)) {
            return;
        }

        // Argument order must match the where clause: cell_id, category, cell_type.
        String[] whereArgs = { "0", other.category, "0" };
        whereArgs[0] = other.key;
        whereArgs[2] = String.valueOf(other.cellType);

        ContentValues values = new ContentValues();
        values.put("cate_behot_time", other.behotTime);
        values.put("cate_cursor", other.cursor);
        values.put("cell_data", other.jsonData);
        values.put("ad_id", other.getAdId());

        if (mDb.update("v30_category_list", values,
            "cell_id =? " + " AND category =? " + " AND cell_type =?", whereArgs) <= 0) {
            if (!noUpdate) {
                values.put("category", other.category);
                values.put("cell_type", other.cellType);
                values.put("cell_id", other.key);
                mDb.insert("v30_category_list", null, values);
            }
        }
    }

    /**
     * Exact match on id, category and type. Returns null for empty arguments, a non-persistent
     * type, a closed database or an error.
     */
    public CellRef queryCategoryOther(String id, String category, int type) {
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(category)
                || !CellRef.isOtherPersistentType(type)) {
            return null;
        }

        CellRef result = null;
        Cursor cursor = null;

        try {
            if (!isDbOpen()) {
                return null;
            }

            String[] columns = { "cate_behot_time", "cell_type", "cell_id", "cell_data",
                "cate_cursor"};
            String[] whereArgs = { id, category, String.valueOf(type) };

            cursor = mDb.query(
                "v30_category_list",
                columns,
                "cell_id =? " + " AND category =? "  + " AND cell_type =?",
                whereArgs, null, null, null, "1");

            // The index can be -1, and then the cell's cursor keeps its default.
            int cursorIndex = cursor.getColumnIndex("cate_cursor");
            while (cursor.moveToNext()) {
                long behotTime = cursor.getLong(0);
                int cellSubType = cursor.getInt(1);
                if (cellSubType != type) {
                    continue;
                }

                String cellId = cursor.getString(2);
                if (StringUtils.isEmpty(cellId) || !id.equals(cellId)) {
                    continue;
                }

                String jsonData = cursor.getString(3);
                if (StringUtils.isEmpty(jsonData)) {
                    continue;
                }

                CellRef cellRef = new CellRef(type, category, behotTime);
                if (cursorIndex >= 0) {
                    cellRef.cursor = cursor.getLong(cursorIndex);
                }

                JSONObject dataJson = new JSONObject(jsonData);
                if (!CellRef.extractOtherFromDb(cellRef, dataJson)) {
                    continue;
                }
                CellRef.extractCellData(result, dataJson, false);
                result = cellRef;
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "query category others exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }

        return result;
    }

    /**
     * Prefix match across all categories. Id "12" also matches "123", and because LIKE treats "%"
     * and "_" in id as wildcards, they widen the match. With limit "1", which matching row is
     * returned is not fixed. The result is always given category "__all__".
     */
    public CellRef queryCategoryOther(String id, int type) {
        if (StringUtils.isEmpty(id) || !CellRef.isOtherPersistentType(type)) {
            return null;
        }

        CellRef result = null;
        Cursor cursor = null;

        try {
            if (!isDbOpen()) {
                return null;
            }

            String[] columns = { "cate_behot_time", "cell_type", "cell_id", "cell_data",
                "cate_cursor"};
            String[] whereArgs = { id + '%',  String.valueOf(type) };

            cursor = mDb.query("v30_category_list", columns,
                "cell_id LIKE ? " + " AND cell_type =?", whereArgs, null, null,
                null, "1");

            int cursorIndex = cursor.getColumnIndex("cate_cursor");
            while (cursor.moveToNext()) {
                long behotTime = cursor.getLong(0);
                int cellSubType = cursor.getInt(1);
                if (cellSubType != type) {
                    continue;
                }

                String cellId = cursor.getString(2);
                if (StringUtils.isEmpty(cellId)) {
                    continue;
                }

                String jsonData = cursor.getString(3);
                if (StringUtils.isEmpty(jsonData)) {
                    continue;
                }

                CellRef cellRef = new CellRef(type, "__all__", behotTime);
                if (cursorIndex >= 0) {
                    cellRef.cursor = cursor.getLong(cursorIndex);
                }

                JSONObject dataJson = new JSONObject(jsonData);
                if (!CellRef.extractOtherFromDb(cellRef, dataJson)) {
                    continue;
                }
                CellRef.extractCellData(result, dataJson, false);
                result = cellRef;
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "query category others exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }

        return result;
    }

    /**
     * An item counts as read only when a stored article exists with a read timestamp above 0.
     */
    public synchronized boolean isRead(SpipeItem item) {
        Article article = getArticleBase(item);
        return article != null && article.mReadTimestamp > 0;
    }
}
