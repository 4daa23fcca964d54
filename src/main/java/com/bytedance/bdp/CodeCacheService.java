/*
 * Adapts the shared SettingsDao to the settings and compiler-callback interfaces it implements.
 * Each typed getSetting wraps its single key in a one-element Enum array and passes the caller's
 * default through. A finished compile is only logged at debug level, with its result and its
 * success and failure counts.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.he.SettingsProvider;
import com.he.loader.TTAppCompiler;
import com.tt.miniapphost.AppBrandLogger;

public class CodeCacheService implements ICodeCacheService, SettingsProvider, TTAppCompiler.Callback {

    @Override
    public boolean getSetting(Context context, Enum<?> settingKey, boolean defaultValue) {
        return SettingsDao.getBoolean(context, defaultValue, new Enum[]{settingKey});
    }

    @Override
    public int getSetting(Context context, Enum<?> settingKey, int defaultValue) {
        return SettingsDao.getInt(context, defaultValue, new Enum[]{settingKey});
    }

    @Override
    public String getSetting(Context context, Enum<?> key, String defaultValue) {
        return SettingsDao.getString3(context, defaultValue, new Enum[]{key});
    }

    @Override
    public void onCompiled(int result, int succCount, int failCount) {
        AppBrandLogger.d("CodeCacheServiceImpl", result, succCount, failCount);
    }
}
