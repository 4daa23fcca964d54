/*
 * Opens a SQLite database for the pendant table, with one file per user id. The table is created
 * on first open, and the schema version is 1. Any version upgrade drops the table and recreates
 * it, which discards every stored row.
 */
package com.ss.android.common.pendant;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;

public class PendantDBHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * IF NOT EXISTS makes the statement harmless to run again. The UNIQUE constraint on group_id
     * means a plain insert of an existing id fails, so callers need an update or a conflict
     * strategy.
     */
    private String CREATE_PENDANT_TABLE = "CREATE TABLE IF NOT EXISTS pendant(" +
            "group_id TEXT UNIQUE," +
            "front_read_duration INTEGER," +
            "front_read_date TEXT," +
            "final_read_duration INTEGER," +
            "final_read_date TEXT " +
            ")";

    public PendantDBHelper(Context context) {
        // The file name embeds the user id read at construction; user id 123 gives
        // "pendant123.db". A helper keeps the file it opened even if the id changes later.
        super(context, "pendant" + SpipeData.instance().getUserId() + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 44840, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 44840, new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }
        db.execSQL(CREATE_PENDANT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 44841, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 44841, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Dropping before onCreate lets CREATE TABLE IF NOT EXISTS build the table fresh rather
        // than keep the old one.
        db.execSQL("DROP TABLE IF EXISTS pendant");
        onCreate(db);
    }
}
