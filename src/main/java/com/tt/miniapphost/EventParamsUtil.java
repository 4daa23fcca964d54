package com.tt.miniapphost;

import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/** The params every event of a mini app carries: whether it is an app or a game, and how it was launched. */
public final class EventParamsUtil {
    private EventParamsUtil() {
    }

    /**
     * Puts the common params into params and returns it; a param the entity lacks is left out, and
     * without an entity only the kind (micro_app) is put.
     */
    public static JSONObject appendCommonParams(JSONObject params, AppInfoEntity appInfo) {
        try {
            params.put("_param_for_special", appInfo != null && appInfo.isGame() ? "micro_game" : "micro_app");
            if (appInfo != null) {
                params.putOpt("mp_version", appInfo.version);
                params.putOpt("launch_from", appInfo.launchFrom);
                params.putOpt("scene", appInfo.scene);
                params.putOpt("sub_scene", appInfo.subScene);
                params.putOpt("location", appInfo.location);
                params.putOpt("biz_location", appInfo.bizLocation);
                params.putOpt("tech_type", appInfo.techType);
                params.putOpt("bdp_log", appInfo.bdpLog);
            }
        } catch (JSONException ignored) {
            // the keys are never null
        }
        return params;
    }
}
