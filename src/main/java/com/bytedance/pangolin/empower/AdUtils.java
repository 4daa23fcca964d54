/*
 * Static helpers for ad requests. They build the extra-params JSON from the current mini app's
 * info, tell game apps from other apps, and translate load error codes into the mini app's error
 * codes, which AbstractAdLoader.handleError uses.
 */
package com.bytedance.pangolin.empower;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Always holds mp_ad_unit_id, and the mp_* app fields are added only when app info exists. A
     * JSONException is swallowed, so the string keeps whatever keys were put before it.
     */
    public static String buildExtraParams(String adUnitId) {
        if (PatchProxy.isSupport(new Object[]{adUnitId}, null, changeQuickRedirect, true, 18163,
                new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{adUnitId}, null, changeQuickRedirect, true, 18163,
                    new Class[]{String.class}, String.class);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("mp_ad_unit_id", adUnitId);
            AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
            if (appInfo != null) {
                json.put("mp_id", appInfo.appId);
                json.put("mp_param_for_special", getAppType());
                json.put("mp_scene", appInfo.scene);
                json.put("mp_launch_from", appInfo.launchFrom);
                json.put("mp_location", appInfo.location);
            }
        } catch (JSONException unused) {
        }
        return json.toString();
    }

    public static String getAppType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18164, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18164,
                    new Class[0], String.class);
        }
        // With no app info, isGameApp is false, so the result is "micro_app".
        return isGameApp() ? "micro_game" : "micro_app";
    }

    public static boolean isGameApp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18165, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18165,
                    new Class[0], boolean.class);
        }
        AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        return appInfo != null && appInfo.isGame();
    }

    // Maps ad SDK error codes to the mini app ad error codes; unknown codes pass through
    public static int mapErrorCode(int errorCode) {
        // These five codes are tested before the switch and give 1000. Other examples: -3 gives
        // 1004, 105 gives 1003, 40006 gives 1001, 40020 gives 1004 and 40025 gives 1003.
        if (errorCode == 40029 || errorCode == 50001 || errorCode == 60007 || errorCode == 60001 || errorCode == 60002) {
            return 1000;
        }
        switch (errorCode) {
            case -12:
            case -11:
            case -10:
            case -9:
            case -8:
            case -7:
            case -6:
            case -5:
            case -2:
            case -1:
                return 1000;
            case -4:
            case -3:
                return 1004;
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
                return 1003;
            case 40000:
            case 40001:
            case 40002:
            case 40003:
            case 40004:
            case 40005:
            case 40006:
            case 40007:
            case 40008:
            case 40009:
            case 40010:
            case 40011:
            case 40012:
            case 40013:
            case 40014:
            case 40015:
            case 40016:
            case 40017:
            case 40018:
            case 40019:
            case 40021:
            case 40022:
            case 40023:
                return 1001;
            case 40020:
            case 40024:
                return 1004;
            case 40025:
                return 1003;
            // Codes outside the cases above come back unchanged, e.g. -13, 0 or 40026.
            default:
                return errorCode;
        }
    }
}
