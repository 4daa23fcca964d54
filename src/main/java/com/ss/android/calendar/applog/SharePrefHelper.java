/*
 * Wraps Android SharedPreferences files in one cached helper per file name, with typed read and
 * write overloads plus key checks, removal and clearing. Every getInstance overload leads into
 * getInstance(Context, String). That method builds the helper on the first request for a name and
 * afterwards returns the same object from a static synchronized map. Writes go through an editor
 * and apply(), while removal and clearing use commit(). Each method first asks PatchProxy whether
 * a replacement is registered and, if so, forwards the call there instead of running its own body.
 */
package com.ss.android.calendar.applog;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharePrefHelper {
    /**
     * Name of the preferences file used by getInstance(Context) and, through it, by the
     * no-argument getInstance().
     */
    private static final String DEFAULT_PREFS_FILE = "local_settings.prefs";
    public static final String PRIVACY_AGREEMENT_SHOW = "privacy_agreement_show";
    public static final String SECONDARY_AGREEMENT = "secondary_agreement";

    public static final String LAST_CHARGE_LOCK_SCREEN_REFRESH_TIME = "last_charge_lock_screen_refresh_time";
    public static final String LAST_DAILY_REMIND_REFRESH_TIME = "last_daily_remind_refresh_time";

    /**
     * Static hook read by every PatchProxy.isSupport check in this class; a method runs its own
     * body only when that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned once in the constructor and then backs every read and write of this helper.
     */
    private SharedPreferences prefs = null;

    /**
     * Private, so helpers come only from getInstance(Context, String), whose cache keeps at most
     * one helper per file name.
     */
    private SharePrefHelper(final Context context, final String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static SharePrefHelper getInstance(final Context context) {
        // When a patch applies, the arguments go to PatchProxy.accessDispatch and its result is
        // returned; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 43979, new Class[]{Context.class}, SharePrefHelper.class)) {
            return (SharePrefHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 43979, new Class[]{Context.class}, SharePrefHelper.class);
        }
        return getInstance(context, DEFAULT_PREFS_FILE);
    }

    /**
     * Uses AbsApplication.getInst() as the Context, so no caller-supplied Context is needed, but
     * it always targets DEFAULT_PREFS_FILE.
     */
    public static SharePrefHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43980, new Class[0], SharePrefHelper.class)) {
            return (SharePrefHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43980, new Class[0], SharePrefHelper.class);
        }
        return getInstance(AbsApplication.getInst());
    }

    /**
     * Opens any named file, using AbsApplication.getInst() as the Context.
     */
    public static SharePrefHelper getInstance(final String prefsName) {
        if (PatchProxy.isSupport(new Object[]{prefsName}, null, changeQuickRedirect, true, 43981, new Class[]{String.class}, SharePrefHelper.class)) {
            return (SharePrefHelper) PatchProxy.accessDispatch(new Object[]{prefsName}, null, changeQuickRedirect, true, 43981, new Class[]{String.class}, SharePrefHelper.class);
        }
        return getInstance(AbsApplication.getInst(), prefsName);
    }

    /**
     * Maps each file name to its single helper; the synchronized wrapper keeps the unlocked get in
     * getInstance consistent with puts made under the class lock. Entries are only ever added,
     * never removed.
     */
    private static Map<String, SharePrefHelper> sCachedHelpers = Collections.synchronizedMap(new HashMap<String, SharePrefHelper>());

    /**
     * The cache is keyed by prefsName alone, so context matters only on the first call for a name;
     * later calls with another Context get the helper built from the first one.
     */
    public static SharePrefHelper getInstance(final Context context, final String prefsName) {
        if (PatchProxy.isSupport(new Object[]{context, prefsName}, null, changeQuickRedirect, true, 43982, new Class[]{Context.class, String.class}, SharePrefHelper.class)) {
            return (SharePrefHelper) PatchProxy.accessDispatch(new Object[]{context, prefsName}, null, changeQuickRedirect, true, 43982, new Class[]{Context.class, String.class}, SharePrefHelper.class);
        }
        // Fast path: an existing helper is returned without taking the class lock.
        SharePrefHelper helper = sCachedHelpers.get(prefsName);
        if (helper == null) {
            synchronized (SharePrefHelper.class) {
                // Re-read under the lock because another thread may have created the helper after
                // the first get; without this check two helpers could be built for one name and
                // the first put overwritten.
                helper = sCachedHelpers.get(prefsName);
                if (helper == null) {
                    helper = new SharePrefHelper(context, prefsName);
                    sCachedHelpers.put(prefsName, helper);
                }
            }
        }
        return helper;
    }

    /**
     * Overload resolution picks the setter from the static type of val: setPref(k, 5) stores an
     * int and setPref(k, 5L) a long. The key must later be read with the matching getPref type,
     * because SharedPreferences throws ClassCastException when a key is read as a different type.
     */
    public void setPref(final String key, final boolean val) {
        // The boolean reaches the patch as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(val ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43983, new Class[]{String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(val ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43983, new Class[]{String.class, boolean.class}, Void.TYPE);
            return;
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getPref right after sees the new value, but no success result is reported.
        editor.apply();
    }

    public void setPref(final String key, final String val) {
        if (PatchProxy.isSupport(new Object[]{key, val}, this, changeQuickRedirect, false, 43984, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, val}, this, changeQuickRedirect, false, 43984, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public void setPref(final String key, final Set<String> val) {
        if (PatchProxy.isSupport(new Object[]{key, val}, this, changeQuickRedirect, false, 43985, new Class[]{String.class, Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, val}, this, changeQuickRedirect, false, 43985, new Class[]{String.class, Set.class}, Void.TYPE);
            return;
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, val);
        editor.apply();
    }

    public void setPref(final String key, final float val) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(val)}, this, changeQuickRedirect, false, 43986, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Float(val)}, this, changeQuickRedirect, false, 43986, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, val);
        editor.apply();
    }

    public void setPref(final String key, final int val) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(val)}, this, changeQuickRedirect, false, 43987, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(val)}, this, changeQuickRedirect, false, 43987, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public void setPref(final String key, final long val) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(val)}, this, changeQuickRedirect, false, 43988, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(val)}, this, changeQuickRedirect, false, 43988, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        editor.apply();
    }

    /**
     * The Boolean default is unboxed for getBoolean, so null throws NullPointerException; a
     * literal true or false is boxed and selects this overload.
     */
    public boolean getPref(final String key, final Boolean defaultVal) {
        if (PatchProxy.isSupport(new Object[]{key, defaultVal}, this, changeQuickRedirect, false, 43989, new Class[]{String.class, Boolean.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key, defaultVal}, this, changeQuickRedirect, false, 43989, new Class[]{String.class, Boolean.class}, Boolean.TYPE);
        }
        return prefs.getBoolean(key, defaultVal);
    }

    public String getPref(final String key, final String defaultVal) {
        if (PatchProxy.isSupport(new Object[]{key, defaultVal}, this, changeQuickRedirect, false, 43990, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultVal}, this, changeQuickRedirect, false, 43990, new Class[]{String.class, String.class}, String.class);
        }
        return prefs.getString(key, defaultVal);
    }

    public Set<String> getPref(final String key, final Set<String> defaultVal) {
        if (PatchProxy.isSupport(new Object[]{key, defaultVal}, this, changeQuickRedirect, false, 43991, new Class[]{String.class, Set.class}, Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{key, defaultVal}, this, changeQuickRedirect, false, 43991, new Class[]{String.class, Set.class}, Set.class);
        }
        return prefs.getStringSet(key, defaultVal);
    }

    /**
     * An int argument such as getPref(k, 0) selects this overload ahead of the long and float ones
     * and reads with getInt.
     */
    public int getPref(final String key, final int defaultVal) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultVal)}, this, changeQuickRedirect, false, 43992, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultVal)}, this, changeQuickRedirect, false, 43992, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return prefs.getInt(key, defaultVal);
    }

    public long getPref(final String key, final long defaultVal) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(defaultVal)}, this, changeQuickRedirect, false, 43993, new Class[]{String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key, new Long(defaultVal)}, this, changeQuickRedirect, false, 43993, new Class[]{String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        return prefs.getLong(key, defaultVal);
    }

    /**
     * A float literal such as 0f is needed to reach this overload, since 0 selects the int version
     * instead.
     */
    public float getPref(final String key, final float defaultVal) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(defaultVal)}, this, changeQuickRedirect, false, 43994, new Class[]{String.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{key, new Float(defaultVal)}, this, changeQuickRedirect, false, 43994, new Class[]{String.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        return prefs.getFloat(key, defaultVal);
    }

    /**
     * True for a key of any stored type, so it does not show which getPref overload will succeed.
     */
    public boolean hasPrefWithKey(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 43995, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 43995, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return prefs.contains(key);
    }

    /**
     * Unlike the setters, removal uses commit(), which writes synchronously on the calling thread
     * and returns whether the write succeeded.
     */
    public boolean removePref(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 43996, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 43996, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * Removes every key in this file with a synchronous commit() whose result is discarded; the
     * helper stays cached and usable afterwards.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43997, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43997, new Class[0], Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
}
