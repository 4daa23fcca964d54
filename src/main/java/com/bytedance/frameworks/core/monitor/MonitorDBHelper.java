/*
 * A process-wide SQLite store for monitor logs: one table of autoincrement id, type string and
 * value text. getInstance creates a single shared instance on first use under a static lock.
 * Instance methods are synchronized on that instance and return -1 or do nothing when the database
 * did not open or has been closed. Producers call insertMonitorLog. The sender calls getEventCount
 * to decide whether to pack, pollAllLog to group the oldest rows by type into one JSON object, and
 * deleteLog with the returned highest id to drop what it read.
 */
package com.bytedance.frameworks.core.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitorDBHelper {

    /**
     * File name passed to SQLiteOpenHelper.
     */
    static final String DB_NAME = "ss_app_monitor.db";

    /**
     * onUpgrade is empty, so raising this version changes no schema.
     */
    static final int DB_VERSION = 1;
    // tables & columns.
    static final String TB_MON_LOG = "monitor_log";
    static final String COL_ID = "_id";
    static final String COL_LOG_TYPE = "monitor_log_type";
    static final String COL_VALUE = "monitor_value";

    /**
     * This column order matches the getLong(0), getString(1) and getString(2) reads in pollAllLog.
     */
    static final String[] MON_LOG_COLS = new String[] { COL_ID, COL_LOG_TYPE, COL_VALUE };

    private static final String TAG = "monitorDBHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MonitorDBHelper mMonitorDBHelper;
    /**
     * Guards creation of the singleton and closeDB.
     */
    private static final Object mLock = new Object();

    private SQLiteDatabase mDb;

    /**
     * The context is used only by the first call that creates the instance; later calls ignore it.
     */
    public static MonitorDBHelper getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, true, 11743,
                new Class[] { Context.class }, MonitorDBHelper.class)) {
            return (MonitorDBHelper) PatchProxy.accessDispatch(new Object[] { context }, null,
                    changeQuickRedirect, true, 11743, new Class[] { Context.class }, MonitorDBHelper.class);
        }
        synchronized (mLock) {
            if (mMonitorDBHelper == null) {
                mMonitorDBHelper = new MonitorDBHelper(context);
            }
        }
        return mMonitorDBHelper;
    }

    /**
     * Closes the shared instance's database but keeps the instance cached, so later getInstance
     * calls return a helper whose methods return their failure values.
     */
    public void closeDB() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11744, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11744, new Class[0], Void.TYPE);
            return;
        }

        synchronized (mLock) {
            if (mMonitorDBHelper == null) {
                return;
            }
            mMonitorDBHelper.closeDatabase();
        }
    }

    /**
     * If opening fails, mDb stays null; every method checks for that before using it.
     */
    private MonitorDBHelper(Context context) {
        try {
            // The first open creates the file and calls OpenHelper.onCreate.
            mDb = new OpenHelper(context).getWritableDatabase();

        } catch (Throwable t) {
            Log.i(TAG, "monitor DB build failed");
        }
    }

    /**
     * Closes the cursor only if it is non-null and still open; errors while closing are logged,
     * not thrown.
     */
    public static void safeCloseCursor(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[] { cursor }, null, changeQuickRedirect, true, 11747,
                new Class[] { Cursor.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { cursor }, null, changeQuickRedirect, true, 11747,
                    new Class[] { Cursor.class }, Void.TYPE);
            return;
        }
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "cursor close error:" + e);
        }
    }

    /**
     * Returns the new row id, or -1 when there is no database; SQLiteDatabase.insert also returns
     * -1 on error.
     */
    public synchronized long insertMonitorLog(String type, String value) {
        if (PatchProxy.isSupport(new Object[] { type, value }, this, changeQuickRedirect, false, 11745,
                new Class[] { String.class, String.class }, long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[] { type, value }, this, changeQuickRedirect,
                    false, 11745, new Class[] { String.class, String.class }, long.class);
        }
        long rowId = -1;
        if (mDb == null) {
            return rowId;
        }

        ContentValues cv = new ContentValues();
        cv.put(COL_LOG_TYPE, type);
        cv.put(COL_VALUE, value);
        rowId = mDb.insert(TB_MON_LOG, null, cv);

        return rowId;
    }

    private synchronized void closeDatabase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11746, new Class[0], Void.TYPE);
            return;
        }
        try {
            // mDb is cleared only when it was open, which makes later calls take their no-database
            // path.
            if (mDb != null && mDb.isOpen()) {
                mDb.close();
                mDb = null;
            }
        } catch (Throwable t) {
            Log.e(TAG, "mDb close error:" + t);
        }
    }

    public synchronized JSONObject getOneLog(long logId) {
        return null;
    }

    public synchronized String getLog(long logId) {
        return null;
    }

    /**
     * With earlyLogDel true, every row with an id up to logId is removed; for example, 57 removes
     * rows 1 through 57. With false, only row 57 is removed. The id is passed as a bound argument.
     */
    public synchronized void deleteLog(long logId, boolean earlyLogDel) {
        if (PatchProxy.isSupport(new Object[] {new Long(logId), new Byte(earlyLogDel ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false,
                11748, new Class[] { long.class, boolean.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {new Long(logId), new Byte(earlyLogDel ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false,
                    11748, new Class[] { long.class, boolean.class }, Void.TYPE);
            return;
        }
        if (mDb == null) {
            return;
        }
        if (earlyLogDel) {
            mDb.delete(TB_MON_LOG, COL_ID + "<= ? ", new String[] { String.valueOf(logId) });
        } else {
            mDb.delete(TB_MON_LOG, COL_ID + "= ? ", new String[] { String.valueOf(logId) });
        }
    }

    /**
     * A non-empty where is added raw after the count query, so it must be a full clause that
     * starts with WHERE. Returns -1 if the database is closed or the query fails.
     */
    synchronized long getEventCount(String where) {
        if (PatchProxy.isSupport(new Object[] { where }, this, changeQuickRedirect, false, 11749,
                new Class[] { String.class }, long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[] { where }, this, changeQuickRedirect, false,
                    11749, new Class[] { String.class }, long.class);
        }
        long count = -1;
        if (mDb == null || !mDb.isOpen()) {
            return count;
        }

        final String COUNT_OF_LOG = "select count(*) from monitor_log";
        Cursor cursor = null;
        try {
            String sql = COUNT_OF_LOG;
            // 有效过滤条件，可以按需求增加
            if (!TextUtils.isEmpty(where)) {
                sql = COUNT_OF_LOG + " " + where;
            }

            cursor = mDb.rawQuery(sql, null);
            // A count query yields a single row, so reading the first column once is enough.
            if (cursor.moveToNext()) {
                count = cursor.getLong(0);
            }
        } catch (Exception e) {
            // ignored
        } finally {
            safeCloseCursor(cursor);
        }

        return count;
    }

    /**
     * Reads up to limitCount rows, or 100 when limitCount is 0 or less, and fills outLogObj. For
     * example, rows 5, 6 and 7 of types "count", "x" and "timer" give count [row 5], data [row 6
     * with log_id 6] and timer [row 7], and the method returns 7.
     */
    public synchronized long pollAllLog(JSONObject outLogObj, int limitCount) {
        if (PatchProxy.isSupport(new Object[] { outLogObj, new Integer(limitCount) }, this, changeQuickRedirect, false,
                11750, new Class[] { JSONObject.class, int.class }, long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[] { outLogObj, new Integer(limitCount) },
                    this, changeQuickRedirect, false, 11750, new Class[] { JSONObject.class, int.class },
                    long.class);
        }
        // return last poll event id
        long lastId = -1;
        if (mDb == null) {
            return lastId;
        }

        Cursor cursor = null;
        try {
            // Ascending ids with a limit pick the oldest rows, which matches the up-to-id range
            // deleted afterwards.
            cursor = mDb.query(TB_MON_LOG, MON_LOG_COLS, null, null, null, null, COL_ID + " ASC",
                    String.valueOf(limitCount > 0 ? limitCount : 100));
            JSONArray logArr = new JSONArray();
            JSONArray countArr = new JSONArray();
            JSONArray timerArr = new JSONArray();
            JSONArray storeArr = new JSONArray();
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String logType = cursor.getString(1);
                String logEvent = cursor.getString(2);

                // The highest id is tracked before parsing, so rows that fail to parse still count
                // toward the returned id.
                if (lastId < id) {
                    lastId = id;
                }
                try {
                    // A value that is not a JSON object, or a null type, throws here and the row
                    // is skipped.
                    JSONObject eventObj = new JSONObject(logEvent);
                    // 判断log类型
                    if (logType.equals("count")) {
                        countArr.put(eventObj);
                        continue;
                    }
                    if (logType.equals("timer")) {
                        timerArr.put(eventObj);
                        continue;
                    }
                    if (logType.equals("store")) {
                        storeArr.put(eventObj);
                        continue;
                    }
                    // 基本类型log
                    eventObj.put("log_id", id);
                    logArr.put(eventObj);
                } catch (Exception e) {
                    continue;
                }
            }

            // Empty groups are left out, so outLogObj stays empty when no row parsed.
            if (logArr.length() > 0) {
                outLogObj.put("data", logArr);
            }
            if (countArr.length() > 0) {
                outLogObj.put("count", countArr);
            }
            if (timerArr.length() > 0) {
                outLogObj.put("timer", timerArr);
            }
            if (storeArr.length() > 0) {
                outLogObj.put("store", storeArr);
            }
        } catch (Throwable t) {
            Log.e(TAG, "obtain monitor logs failed:" + t.toString());
        } finally {
            safeCloseCursor(cursor);
        }
        return lastId;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * AUTOINCREMENT stops SQLite from reusing ids of deleted rows, so newer rows always get
         * higher ids than any id already deleted up to.
         */
        static final String createTableMonLog = "CREATE TABLE " + TB_MON_LOG + " ( " + COL_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_LOG_TYPE + " VARCHAR, " + COL_VALUE
                + " TEXT )";

        public OpenHelper(Context context) {
            super(context, DB_NAME, null, MonitorDBHelper.DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (PatchProxy.isSupport(new Object[] { db }, this, changeQuickRedirect, false, 11751,
                    new Class[] { SQLiteDatabase.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { db }, this, changeQuickRedirect, false, 11751,
                        new Class[] { SQLiteDatabase.class }, Void.TYPE);
                return;
            }
            try {
                // A create failure is logged and not rethrown.
                db.execSQL(createTableMonLog);
            } catch (Exception e) {
                Log.e(TAG, "monitorDB create failed:" + e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
