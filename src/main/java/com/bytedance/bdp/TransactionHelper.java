/*
 * Wraps one write transaction on a database obtained from an SQLiteOpenHelper, plus a cursor field
 * for subclasses. beginTransaction must run before commitAndClose, which marks the transaction
 * successful, ends it and closes the database. The cursor is released separately through
 * closeCursor.
 */
package com.bytedance.bdp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TransactionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Never assigned here; closeCursor closes and clears it, so a second call does nothing.
     */
    protected Cursor cursor;
    /**
     * Null until beginTransaction runs, so commitAndClose on a fresh helper throws
     * NullPointerException.
     */
    protected SQLiteDatabase database;
    protected SQLiteOpenHelper dbHelper;

    public TransactionHelper(SQLiteOpenHelper helper) {
        this.dbHelper = helper;
    }

    public void beginTransaction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8147, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8147, new Class[0], Void.TYPE);
            return;
        }
        this.database = this.dbHelper.getWritableDatabase();
        this.database.beginTransaction();
    }

    public void commitAndClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8148, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8148, new Class[0], Void.TYPE);
            return;
        }
        // Marking success before endTransaction makes the changes commit; without it
        // endTransaction rolls them back.
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        // After closing, the next beginTransaction fetches the writable database from the helper
        // again.
        this.database.close();
    }

    public void closeCursor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8149, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8149, new Class[0], Void.TYPE);
        } else if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }
    }
}
