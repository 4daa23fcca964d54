/*
 * Persists per-group reading records (front and final read duration and date) in the SQLite table
 * "pendant" through one lazily created shared instance. The database is opened through
 * PendantDBHelper and reopened on demand by isDbOpen after closeDatabase has cleared it.
 * getPendantBean builds a where clause from a group id, runs it through queryPendant and copies
 * the first row into a PendantBean, while updatePendant writes all five columns of a bean back
 * with a replace. Each method first asks PatchProxy whether it supports the call and, if so,
 * returns its dispatched result instead of running the body.
 */
package com.ss.android.common.pendant;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PendantDataManager {
    public static final String GROUP_ID = "group_id";
    public static final String FRONT_READ_DURATION = "front_read_duration";
    public static final String FRONT_READ_DATE = "front_read_date";
    public static final String FINAL_READ_DURATION = "final_read_duration";
    public static final String FINAL_READ_DATE = "final_read_date";
    public static final String TABLE_NAME = "pendant";
    private static final String TAG = "tag_pendant";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getPendantBean looks columns up by name, so the order here does not affect how rows are
     * read.
     */
    public static final String[] PENDANT_PROJECTION = {
            GROUP_ID, FRONT_READ_DURATION, FRONT_READ_DATE, FINAL_READ_DURATION, FINAL_READ_DATE
    };

    private Context mContext;
    private SQLiteDatabase mDb;
    /**
     * Volatile lets the unsynchronized first null check in getInst see a fully constructed
     * instance written by another thread.
     */
    private volatile static PendantDataManager inst = null;

    /**
     * Double-checked locking: only the context passed on the very first call is kept, and later
     * arguments are ignored.
     */
    public static PendantDataManager getInst(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 44842, new Class[]{Context.class}, PendantDataManager.class)) {
            return (PendantDataManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 44842, new Class[]{Context.class}, PendantDataManager.class);
        }
        if (inst == null) {
            synchronized (PendantDataManager.class) {
                if (inst == null) {
                    inst = new PendantDataManager(context);
                }
            }
        }
        return inst;
    }


    /**
     * The constructor is public, so extra instances besides the shared one can be created, each
     * opening its own helper and handle.
     */
    public PendantDataManager(Context context) {
        mContext = context;
        mDb = openDb(context);
    }

    /**
     * Reopens only when mDb is null, as after closeDatabase; a non-null handle that is no longer
     * open yields false without a reopen attempt.
     */
    private boolean isDbOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44843, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44843, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (mDb == null) {
            mDb = openDb(mContext);
            return mDb != null && mDb.isOpen();
        } else {
            return mDb != null && mDb.isOpen();
        }
    }

    public void closeDatabase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44844, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (mDb != null && mDb.isOpen()) {
                mDb.close();
                // Clearing the field is what lets the next isDbOpen call reopen the database
                // instead of reporting it closed.
                mDb = null;
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, "closeDatabase error: " + throwable);
        }
    }

    /**
     * Any failure while creating the helper or getting a writable database is logged and
     * swallowed, so this returns null and callers must check.
     */
    private SQLiteDatabase openDb(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 44845, new Class[]{Context.class}, SQLiteDatabase.class)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 44845, new Class[]{Context.class}, SQLiteDatabase.class);
        }
        SQLiteDatabase db = null;
        try {
            PendantDBHelper dbHelper = new PendantDBHelper(context);
            db = dbHelper.getWritableDatabase();
        } catch (Throwable throwable) {
            Logger.e(TAG, "closeDatabase error: " + throwable);
        }
        return db;

    }

    /**
     * Returns null when the database is unavailable, when no row matches, or when the cursor
     * cannot move to its first row.
     */
    public PendantBean getPendantBean(long groupId) {
        PendantBean pendantBean = null;
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 44846, new Class[]{Long.TYPE}, PendantBean.class)) {
            return (PendantBean) PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 44846, new Class[]{Long.TYPE}, PendantBean.class);
        }
        boolean l_b = true;
        // The id is concatenated as a bare number, e.g. groupId 42 gives "group_id=42", so no
        // quoting or selection arguments are needed.
        String whereClause = GROUP_ID + "=" + groupId;
        Cursor cursor = queryPendant(PENDANT_PROJECTION, whereClause);
        if (null == cursor) {
            l_b = false;
            Logger.e(TAG, "null cursor:" + groupId);
        } else if (cursor.getCount() == 0) {
            l_b = false;
        }

        // 异常情况，直接返回
        if (false == l_b) {
            // The cursor is closed on every early return, since the caller of queryPendant owns
            // it.
            if (cursor != null) {
                cursor.close();
            }
            return pendantBean;
        }

        // Only the first matching row is read; any further rows for the same group are ignored.
        boolean beMoved = cursor.moveToFirst();
        if (beMoved == true) {
            Log.w(TAG, "cursor.moveToFirst()");
        } else {
            Logger.w(TAG, "error  cursor move");
            cursor.close();
            return pendantBean;
        }
        int e_group_id = cursor.getColumnIndex(GROUP_ID);
        int e_front_read_duration = cursor.getColumnIndex(FRONT_READ_DURATION);
        int e_front_read_date = cursor.getColumnIndex(FRONT_READ_DATE);
        int e_final_read_duration = cursor.getColumnIndex(FINAL_READ_DURATION);
        int e_final_read_date = cursor.getColumnIndex(FINAL_READ_DATE);
        long f_group_id = cursor.getLong(e_group_id);
        long f_front_read_duration = cursor.getLong(e_front_read_duration);
        long f_final_read_duration = cursor.getLong(e_final_read_duration);
        String f_front_read_date = cursor.getString(e_front_read_date);
        String f_final_read_date = cursor.getString(e_final_read_date);
        // All values are already copied into locals, so the cursor can be closed before the bean
        // is built.
        cursor.close();
        pendantBean = new PendantBean();
        pendantBean.setGroup_id(f_group_id);
        pendantBean.setFinal_read_date(f_final_read_date);
        pendantBean.setFinal_read_duration(f_final_read_duration);
        pendantBean.setFront_read_date(f_front_read_date);
        pendantBean.setFront_read_duration(f_front_read_duration);
        return pendantBean;
    }

    /**
     * Returns an open cursor the caller must close, or null when the database cannot be opened or
     * the query throws.
     */
    public Cursor queryPendant(String[] projection, String whereClause) {
        if (PatchProxy.isSupport(new Object[]{projection, whereClause}, this, changeQuickRedirect, false, 44847, new Class[]{String[].class, String.class}, Cursor.class)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{projection, whereClause}, this, changeQuickRedirect, false, 44847, new Class[]{String[].class, String.class}, Cursor.class);
        }
        boolean isDbOpen = isDbOpen();
        if (!isDbOpen) {
            return null;
        }
        Cursor mCursor = null;
        try {
            // The query runs inside a transaction that is marked successful only if query returns
            // without throwing.
            mDb.beginTransaction();
            Logger.w(TAG, "TABLENAME:" + TABLE_NAME + " whereClause:" + whereClause);
            mCursor = mDb.query(TABLE_NAME, projection, whereClause, null, null, null, null);
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "query event item e:" + e);
        } finally {
            try {
                // Ending in finally guarantees the transaction is closed even when the query
                // threw; a failure here is only logged.
                mDb.endTransaction();
            } catch (Exception e) {
                Logger.e(TAG, "query event item e:" + e);
            }
        }
        return mCursor;
    }

    /**
     * Silently does nothing when the database cannot be opened or the bean is null; write errors
     * are logged, not thrown.
     */
    public void updatePendant(PendantBean pendantBean) {
        if (PatchProxy.isSupport(new Object[]{pendantBean}, this, changeQuickRedirect, false, 44848, new Class[]{PendantBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pendantBean}, this, changeQuickRedirect, false, 44848, new Class[]{PendantBean.class}, Void.TYPE);
            return;
        }
        boolean isDbOpen = isDbOpen();
        if (!isDbOpen) {
            return;
        }
        if (pendantBean == null) {
            return;
        }
        try {
            mDb.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(GROUP_ID, pendantBean.getGroup_id());
            cv.put(FRONT_READ_DURATION, pendantBean.getFront_read_duration());
            cv.put(FRONT_READ_DATE, pendantBean.getFront_read_date());
            cv.put(FINAL_READ_DURATION, pendantBean.getFinal_read_duration());
            cv.put(FINAL_READ_DATE, pendantBean.getFinal_read_date());
            Logger.w(TAG, "TABLENAME:" + TABLE_NAME);
            // SQLite REPLACE inserts the row, or, when it conflicts with a uniqueness constraint,
            // deletes the conflicting row and inserts this one.
            mDb.replace(TABLE_NAME, null, cv);
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, "delete event item e:" + e);
        } finally {
            try {
                // Commits if setTransactionSuccessful was reached, otherwise rolls back the values
                // written in this transaction.
                mDb.endTransaction();
            } catch (Exception e) {
                Logger.e(TAG, "delete event item e:" + e);
            }
        }
    }
}
