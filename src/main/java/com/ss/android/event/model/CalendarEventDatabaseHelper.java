/*
 * Creates and migrates the SQLite file calendar.db, which keeps calendar events in a single events
 * table. SQLiteOpenHelper calls onCreate for a new database, which builds the full version 2
 * schema. It calls onUpgrade when an existing file has a lower version, and that step adds the
 * three columns introduced in version 2.
 */
package com.ss.android.event.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CalendarEventDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "CalendarEventDatabaseHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String NAME_DATABASE = "calendar.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases. A new column
     * has to be added both to CreateEventTable and as an upgrade step.
     */
    private static final int DB_VERSION = 2;

    private static final String EVENT_TABLE = "events";

    /**
     * The NOT NULL DEFAULT 0 columns read as 0 when an insert leaves them out.
     */
    private static final String CreateEventTable = "CREATE TABLE IF NOT EXISTS " + EVENT_TABLE + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "title TEXT," +
            "content TEXT," +
            "dtstart INTEGER," +
            "isRemind INTEGER NOT NULL DEFAULT 0," +
            "isMark INTEGER NOT NULL DEFAULT 0," +
            "recurrence_type INTEGER," +
            "update_time INTEGER," +
            "is_sync INTEGER, data TEXT, other_data TEXT, " +
            "type INTEGER NOT NULL DEFAULT 0, " +
            "server_event_id INTEGER NOT NULL DEFAULT 0, " +
            "is_delete INTEGER NOT NULL DEFAULT 0 " +
            ")";

    public CalendarEventDatabaseHelper(Context context) {
        super(context, NAME_DATABASE, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 47045, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 47045, new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }
        db.execSQL(CreateEventTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{sqliteDatabase, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 47046, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sqliteDatabase, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 47046, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only databases older than version 2 lack the three columns; a database built by onCreate
        // already has them.
        if (oldVersion < 2) {
            // The three ALTER statements share one try block, so a failure skips the remaining
            // ones and is only logged. onUpgrade still returns normally.
            try {
                sqliteDatabase.execSQL("ALTER TABLE " + EVENT_TABLE + " ADD COLUMN type INTEGER NOT NULL DEFAULT 0");
                sqliteDatabase.execSQL("ALTER TABLE " + EVENT_TABLE + " ADD COLUMN server_event_id INTEGER NOT NULL DEFAULT 0");
                sqliteDatabase.execSQL("ALTER TABLE " + EVENT_TABLE + " ADD COLUMN is_delete INTEGER NOT NULL DEFAULT 0");
            } catch (Exception e) {
                Logger.d(TAG, "update calendar db to version 2 error:" + e);
            }

        }
    }
}
