/*
 * Wraps a single SharedPreferences file named lockscreen_sp, opened once when the singleton is
 * built, with typed get and put methods plus contains, remove and getAll. Each type has a one-key
 * form and a two-string form. The one-key getters and contains pass null as the first string, and
 * every two-string method ignores that first string, so only the second string acts as the key.
 * Every write opens its own Editor, puts one value and finishes through
 * SharedPrefsEditorCompat.apply. Methods other than the constructor and getSp first let PatchProxy
 * redirect the call.
 */
package com.ss.android.article.base.app.setting;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.NewMediaApplication;

import java.util.Map;

public class LockScreenSharedPrefHelper {
    public static final String LOCKSCREEN_SP = "lockscreen_sp";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile, so the double-checked locking in getInstance publishes the helper only after its
     * preferences have been opened.
     */
    private static volatile LockScreenSharedPrefHelper sHelper = null;
    /**
     * Assigned once in the constructor. It is package-visible, so code in this package can reach
     * the same preferences directly as well as through getSp.
     */
    SharedPreferences sp = null;

    public static LockScreenSharedPrefHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34273,
                new Class[0], LockScreenSharedPrefHelper.class)) {
            return (LockScreenSharedPrefHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
                    true, 34273, new Class[0], LockScreenSharedPrefHelper.class);
        }
        // The outer null check keeps later calls free of locking. The inner check stops two racing
        // threads from each building a helper.
        if (sHelper == null) {
            synchronized (LockScreenSharedPrefHelper.class) {
                if (sHelper == null) {
                    sHelper = new LockScreenSharedPrefHelper();
                }
            }
        }
        return sHelper;
    }

    private LockScreenSharedPrefHelper() {
        // Mode 0 is Context.MODE_PRIVATE. NewMediaApplication.getInst() must already return the
        // application when getInstance is first called.
        sp = NewMediaApplication.getInst().getSharedPreferences(LOCKSCREEN_SP, 0);
    }

    /**
     * Returns the same SharedPreferences object every time. Edits made through it skip the put
     * helpers but land in the same lockscreen_sp file.
     */
    public SharedPreferences getSp() {
        return sp;
    }

    public boolean getBoolean(String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 34274, new Class[]{String.class, Boolean.TYPE},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 34274, new Class[]{String.class, Boolean.TYPE},
                    Boolean.TYPE)).booleanValue();
        }
        // Delegates with null as the unused first string. The result is the stored boolean under
        // key str, or z when that key is absent.
        return getBoolean((String) null, str, z);
    }

    public boolean getBoolean(String str, String str2, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 34275, new Class[]{String.class, String.class, Boolean.TYPE},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 34275, new Class[]{String.class, String.class, Boolean.TYPE},
                    Boolean.TYPE)).booleanValue();
        }
        // str is never read; str2 alone names the key. So getBoolean("a", "k", true) and
        // getBoolean("k", true) both read key "k". If a value of another type is stored under that
        // key, SharedPreferences throws ClassCastException.
        return getSp().getBoolean(str2, z);
    }

    public void putBoolean(String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 34276, new Class[]{String.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 34276, new Class[]{String.class, Boolean.TYPE},
                    Void.TYPE);
            return;
        }
        // A new Editor on every call means each put is finished on its own. Three puts in a row
        // make three separate apply calls, not one batch.
        Editor edit = getSp().edit();
        edit.putBoolean(str, z);
        SharedPrefsEditorCompat.apply(edit);
    }

    public void putBoolean(String str, String str2, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 34277, new Class[]{String.class, String.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 34277, new Class[]{String.class, String.class, Boolean.TYPE},
                    Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        // The value is written under str2 and str has no effect, which matches the reads in
        // getBoolean(String, String, boolean).
        edit.putBoolean(str2, z);
        SharedPrefsEditorCompat.apply(edit);
    }

    public float getFloat(String str, float f) {
        if (PatchProxy.isSupport(new Object[]{str, new Float(f)}, this, changeQuickRedirect, false, 34278,
                new Class[]{String.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{str, new Float(f)}, this,
                    changeQuickRedirect, false, 34278, new Class[]{String.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        // Same delegation as getBoolean: the key is str and the default is f.
        return getFloat((String) null, str, f);
    }

    public float getFloat(String str, String str2, float f) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Float(f)}, this, changeQuickRedirect,
                false, 34279, new Class[]{String.class, String.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{str, str2, new Float(f)}, this,
                    changeQuickRedirect, false, 34279, new Class[]{String.class, String.class, Float.TYPE},
                    Float.TYPE)).floatValue();
        }
        // f is returned only when key str2 is missing. A stored 0.0 comes back as 0.0, not as the
        // default.
        return getSp().getFloat(str2, f);
    }

    public void putFloat(String str, float f) {
        if (PatchProxy.isSupport(new Object[]{str, new Float(f)}, this, changeQuickRedirect, false, 34280,
                new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Float(f)}, this, changeQuickRedirect, false, 34280,
                    new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        edit.putFloat(str, f);
        SharedPrefsEditorCompat.apply(edit);
    }

    public void putFloat(String str, String str2, float f) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Float(f)}, this, changeQuickRedirect, false,
                34281, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, new Float(f)}, this, changeQuickRedirect, false,
                    34281, new Class[]{String.class, String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        // As with the other two-string puts, the value goes under str2 and the first argument is
        // ignored.
        edit.putFloat(str2, f);
        SharedPrefsEditorCompat.apply(edit);
    }

    public long getLong(String str, long j) {
        if (PatchProxy.isSupport(new Object[]{str, new Long(j)}, this, changeQuickRedirect, false, 34282,
                new Class[]{String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str, new Long(j)}, this,
                    changeQuickRedirect, false, 34282, new Class[]{String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        // Delegates with null as the ignored first string. Key str, default j.
        return getLong((String) null, str, j);
    }

    public long getLong(String str, String str2, long j) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Long(j)}, this, changeQuickRedirect, false,
                34283, new Class[]{String.class, String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str, str2, new Long(j)}, this,
                    changeQuickRedirect, false, 34283, new Class[]{String.class, String.class, Long.TYPE},
                    Long.TYPE)).longValue();
        }
        // An Integer stored under the same key by putInt is not widened to long; reading it here
        // throws ClassCastException.
        return getSp().getLong(str2, j);
    }

    public void putLong(String str, long j) {
        if (PatchProxy.isSupport(new Object[]{str, new Long(j)}, this, changeQuickRedirect, false, 34284,
                new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Long(j)}, this, changeQuickRedirect, false, 34284,
                    new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        edit.putLong(str, j);
        SharedPrefsEditorCompat.apply(edit);
    }

    public void putLong(String str, String str2, long j) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Long(j)}, this, changeQuickRedirect, false,
                34285, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, new Long(j)}, this, changeQuickRedirect, false,
                    34285, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        edit.putLong(str2, j);
        SharedPrefsEditorCompat.apply(edit);
    }

    public int getInt(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 34286,
                new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this,
                    changeQuickRedirect, false, 34286, new Class[]{String.class, Integer.TYPE},
                    Integer.TYPE)).intValue();
        }
        return getInt((String) null, str, i);
    }

    public int getInt(String str, String str2, int i) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Integer(i)}, this, changeQuickRedirect, false,
                34287, new Class[]{String.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, str2, new Integer(i)}, this,
                    changeQuickRedirect, false, 34287, new Class[]{String.class, String.class, Integer.TYPE},
                    Integer.TYPE)).intValue();
        }
        // Reads key str2 with default i; str is unused.
        return getSp().getInt(str2, i);
    }

    /**
     * Removes the key whatever type of value it holds, not only ints. Removing a key that is
     * absent leaves the file unchanged.
     */
    public void removeIntKey(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 34288, new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 34288,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        edit.remove(str);
        SharedPrefsEditorCompat.apply(edit);
    }

    public Map<String, ?> getAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34289, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34289,
                    new Class[0], Map.class);
        }
        // Returns every entry of lockscreen_sp keyed by name, each value in its stored type. An
        // empty file gives an empty map.
        return getSp().getAll();
    }

    public void putInt(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 34290,
                new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 34290,
                    new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        // Overwrites any earlier value under str, even one of another type. A later getter for the
        // old type would then fail with ClassCastException.
        edit.putInt(str, i);
        SharedPrefsEditorCompat.apply(edit);
    }

    public void putInt(String str, String str2, int i) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Integer(i)}, this, changeQuickRedirect, false,
                34291, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, new Integer(i)}, this, changeQuickRedirect, false,
                    34291, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        edit.putInt(str2, i);
        SharedPrefsEditorCompat.apply(edit);
    }

    public String getString(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 34292,
                new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false,
                    34292, new Class[]{String.class, String.class}, String.class);
        }
        // Key str, default str2. For example, getString("k", null) returns null when "k" was never
        // written.
        return getString((String) null, str, str2);
    }

    public String getString(String str, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 34293,
                new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2, str3}, this, changeQuickRedirect, false,
                    34293, new Class[]{String.class, String.class, String.class}, String.class);
        }
        // str3 is the default returned when key str2 is missing, and it may be null. str is not
        // read.
        return getSp().getString(str2, str3);
    }

    public void putString(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 34294,
                new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, 34294,
                    new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        // In this form str is the key and str2 the value. In the three-argument form str2 is the
        // key and str3 the value.
        edit.putString(str, str2);
        SharedPrefsEditorCompat.apply(edit);
    }

    public void putString(String str, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{str, str2, str3}, this, changeQuickRedirect, false,
                34295, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, str3}, this, changeQuickRedirect, false,
                    34295, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Editor edit = getSp().edit();
        edit.putString(str2, str3);
        SharedPrefsEditorCompat.apply(edit);
    }

    public boolean contains(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 34296, new Class[]{String.class},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 34296,
                    new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // contains(k) and contains(anything, k) always agree, because the two-argument form never
        // reads its first string.
        return contains((String) null, str);
    }

    public boolean contains(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 34297,
                new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false,
                    34297, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return getSp().contains(str2);
    }
}
