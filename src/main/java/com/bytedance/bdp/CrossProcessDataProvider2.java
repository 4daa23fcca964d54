package com.bytedance.bdp;

import com.tt.miniapphost.entity.AppInfoEntity;
import com.bytedance.bdp.bdpplatform.so.InstallEventReporter;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

import org.json.JSONObject;

/**
 * What the mini-app runtime asks of the host app: here runtime and host share one process, so each
 * call is answered by the host's own provider.
 */
public final class CrossProcessDataProvider2 {
    private CrossProcessDataProvider2() {
    }

    /** Hands an event of the running app to the host's event log. */
    public static void reportEvent(String eventName, JSONObject params) {
        InstallEventReporter.reportEvent(eventName, params);
    }

    /** The host's device id and install id, as {"device_id", "iid"}. */
    public static JSONObject getDeviceInfo() {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", AppLogNewUtils.getDid());
            data.put("iid", AppLogNewUtils.getIid());
        } catch (org.json.JSONException ignored) {
        }
        return data;
    }

    /**
     * The host's user as the host's getUserInfo handler answers it (ProcessConstant.TYPE_GET_USER_INFO);
     * null when the host gives no config, account provider or user.
     */
    public static CrossProcessDataEntity getUserInfoData() {
        return AppbrandManager.getInstance().getConfig() == null ? null : new GetUserInfoHandler().buildCommonParams(null);
    }

    /** Tells the host's event log that a mini app or game was launched, and from where. */
    public static void recordLaunch(AppInfoEntity appInfo, boolean isGame, String launchFrom) {
        JSONObject params = new JSONObject();
        try {
            params.put("app_id", appInfo.appId);
            params.put("is_game", isGame);
            params.put("launch_from", launchFrom);
        } catch (org.json.JSONException ignored) {
        }
        reportEvent("mp_launch_record", params);
    }
}
