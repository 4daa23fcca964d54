/*
 * Derives two A/B-test flags from the SharedPreferences held by ABManager and caches the raw
 * values of three app-setting keys. One shared instance computes showCleanCache and enablePolaris
 * in initData when it is built, and again each time ABManager notifies the observer registered in
 * the constructor. The cached values move between a settings JSONObject, a preferences file and an
 * editor through tryUpdateAppSetting, loadData and saveData. Each of these indexes mSettingValues
 * in step with mSettingKeys. Each method first asks PatchProxy whether changeQuickRedirect takes
 * over the call and, if so, returns that result without running the body.
 */
package com.ss.android.abtest;

import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.calendar.applog.AppLogNewUtils;

import org.json.JSONObject;

public final class ABHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String KEY_ENABLE_POLARIS = "tt_calendar_polaris_v1";
    private static final String KEY_CLEAR_LITERARY_TYPE = "clear_literary_type";
    private static final String KEY_HOMEPAGE_UI_TYPE = "tt_lite_homepage_ui_type_v2";
    private static final String KEY_HOMEPAGE_UI_TYPE_OLD_USER = "tt_lite_homepage_ui_type_old_user_v2";

    private static ABHelper sInstance;

    private ABManager mABManager;

    private boolean mShowCleanCache;
    private boolean mEnablePolaris;

    /**
     * Order matters: index i here pairs with index i of mSettingValues in loadData, saveData and
     * tryUpdateAppSetting.
     */
    private final String[] mSettingKeys = new String[]{
            KEY_CLEAR_LITERARY_TYPE,
            KEY_HOMEPAGE_UI_TYPE,
            KEY_HOMEPAGE_UI_TYPE_OLD_USER};
    /**
     * Allocated by initData with one slot per key; a null slot means no value is known for that
     * key, and saveData then writes nothing for it.
     */
    private Object[] mSettingValues;

    public static ABHelper getInstance(AppContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 32089, new Class[]{AppContext.class}, ABHelper.class)) {
            return (ABHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 32089, new Class[]{AppContext.class}, ABHelper.class);
        }
        // Double-checked locking builds the instance once; the context passed on the first call is
        // the one used, and later arguments are ignored.
        if (sInstance == null) {
            synchronized (ABHelper.class) {
                if (sInstance == null) {
                    sInstance = new ABHelper(context);
                }
            }
        }
        return sInstance;
    }

    private ABHelper(AppContext context) {
        mABManager = ABManager.getInstance(context);
        // Registering before the first initData means that each later change ABManager reports
        // recomputes the flags from its preferences.
        mABManager.registerObserver(new DataSetObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32096, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32096, new Class[0], Void.TYPE);
                    return;
                }
                initData();
            }
        });
        initData();
    }

    /**
     * Recomputes both flags from the current preferences each time it runs, so it is safe to call
     * repeatedly from the observer.
     */
    void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32090, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32090, new Class[0], Void.TYPE);
            return;
        }
        SharedPreferences pref = mABManager.getSharedPreferences();
        // True only when the stored string is exactly "clean"; a missing key reads as "" and gives
        // false.
        mShowCleanCache = "clean".equals(pref.getString(KEY_CLEAR_LITERARY_TYPE, ""));
        try {
            // A non-empty value under the older key turns the feature on, whatever the newer key
            // holds.
            String old_polaris = pref.getString("tt_calendar_polaris", null);
            if (!StringUtils.isEmpty(old_polaris)) {
                mEnablePolaris = true;
            } else {
                // A missing newer key reads as "enable_default", which counts as enabled, so the
                // feature is on unless the key holds some other value; for example "disable" turns
                // it off.
                String new_polaris = pref.getString(KEY_ENABLE_POLARIS, "enable_default");
                mEnablePolaris = "enable".equals(new_polaris) || "enable_default".equals(new_polaris);
                // The event is logged only when the key holds an explicit value: "enable" sends
                // polaris_test_version 0, and any other explicit value sends 1.
                if (!StringUtils.equal("enable_default", new_polaris)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("polaris_test_version", "enable".equals(new_polaris) ? 0 : 1);
                    AppLogNewUtils.onEventV3Bundle("polaris_test", bundle);
                }
            }
        } catch (Throwable e) {
            // Any failure, whether in reading preferences or in logging, is only printed;
            // mEnablePolaris keeps whatever was last assigned to it.
            e.printStackTrace();
        }

        // Allocated only once, so reruns triggered by the observer keep the values already cached.
        if (mSettingValues == null)
            mSettingValues = new Object[mSettingKeys.length];
    }

    /**
     * Reads a flag stored as a string: Boolean.valueOf accepts "true" in any letter case;
     * otherwise ABManager.parseInt, given -1 as its default, decides, and a value of 1 or more
     * gives true.
     */
    private boolean optBoolean(SharedPreferences pref, String key, boolean defValue) {
        if (PatchProxy.isSupport(new Object[]{pref, key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32091, new Class[]{SharedPreferences.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pref, key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32091, new Class[]{SharedPreferences.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // A null pref or an empty key falls back to defValue.
        if (pref == null || StringUtils.isEmpty(key))
            return defValue;

        String value = pref.getString(key, "");
        boolean result = Boolean.valueOf(value);
        if (!result) {
            int i = ABManager.parseInt(value, -1);
            if (i >= 1)
                result = true;
            else if (i == 0)
                result = false;
        }
        return result;
    }

    /**
     * Returns defValue for a null pref or an empty key; otherwise the stored string goes to
     * ABManager.parseInt with defValue as its fallback.
     */
    private int optInt(SharedPreferences pref, String key, int defValue) {
        if (PatchProxy.isSupport(new Object[]{pref, key, new Integer(defValue)}, this, changeQuickRedirect, false, 32092, new Class[]{SharedPreferences.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{pref, key, new Integer(defValue)}, this, changeQuickRedirect, false, 32092, new Class[]{SharedPreferences.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (pref == null || StringUtils.isEmpty(key))
            return defValue;
        String value = pref.getString(key, "");
        return ABManager.parseInt(value, defValue);
    }

    public boolean showCleanCache() {
        return mShowCleanCache;
    }

    public boolean enablePolaris() {
        return mEnablePolaris;
    }

    /**
     * Relies on mSettingValues already being allocated, which the constructor's initData ensures;
     * a key absent from pref leaves its slot null.
     */
    public void loadData(SharedPreferences pref) {
        if (PatchProxy.isSupport(new Object[]{pref}, this, changeQuickRedirect, false, 32093, new Class[]{SharedPreferences.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pref}, this, changeQuickRedirect, false, 32093, new Class[]{SharedPreferences.class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < mSettingKeys.length; i++) {
            // The slot receives the stored object as it is, so its type is whatever the
            // preferences hold for that key.
            mSettingValues[i] = pref.getAll().get(mSettingKeys[i]);
        }
    }

    /**
     * Picks the editor put method that matches each cached value's runtime type; the editor is not
     * applied or committed here, so the caller must do that.
     */
    public void saveData(SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{editor}, this, changeQuickRedirect, false, 32094, new Class[]{SharedPreferences.Editor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editor}, this, changeQuickRedirect, false, 32094, new Class[]{SharedPreferences.Editor.class}, Void.TYPE);
            return;
        }
        int i;
        for (i = 0; i < mSettingKeys.length; i++) {
            Object value = mSettingValues[i];
            if ((value instanceof String)) {
                String strValue = (String) value;
                // An empty string is skipped, so it never overwrites a value already stored.
                if (!StringUtils.isEmpty(strValue))
                    editor.putString(mSettingKeys[i], strValue);
            } else {
                if (value instanceof Long) {
                    editor.putLong(mSettingKeys[i], (Long) value);
                } else {
                    if (value instanceof Integer) {
                        editor.putInt(mSettingKeys[i], (Integer) value);
                    } else {
                        if (value instanceof Boolean) {
                            editor.putBoolean(mSettingKeys[i], (Boolean) value);
                        } else {
                            // A null slot, or a value of any other type, writes nothing.
                            if (value instanceof Float)
                                editor.putFloat(mSettingKeys[i], (Float) value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when at least one key in appSetting brought a new value into the cache; keys
     * absent from appSetting leave their slot untouched.
     */
    public boolean tryUpdateAppSetting(JSONObject appSetting) {
        if (PatchProxy.isSupport(new Object[]{appSetting}, this, changeQuickRedirect, false, 32095, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{appSetting}, this, changeQuickRedirect, false, 32095, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        boolean updateData = false;
        int i = 0;
        while (true) {
            if (i >= mSettingKeys.length) break;
            Object value = appSetting.opt(mSettingKeys[i]);
            // A value is taken only if it is non-null, is one of the five types saveData can
            // write, and differs from the cached one. Equality is type-sensitive: a cached Long 2
            // and a JSON Integer 2 count as a change. A JSON null arrives as JSONObject.NULL and a
            // decimal number arrives as Double, so both are rejected.
            if (!(value == null || !((value instanceof String) || (value instanceof Long) || (value instanceof Integer) || (value instanceof Boolean) || (value instanceof Float)) || value.equals(mSettingValues[i]))) {
                mSettingValues[i] = value;
                updateData = true;
            }
            i++;
        }

        return updateData;
    }
}
