/*
 * Marks in ABManager's preferences that migration version 1 has run, so later calls return early.
 * A missing marker reads as -1, which triggers the write.
 */
package com.ss.android.abtest;

import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MigrationManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int MIGRATION_VERSION = 1;

    public static void tryMigrate(ABManager manager) {
        if (PatchProxy.isSupport(new Object[]{manager}, null, changeQuickRedirect, true, 32121, new Class[]{ABManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{manager}, null, changeQuickRedirect, true, 32121, new Class[]{ABManager.class}, Void.TYPE);
            return;
        }
        SharedPreferences prefs = manager.getSharedPreferences();
        int lastMigrationVersion = prefs.getInt("ab_migration_version", -1);
        // Any stored version of 1 or more means this step has already run.
        if (lastMigrationVersion >= MIGRATION_VERSION) {
            if (Logger.debug()) {
                Logger.d("AbManager", "Don't need migrate. currentMigrationVersion = " + MIGRATION_VERSION);
            }
            return;
        }
        if (Logger.debug()) {
            Logger.d("AbManager", "migrate, lastMigrationVersion = " + lastMigrationVersion + ", currentMigrationVersion = " + MIGRATION_VERSION);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the same value as MIGRATION_VERSION; apply updates the in-memory preferences at
        // once but writes to disk asynchronously.
        editor.putInt("ab_migration_version", 1);


        editor.apply();
    }
}
