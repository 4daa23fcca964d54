/*
 * Keeps one shared handle to the local events table and wraps every insert, update, delete and
 * query on it, turning cursor rows into CalendarEventItem objects. Writers hold the instance lock,
 * and all of them except markGameEvents call each registered EventsUpdateListener on the calling
 * thread when at least one row changed. Readers go through queryEvent and then
 * buildEventsFromCursor or generateEventFromCursor, which read columns by position, so
 * EVENT_PROJECTION and the PROJECTION_*_INDEX constants must stay in step. Rows are soft-deleted
 * through the is_delete flag, which the list readers and queryEventItem filter on, and rows of
 * type 1 are also left out of the lists when the game-event reminder setting is off. closeDB
 * closes the database and drops the singleton, so the next getInstance builds a fresh manager.
 */
package com.ss.android.event.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Singleton reached through getInstance. The constructor opens the database at once, and because
 * openDb returns null on failure, isDbOpen retries the open on later calls.
 */
public class CalendarDBManger {
    /**
     * Passed to PatchProxy on entry to most methods; when PatchProxy.isSupport reports true, the
     * method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Column order here fixes the positional indexes below, because generateEventFromCursor and
     * queryGameEvent read by index. For example, server_event_id is tenth, hence index 9. Adding
     * or reordering a column here means updating the matching PROJECTION_*_INDEX constant.
     */
    public static final String[] EVENT_PROJECTION = {EventsColumns._ID,
            EventsColumns.TITLE,
            EventsColumns.CONTENT,
            EventsColumns.DTSTART,
            EventsColumns.ISREMIND,
            EventsColumns.ISMARK,
            EventsColumns.RECURRENCETYPE,
            EventsColumns.UPDATETIME,
            EventsColumns.TYPE,
            EventsColumns.EVENTID};

    /**
     * Positions into EVENT_PROJECTION; they are valid only for cursors queried with that
     * projection.
     */
    public static final int PROJECTION_EVENT_ID_INDEX = 0;
    public static final int PROJECTION_TITLE_INDEX = 1;
    public static final int PROJECTION_CONTENT_INDEX = 2;
    public static final int PROJECTION_DTSTART_INDEX = 3;
    public static final int PROJECTION_ISREMIND_INDEX = 4;
    public static final int PROJECTION_ISMARK_INDEX = 5;
    public static final int PROJECTION_RECURRENCETYPE_INDEX = 6;
    public static final int PROJECTION_UPDATETIME_INDEX = 7;
    public static final int PROJECTION_TYPE_INDEX = 8;
    public static final int PROJECTION_EVENTID_INDEX = 9;

    /**
     * Null means no listener is registered. addUpdateListener creates the list on demand, and the
     * remove methods set it back to null once it is empty.
     */
    private ArrayList<EventsUpdateListener> mUpdateListeners;
    /**
     * Set by closeDatabase and never cleared, so from then on isDbOpen reports false and this
     * instance no longer touches the database.
     */
    private volatile boolean mClosed = false;
    /**
     * Holds the last result of getUnmarkEvents, which getUnmarkEventsList hands back without
     * querying; it stays empty until getUnmarkEvents first runs.
     */
    private ArrayList<CalendarEventItem> mUnmarkEventList = new ArrayList<CalendarEventItem>();

    /**
     * Null when opening failed or after closeDatabase; isDbOpen reopens it lazily unless mClosed
     * is set.
     */
    private SQLiteDatabase mDb;
    /**
     * Holds the application context taken in getInstance, not the caller's own context.
     */
    private final Context mContext;
    /**
     * volatile so that the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile CalendarDBManger mInstance;
    private static final Object mLock = new Object();
    private static final String EVENT_TABLE = "events";

    /**
     * The all-event and unmarked lists come back earliest dtstart first, and the remind list
     * latest first.
     */
    private static final String QUERY_ORDER_BY = "dtstart ASC";
    private static final String REMIND_QUERY_ORDER_BY = "dtstart DESC";

    private final static String TAG = "CalendarDBManger";

    /**
     * Opens the database eagerly; a failure leaves mDb null instead of throwing out of
     * getInstance.
     */
    private CalendarDBManger(Context context) {
        mContext = context;
        mDb = openDb(context);
    }

    /**
     * Column names of the events table. ISDELETE is used in selections and writes but is not in
     * EVENT_PROJECTION, so items built from cursors never carry it.
     */
    public interface EventsColumns {
        String DATA = "data";
        String _ID = "_id";
        String TITLE = "title";
        String CONTENT = "content";
        String DTSTART = "dtstart";
        String UPDATETIME = "update_time";

        String OTHERDATA = "other_data";

        String ISMARK = "isMark";
        String ISREMIND = "isRemind";
        String EVENTID = "server_event_id";
        String ISSYNC = "is_sync";
        String RECURRENCETYPE = "recurrence_type";
        String TYPE = "type";
        String ISDELETE = "is_delete";
    }

    /**
     * Double-checked creation: the outer check avoids locking once the instance exists, and the
     * inner check stops two threads that both passed the outer one from each constructing an
     * instance. Only the first caller's context is used; later contexts are ignored until closeDB
     * clears the instance.
     */
    public static CalendarDBManger getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 47020, new Class[]{Context.class}, CalendarDBManger.class)) {
            return (CalendarDBManger) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 47020, new Class[]{Context.class}, CalendarDBManger.class);
        }
        if (mInstance == null) {
            synchronized (CalendarDBManger.class) {
                if (mInstance == null) {
                    mInstance = new CalendarDBManger(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing when no instance exists. Code that still holds the old reference keeps an
     * object whose isDbOpen is false, so its calls return -1, null or empty results.
     */
    public static void closeDB() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 47021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 47021, new Class[0], Void.TYPE);
            return;
        }
        synchronized (mLock) {
            if (mInstance != null) {
                mInstance.closeDatabase();
                mInstance = null;
            }
        }
    }

    /**
     * Gate used before each database access. When mDb is null, for example after a failed first
     * open, it tries to open again, but never after closeDatabase, because the mClosed check comes
     * first.
     */
    private boolean isDbOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47022, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47022, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (mClosed) {
            return false;
        } else {
            if (mDb == null) {
                mDb = openDb(mContext);
            }
            if (mDb != null && mDb.isOpen()) {
                return true;
            }
            Logger.w(TAG, "db not establish and open");
            return false;
        }
    }

    /**
     * mClosed is set before closing, so the instance counts as closed even if close throws. Close
     * errors are logged and swallowed.
     */
    private synchronized void closeDatabase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47023, new Class[0], Void.TYPE);
            return;
        }
        mClosed = true;
        try {
            if (mDb != null && mDb.isOpen()) {
                mDb.close();
                mDb = null;
            }
        } catch (Throwable th) {
            Logger.w(TAG, "closeDatabase error: " + th);
        }
    }

    /**
     * Called on the writing thread while the manager's lock is held, so a listener that blocks
     * delays every other call on this manager. It receives no details of which rows changed.
     */
    public interface EventsUpdateListener {
        void onEventsUpdate();
    }

    /**
     * Duplicates are kept: adding the same listener twice makes it fire twice per change.
     */
    public synchronized void addUpdateListener(EventsUpdateListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 47024, new Class[]{EventsUpdateListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 47024, new Class[]{EventsUpdateListener.class}, Void.TYPE);
            return;
        }
        if (mUpdateListeners == null) {
            mUpdateListeners = new ArrayList<EventsUpdateListener>();
        }
        mUpdateListeners.add(listener);
    }

    /**
     * Removes one occurrence, and drops the list to null once it is empty.
     */
    public synchronized void removeUpdateListener(EventsUpdateListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 47025, new Class[]{EventsUpdateListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 47025, new Class[]{EventsUpdateListener.class}, Void.TYPE);
        } else if (mUpdateListeners != null) {
            mUpdateListeners.remove(listener);
            if (mUpdateListeners.size() == 0) {
                mUpdateListeners = null;
            }
        }
    }

    public synchronized void removeAllUpdateListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47026, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47026, new Class[0], Void.TYPE);
        } else if (mUpdateListeners != null) {
            mUpdateListeners.clear();
            mUpdateListeners = null;
        }
    }

    /**
     * Any Throwable from building the helper or opening the database yields null instead of an
     * exception; callers see the failure through isDbOpen.
     */
    private SQLiteDatabase openDb(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 47027, new Class[]{Context.class}, SQLiteDatabase.class)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 47027, new Class[]{Context.class}, SQLiteDatabase.class);
        }
        try {
            return new CalendarEventDatabaseHelper(context).getWritableDatabase();
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Inserts the values as given. Listeners fire only when insert returns a positive row id;
     * insert returns -1 on failure. Notification happens before setTransactionSuccessful, so a
     * listener that throws leaves the transaction unmarked, and endTransaction then rolls the
     * insert back.
     */
    public synchronized void insertEvent(ContentValues values) {
        if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, 47028, new Class[]{ContentValues.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, 47028, new Class[]{ContentValues.class}, Void.TYPE);
        } else if (isDbOpen()) {
            try {
                mDb.beginTransaction();
                if (mDb.insert(EVENT_TABLE, null, values) > 0 && mUpdateListeners != null) {
                    int size = mUpdateListeners.size();
                    for (int i = 0; i < size; i++) {
                        mUpdateListeners.get(i).onEventsUpdate();
                    }
                }
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.w(TAG, "insert event item e:" + e);
            } finally {
                try {
                    mDb.endTransaction();
                } catch (Exception e) {
                    Logger.w(TAG, "insert event item e:" + e);
                }
            }
        }
    }

    /**
     * Copies the item's fields into a row and inserts it without an explicit transaction. eventId
     * is not written, so the value of _id is left to the table. Exceptions are logged and
     * swallowed, so callers cannot tell whether the row was written.
     */
    public synchronized void insertEventItem(CalendarEventItem event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47029, new Class[]{CalendarEventItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47029, new Class[]{CalendarEventItem.class}, Void.TYPE);
        } else if (isDbOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put(EventsColumns.TITLE, event.title);
                values.put(EventsColumns.CONTENT, event.content);
                values.put(EventsColumns.DTSTART, Long.valueOf(event.startTime));
                values.put(EventsColumns.ISREMIND, Integer.valueOf(event.isReminder));
                values.put(EventsColumns.ISMARK, Integer.valueOf(event.isMark));
                values.put(EventsColumns.RECURRENCETYPE, Integer.valueOf(event.recurrenceType));
                // update_time is stamped with the write time, not copied from the item's
                // updateTime.
                values.put(EventsColumns.UPDATETIME, Long.valueOf(System.currentTimeMillis()));
                values.put(EventsColumns.TYPE, Integer.valueOf(event.eventType));
                values.put(EventsColumns.EVENTID, Integer.valueOf(event.serverEventId));
                if (mDb.insert(EVENT_TABLE, null, values) > 0) {
                    int size = mUpdateListeners.size();
                    for (int i = 0; i < size; i++) {
                        mUpdateListeners.get(i).onEventsUpdate();
                    }
                }
            } catch (Exception e) {
                Logger.w(TAG, "insert event item e:" + e);
            }
        }
    }

    /**
     * @return the number of rows affected, -1 if the database is not open
     */
    public synchronized int updateEvent(ContentValues values, String whereClause, String[] whereArgs) {
        // ret stays -1 if update throws; a successful update that matches no row returns 0. With a
        // null whereClause, SQLiteDatabase.update changes every row.
        int ret = -1;
        if (PatchProxy.isSupport(new Object[]{values, whereClause, whereArgs}, this, changeQuickRedirect, false, 47030, new Class[]{ContentValues.class, String.class, String[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{values, whereClause, whereArgs}, this, changeQuickRedirect, false, 47030, new Class[]{ContentValues.class, String.class, String[].class}, Integer.TYPE)).intValue();
        } else if (!isDbOpen()) {
            return -1;
        } else {
            try {
                mDb.beginTransaction();
                ret = mDb.update(EVENT_TABLE, values, whereClause, whereArgs);
                // Listeners are called inside the transaction, so one that throws causes the
                // update to be rolled back while ret still reports the matched count.
                if (ret > 0 && mUpdateListeners != null) {
                    int size = mUpdateListeners.size();
                    for (int i = 0; i < size; i++) {
                        mUpdateListeners.get(i).onEventsUpdate();
                    }
                }
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.w(TAG, "update event item e:" + e);
            } finally {
                try {
                    mDb.endTransaction();
                } catch (Exception e) {
                    Logger.w(TAG, "update event item e:" + e);
                }
            }
            return ret;
        }
    }

    /**
     * @return the number of rows affected, -1 on error
     */
    public synchronized int updateEventItem(CalendarEventItem event) {
        // Writes the same columns as insertEventItem to the row whose _id equals the item's
        // eventId.
        int ret = -1;
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 47031, new Class[]{CalendarEventItem.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 47031, new Class[]{CalendarEventItem.class}, Integer.TYPE)).intValue();
        } else if (!isDbOpen()) {
            return -1;
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put(EventsColumns.TITLE, event.title);
                values.put(EventsColumns.CONTENT, event.content);
                values.put(EventsColumns.DTSTART, Long.valueOf(event.startTime));
                values.put(EventsColumns.ISREMIND, Integer.valueOf(event.isReminder));
                values.put(EventsColumns.ISMARK, Integer.valueOf(event.isMark));
                values.put(EventsColumns.RECURRENCETYPE, Integer.valueOf(event.recurrenceType));
                values.put(EventsColumns.UPDATETIME, Long.valueOf(System.currentTimeMillis()));
                values.put(EventsColumns.TYPE, Integer.valueOf(event.eventType));
                values.put(EventsColumns.EVENTID, Integer.valueOf(event.serverEventId));

                String whereClause = null;
                String[] whereArgs = null;
                // An item with eventId 0 or less has no stored row to target, so no where clause
                // is built.
                if (event.eventId > 0) {
                    whereClause = EventsColumns._ID + "=?";
                    whereArgs = new String[]{String.valueOf(event.eventId)};
                }
                // Returns -1 without touching the database. Without this return, the null
                // whereClause would make update change every row in the table.
                if (whereClause == null) {
                    return ret;
                }

                ret = mDb.update(EVENT_TABLE, values, whereClause, whereArgs);
                if (ret > 0) {
                    int size = mUpdateListeners.size();
                    for (int i = 0; i < size; i++) {
                        mUpdateListeners.get(i).onEventsUpdate();
                    }
                }
            } catch (Exception e) {
                Logger.w(TAG, "update event item e:" + e);
            }
            return ret;
        }
    }

    /**
     * @return the number of rows affected, -1 on error
     */
    public synchronized int markEvent(int id, int isMark) {
        // Changes only isMark on one _id and leaves update_time alone. For example, markEvent(5,
        // 1) sets isMark to 1 where _id is 5 and returns 1 if that row exists, or 0 if it does
        // not.
        int ret = -1;
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(isMark)}, this, changeQuickRedirect, false, 47032, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(isMark)}, this, changeQuickRedirect, false, 47032, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (!isDbOpen()) {
            return -1;
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put(EventsColumns.ISMARK, Integer.valueOf(isMark));

                String[] whereArgs = new String[]{String.valueOf(id)};

                ret = mDb.update(EVENT_TABLE, values, EventsColumns._ID + "=?", whereArgs);
                if (ret > 0) {
                    int size = mUpdateListeners.size();
                    for (int i = 0; i < size; i++) {
                        mUpdateListeners.get(i).onEventsUpdate();
                    }
                }
            } catch (Exception e) {
                Logger.w(TAG, "update event item e:" + e);
            }
            return ret;
        }
    }

    /**
     * @return cursor if successful, or null if the database is not open or an exception happened
     */
    public synchronized Cursor queryEvent(String[] projection, String selection,
                                          String[] selectionArgs, String groupBy, String sortOrder) {
        // Runs the query inside a transaction and returns the cursor unread. The caller owns the
        // cursor and must close it; the having argument is always null. Errors give null instead
        // of an exception.
        Cursor cursor = null;
        if (PatchProxy.isSupport(new Object[]{projection, selection, selectionArgs, groupBy, sortOrder}, this, changeQuickRedirect, false, 47033, new Class[]{String[].class, String.class, String[].class, String.class, String.class}, Cursor.class)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{projection, selection, selectionArgs, groupBy, sortOrder}, this, changeQuickRedirect, false, 47033, new Class[]{String[].class, String.class, String[].class, String.class, String.class}, Cursor.class);
        } else if (!isDbOpen()) {
            return null;
        } else {
            try {
                mDb.beginTransaction();
                cursor = mDb.query(EVENT_TABLE, projection, selection, selectionArgs, groupBy,
                        null, sortOrder);
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.w(TAG, "query event item e:" + e);
            } finally {
                try {
                    mDb.endTransaction();
                } catch (Exception e) {
                    Logger.w(TAG, "query event item e:" + e);
                }
            }
            return cursor;
        }
    }

    /**
     * @return the number of rows affected, -1 on error
     */
    public synchronized int deleteEvent(String whereClause, String[] whereArgs) {
        // Physically removes rows, unlike deleteEventItem, which only sets is_delete. A null
        // whereClause deletes every row.
        int ret = -1;
        if (PatchProxy.isSupport(new Object[]{whereClause, whereArgs}, this, changeQuickRedirect, false, 47034, new Class[]{String.class, String[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{whereClause, whereArgs}, this, changeQuickRedirect, false, 47034, new Class[]{String.class, String[].class}, Integer.TYPE)).intValue();
        }
        if (!isDbOpen()) {
            return -1;
        }
        try {
            mDb.beginTransaction();
            ret = mDb.delete(EVENT_TABLE, whereClause, whereArgs);
            if (ret > 0 && mUpdateListeners != null) {
                int size = mUpdateListeners.size();
                for (int i = 0; i < size; i++) {
                    mUpdateListeners.get(i).onEventsUpdate();
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.w(TAG, "delete event item e:" + e);
        } finally {
            try {
                mDb.endTransaction();
            } catch (Exception e) {
                Logger.w(TAG, "delete event item e:" + e);
            }
        }
        return ret;
    }

    /**
     * Marks the event as deleted instead of removing the row.
     *
     * @return the number of rows affected, -1 on error
     */
    public synchronized int deleteEventItem(int id) {
        // The row stays in the table with is_delete set to 1. The list readers and queryEventItem
        // then skip it, but queryGameEvent does not filter on is_delete, so that row still matches
        // its server id.
        int ret = -1;
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 47035, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 47035, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (!isDbOpen()) {
            return -1;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(EventsColumns.ISDELETE, 1);

            String[] whereArgs = new String[]{String.valueOf(id)};
            ret = mDb.update(EVENT_TABLE, values, EventsColumns._ID + "=?", whereArgs);
            if (ret > 0) {
                int size = mUpdateListeners.size();
                for (int i = 0; i < size; i++) {
                    mUpdateListeners.get(i).onEventsUpdate();
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "delete event item e:" + e);
        }
        return ret;
    }

    /**
     * @return the item corresponding to id, or null if there is none
     */
    public synchronized CalendarEventItem queryEventItem(int id) {
        // Reads only rows whose is_delete is 0, and only the first matching row becomes the
        // result. The cursor is closed on every path, and a Throwable that is not an Exception is
        // rethrown after closing.
        Cursor cursor = null;
        CalendarEventItem item = null;
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 47036, new Class[]{Integer.TYPE}, CalendarEventItem.class)) {
            return (CalendarEventItem) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 47036, new Class[]{Integer.TYPE}, CalendarEventItem.class);
        }
        try {
            cursor = queryEvent(EVENT_PROJECTION, EventsColumns._ID + "=? AND " + EventsColumns.ISDELETE + "=0",
                    new String[]{String.valueOf(id)}, null, null);

            if (cursor == null) {
                Logger.e(TAG, "queryEventItem: null cursor!");
                return null;
            } else if (cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            } else {
                // Rewinds to before the first row so that moveToNext lands on row 0; the loop
                // breaks after that one row.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    item = CalendarDBManger.generateEventFromCursor(cursor);
                    break;
                }
                if (cursor != null) {
                    cursor.close();
                }
                return item;
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * With the game-event reminder setting off, rows of type 1 are excluded through a bound
     * argument; otherwise all rows with is_delete 0 are returned, earliest dtstart first.
     */
    public synchronized ArrayList<CalendarEventItem> getAllEvents() {
        ArrayList<CalendarEventItem> ret;
        String[] args = null;
        String where = null;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47037, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47037, new Class[0], ArrayList.class);
        }
        if (!AppData.inst().getAppSettings().isGameEventRemindEnable()) {
            where = (EventsColumns.ISDELETE + "=0") + " AND " + EventsColumns.TYPE + "!=?";
            args = new String[]{String.valueOf(String.valueOf(1))};
        } else {
            where = EventsColumns.ISDELETE + "=0";
        }
        ret = buildEventsFromCursor(queryEvent(EVENT_PROJECTION, where, args,
                null, QUERY_ORDER_BY));
        return ret;
    }

    /**
     * Same filtering as getAllEvents, plus isMark=0, with the type written into the SQL literally.
     * The result also replaces mUnmarkEventList.
     */
    public synchronized ArrayList<CalendarEventItem> getUnmarkEvents() {
        String where = null;
        ArrayList<CalendarEventItem> ret;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47038, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47038, new Class[0], ArrayList.class);
        }
        if (!AppData.inst().getAppSettings().isGameEventRemindEnable()) {
            where = (EventsColumns.ISMARK + "=0 AND " + EventsColumns.ISDELETE + "=0") + " AND " + EventsColumns.TYPE + "!=1";
        } else {
            where = EventsColumns.ISMARK + "=0 AND " + EventsColumns.ISDELETE + "=0";
        }
        mUnmarkEventList = buildEventsFromCursor(queryEvent(EVENT_PROJECTION, where,
                null, null, QUERY_ORDER_BY));
        ret = mUnmarkEventList;
        return ret;
    }

    /**
     * Returns unmarked, non-deleted rows with isRemind above 0, latest dtstart first, with the
     * same type 1 exclusion when the setting is off.
     */
    public synchronized ArrayList<CalendarEventItem> getRemindEvents() {
        String where = null;
        ArrayList<CalendarEventItem> ret;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47039, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47039, new Class[0], ArrayList.class);
        }
        if (!AppData.inst().getAppSettings().isGameEventRemindEnable()) {
            where = (EventsColumns.ISMARK + "=0 AND " + EventsColumns.ISREMIND + " >0 AND " + EventsColumns.ISDELETE + "=0") + " AND " + EventsColumns.TYPE + "!=1";
        } else {
            where = EventsColumns.ISMARK + "=0 AND " + EventsColumns.ISREMIND + " >0 AND " + EventsColumns.ISDELETE + "=0";
        }
        ret = buildEventsFromCursor(queryEvent(EVENT_PROJECTION, where,
                null, null, REMIND_QUERY_ORDER_BY));
        return ret;
    }

    /**
     * Returns the very list object cached by the last getUnmarkEvents call, not a copy and not a
     * fresh query, so it can lag behind later writes.
     */
    public synchronized ArrayList<CalendarEventItem> getUnmarkEventsList() {
        return mUnmarkEventList;
    }

    /**
     * Always returns a non-null list: it is empty for a null cursor or no rows, and on a read
     * exception it keeps the rows already read. The cursor is closed on every path, and columns
     * are expected in EVENT_PROJECTION order.
     */
    public static ArrayList<CalendarEventItem> buildEventsFromCursor
            (Cursor cursor) {
        ArrayList<CalendarEventItem> eventList;
        if (PatchProxy.isSupport(new Object[]{cursor}, null, changeQuickRedirect, true, 47040, new Class[]{Cursor.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{cursor}, null, changeQuickRedirect, true, 47040, new Class[]{Cursor.class}, ArrayList.class);
        }
        eventList = new ArrayList<CalendarEventItem>();
        if (cursor == null) {
            Logger.e(TAG, "buildEventsFromCursor: null cursor!");
            return eventList;
        }
        try {
            if (cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return eventList;
            }
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                eventList.add(generateEventFromCursor(cursor));
            }
            if (cursor != null) {
                cursor.close();
            }
            return eventList;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return eventList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Reads the current row by fixed index and derives the start date fields from dtstart.
     */
    private static CalendarEventItem generateEventFromCursor(Cursor cursor) {
        CalendarEventItem event;
        if (PatchProxy.isSupport(new Object[]{cursor}, null, changeQuickRedirect, true, 47041, new Class[]{Cursor.class}, CalendarEventItem.class)) {
            return (CalendarEventItem) PatchProxy.accessDispatch(new Object[]{cursor}, null, changeQuickRedirect, true, 47041, new Class[]{Cursor.class}, CalendarEventItem.class);
        }
        event = new CalendarEventItem();
        event.eventId = cursor.getInt(PROJECTION_EVENT_ID_INDEX);
        event.title = cursor.getString(PROJECTION_TITLE_INDEX);
        event.content = cursor.getString(PROJECTION_CONTENT_INDEX);
        event.startTime = cursor.getLong(PROJECTION_DTSTART_INDEX);
        event.isReminder = cursor.getInt(PROJECTION_ISREMIND_INDEX);
        event.isMark = cursor.getInt(PROJECTION_ISMARK_INDEX);
        event.recurrenceType = cursor.getInt(PROJECTION_RECURRENCETYPE_INDEX);
        event.updateTime = cursor.getInt(PROJECTION_UPDATETIME_INDEX);
        event.eventType = cursor.getInt(PROJECTION_TYPE_INDEX);
        event.serverEventId = cursor.getInt(PROJECTION_EVENTID_INDEX);

        // Calendar.getInstance uses the device's default time zone, so the same stored
        // milliseconds can give a different startDay or startHour on devices in different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(event.startTime);

        event.startYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January gives 0 and the +1 makes it 1.
        event.startMonth = calendar.get(Calendar.MONTH) + 1;
        event.startDay = calendar.get(Calendar.DAY_OF_MONTH);
        event.startHour = calendar.get(Calendar.HOUR_OF_DAY);
        event.startMinute = calendar.get(Calendar.MINUTE);
        return event;
    }

    /**
     * Updates events already stored under the same server id, inserts the others.
     */
    public synchronized void insertGameEvents(List<CalendarEventItem> eventList) {
        // Uses one transaction for the whole list. Does nothing when the database is closed or the
        // list is null or empty.
        int id;
        String whereClause;
        String[] whereArgs;

        if (PatchProxy.isSupport(new Object[]{eventList}, this, changeQuickRedirect, false, 47042, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventList}, this, changeQuickRedirect, false, 47042, new Class[]{List.class}, Void.TYPE);
            return;
        } else if (!isDbOpen() || eventList == null || eventList.size() == 0) {
        } else {
            try {
                mDb.beginTransaction();
                int retValue = 0;
                for (CalendarEventItem eventItem : eventList) {
                    ContentValues values = new ContentValues();
                    // A serverEventId of 0 or less always yields 0 here, so such items are always
                    // inserted. A match can be a soft-deleted row, which is then updated in place
                    // and stays hidden because is_delete is not reset.
                    id = queryGameEvent(eventItem.serverEventId);
                    if (id > 0) {
                        // Matched rows get only title, content and dtstart rewritten; isMark,
                        // isRemind and the other columns keep their stored values.
                        values.put(EventsColumns.TITLE, eventItem.title);
                        values.put(EventsColumns.CONTENT, eventItem.content);
                        values.put(EventsColumns.DTSTART, Long.valueOf(eventItem.startTime));

                        whereClause = EventsColumns._ID + "=?";
                        whereArgs = new String[]{String.valueOf(id)};
                        int ret = mDb.update(EVENT_TABLE, values, whereClause, whereArgs);
                        if (ret > 0) {
                            retValue += ret;
                        }
                    } else {
                        // Unmatched items are inserted with every column. An exception on any item
                        // skips setTransactionSuccessful, so the whole batch is rolled back.
                        values.put(EventsColumns.TITLE, eventItem.title);
                        values.put(EventsColumns.CONTENT, eventItem.content);
                        values.put(EventsColumns.DTSTART, Long.valueOf(eventItem.startTime));
                        values.put(EventsColumns.ISREMIND, Integer.valueOf(eventItem.isReminder));
                        values.put(EventsColumns.ISMARK, Integer.valueOf(eventItem.isMark));
                        values.put(EventsColumns.RECURRENCETYPE, Integer.valueOf(eventItem.recurrenceType));
                        values.put(EventsColumns.UPDATETIME, Long.valueOf(System.currentTimeMillis()));
                        values.put(EventsColumns.TYPE, Integer.valueOf(eventItem.eventType));
                        values.put(EventsColumns.EVENTID, Integer.valueOf(eventItem.serverEventId));
                        Long rowId = mDb.insert(EVENT_TABLE, null, values);
                        if (rowId > 0) {
                            retValue += 1;
                        }
                    }

                }
                // Listeners fire once per batch, and only after the transaction is marked
                // successful. For example, with three items where one update hits one row and two
                // inserts succeed, retValue is 3 and listeners are notified once. A listener that
                // throws here no longer undoes the batch, unlike in insertEvent.
                mDb.setTransactionSuccessful();

                int size;
                if (retValue > 0 && mUpdateListeners != null) {
                    size = mUpdateListeners.size();
                    for (int i = 0; i < size; i++) {
                        mUpdateListeners.get(i).onEventsUpdate();
                    }
                }
            } catch (Exception e) {
                Logger.w(TAG, "delete event item e:" + e);
            } finally {
                try {
                    mDb.endTransaction();
                } catch (Exception e) {
                    Logger.w(TAG, "delete event item e:" + e);
                }
            }
            return;
        }
    }

    /**
     * @return the local id of the event with the given server id, or 0 if there is none
     */
    public synchronized int queryGameEvent(int serverId) {
        // Returns 0 without querying for a serverId of 0 or less, and also for a null cursor or no
        // match; otherwise it returns the first matching row's _id. It relies on queryEvent
        // returning null when the database is closed, since it does not call isDbOpen itself.
        Cursor cursor = null;
        int ret = 0;
        if (PatchProxy.isSupport(new Object[]{new Integer(serverId)}, this, changeQuickRedirect, false, 47043, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(serverId)}, this, changeQuickRedirect, false, 47043, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (serverId <= 0) {
            return 0;
        } else {
            cursor = queryEvent(EVENT_PROJECTION, EventsColumns.EVENTID + "=?",
                    new String[]{String.valueOf(serverId)}, null, null);

            if (cursor == null) {
                Logger.e(TAG, "queryEventItem: null cursor!");
                return 0;
            }
            try {
                if (cursor.getCount() == 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return 0;
                } else {
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        ret = cursor.getInt(PROJECTION_EVENT_ID_INDEX);
                        break;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    return ret;
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                return ret;
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
    }

    /**
     * Sets the delete flag on game events that have already started.
     */
    public synchronized int markGameEvents(int isDelete) {
        // Sets is_delete to the given value on every row of type 1 whose dtstart is at or before
        // the current time. So markGameEvents(1) hides such rows and markGameEvents(0) makes them
        // visible again. Listeners are not notified, so anything refreshed by onEventsUpdate does
        // not see this change.
        int ret = -1;
        String whereClause;
        String[] whereArgs;

        if (PatchProxy.isSupport(new Object[]{new Integer(isDelete)}, this, changeQuickRedirect, false, 47044, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(isDelete)}, this, changeQuickRedirect, false, 47044, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (!isDbOpen()) {
            return -1;
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put(EventsColumns.ISDELETE, isDelete);

                whereClause = EventsColumns.TYPE + "=? AND " + EventsColumns.DTSTART + "<=?";
                whereArgs = new String[]{String.valueOf(String.valueOf(1)),
                        String.valueOf(System.currentTimeMillis())};
                // ret stays -1 if update throws; otherwise it is the number of rows changed, which
                // can be 0.
                ret = mDb.update(EVENT_TABLE, values, whereClause, whereArgs);
            } catch (Exception ex) {
                Logger.w(TAG, "mark game event item e:" + ex);
            }
            return ret;
        }
    }
}
