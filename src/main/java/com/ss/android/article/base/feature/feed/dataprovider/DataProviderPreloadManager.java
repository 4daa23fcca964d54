/*
 * Keeps one process-wide set of feed data providers, keyed by category, whose loading starts early
 * so a feed screen can pick up a provider that is already fetching. preload builds a
 * FeedDataProvider for each entry of PRELOAD_CATEGORIES, binds arguments from
 * FeedDataArguments.generateQueryParams, registers it in mProviderMap and then starts it.
 * getDataProvider later hands the provider out, and removeDataProvider drops it. Whether
 * preloading runs depends on a switch read from shared preferences when the singleton is built.
 * getDataProvider copies the app setting into those preferences whenever the two differ.
 */
package com.ss.android.article.base.feature.feed.dataprovider;

import android.app.Activity;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.RequestValidator;
import com.ss.android.article.base.feature.app.JsonInstanceFactory;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;
import com.ss.android.common.util.Singleton;
import com.ss.android.common.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description :
 * DataProviderPreloadManager 实现提前准备feed数据
 */
public class DataProviderPreloadManager {
    /**
     * When a patch is installed here, each method below is routed through
     * PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * preload creates one provider for each entry, keyed by the string itself, so this single
     * entry gives a single preloaded provider.
     */
    private static final String[] PRELOAD_CATEGORIES = new String[]{
            "__all__"
    };

    private static final String SP_NAME = "SP_DATA_PRELOAD_SETTINGS";
    private static final String KEY_SHOULD_PRELOAD = "KEY_SHOULD_PRELOAD";

    /**
     * create supplies the object that sInstance.get() returns to getInstance; like the other
     * methods, it checks for a patch first.
     */
    private static Singleton<DataProviderPreloadManager> sInstance = new Singleton<DataProviderPreloadManager>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public DataProviderPreloadManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38178, new Class[0], DataProviderPreloadManager.class)) {
                return (DataProviderPreloadManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38178, new Class[0], DataProviderPreloadManager.class);
            }
            return new DataProviderPreloadManager();
        }
    };

    /**
     * An empty map is what lets preload run, and only preload adds entries, so the map holds at
     * most one provider per preload category until those providers are removed.
     */
    private final HashMap<String, IDataProvider> mProviderMap = new HashMap<>();

    // 默认开启提前请求
    private boolean shouldPreload = true;

    private DataProviderPreloadManager() {
        // The stored switch is read only here, so updatePreloadSwitch changes what the next
        // instance sees, not this instance's shouldPreload; with no stored value, the default true
        // stays.
        shouldPreload = SharedPrefHelper.getInstance().getSp(SP_NAME)
                .getBoolean(KEY_SHOULD_PRELOAD, shouldPreload);
    }

    public static DataProviderPreloadManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 38172, new Class[0], DataProviderPreloadManager.class)) {
            return (DataProviderPreloadManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 38172, new Class[0], DataProviderPreloadManager.class);
        }
        return sInstance.get();
    }

    /**
     * preload feed data
     */
    public void preload(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 38173, new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 38173, new Class[]{Activity.class}, void.class);
            return;
        }
        Logger.d("feed_show", "DataProviderPreloadManager#preload");
        // The empty-map check keeps repeated calls from starting a second set of providers while
        // earlier ones are still registered; once all are removed, a later call preloads again.
        if (shouldPreload && mProviderMap.size() == 0) {
            // do preload
            RequestValidator.init();
            // Request validation and the JSON factory are set up before any provider is built or
            // started.
            JsonUtil.setJsonInstanceFactory(JsonInstanceFactory.getJsonInstanceFactory());
            for (String category : PRELOAD_CATEGORIES) {
                FeedDataProvider dataProvider = new FeedDataProvider(activity);
                FeedDataArguments params = FeedDataArguments.generateQueryParams(category);
                dataProvider.bindQueryParams(params);
                // Registering before preload() starts means getDataProvider can return the
                // provider while its loading is still under way.
                getInstance().addPreloadDataProvider(category, dataProvider);
                dataProvider.preload();
            }
        }
    }

    /**
     * 更新 preload 开关
     */
    public void updatePreloadSwitch(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{(byte) (checked ? 1 : 0)}, this, changeQuickRedirect, false, 38174, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (checked ? 1 : 0)}, this, changeQuickRedirect, false, 38174, new Class[]{boolean.class}, void.class);
            return;
        }
        // Only the stored value is written, and apply() saves it asynchronously; the field
        // shouldPreload is left unchanged.
        SharedPrefHelper.getInstance().getEditor(SP_NAME).putBoolean(KEY_SHOULD_PRELOAD, checked).apply();
    }

    public IDataProvider getDataProvider(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 38175, new Class[]{String.class}, IDataProvider.class)) {
            return (IDataProvider) PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 38175, new Class[]{String.class}, IDataProvider.class);
        }
        // Since the two booleans differ, !shouldPreload equals newPreloadValue, so this stores the
        // current app setting. Example: with the field true and the setting false, false is stored
        // for the next instance, and the lookup below is unaffected.
        boolean newPreloadValue = AppData.inst().getAppSettings().shouldPreloadFeed();
        if (newPreloadValue != shouldPreload) {
            updatePreloadSwitch(!shouldPreload);
        }
        return mProviderMap.get(category);
    }

    public void removeDataProvider(IDataProvider dataProvider) {
        if (PatchProxy.isSupport(new Object[]{dataProvider}, this, changeQuickRedirect, false, 38176, new Class[]{IDataProvider.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dataProvider}, this, changeQuickRedirect, false, 38176, new Class[]{IDataProvider.class}, void.class);
            return;
        }
        // Providers are matched by reference, not by equals. Stopping right after the remove
        // avoids advancing the entry-set iterator on a modified HashMap, which would throw
        // ConcurrentModificationException. A provider that is not in the map is ignored.
        for (Map.Entry<String, IDataProvider> entry : mProviderMap.entrySet()) {
            if (entry.getValue() == dataProvider) {
                mProviderMap.remove(entry.getKey());
                break;
            }
        }
    }

    private void addPreloadDataProvider(String category, IDataProvider dataProvider) {
        if (PatchProxy.isSupport(new Object[]{category, dataProvider}, this, changeQuickRedirect, false, 38177, new Class[]{String.class, IDataProvider.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category, dataProvider}, this, changeQuickRedirect, false, 38177, new Class[]{String.class, IDataProvider.class}, void.class);
            return;
        }
        // A second provider for the same category would replace the first.
        mProviderMap.put(category, dataProvider);
    }
}
