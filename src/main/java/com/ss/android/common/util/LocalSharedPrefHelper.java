/*
 * Wraps one app-wide SharedPreferences file in a lazily created singleton and offers typed get,
 * put, remove, contains and dump calls on it. Every public method except getSp first asks
 * PatchProxy whether a patch is registered for it and, if one is, returns the patch's result
 * instead of running its own body. The two-argument getters and contains pass a null category to
 * their three-argument forms, so a patch on the longer form also covers the shorter one. The put
 * overloads that take a category do not forward and write directly. Callers must go through
 * getInstance, because the constructor is private.
 */
package com.ss.android.common.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;

import java.util.Map;

public class LocalSharedPrefHelper {
    /**
     * The constructor opens a file under this same literal, so code that uses this constant with
     * getSharedPreferences names the same file this helper reads and writes.
     */
    public static final String LOCKSCREEN_SP = "commom_setting_sp";
    /**
     * One static slot shared by every hook in the class; each isSupport and accessDispatch call
     * receives it along with that method's own numeric id and its argument and return types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so that a thread which sees a non-null sHelper also sees a fully built
     * object with sp already set; the double-checked locking in getInstance depends on this.
     */
    private static volatile LocalSharedPrefHelper sHelper;
    /**
     * Set once in the constructor and never reassigned by this class. It is package-private, so
     * other code in the same package could overwrite it, and every accessor below reads it through
     * getSp.
     */
    SharedPreferences sp = null;

    public static LocalSharedPrefHelper getInstance() {
        // Robust hot-patch hook: a loaded patch may replace this method's body.
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 45226, new Class[0], LocalSharedPrefHelper.class)) {
            return (LocalSharedPrefHelper) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 45226, new Class[0], LocalSharedPrefHelper.class);
        }
        // The unsynchronized first check keeps the common path lock-free once the instance exists.
        if (sHelper == null) {
            synchronized (LocalSharedPrefHelper.class) {
                // This second check, inside the lock, is needed because two threads can both pass
                // the outer check. Only the first thread to take the lock constructs the instance;
                // the second then sees the assigned value and skips construction.
                if (sHelper == null) {
                    sHelper = new LocalSharedPrefHelper();
                }
            }
        }
        return sHelper;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The constructor dereferences the result of
     * AbsApplication.getInst(), so the first getInstance call must come after that result is
     * available.
     */
    private LocalSharedPrefHelper() {
        this.sp = AbsApplication.getInst().getSharedPreferences("commom_setting_sp", 0);
    }

    /**
     * Has no patch hook and no null check. It hands out the preferences opened in the constructor,
     * and every typed accessor goes through it.
     */
    public SharedPreferences getSp() {
        return this.sp;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array given to the patch, while
        // the declared parameter type stays Boolean.TYPE; a patch's result is cast to Boolean and
        // unboxed.
        if (PatchProxy.isSupport(new Object[]{name, new Byte(defaultValue ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 45227, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{name, new Byte(defaultValue ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 45227, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Passes a null category, so the call also runs through the three-argument method's hook.
        // For example, getBoolean("k", true) on a file with no "k" yields true.
        return getBoolean((String) null, name, defaultValue);
    }

    // The category argument is ignored; all values live in the single shared preferences file.
    public boolean getBoolean(String category, String name, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{category, name, new Byte(defaultValue ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 45228, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{category, name, new Byte(defaultValue ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 45228, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return getSp().getBoolean(name, defaultValue);
    }

    public void putBoolean(String name, boolean value) {
        if (PatchProxy.isSupport(new Object[]{name, new Byte(value ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 45229, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, new Byte(value ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 45229, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Each call opens a new Editor, so consecutive puts are separate writes and are not
        // batched. An Editor's changes reach the preferences only when committed or applied, so
        // without the SharedPrefsEditorCompat.apply call below the change would be dropped.
        Editor edit = getSp().edit();
        edit.putBoolean(name, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    public void putBoolean(String category, String name, boolean value) {
        if (PatchProxy.isSupport(new Object[]{category, name, new Byte(value ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 45230, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, name, new Byte(value ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 45230, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Unlike the getters, this overload does not forward to the two-argument form. Because the
        // category is unused, putBoolean("a", "k", true) and putBoolean("b", "k", true) write the
        // same key "k".
        Editor edit = getSp().edit();
        edit.putBoolean(name, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    public float getFloat(String name, float defaultValue) {
        if (PatchProxy.isSupport(new Object[]{name, new Float(defaultValue)}, this, changeQuickRedirect, false, 45231, new Class[]{String.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{name, new Float(defaultValue)}, this, changeQuickRedirect, false, 45231, new Class[]{String.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        // Forwards with a null category, in the same way getBoolean does.
        return getFloat((String) null, name, defaultValue);
    }

    public float getFloat(String category, String name, float defaultValue) {
        if (PatchProxy.isSupport(new Object[]{category, name, new Float(defaultValue)}, this, changeQuickRedirect, false, 45232, new Class[]{String.class, String.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{category, name, new Float(defaultValue)}, this, changeQuickRedirect, false, 45232, new Class[]{String.class, String.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        // No conversion between types takes place. After putInt("f", 2), getFloat("f", 1.5f)
        // throws ClassCastException rather than returning 2.0 or 1.5.
        return getSp().getFloat(name, defaultValue);
    }

    public void putFloat(String name, float value) {
        if (PatchProxy.isSupport(new Object[]{name, new Float(value)}, this, changeQuickRedirect, false, 45233, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, new Float(value)}, this, changeQuickRedirect, false, 45233, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        edit.putFloat(name, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    public void putFloat(String category, String name, float value) {
        if (PatchProxy.isSupport(new Object[]{category, name, new Float(value)}, this, changeQuickRedirect, false, 45234, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, name, new Float(value)}, this, changeQuickRedirect, false, 45234, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        // The category is ignored here too, so this writes the same key as putFloat(name, value).
        Editor edit = getSp().edit();
        edit.putFloat(name, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    public long getLong(String name, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{name, new Long(defaultValue)}, this, changeQuickRedirect, false, 45235, new Class[]{String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{name, new Long(defaultValue)}, this, changeQuickRedirect, false, 45235, new Class[]{String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        // Forwards with a null category, so a patch on the three-argument getLong also intercepts
        // this call.
        return getLong((String) null, name, defaultValue);
    }

    public long getLong(String category, String name, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{category, name, new Long(defaultValue)}, this, changeQuickRedirect, false, 45236, new Class[]{String.class, String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{category, name, new Long(defaultValue)}, this, changeQuickRedirect, false, 45236, new Class[]{String.class, String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        // A value stored with putInt cannot be read back here: an int under the key makes getLong
        // throw ClassCastException.
        return getSp().getLong(name, defaultValue);
    }

    public void putLong(String name, long value) {
        if (PatchProxy.isSupport(new Object[]{name, new Long(value)}, this, changeQuickRedirect, false, 45237, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, new Long(value)}, this, changeQuickRedirect, false, 45237, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        edit.putLong(name, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    public void putLong(String category, String name, long value) {
        if (PatchProxy.isSupport(new Object[]{category, name, new Long(value)}, this, changeQuickRedirect, false, 45238, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, name, new Long(value)}, this, changeQuickRedirect, false, 45238, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // This writes the same key as the two-argument putLong; a later getInt on the key would
        // throw because the stored value is a long.
        Editor edit = getSp().edit();
        edit.putLong(name, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    public int getInt(String name, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(defaultValue)}, this, changeQuickRedirect, false, 45239, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{name, new Integer(defaultValue)}, this, changeQuickRedirect, false, 45239, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Forwards with a null category. For example, getInt("missing", 7) returns 7 when the key
        // is absent.
        return getInt((String) null, name, defaultValue);
    }

    public int getInt(String category, String name, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{category, name, new Integer(defaultValue)}, this, changeQuickRedirect, false, 45240, new Class[]{String.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{category, name, new Integer(defaultValue)}, this, changeQuickRedirect, false, 45240, new Class[]{String.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return getSp().getInt(name, defaultValue);
    }

    /**
     * Editor.remove drops the key whatever type its value has, not only ints. Afterwards
     * contains(name) is false and every getter returns its default. Removing an absent key leaves
     * the stored data unchanged.
     */
    public void removeIntKey(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 45241, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 45241, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        edit.remove(name);
        SharedPrefsEditorCompat.apply(edit);
    }

    public Map<String, ?> getAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45242, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45242, new Class[0], Map.class);
        }
        // Returns the map straight from SharedPreferences, holding every key in the file with
        // boxed values, including keys written through getSp() or through the file name directly.
        return getSp().getAll();
    }

    public void putInt(String name, int value) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(value)}, this, changeQuickRedirect, false, 45243, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(value)}, this, changeQuickRedirect, false, 45243, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        // As with the other puts, the value is stored only once the editor passes through
        // SharedPrefsEditorCompat.apply.
        edit.putInt(name, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    public void putInt(String category, String name, int value) {
        if (PatchProxy.isSupport(new Object[]{category, name, new Integer(value)}, this, changeQuickRedirect, false, 45244, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, name, new Integer(value)}, this, changeQuickRedirect, false, 45244, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The category is ignored, so this overload and putInt(name, value) are interchangeable.
        Editor edit = getSp().edit();
        edit.putInt(name, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    public String getString(String name, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{name, defaultValue}, this, changeQuickRedirect, false, 45245, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name, defaultValue}, this, changeQuickRedirect, false, 45245, new Class[]{String.class, String.class}, String.class);
        }
        // Forwards with a null category. When the key is absent the caller's defaultValue is
        // returned as given, which may be null.
        return getString((String) null, name, defaultValue);
    }

    public String getString(String category, String name, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{category, name, defaultValue}, this, changeQuickRedirect, false, 45246, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{category, name, defaultValue}, this, changeQuickRedirect, false, 45246, new Class[]{String.class, String.class, String.class}, String.class);
        }
        // Throws ClassCastException if the key holds a non-String value, for example one written
        // by putInt.
        return getSp().getString(name, defaultValue);
    }

    public void putString(String name, String value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, false, 45247, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, false, 45247, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        // Only this one key is changed; other keys in the file stay as they are.
        edit.putString(name, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    public void putString(String category, String name, String value) {
        if (PatchProxy.isSupport(new Object[]{category, name, value}, this, changeQuickRedirect, false, 45248, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, name, value}, this, changeQuickRedirect, false, 45248, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        // The category is ignored, so this writes the same key as the two-argument putString.
        edit.putString(name, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    public boolean contains(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 45249, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 45249, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Forwards with a null category, so both contains overloads pass through the same
        // three-argument hook.
        return contains((String) null, name);
    }

    public boolean contains(String category, String name) {
        if (PatchProxy.isSupport(new Object[]{category, name}, this, changeQuickRedirect, false, 45250, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{category, name}, this, changeQuickRedirect, false, 45250, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Reports whether the key is present regardless of its value's type. So contains("k") can
        // be true while getInt("k", 0) throws, when "k" was stored as a String.
        return getSp().contains(name);
    }
}
