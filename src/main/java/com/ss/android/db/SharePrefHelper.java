/*
 * Keeps one cached helper per SharedPreferences file name, so callers can write and read typed
 * values by key. The getInstance overloads all end in the (Context, String) version, which
 * supplies AbsApplication.getInst() when no context is given and local_settings.prefs when no file
 * is given. That version finds or creates the helper in a static map under a class-wide lock. Each
 * helper wraps the private-mode preferences of its file, and the setPref and getPref overloads
 * pick the matching typed put or get by argument type. Setters write with apply, while removePref
 * and clear write with commit.
 */
package com.ss.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Helper for SharedPreferences
 * Make it easy to providing and accessing shared preferences.
 */

public class SharePrefHelper {
    /**
     * File name used by getInstance() and getInstance(Context) when the caller names no file.
     */
    private static final String DEFAULT_PREFS_FILE = "local_settings.prefs";
    /**
     * Passed to every PatchProxy check in this class; the class itself never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by file name and never pruned, so a file keeps one helper for the life of the process.
     * It is a plain HashMap, so every get and put on it happens inside synchronized
     * (SharePrefHelper.class).
     */
    private static Map<String, SharePrefHelper> sCachedHelpers = new HashMap<>();
    /**
     * Assigned only in the constructor; every read and write in this class goes through it.
     */
    private SharedPreferences prefs = null;

    /**
     * Key names shared with callers; nothing in this class reads them.
     */
    public static final String LAST_DAILY_REMIND_REFRESH_TIME = "last_daily_remind_refresh_time";
    public static final String LAST_CHARGE_LOCK_SCREEN_REFRESH_TIME = "last_charge_lock_screen_refresh_time";
    public static final String PRIVACY_AGREEMENT_SHOW = "privacy_agreement_show";

    /**
     * Private, so instances come only from the getInstance cache. The context is used here and not
     * kept, and MODE_PRIVATE restricts the file to this app.
     */
    private SharePrefHelper(Context context, String fileName) {
        this.prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharePrefHelper getInstance(Context context) {
        // When PatchProxy.isSupport reports a replacement, accessDispatch runs it with the same
        // arguments and its result is returned instead of running the body below. The same check
        // opens every public method in this class.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 45720, new Class[]{Context.class}, SharePrefHelper.class)) {
            return (SharePrefHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 45720, new Class[]{Context.class}, SharePrefHelper.class);
        }
        return getInstance(context, DEFAULT_PREFS_FILE);
    }

    public static SharePrefHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 45721, new Class[0], SharePrefHelper.class)) {
            return (SharePrefHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 45721, new Class[0], SharePrefHelper.class);
        }
        return getInstance(AbsApplication.getInst());
    }

    public static SharePrefHelper getInstance(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 45722, new Class[]{String.class}, SharePrefHelper.class)) {
            return (SharePrefHelper) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 45722, new Class[]{String.class}, SharePrefHelper.class);
        }
        return getInstance(AbsApplication.getInst(), fileName);
    }

    /**
     * className serves as both the preferences file name and the cache key. For example, two calls
     * with "a.prefs" return the same object, and a later call with a different context still gets
     * the helper built from the first context.
     */
    public static SharePrefHelper getInstance(Context context, String className) {
        if (PatchProxy.isSupport(new Object[]{context, className}, null, changeQuickRedirect, true, 45723, new Class[]{Context.class, String.class}, SharePrefHelper.class)) {
            return (SharePrefHelper) PatchProxy.accessDispatch(new Object[]{context, className}, null, changeQuickRedirect, true, 45723, new Class[]{Context.class, String.class}, SharePrefHelper.class);
        }
        SharePrefHelper helper;
        // The first lookup is also locked because HashMap gives no safety for a read that overlaps
        // a put.
        synchronized (SharePrefHelper.class) {
            helper = sCachedHelpers.get(className);
        }
        if (helper == null) {
            // Looks the name up again because another thread may have stored a helper between the
            // two locked blocks. Without this, two helpers could wrap one file and the map would
            // keep only the later one.
            synchronized (SharePrefHelper.class) {
                helper = sCachedHelpers.get(className);
                if (helper == null) {
                    helper = new SharePrefHelper(context, className);
                    sCachedHelpers.put(className, helper);
                }
            }
        }
        return helper;
    }

    public void setPref(String key, boolean value) {
        // The boolean is passed to PatchProxy as a Byte of 1 or 0, while the declared parameter
        // type stays boolean.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45724, new Class[]{String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45724, new Class[]{String.class, boolean.class}, Void.TYPE);
            return;
        }
        // Each setter opens its own editor, so two setPref calls are two separate writes. apply
        // makes the value visible to reads through prefs at once, writes the file in the
        // background and reports no success or failure.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setPref(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 45725, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 45725, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setPref(String key, Set<String> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 45726, new Class[]{String.class, Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 45726, new Class[]{String.class, Set.class}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    public void setPref(String key, float value) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 45727, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 45727, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void setPref(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 45728, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 45728, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setPref(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 45729, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 45729, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The Boolean parameter means a literal such as getPref(key, true) is autoboxed into this
     * overload and then unboxed for getBoolean. As with every typed getter here, reading a key
     * that was stored as another type throws ClassCastException.
     */
    public boolean getPref(String key, Boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 45730, new Class[]{String.class, Boolean.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 45730, new Class[]{String.class, Boolean.class}, Boolean.TYPE)).booleanValue();
        }
        return this.prefs.getBoolean(key, defaultValue);
    }

    public String getPref(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 45731, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 45731, new Class[]{String.class, String.class}, String.class);
        }
        return this.prefs.getString(key, defaultValue);
    }

    public Set<String> getPref(String key, Set<String> defaultValues) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValues}, this, changeQuickRedirect, false, 45732, new Class[]{String.class, Set.class}, Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{key, defaultValues}, this, changeQuickRedirect, false, 45732, new Class[]{String.class, Set.class}, Set.class);
        }
        return this.prefs.getStringSet(key, defaultValues);
    }

    /**
     * Overloads resolve by the default's type. For example, setPref("n", 5) stores an int, so
     * getPref("n", 0) returns 5, while getPref("n", 0L) reaches the long getter and fails on the
     * int value.
     */
    public int getPref(String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 45733, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 45733, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return this.prefs.getInt(key, defaultValue);
    }

    public long getPref(String key, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 45734, new Class[]{String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 45734, new Class[]{String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        return this.prefs.getLong(key, defaultValue);
    }

    public float getPref(String key, float defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(defaultValue)}, this, changeQuickRedirect, false, 45735, new Class[]{String.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{key, new Float(defaultValue)}, this, changeQuickRedirect, false, 45735, new Class[]{String.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        return this.prefs.getFloat(key, defaultValue);
    }

    /**
     * True for a key stored under any type, including one that has only been written through
     * apply.
     */
    public boolean hasPrefWithKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 45736, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 45736, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return this.prefs.contains(key);
    }

    /**
     * Unlike the setters, blocks the caller until the file is written and returns commit's success
     * flag.
     */
    public boolean removePref(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 45737, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 45737, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * Removes every key in this helper's file only. The commit result is dropped, so callers
     * cannot tell whether the write failed.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45738, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45738, new Class[0], Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        editor.commit();
    }

}
