/*
 * Works out which request type string to use, either for a given app id or for the currently
 * running app, from settings read through SettingsDao. Each lookup starts from a global setting,
 * which itself falls back to "default". A per-app entry in an app-id-keyed JSON object overrides
 * it when that entry is non-empty. Results are memoized per app id in two separate
 * ConcurrentHashMaps, one per method, so settings are read once per app for the life of this
 * instance.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HeliumRequestTypeProvider implements RequestTypeProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache for getAppRequestType, keyed by the running app's id; nothing here ever removes an
     * entry.
     */
    private ConcurrentHashMap<String, String> appRequestTypeCache = new ConcurrentHashMap<>();
    /**
     * Cache for getRequestType, keyed by the appId argument and filled the same way.
     */
    private ConcurrentHashMap<String, String> requestTypeCache = new ConcurrentHashMap<>();

    @Override
    public String getRequestType(Context context, String appId) {
        if (PatchProxy.isSupport(new Object[]{context, appId}, this, changeQuickRedirect, false, 4135, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, appId}, this, changeQuickRedirect, false, 4135, new Class[]{Context.class, String.class}, String.class);
        }
        // A null appId skips the cache entirely, so each such call re-reads settings and returns
        // the global value.
        if (appId != null) {
            String cacheType = this.requestTypeCache.get(appId);
            if (cacheType != null) {
                return cacheType;
            }
        }
        Context applicationContext = context.getApplicationContext();
        String defaultRequestType = SettingsDao.getString3(applicationContext, "default", new Enum[]{ConfigKey.BDP_TTREQUEST_CONFIG, ConfigKey.BdpTtRequestConfig.REQUEST_TYPE});
        if (appId != null) {
            JSONObject mpReqTypes = SettingsDao.getJsonObject(applicationContext, new Enum[]{ConfigKey.BDP_TTREQUEST_CONFIG, ConfigKey.BdpTtRequestConfig.MP_IDS});
            if (mpReqTypes != null) {
                // optString gives "" for an id with no entry, which keeps the default; for
                // example, MP_IDS {"a1":"x"} yields "x" for a1 while b2 keeps the global value.
                String requestType = mpReqTypes.optString(appId);
                if (!TextUtils.isEmpty(requestType)) {
                    defaultRequestType = requestType;
                }
            }
            // The resolved value is cached even when it came from the global default, so later
            // settings changes are not seen for this appId.
            this.requestTypeCache.put(appId, defaultRequestType);
        }
        return defaultRequestType;
    }

    @Override
    public String getAppRequestType(Context context) {
        String str;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4136, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4136, new Class[]{Context.class}, String.class);
        }
        AppInfoEntity appInfoEntity = AppbrandApplicationImpl.getInst().getAppInfo();
        // Without app info or with an empty id, "default" is returned and nothing is cached.
        if (appInfoEntity == null) {
            return "default";
        }
        String appId = appInfoEntity.appId;
        if (TextUtils.isEmpty(appId)) {
            return "default";
        }
        String currentRequestType = this.appRequestTypeCache.get(appId);
        if (currentRequestType != null) {
            return currentRequestType;
        }
        // Reads settings with the Context as passed, whereas getRequestType uses its application
        // context.
        String currentRequestType2 = SettingsDao.getString3(context, "default", new Enum[]{ConfigKey.MP_HELIUM_REQUEST_TYPE, ConfigKey.MpHeliumRequestType.REQ_TYPE});
        JSONObject mpReqTypes = SettingsDao.getJsonObject(context, new Enum[]{ConfigKey.MP_HELIUM_REQUEST_TYPE, ConfigKey.MpHeliumRequestType.MP_IDS});
        if (mpReqTypes != null) {
            String requestType = mpReqTypes.optString(appId);
            if (!TextUtils.isEmpty(requestType)) {
                str = requestType;
                this.appRequestTypeCache.put(appId, str);
                return str;
            }
        }
        str = currentRequestType2;
        this.appRequestTypeCache.put(appId, str);
        return str;
    }
}
