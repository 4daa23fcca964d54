/*
 * Reads and writes typed values in Android SharedPreferences through one lazily created singleton,
 * and hides a migration of several preference files into main_app_settings. Each get, put and
 * contains call that takes a file name resolves the file through getSp and the key through
 * getMigrateKey. Both of these check SharedPrefMigrateManager.isMigrated(). Before migration they
 * give the named file and the plain key; afterwards they give the main file and a key prefixed for
 * its source file. Calls without a file name go to main_app_settings, and every method first lets
 * PatchProxy run a registered patch in place of its body.
 */
package com.ss.android.newmedia.util.SharedPref;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.NewMediaApplication;

public class SharedPrefHelper {
    /**
     * File used by calls without a file name, and by every call once isMigrated() reports true.
     */
    public static final String MAIN_APP_SETTINGS = "main_app_settings";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marked volatile so that the double-checked locking in getInstance gives other threads a
     * fully constructed instance.
     */
    private static volatile SharedPrefHelper sHelper;

    public static SharedPrefHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50566, new Class[0], SharedPrefHelper.class)) {
            return (SharedPrefHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50566, new Class[0], SharedPrefHelper.class);
        }
        // The unlocked check keeps the common path free of locking. The second check, under the
        // class lock, stops two threads that both passed the first check from each creating an
        // instance.
        if (sHelper == null) {
            synchronized (SharedPrefHelper.class) {
                if (sHelper == null) {
                    sHelper = new SharedPrefHelper();
                }
            }
        }
        return sHelper;
    }

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private SharedPrefHelper() {
    }

    /**
     * Passes a null name, which getSp(String) always resolves to main_app_settings.
     */
    public SharedPreferences getSp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50567, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50567, new Class[0], SharedPreferences.class);
        }
        return getSp(null);
    }

    public SharedPreferences getSp(String sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, 50568, new Class[]{String.class}, SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, 50568, new Class[]{String.class}, SharedPreferences.class);
        }
        // Once migrated, every file is merged into the main settings file
        String realSp = MAIN_APP_SETTINGS;
        // Example: getSp("a") opens file a before migration and main_app_settings after it, while
        // getSp(null) or getSp("") always opens main_app_settings. Mode 0 is Context.MODE_PRIVATE.
        if (!(TextUtils.isEmpty(sp) || SharedPrefMigrateManager.isMigrated())) {
            realSp = sp;
        }
        return NewMediaApplication.getInst().getSharedPreferences(realSp, 0);
    }

    /**
     * The editor is tied to the file getSp resolves at call time. Keys written through it are used
     * as given unless the caller passes them through getMigrateKey, as the typed put methods with
     * a file name do.
     */
    public Editor getEditor(String sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, 50569, new Class[]{String.class}, Editor.class)) {
            return (Editor) PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, 50569, new Class[]{String.class}, Editor.class);
        }
        return getSp(sp).edit();
    }

    /**
     * Delegates with a null file name, so the read targets main_app_settings.
     */
    public boolean getBoolean(String name, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{name, Byte.valueOf(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50570, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{name, Byte.valueOf(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50570, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return getBoolean(null, name, defaultValue);
    }

    /**
     * Resolves the file and the key from the same sp, matching putBoolean(sp, name, value). A read
     * therefore finds what that call wrote as long as the migration state has not changed in
     * between.
     */
    public boolean getBoolean(String sp, String name, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{sp, name, Byte.valueOf(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50571, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{sp, name, Byte.valueOf(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50571, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return getSp(sp).getBoolean(getMigrateKey(sp, name), defaultValue);
    }

    public void putBoolean(String name, boolean value) {
        if (PatchProxy.isSupport(new Object[]{name, Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50572, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50572, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Writes name unchanged into main_app_settings without passing it through getMigrateKey,
        // then applies the edit through SharedPrefsEditorCompat.
        Editor editor = getEditor(null);
        editor.putBoolean(name, value);
        SharedPrefsEditorCompat.apply(editor);
    }

    public void putBoolean(String sp, String name, boolean value) {
        if (PatchProxy.isSupport(new Object[]{sp, name, Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50573, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp, name, Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50573, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // getEditor and getMigrateKey both use sp. Before migration the plain key goes to file sp;
        // afterwards the prefixed key goes to main_app_settings.
        Editor editor = getEditor(sp);
        editor.putBoolean(getMigrateKey(sp, name), value);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Reads from main_app_settings, because the file name passed on is null.
     */
    public float getFloat(String name, float defaultValue) {
        if (PatchProxy.isSupport(new Object[]{name, Float.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50574, new Class[]{String.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{name, Float.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50574, new Class[]{String.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        return getFloat(null, name, defaultValue);
    }

    /**
     * If the resolved key holds a value of another type, SharedPreferences.getFloat throws
     * ClassCastException rather than returning defaultValue.
     */
    public float getFloat(String sp, String name, float defaultValue) {
        if (PatchProxy.isSupport(new Object[]{sp, name, Float.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50575, new Class[]{String.class, String.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{sp, name, Float.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50575, new Class[]{String.class, String.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        return getSp(sp).getFloat(getMigrateKey(sp, name), defaultValue);
    }

    /**
     * Like putBoolean(String, boolean), this writes the raw name into main_app_settings.
     */
    public void putFloat(String name, float value) {
        if (PatchProxy.isSupport(new Object[]{name, Float.valueOf(value)}, this, changeQuickRedirect, false, 50576, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, Float.valueOf(value)}, this, changeQuickRedirect, false, 50576, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        Editor editor = getEditor(null);
        editor.putFloat(name, value);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * The file and key resolve as in putBoolean(sp, name, value), so getFloat(sp, name, ...) reads
     * this value back.
     */
    public void putFloat(String sp, String name, float value) {
        if (PatchProxy.isSupport(new Object[]{sp, name, Float.valueOf(value)}, this, changeQuickRedirect, false, 50577, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp, name, Float.valueOf(value)}, this, changeQuickRedirect, false, 50577, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        Editor editor = getEditor(sp);
        editor.putFloat(getMigrateKey(sp, name), value);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Reads from main_app_settings with the key getMigrateKey gives for a null file name.
     */
    public long getLong(String name, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{name, Long.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50578, new Class[]{String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{name, Long.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50578, new Class[]{String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        return getLong(null, name, defaultValue);
    }

    /**
     * defaultValue comes back only when the key is absent; a stored int under the same key makes
     * SharedPreferences.getLong throw ClassCastException.
     */
    public long getLong(String sp, String name, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{sp, name, Long.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50579, new Class[]{String.class, String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{sp, name, Long.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50579, new Class[]{String.class, String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        return getSp(sp).getLong(getMigrateKey(sp, name), defaultValue);
    }

    /**
     * Writes the raw name into main_app_settings.
     */
    public void putLong(String name, long value) {
        if (PatchProxy.isSupport(new Object[]{name, Long.valueOf(value)}, this, changeQuickRedirect, false, 50580, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, Long.valueOf(value)}, this, changeQuickRedirect, false, 50580, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        Editor editor = getEditor(null);
        editor.putLong(name, value);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Writes to the file and key that getLong(sp, name, ...) reads, so the two calls stay paired.
     */
    public void putLong(String sp, String name, long value) {
        if (PatchProxy.isSupport(new Object[]{sp, name, Long.valueOf(value)}, this, changeQuickRedirect, false, 50581, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp, name, Long.valueOf(value)}, this, changeQuickRedirect, false, 50581, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        Editor editor = getEditor(sp);
        editor.putLong(getMigrateKey(sp, name), value);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Targets main_app_settings through a null file name.
     */
    public int getInt(String name, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{name, Integer.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50582, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{name, Integer.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50582, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return getInt(null, name, defaultValue);
    }

    /**
     * A long stored under the same key is not narrowed; SharedPreferences.getInt throws
     * ClassCastException for it.
     */
    public int getInt(String sp, String name, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{sp, name, Integer.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50583, new Class[]{String.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{sp, name, Integer.valueOf(defaultValue)}, this, changeQuickRedirect, false, 50583, new Class[]{String.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return getSp(sp).getInt(getMigrateKey(sp, name), defaultValue);
    }

    /**
     * Writes the raw name into main_app_settings.
     */
    public void putInt(String name, int value) {
        if (PatchProxy.isSupport(new Object[]{name, Integer.valueOf(value)}, this, changeQuickRedirect, false, 50584, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, Integer.valueOf(value)}, this, changeQuickRedirect, false, 50584, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Editor editor = getEditor(null);
        editor.putInt(name, value);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * The same file and key resolution as getInt(sp, name, ...), so the value can be read back
     * there.
     */
    public void putInt(String sp, String name, int value) {
        if (PatchProxy.isSupport(new Object[]{sp, name, Integer.valueOf(value)}, this, changeQuickRedirect, false, 50585, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp, name, Integer.valueOf(value)}, this, changeQuickRedirect, false, 50585, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Editor editor = getEditor(sp);
        editor.putInt(getMigrateKey(sp, name), value);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Targets main_app_settings through a null file name.
     */
    public String getString(String name, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{name, defaultValue}, this, changeQuickRedirect, false, 50586, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name, defaultValue}, this, changeQuickRedirect, false, 50586, new Class[]{String.class, String.class}, String.class);
        }
        return getString(null, name, defaultValue);
    }

    /**
     * defaultValue, which may be null, is returned when the resolved key is absent.
     */
    public String getString(String sp, String name, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{sp, name, defaultValue}, this, changeQuickRedirect, false, 50587, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sp, name, defaultValue}, this, changeQuickRedirect, false, 50587, new Class[]{String.class, String.class, String.class}, String.class);
        }
        return getSp(sp).getString(getMigrateKey(sp, name), defaultValue);
    }

    /**
     * Writes the raw name into main_app_settings; a null value removes the key instead of storing
     * null.
     */
    public void putString(String name, String value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, false, 50588, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, false, 50588, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        Editor editor = getEditor(null);
        editor.putString(name, value);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * A null value removes the resolved key from the resolved file rather than storing null.
     */
    public void putString(String sp, String name, String value) {
        if (PatchProxy.isSupport(new Object[]{sp, name, value}, this, changeQuickRedirect, false, 50589, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp, name, value}, this, changeQuickRedirect, false, 50589, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Editor editor = getEditor(sp);
        editor.putString(getMigrateKey(sp, name), value);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Checks main_app_settings for the key that getMigrateKey gives for a null file name.
     */
    public boolean contains(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 50590, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 50590, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return contains(null, name);
    }

    public boolean contains(String sp, String name) {
        if (PatchProxy.isSupport(new Object[]{sp, name}, this, changeQuickRedirect, false, 50591, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{sp, name}, this, changeQuickRedirect, false, 50591, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Reports presence only, so a value of any type stored under the resolved key counts.
        return getSp(sp).contains(getMigrateKey(sp, name));
    }

    // After migration, keys from other files are prefixed with that file's migrate prefix
    public static String getMigrateKey(String sp, String key) {
        if (PatchProxy.isSupport(new Object[]{sp, key}, null, changeQuickRedirect, true, 50592, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sp, key}, null, changeQuickRedirect, true, 50592, new Class[]{String.class, String.class}, String.class);
        }
        // Keys that are empty or already contain @ are returned as given, and so is every key
        // before migration. Otherwise MIGRATE_SP_FILES maps the file name to a prefix: with prefix
        // P for file F, key k becomes Pk, which getSp pairs with main_app_settings. A file without
        // a prefix keeps k.
        if (!TextUtils.isEmpty(key) && !key.contains("@") && SharedPrefMigrateManager.isMigrated()) {
            String migratePrefix = SharedPrefMigrateManager.MIGRATE_SP_FILES.get(sp);
            if (!TextUtils.isEmpty(migratePrefix)) {
                key = migratePrefix + key;
            }
        }
        return key;
    }
}
