/*
 * Resolves the device id and the install id and caches each in a static field, and adds two
 * checks: whether any network is connected and whether a settings flag is on. Each id lookup
 * tries, in order, the cache, the host's init params and then
 * CrossProcessDataProvider2.getDeviceInfo(), stopping at the first value that isValidValue
 * accepts. After that, every call returns the cached string without further lookups.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONObject;

/**
 * 设备信息
 */
public class DeviceParams {
    /**
     * Both caches start as "0", which isValidValue rejects, so the first call always goes past the
     * cache.
     */
    private static String deviceIdCache = "0";
    private static String iidCache = "0";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1765, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1765, new Class[0], String.class);
        } else if (isValidValue(deviceIdCache)) {
            return deviceIdCache;
        } else {
            if (AppbrandContext.getInst().getInitParams() != null) {
                // This may store null, an empty string or "null"; the check below then falls
                // through to the cross-process source.
                deviceIdCache = AppbrandContext.getInst().getInitParams().getDeviceId();
            }
            if (isValidValue(deviceIdCache)) {
                return deviceIdCache;
            }
            // When the provider yields null, whatever the init params stored is returned as it is;
            // a JSON object without device_id gives "0".
            JSONObject data = CrossProcessDataProvider2.getDeviceInfo();
            if (data != null) {
                deviceIdCache = data.optString("device_id", "0");
            }
            return deviceIdCache;
        }
    }

    /**
     * Uses the same three-step lookup as getDeviceId, with getInstallId and the iid key.
     */
    public static String getIid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1766, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1766, new Class[0], String.class);
        } else if (isValidValue(iidCache)) {
            return iidCache;
        } else {
            if (AppbrandContext.getInst().getInitParams() != null) {
                iidCache = AppbrandContext.getInst().getInitParams().getInstallId();
            }
            if (isValidValue(iidCache)) {
                return iidCache;
            }
            JSONObject data = CrossProcessDataProvider2.getDeviceInfo();
            if (data != null) {
                iidCache = data.optString("iid", "0");
            }
            return iidCache;
        }
    }

    private static boolean isValidValue(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 1767, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 1767, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(value) || TextUtils.equals(value, "null") || TextUtils.equals(value, "0")) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isNetworkAvailable(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 1768, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 1768, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns true as soon as one network is both available and CONNECTED; a null array, or no
        // such network, gives false.
        NetworkInfo[] allNetworkInfo = ((ConnectivityManager) ctx.getSystemService("connectivity")).getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (NetworkInfo networkInfo : allNetworkInfo) {
                if (networkInfo.isAvailable() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNewHeaderEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1769, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1769, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (SettingsDao.getInt(AppbrandContext.getInst().getApplicationContext(), 0, new Enum[]{ConfigKey.TT_TMA_HEADER_UNITE, ConfigKey.HeaderUnite.IS_NEW_HEADER}) == 1) {
            return true;
        } else {
            return false;
        }
    }
}
