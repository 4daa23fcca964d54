/*
 * Opens or creates the npth_log.db SQLite file at schema version 1, and has DuplicateLogDAO set up
 * its schema when the file is first made.
 */
package com.bytedance.crash.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.crash.db.dao.DuplicateLogDAO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NpthDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "npth_log.db";
    public static final int DB_VERSION = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public NpthDbHelper(Context context) {
        // The literal 1 equals DB_VERSION. SQLiteOpenHelper compares it with the stored version to
        // decide whether to call onCreate or onUpgrade.
        super(context, DB_NAME, null, 1);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, on the first
     * open from NpthDataManager.init.
     */
    public void onCreate(SQLiteDatabase database) {
        if (PatchProxy.isSupport(new Object[]{database}, this, changeQuickRedirect, false, 9842, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database}, this, changeQuickRedirect, false, 9842, new Class[]{SQLiteDatabase.class}, Void.TYPE);
        } else {
            new DuplicateLogDAO().onCreate(database);
        }
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
