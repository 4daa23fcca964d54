/*
 * Caches per-partner JS SDK permission lists (call, info and event names) fetched from a config
 * endpoint. getConfig returns a cached entry while it is fresh enough; otherwise, when the network
 * is up, it queues a background load and returns null. The loader runs loadConfig off the caller's
 * thread and hands the result to onConfigLoaded, which stamps fetchTime, caches non-null results
 * and notifies BaseTTAndroidObject. Every method first lets PatchProxy dispatch to a registered
 * patch instead of running its own body.
 */
package com.ss.android.newmedia.helper;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.MaxSizeLinkedHashMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.AbsConstants;
import com.ss.android.newmedia.model.JsConfigItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JsConfig 缓存读取
 */
public class JsConfigHelper {

    private final Context mContext;
    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static JsConfigHelper sInstance;

    /**
     * 20 minutes
     */
    private static final long CONFIG_CACHE_TIME = 1200 * 1000L;

    /**
     * 10 minutes
     */
    private static final long CONFIG_EXPIRE_TIME = 600 * 1000L;

    /**
     * Keyed by JsConfigItem.buildKey(partnerDomain, clientId); only successful loads are stored,
     * so a failed load is retried on the next getConfig.
     */
    private final MaxSizeLinkedHashMap<String, JsConfigItem> mCache;

    /**
     * Sentinel returned for an unusable key; isErrorConfig recognises it by identity, so an item
     * built from equal values does not match.
     */
    private final JsConfigItem mErrorConfig;

    private AsyncLoader.LoaderProxy<String, String, String, Void, JsConfigItem> mProxy;

    private AsyncLoader<String, String, String, Void, JsConfigItem> mLoader;

    /**
     * The first caller's context decides which application context is kept; later calls ignore
     * their argument.
     */
    public synchronized static JsConfigHelper getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 49862, new Class[]{Context.class}, JsConfigHelper.class)) {
            return (JsConfigHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 49862, new Class[]{Context.class}, JsConfigHelper.class);
        }
        if (sInstance == null) {
            sInstance = new JsConfigHelper(context);
        }
        return sInstance;
    }

    private JsConfigHelper(Context context) {
        // The application context lives as long as the process, so the singleton never holds on to
        // a shorter-lived context.
        mContext = context.getApplicationContext();
        mCache = new MaxSizeLinkedHashMap<String, JsConfigItem>(16, 16);
        mErrorConfig = new JsConfigItem("", null, null);
        mProxy = new AsyncLoader.LoaderProxy<String, String, String, Void, JsConfigItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public JsConfigItem doInBackground(String key, String partnerDomain, String clientId) {
                if (PatchProxy.isSupport(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 49867, new Class[]{String.class, String.class, String.class}, JsConfigItem.class)) {
                    return (JsConfigItem) PatchProxy.accessDispatch(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 49867, new Class[]{String.class, String.class, String.class}, JsConfigItem.class);
                }
                // Runs on the loader's worker, so the blocking network request in loadConfig stays
                // off the caller's thread.
                return loadConfig(key, partnerDomain, clientId);
            }

            @Override
            public void onLoaded(String key, String partnerDomain, String clientId, Void extra, JsConfigItem value) {
                if (PatchProxy.isSupport(new Object[]{key, partnerDomain, clientId, extra, value}, this, changeQuickRedirect, false, 49868, new Class[]{String.class, String.class, String.class, Void.class, JsConfigItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{key, partnerDomain, clientId, extra, value}, this, changeQuickRedirect, false, 49868, new Class[]{String.class, String.class, String.class, Void.class, JsConfigItem.class}, Void.TYPE);
                    return;
                }
                // A null value is still forwarded so listeners learn the load ended without a
                // config.
                onConfigLoaded(key, value, partnerDomain);
            }
        };
        mLoader = new AsyncLoader<String, String, String, Void, JsConfigItem>(16, 2, mProxy);
    }

    /**
     * 返回缓存中的配置；缓存不可用且有网络时异步加载并返回 null
     */
    public JsConfigItem getConfig(String partnerDomain, String clientId) {
        if (PatchProxy.isSupport(new Object[]{partnerDomain, clientId}, this, changeQuickRedirect, false, 49863, new Class[]{String.class, String.class}, JsConfigItem.class)) {
            return (JsConfigItem) PatchProxy.accessDispatch(new Object[]{partnerDomain, clientId}, this, changeQuickRedirect, false, 49863, new Class[]{String.class, String.class}, JsConfigItem.class);
        }
        String key = JsConfigItem.buildKey(partnerDomain, clientId);
        if (StringUtils.isEmpty(key)) {
            return mErrorConfig;
        }
        // Freshness example: an entry fetched 15 minutes ago (900,000 ms) is stale when online
        // (not under 600,000), so a reload is queued and null returned; offline it is still under
        // 1,200,000 and is returned. At 25 minutes offline neither limit holds and null is
        // returned.
        JsConfigItem config = mCache.get(key);
        long now = System.currentTimeMillis();
        boolean networkOn = NetworkUtils.isNetworkAvailable(mContext);
        if (config != null && ((now - config.fetchTime < CONFIG_EXPIRE_TIME) || (!networkOn && (now - config.fetchTime < CONFIG_CACHE_TIME)))) {
            return config;
        } else if (networkOn) {
            // A stale entry is not returned while the reload runs; callers get null and the result
            // arrives through onConfigLoaded.
            mLoader.loadData(key, partnerDomain, clientId, null);
            return null;
        }

        return null;
    }

    boolean isErrorConfig(JsConfigItem config) {
        return mErrorConfig == config;
    }

    JsConfigItem loadConfig(String key, String partnerDomain, String clientId) {
        if (PatchProxy.isSupport(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 49864, new Class[]{String.class, String.class, String.class}, JsConfigItem.class)) {
            return (JsConfigItem) PatchProxy.accessDispatch(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 49864, new Class[]{String.class, String.class, String.class}, JsConfigItem.class);
        }
        // Both parameters are sent to the server, so either being empty makes the request
        // pointless.
        if (StringUtils.isEmpty(partnerDomain) || StringUtils.isEmpty(clientId)) {
            return null;
        }

        try {
            String url = AbsConstants.JS_SDK_CONFIG_URL;
            UrlBuilder builder = new UrlBuilder(url);
            builder.addParam("client_id", clientId);
            builder.addParam("partner_domain", partnerDomain);

            // Any failure from here on, including a malformed JSON body, ends in the outer catch
            // and yields null.
            String response = NetworkUtils.executeGet(-1, builder.build());
            if (StringUtils.isEmpty(response)) {
                return null;
            }

            JSONObject json = new JSONObject(response);
            // The server's status field must report success; a parsed body with a failure status
            // is treated like no response.
            if (!AbsApiThread.isApiSuccess(json)) {
                return null;
            }

            json = json.optJSONObject("data");
            if (json == null) {
                return null;
            }

            JsConfigItem item = new JsConfigItem(key, partnerDomain, clientId);
            // Lists are parsed in order, so a failure on a later array leaves the earlier lists
            // filled and the item is still returned.
            try {
                JSONArray array = json.optJSONArray("call");
                extractStringList(array, item.callList);

                array = json.optJSONArray("info");
                extractStringList(array, item.infoList);

                array = json.optJSONArray("event");
                extractStringList(array, item.eventList);
            } catch (Exception e) {
                // keep whatever lists were filled before the failure
            }
            return item;
        } catch (Exception e1) {
            // request or parse failure: no config
        }
        return null;
    }

    void onConfigLoaded(String key, JsConfigItem config, String partnerDomain) {
        if (PatchProxy.isSupport(new Object[]{key, config, partnerDomain}, this, changeQuickRedirect, false, 49865, new Class[]{String.class, JsConfigItem.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, config, partnerDomain}, this, changeQuickRedirect, false, 49865, new Class[]{String.class, JsConfigItem.class, String.class}, Void.TYPE);
            return;
        }
        if (key == null) {
            return;
        }
        if (config != null) {
            // fetchTime is stamped on arrival rather than in loadConfig, so the expiry windows in
            // getConfig count from when the result reached the cache.
            config.fetchTime = System.currentTimeMillis();
            mCache.put(key, config);
        }

        // Called even when config is null, after the cache is updated, so a listener reading the
        // cache sees the new entry.
        BaseTTAndroidObject.onJsConfigLoaded(key, config, partnerDomain);
    }

    private void extractStringList(JSONArray array, List<String> strList) {
        if (PatchProxy.isSupport(new Object[]{array, strList}, this, changeQuickRedirect, false, 49866, new Class[]{JSONArray.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{array, strList}, this, changeQuickRedirect, false, 49866, new Class[]{JSONArray.class, List.class}, Void.TYPE);
            return;
        }
        // A missing array in the response gives null here and leaves that list empty.
        if (array == null || strList == null) {
            return;
        }

        int count = array.length();
        for (int i = 0; i < count; i++) {
            // Empty entries are skipped; e.g. ["share", "", "login"] adds two names.
            String action = array.optString(i);
            if (!StringUtils.isEmpty(action)) {
                strList.add(action);
            }
        }
    }

    /**
     * Static redirect checked by every PatchProxy.isSupport call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
