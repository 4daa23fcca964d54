/*
 * Stores weather settings in one private SharedPreferences file, "sp_weather_style_switch": a
 * fixed int under "weather_style_key", plus boolean and int values under keys chosen by the
 * caller. Each getter reads its value and falls back to the default the caller passes in. Each
 * setter opens an editor, puts one value and hands the editor to SharedPrefsEditorCompat.apply.
 * The preferences handle is looked up lazily in getSp and kept in a static field, so every
 * instance shares it. Every method first asks PatchProxy whether a redirect is active for its id
 * and, if so, returns the dispatched result instead of running its own body.
 */
package com.ss.android.calendar;

import android.content.SharedPreferences;

import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.module.IWeatherDepend;
import com.ss.android.newmedia.NewMediaApplication;

public class WeatherDependImpl implements IWeatherDepend {
    /**
     * Static and shared by all instances; it is passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getWeatherStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43879, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43879, new Class[0], Integer.TYPE)).intValue();
        }
        // Returns 0 until a style has been stored.
        return getSp().getInt("weather_style_key", 0);
    }

    @Override
    public void setWeatherStyle(final int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 43880, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 43880, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor edit = getSp().edit();
        edit.putInt("weather_style_key", style);
        // The editor goes through the compat helper instead of being committed here, so this
        // method reports no success or failure.
        SharedPrefsEditorCompat.apply(edit);
    }

    @Override
    public boolean getBoolean(final String str, final boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43881, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43881, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Caller keys share the file with the style key, so getInt("weather_style_key", d) reads
        // the same value that getWeatherStyle returns.
        return getSp().getBoolean(str, z);
    }

    @Override
    public void setBoolean(final String str, final boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43882, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43882, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        final SharedPreferences.Editor edit = getSp().edit();
        // A caller key equal to an existing int key replaces that entry with a boolean.
        edit.putBoolean(str, z);
        SharedPrefsEditorCompat.apply(edit);
    }

    @Override
    public int getInt(final String str, final int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 43883, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 43883, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return getSp().getInt(str, i);
    }

    @Override
    public void setInt(final String key, final int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 43884, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 43884, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor edit = getSp().edit();
        // setInt("weather_style_key", 2) has the same effect as setWeatherStyle(2).
        edit.putInt(key, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * Static cache filled only by getSp; it stays null until the first read or write.
     */
    private static SharedPreferences sp;

    private SharedPreferences getSp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43885, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43885, new Class[0], SharedPreferences.class);
        }
        if (this.sp == null) {
            // Mode 0 is Context.MODE_PRIVATE; the application instance is used so no caller needs
            // to supply a Context.
            this.sp = NewMediaApplication.getInst().getSharedPreferences("sp_weather_style_switch", 0);
        }
        return this.sp;
    }
}
