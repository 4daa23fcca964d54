/*
 * Holds the more-games settings read from the host settings store under the more-game-center key,
 * with built-in defaults for any field that is absent. buildSetting caches one shared instance,
 * but only once that instance came from real settings. While the store returns nothing, each call
 * builds a fresh default instance and tries again, so settings that arrive later are picked up.
 * The dialog helper reads gameCenterId to open the game center, and compares the filtered game
 * count against jumpListMin and jumpListMax.
 */
package com.tt.miniapp.game.more.common.entity;

import lib.core.app.config.keys.SettingKeys;
import lib.core.app.settings.SettingsStore;
import lib.core.host.Logger2;

import androidx.annotation.NonNull;

import com.tt.miniapp.AppbrandApplicationImpl;

import org.json.JSONObject;

public class MGSettingsEntity {
    public static final String TAG = "_MG_Setting";
    public static volatile MGSettingsEntity sEntity;

    public boolean isFromSettings;
    public String gameCenterId = "YOUR_GAME_CENTER_APP_ID";
    public boolean isSpecialCenter;
    public int jumpListMin = 1;
    public int jumpListMax = 10;
    public String defButtonImg;
    public String defBannerImg;

    @NonNull
    public static MGSettingsEntity buildSetting() {
        // The check is repeated under the class lock on a volatile field, so a thread that waited
        // on the lock does not reload after another thread has already cached a settings-backed
        // instance.
        if (sEntity == null || !sEntity.isFromSettings) {
            synchronized (MGSettingsEntity.class) {
                if (sEntity != null && sEntity.isFromSettings) return sEntity;
                sEntity = loadSetting();
            }
            Logger2.i(TAG, "buildSetting: " + sEntity);
        }
        return sEntity;
    }

    public static MGSettingsEntity loadSetting() {
        final MGSettingsEntity settings = new MGSettingsEntity();
        JSONObject json = SettingsStore.INSTANCE.getJson(AppbrandApplicationImpl.getInst().getMiniAppContext().context, SettingKeys.BDP_MORE_GAME_CENTER);
        if (json != null) {
            settings.isFromSettings = true;

            settings.gameCenterId = json.optString("tt_game_center_id", settings.gameCenterId);
            // Only the number 1 turns the flag on; any other value, or a missing key, leaves it
            // false.
            settings.isSpecialCenter = 1 == json.optInt("mg_is_special_center", 0);

            // Missing keys keep the current field value, so the defaults 1 and 10 survive a
            // partial JSON object.
            settings.jumpListMin = json.optInt("mg_jump_list_min", settings.jumpListMin);
            settings.jumpListMax = json.optInt("mg_jump_list_max", settings.jumpListMax);

            settings.defButtonImg = json.optString("mg_default_btn_img", settings.defButtonImg);
            settings.defBannerImg = json.optString("mg_default_banner_img", settings.defBannerImg);

            Logger2.i(TAG, "loadSetting: " + json);
        }
        return settings;
    }

    @Override
    public String toString() {
        return "{" +
                "isFromSettings=" + isFromSettings +
                ", gameCenterId='" + gameCenterId + '\'' +
                ", isSpecialCenter=" + isSpecialCenter +
                ", jumpListMin=" + jumpListMin +
                ", jumpListMax=" + jumpListMax +
                ", defButtonImg='" + defButtonImg + '\'' +
                ", defBannerImg='" + defBannerImg + '\'' +
                '}';
    }
}
