package com.ss.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.common.utility.Logger;
import com.ss.android.model.ImpressionSaveData;
import com.ss.android.model.ItemActionV2;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.NetRequestModel;
import com.ss.android.model.SpipeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base of the app's database helpers. The subclass opens the database (openDb) and names the
 * table of each item type (getItemModel). Writes queued with queueOp / queueOpOther run one after
 * another on a worker thread: a ContentValues op carries its code under "ss_op_key" and goes to
 * processOpItem, an object op goes to processOpItemOther. This class keeps the user's pending
 * item actions (item_action, item_action_v3) and the stored impressions (impression) in the
 * subclass's database.
 */
public abstract class SSDBHelper {
    private static final String TAG = "SSDBHelper";
    public static final String KEY_OP = "ss_op_key";
    static final String TABLE_ACTION = "item_action";
    static final String TABLE_ACTION_V3 = "item_action_v3";
    static final String TABLE_IMPRESSION = "impression";
    static final String ACTION_DISLIKE = "dislike";

    protected final Context mContext;
    protected SQLiteDatabase mDb;
    private final Handler mOpHandler;

    /** How rows of one item type are read back: its table, columns and cursor mapping. */
    public interface ItemModel<T extends SpipeItem> {
        T extractItem(Cursor cursor);

        String getTable();

        String[] getColumns();

        boolean supportDislike();

        boolean getUseTagInKey();
    }

    /** Columns that every item table has. */
    public interface ItemCols {
        String KEY = "key";
        String ITEM_ID = "item_id";
        String GROUP_ITEM_ID = "group_item_id";
        String AGGR_TYPE = "aggr_type";
        String TAG = "tag";
        String LEVEL = "level";
        String BEHOT_TIME = "behot_time";
        String SHARE_URL = "share_url";
        String DIGG_COUNT = "digg_count";
        String BURY_COUNT = "bury_count";
        String REPIN_COUNT = "repin_count";
        String COMMENT_COUNT = "comment_count";
        String LIKE_COUNT = "like_count";
        String USER_DIGG = "user_digg";
        String USER_BURY = "user_bury";
        String USER_REPIN = "user_repin";
        String USER_LIKE = "user_like";
        String USER_REPIN_TIME = "user_repin_time";
        String USER_DISLIKE = "user_dislike";
        String STATS_TIMESTAMP = "stats_timestamp";
        String READ_TIMESTAMP = "read_timestamp";
    }

    public SSDBHelper(Context context) {
        mContext = context;
        HandlerThread thread = new HandlerThread("SSDBHelper-op");
        thread.start();
        mOpHandler = new Handler(thread.getLooper());
        mDb = openDb(context);
    }

    public abstract SQLiteDatabase openDb(Context context);

    public abstract ItemModel<?> getItemModel(ItemType itemType);

    public synchronized boolean isDbOpen() {
        if (mDb == null || !mDb.isOpen()) {
            mDb = openDb(mContext);
        }
        return mDb != null && mDb.isOpen();
    }

    public synchronized void closeDatabase() {
        if (mDb != null) {
            try {
                mDb.close();
            } catch (Exception e) {
                Logger.w(TAG, "close db exception: " + e);
            }
            mDb = null;
        }
    }

    public String getItemTable(ItemType itemType) {
        ItemModel<?> model = itemType == null ? null : getItemModel(itemType);
        return model == null ? null : model.getTable();
    }

    public static int bool2int(boolean b) {
        return b ? 1 : 0;
    }

    public static void safeCloseCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Closes the cursor and ends the transaction open on db. */
    public static void safeCloseCursorAndEndTX(Cursor cursor, SQLiteDatabase db) {
        safeCloseCursor(cursor);
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception ignored) {
            }
        }
    }

    /** Queues a write; values must carry its op code under "ss_op_key". */
    public void queueOp(final ContentValues values) {
        if (values == null || !values.containsKey(KEY_OP)) {
            return;
        }
        final int op = values.getAsInteger(KEY_OP);
        values.remove(KEY_OP);
        mOpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isDbOpen()) {
                    try {
                        processOpItem(op, values);
                    } catch (Exception e) {
                        Logger.w(TAG, "op " + op + " exception: " + e);
                    }
                }
            }
        });
    }

    public void queueOpOther(final int op, final Object obj) {
        mOpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isDbOpen()) {
                    try {
                        processOpItemOther(op, obj);
                    } catch (Exception e) {
                        Logger.w(TAG, "op " + op + " exception: " + e);
                    }
                }
            }
        });
    }

    /** The subclass's ops; none is left for this class. */
    public void processOpItem(int op, ContentValues values) {
    }

    public void processOpItemOther(int op, Object otherObject) {
    }

    /** The columns that store the item's counts and user states. */
    public ContentValues encapsulateColumns(SpipeItem item, boolean useId) {
        ContentValues values = new ContentValues();
        if (useId) {
            values.put(ItemCols.ITEM_ID, item.mGroupId);
            values.put(ItemCols.GROUP_ITEM_ID, item.mItemId);
            values.put(ItemCols.AGGR_TYPE, item.mAggrType);
        }
        values.put(ItemCols.DIGG_COUNT, item.mDiggCount);
        values.put(ItemCols.BURY_COUNT, item.mBuryCount);
        values.put(ItemCols.REPIN_COUNT, item.mRepinCount);
        values.put(ItemCols.COMMENT_COUNT, item.mCommentCount);
        values.put(ItemCols.USER_DIGG, bool2int(item.mUserDigg));
        values.put(ItemCols.USER_BURY, bool2int(item.mUserBury));
        values.put(ItemCols.USER_REPIN, bool2int(item.mUserRepin));
        values.put(ItemCols.USER_REPIN_TIME, item.mUserRepinTime);
        return values;
    }

    // ---- pending item actions ----

    /** Keeps the action until confirmItemAction; groupId 0 takes the item's group id. */
    public void saveItemAction(int action, long groupId, SpipeItem item) {
        if (item == null || !isDbOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("item_id", groupId > 0 ? groupId : item.mGroupId);
        values.put("group_item_id", item.mItemId);
        values.put("aggr_type", item.mAggrType);
        values.put("action", action);
        values.put("timestamp", System.currentTimeMillis());
        mDb.replace(TABLE_ACTION, null, values);
    }

    /** A confirmed action has reached the server and is dropped. */
    public void confirmItemAction(int action, long groupId, SpipeItem item, boolean confirmed) {
        if (!confirmed || item == null || !isDbOpen()) {
            return;
        }
        mDb.delete(TABLE_ACTION, "item_id=? AND group_item_id=? AND action=?", new String[]{
                String.valueOf(groupId > 0 ? groupId : item.mGroupId), String.valueOf(item.mItemId),
                String.valueOf(action)});
    }

    /** Actions saved after minTime, oldest first, at most limit. */
    public List<ItemActionV2> getPendingActionsV2(long minTime, int limit) {
        List<ItemActionV2> list = new ArrayList<>();
        if (!isDbOpen()) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = mDb.query(TABLE_ACTION, new String[]{"item_id", "group_item_id", "aggr_type", "action", "timestamp"},
                    "timestamp>?", new String[]{String.valueOf(minTime)}, null, null, "timestamp ASC", String.valueOf(limit));
            while (cursor.moveToNext()) {
                ItemIdInfo idInfo = new ItemIdInfo(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2));
                list.add(new ItemActionV2(cursor.getInt(3), idInfo, cursor.getLong(4)));
            }
        } catch (Exception e) {
            Logger.w(TAG, "get pending actions exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }
        return list;
    }

    public void confirmPendingActionsV2(List<ItemActionV2> actions) {
        if (actions == null || !isDbOpen()) {
            return;
        }
        for (ItemActionV2 a : actions) {
            if (a.id_info == null) {
                continue;
            }
            mDb.delete(TABLE_ACTION, "item_id=? AND group_item_id=? AND action=? AND timestamp<=?", new String[]{
                    String.valueOf(a.id_info.mGroupId), String.valueOf(a.id_info.mItemId), String.valueOf(a.action),
                    String.valueOf(a.timestamp)});
        }
    }

    public void saveItemActionV3(ItemActionV3 action) {
        saveItemActionV3(action, null);
    }

    /** With the item given, a dislike also marks the item's row as disliked. */
    public void saveItemActionV3(ItemActionV3 action, SpipeItem item) {
        if (action == null || action.id_info == null || !isDbOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("group_id", action.id_info.mGroupId);
        values.put("item_id", action.id_info.mItemId);
        values.put("aggr_type", action.id_info.mAggrType);
        values.put("target_type", action.type);
        values.put("action", action.action);
        values.put("timestamp", action.timestamp);
        values.put("extra_data", action.extra == null ? "" : action.extra);
        mDb.insert(TABLE_ACTION_V3, null, values);
        if (item != null && ACTION_DISLIKE.equals(action.action)) {
            ItemModel<?> model = getItemModel(item.getItemType());
            if (model != null && model.supportDislike() && model.getTable() != null) {
                ContentValues dislike = new ContentValues();
                dislike.put(ItemCols.USER_DISLIKE, 1);
                mDb.update(model.getTable(), dislike, "item_id=? AND group_item_id=?",
                        new String[]{String.valueOf(item.mGroupId), String.valueOf(item.mItemId)});
            }
        }
    }

    public void confirmItemActionV3(ItemActionV3 action) {
        if (action == null || action.id_info == null || !isDbOpen()) {
            return;
        }
        mDb.delete(TABLE_ACTION_V3, "group_id=? AND action=? AND timestamp=?", new String[]{
                String.valueOf(action.id_info.mGroupId), action.action, String.valueOf(action.timestamp)});
    }

    public List<ItemActionV3> getPendingActionsV3(long minTime, int limit) {
        List<ItemActionV3> list = new ArrayList<>();
        if (!isDbOpen()) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = mDb.query(TABLE_ACTION_V3, new String[]{"group_id", "item_id", "aggr_type", "target_type", "action",
                            "timestamp", "extra_data"}, "timestamp>?", new String[]{String.valueOf(minTime)}, null, null,
                    "timestamp ASC", String.valueOf(limit));
            while (cursor.moveToNext()) {
                ItemIdInfo idInfo = new ItemIdInfo(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2));
                list.add(new ItemActionV3(cursor.getString(4), idInfo, cursor.getInt(3), cursor.getLong(5),
                        cursor.getString(6)));
            }
        } catch (Exception e) {
            Logger.w(TAG, "get pending actions v3 exception: " + e);
        } finally {
            safeCloseCursor(cursor);
        }
        return list;
    }

    public void confirmPendingActionsV3(List<ItemActionV3> actions) {
        if (actions == null) {
            return;
        }
        for (ItemActionV3 action : actions) {
            confirmItemActionV3(action);
        }
    }

    // ---- net requests: kept by the subclasses that have the table ----

    public NetRequestModel getNextPendingNetRequest(long maxTime) {
        return null;
    }

    public void deleteNetRequest(NetRequestModel model) {
    }

    public void insertOrUpdateNetRequest(NetRequestModel model) {
    }

    // ---- impressions ----

    public void saveImpressionDataAsync(final List<ImpressionSaveData> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final List<ImpressionSaveData> copy = new ArrayList<>(list);
        mOpHandler.post(new Runnable() {
            @Override
            public void run() {
                updateImpressionData(copy, false, true);
            }
        });
    }

    /**
     * Stores the impressions, one row per key, list type and session. replace drops the row
     * already stored for the same key first; merge appends to it instead.
     */
    public synchronized void updateImpressionData(List<ImpressionSaveData> list, boolean replace, boolean merge) {
        if (list == null || !isDbOpen()) {
            return;
        }
        for (ImpressionSaveData data : list) {
            if (data == null || data.key_name == null) {
                continue;
            }
            String where = "key_name=? AND list_type=? AND session_id=?";
            String[] args = {data.key_name, String.valueOf(data.list_type), String.valueOf(data.session_id)};
            JSONArray impressions = data.impression_array == null ? new JSONArray() : data.impression_array;
            if (merge && !replace) {
                Cursor cursor = null;
                try {
                    cursor = mDb.query(TABLE_IMPRESSION, new String[]{"impression"}, where, args, null, null, null);
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        JSONArray merged = new JSONArray(cursor.getString(0));
                        for (int i = 0; i < impressions.length(); i++) {
                            merged.put(impressions.opt(i));
                        }
                        impressions = merged;
                    }
                } catch (JSONException e) {
                    Logger.w(TAG, "bad stored impression: " + e);
                } finally {
                    safeCloseCursor(cursor);
                }
            }
            mDb.delete(TABLE_IMPRESSION, where, args);
            ContentValues values = new ContentValues();
            values.put("key_name", data.key_name);
            values.put("list_type", data.list_type);
            values.put("session_id", data.session_id);
            values.put("impression", impressions.toString());
            values.put("extra", data.extraJson);
            mDb.insert(TABLE_IMPRESSION, null, values);
        }
    }

    /** Moves the impressions stored for the session into out (which is emptied first). */
    public synchronized void getAndClearImpressionList(long sessionId, List<ImpressionSaveData> out) {
        if (out == null || !isDbOpen()) {
            return;
        }
        out.clear();
        String[] args = {String.valueOf(sessionId)};
        Cursor cursor = null;
        try {
            cursor = mDb.query(TABLE_IMPRESSION, new String[]{"key_name", "list_type", "impression", "extra"},
                    "session_id=?", args, null, null, null);
            while (cursor.moveToNext()) {
                ImpressionSaveData data = new ImpressionSaveData();
                data.key_name = cursor.getString(0);
                data.list_type = cursor.getInt(1);
                data.session_id = sessionId;
                try {
                    data.impression_array = new JSONArray(cursor.getString(2));
                } catch (Exception e) {
                    data.impression_array = new JSONArray();
                }
                data.extraJson = cursor.getString(3);
                out.add(data);
            }
        } catch (Exception e) {
            Logger.w(TAG, "get impressions exception: " + e);
            out.clear();
            return;
        } finally {
            safeCloseCursor(cursor);
        }
        mDb.delete(TABLE_IMPRESSION, "session_id=?", args);
    }
}
