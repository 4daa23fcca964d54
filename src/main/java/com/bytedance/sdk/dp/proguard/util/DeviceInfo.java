/*
 * Collects device identifiers and screen traits for the SDK and keeps several of them in static
 * fields, so each system lookup normally runs once per process. Every public method first asks
 * PatchProxy whether a patched body is registered for its method number, and if so returns that
 * result instead of running its own code. The privacy controller from DPGlobalConfig decides
 * whether Android ID, IMEI and IMSI are read from the system or taken from values the host
 * supplies. The device id and OAID are also persisted through SpManager under the keys "did" and
 * "oaid", which the static initializers read back when the class loads.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;
import com.bytedance.sdk.dp.proguard.config.SpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

public class DeviceInfo {
    /**
     * Handed to PatchProxy by every method to decide whether a patched body replaces the original
     * one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Loaded from preferences at class initialization, so an id saved in an earlier run is
     * available before AppLog is consulted; getDid and setDid overwrite it.
     */
    private static String did = SpManager.getSp().getString("did", null);
    private static String oaid = SpManager.getSp().getString("oaid", null);
    /**
     * Makes getDid ask AppLog at most once per process; if AppLog has no id on that first call, it
     * is not asked again.
     */
    private static boolean didChecked = false;
    /**
     * Caches for identifiers read from the system; an empty value is retried on the next call.
     */
    private static String androidId = null;
    private static String imei = null;
    private static String imsi = null;
    private static String brand = null;
    private static String osVersion = null;
    private static String deviceModel = null;
    private static int deviceType = 0; // 0-未确定，3-tv（手机、平板不缓存）

    public static String getAndroidId2() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24127, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24127, new Class[0], String.class);
        } else if (!DPGlobalConfig.getPrivacyController().isCanUseAndroidId()) {
            // When reading Android ID is not allowed, the host-supplied value is returned as is
            // and nothing is cached.
            return DPGlobalConfig.getPrivacyController().getAndroidId();
        } else {
            // Settings.Secure is only read while nothing is cached; a failed read leaves the field
            // unchanged, so null can be returned and the read is tried again next time.
            if (TextUtils.isEmpty(androidId)) {
                try {
                    androidId = Settings.Secure.getString(AppContextHolder.getAppContext().getContentResolver(), "android_id");
                } catch (Throwable th) {
                }
            }
            return androidId;
        }
    }

    public static String getImei2() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24128, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24128, new Class[0], String.class);
        } else if (!DPGlobalConfig.getPrivacyController().isCanUsePhoneState()) {
            return DPGlobalConfig.getPrivacyController().getImei();
        } else {
            // One TelephonyManager query fills both imei and imsi, so a later getImsi2 can answer
            // from the cache.
            if (TextUtils.isEmpty(imei)) {
                try {
                    // getSystemService may return null and the telephony calls can throw without
                    // phone-state access; both cases leave the caches as they were.
                    TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getAppContext().getSystemService("phone");
                    if (telephonyManager != null) {
                        imei = telephonyManager.getDeviceId();
                        imsi = telephonyManager.getSubscriberId();
                    }
                } catch (Throwable th) {
                }
            }
            return imei;
        }
    }

    public static String getImsi2() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24129, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24129, new Class[0], String.class);
        } else if (!DPGlobalConfig.getPrivacyController().isCanUsePhoneState()) {
            // Same gate as getImei2, because phone-state access covers both identifiers.
            return DPGlobalConfig.getPrivacyController().getImsi();
        } else {
            // Refreshes both caches whenever imsi is empty, even if imei was already set.
            if (TextUtils.isEmpty(imsi)) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getAppContext().getSystemService("phone");
                    if (telephonyManager != null) {
                        imei = telephonyManager.getDeviceId();
                        imsi = telephonyManager.getSubscriberId();
                    }
                } catch (Throwable th) {
                }
            }
            return imsi;
        }
    }

    public static String getBrand() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24130, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24130, new Class[0], String.class);
        } else if (TextUtils.isEmpty(brand)) {
            // Build fields do not change while the process runs, so the first non-empty value is
            // kept; the same pattern serves osVersion and deviceModel.
            brand = Build.BRAND;
        }
        return brand;
    }

    public static String getOsVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24131, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24131, new Class[0], String.class);
        } else if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public static String getModel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24132, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24132, new Class[0], String.class);
        } else if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.MODEL;
        }
        return deviceModel;
    }

    // 1-手机，2-平板，3-tv
    public static int getDeviceType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24133, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24133, new Class[]{Context.class}, Integer.TYPE)).intValue();
        } else if (deviceType > 0) {
            // A stored type short-circuits before the context is examined, so a later call with a
            // different context cannot change it.
            return deviceType;
        } else {
            // TV is checked before screen size, so a TV that also reports a large layout still
            // returns 3 rather than 2.
            if (isTelevision(context)) {
                deviceType = 3;
                return 3;
            } else if (isLargeScreen(context)) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    public static boolean isTelevision(Context context) {
        boolean isTelevision = false;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24134, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24134, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else {
            try {
                // Masks uiMode with the type mask (15) and compares it with the television type
                // (4); any exception, such as a null context, yields false.
                if ((context.getResources().getConfiguration().uiMode & 15) == 4) {
                    isTelevision = true;
                }
                return isTelevision;
            } catch (Throwable th) {
                return false;
            }
        }
    }

    public static boolean isLargeScreen(Context context) {
        boolean isLargeScreen = false;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24135, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24135, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else {
            try {
                // screenLayout & 15 is the size class; 3 (LARGE) and 4 (XLARGE) count as large,
                // while 1 (SMALL) and 2 (NORMAL) do not.
                if ((context.getResources().getConfiguration().screenLayout & 15) >= 3) {
                    isLargeScreen = true;
                }
                return isLargeScreen;
            } catch (Throwable th) {
                return false;
            }
        }
    }

    public static String getDid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24136, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24136, new Class[0], String.class);
        }
        // Sources are tried in priority order: the AppLog id, then an Android ID based id, then a
        // stored random UUID; each later step runs only while did is still empty.
        if (!didChecked) {
            didChecked = true;
            String appLogDid = AppLog.getDid();
            if (!TextUtils.isEmpty(appLogDid)) {
                did = appLogDid;
                // Persisting lets the next process start with this id through the static
                // initializer, even before AppLog is ready.
                SpManager.getSp().putString("did", did);
            }
        }
        if (TextUtils.isEmpty(did)) {
            String androidId2 = getAndroidId2();
            if (!TextUtils.isEmpty(androidId2)) {
                // This fallback stays in memory only and is not written under "did", so a later
                // process derives it again unless AppLog or setDid supplies an id.
                did = "ouid_" + androidId2;
            }
        }
        if (TextUtils.isEmpty(did)) {
            // The UUID is saved under its own key, so the uuid_ id stays the same across runs once
            // it has been generated.
            String uuid = SpManager.getSp().getString("uuid", null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                SpManager.getSp().putString("uuid", uuid);
            }
            if (!TextUtils.isEmpty(uuid)) {
                did = "uuid_" + uuid;
            }
        }
        return did;
    }

    public static void setDid(String did2) {
        if (PatchProxy.isSupport(new Object[]{did2}, null, changeQuickRedirect, true, 24137, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{did2}, null, changeQuickRedirect, true, 24137, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(did2) && !did2.equals(did)) {
            // Empty input is ignored, and an id equal to the current one skips the preference
            // write.
            did = did2;
            SpManager.getSp().putString("did", did);
        }
    }

    public static String getIid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24138, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24138, new Class[0], String.class);
        } else {
            // Not cached; each call returns whatever AppLog currently holds.
            return AppLog.getIid();
        }
    }

    static void setOaid(String oaid2) {
        if (PatchProxy.isSupport(new Object[]{oaid2}, null, changeQuickRedirect, true, 24139, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oaid2}, null, changeQuickRedirect, true, 24139, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(oaid2) && !oaid2.equals(oaid)) {
            // Package-private; like setDid, it ignores empty input and writes to preferences only
            // when the value changes.
            oaid = oaid2;
            SpManager.getSp().putString("oaid", oaid);
        }
    }

    public static String getOaid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24140, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24140, new Class[0], String.class);
        }
        // Reloads from preferences when the in-memory copy is empty, and maps null to an empty
        // string so callers never receive null.
        if (TextUtils.isEmpty(oaid)) {
            oaid = SpManager.getSp().getString("oaid", null);
        }
        return oaid == null ? "" : oaid;
    }

    public static boolean isTallScreen() {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24141, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24141, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the method reports false without measuring the display.
            return false;
        } else {
            Object systemService = AppContextHolder.getAppContext().getSystemService("window");
            if (systemService != null) {
                Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
                Point point = new Point();
                // getRealSize reports the full display size, including areas taken by system bars.
                defaultDisplay.getRealSize(point);
                float f = 0.0f;
                float f2 = 0.0f;
                // Orders the sides so the ratio is always long over short, whatever the rotation.
                if (point.x < point.y) {
                    f2 = (float) point.x;
                    f = (float) point.y;
                } else {
                    f2 = (float) point.y;
                    f = (float) point.x;
                }
                // Example: 1080x2340 gives 2.167, so true; 1080x2130 gives 1.972, just over the
                // threshold; 1080x1920 gives 1.778, so false.
                if (f / f2 >= 1.97f) {
                    z = true;
                }
            }
            return z;
        }
    }

    public static boolean hasNavigationBar() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24142, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24142, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        Resources resources = AppContextHolder.getAppContext().getResources();
        // Looks up the framework's config_showNavigationBar boolean; identifier 0 means the
        // resource is absent and z stays false.
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier > 0) {
            z = resources.getBoolean(identifier);
        }
        try {
            // 系统属性可覆盖资源配置："1" 无导航栏，"0" 有导航栏
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // SystemProperties is not public API, so it is reached by reflection; any value other
            // than "1" or "0", or a failed lookup, falls back to the resource value.
            String str = (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"qemu.hw.mainkeys"});
            if ("1".equals(str)) {
                return false;
            }
            if ("0".equals(str)) {
                return true;
            }
            return z;
        } catch (Exception e) {
            return z;
        }
    }

    public static boolean isSpecialModel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24143, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24143, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String model = getModel();
        // Exact, case-sensitive match against a single model string; a null model gives false.
        if ("STF-AL00".equals(model)) {
            return true;
        }
        return false;
    }
}
