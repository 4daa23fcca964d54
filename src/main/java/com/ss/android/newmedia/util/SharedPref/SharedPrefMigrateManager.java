package com.ss.android.newmedia.util.SharedPref;

import android.content.SharedPreferences;

import com.ss.android.newmedia.NewMediaApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Moves the app's small preference files into the main settings file once. Each moved file gets a
 * key prefix (ending in "@", so SharedPrefHelper.getMigrateKey never prefixes a key twice); after
 * the move SharedPrefHelper reads and writes those files' keys in the main file under it.
 */
public class SharedPrefMigrateManager {
    /** File name to the prefix its keys carry in the main settings file. */
    public static final Map<String, String> MIGRATE_SP_FILES = new HashMap<>();

    static {
        MIGRATE_SP_FILES.put("category", "category@");
        MIGRATE_SP_FILES.put("sp_article_record", "sp_article_record@");
        MIGRATE_SP_FILES.put("ShareSortUtils", "ShareSortUtils@");
        MIGRATE_SP_FILES.put("SP_DATA_PRELOAD_SETTINGS", "SP_DATA_PRELOAD_SETTINGS@");
    }

    private static volatile Boolean sMigrated;

    public static boolean isMigrated() {
        if (sMigrated == null) {
            sMigrated = mainSp().getBoolean(SharedPrefConfig.KEY_IS_SP_MIGRATED, false);
        }
        return sMigrated;
    }

    /** Copies every listed file's values into the main file under its prefix; runs once. */
    public static synchronized void migrateSpFiles() {
        if (isMigrated()) {
            return;
        }
        SharedPreferences main = mainSp();
        SharedPreferences.Editor editor = main.edit();
        editor.putInt(SharedPrefConfig.KEY_SP_MIGRATE_COUNT, main.getInt(SharedPrefConfig.KEY_SP_MIGRATE_COUNT, 0) + 1);
        for (Map.Entry<String, String> file : MIGRATE_SP_FILES.entrySet()) {
            Map<String, ?> values = NewMediaApplication.getInst().getSharedPreferences(file.getKey(), 0).getAll();
            for (Map.Entry<String, ?> e : values.entrySet()) {
                put(editor, file.getValue() + e.getKey(), e.getValue());
            }
        }
        editor.putBoolean(SharedPrefConfig.KEY_IS_SP_MIGRATED, true);
        if (editor.commit()) {
            sMigrated = true;
        }
    }

    @SuppressWarnings("unchecked")
    private static void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        }
    }

    private static SharedPreferences mainSp() {
        return NewMediaApplication.getInst().getSharedPreferences(SharedPrefHelper.MAIN_APP_SETTINGS, 0);
    }
}
