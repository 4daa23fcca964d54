/*
 * Holds the host's game center configuration, read from the host settings JSON with field defaults
 * as fallbacks. getInstance caches one instance but reloads through loadSetting on each call until
 * a load has actually found host settings, which fromSettings records. loadSetting copies each
 * known key and collects the non-empty built-in app IDs. It takes the entrance delay from a local
 * JSON config when one exists, and otherwise from the host settings.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppBrandLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宿主配置
 */
public class GameCenterSetting {

    /**
     * Volatile, so the unlocked first read in getInstance sees a fully built instance.
     */
    private static volatile GameCenterSetting instance;
    /**
     * True only when loadSetting found the host settings object; getInstance keeps reloading while
     * it is false.
     */
    public boolean fromSettings;

    // 游戏中心标识
    public String gameCenterId = "YOUR_GAME_CENTER_APP_ID";
    // 当前小游戏是否是游戏中心
    public boolean isSpecialCenter;
    // 跳转列表最小数量
    private int jumpListMin = 1;
    // 游戏中心的跳转列表最大数量
    private int jumpListMax = 10;
    // 游戏中心本地缓存数据时间
    public long guideCacheDuration = 15 * 60;
    // 内置小游戏列表
    public List<String> builtInAppIdList = Collections.synchronizedList(new ArrayList<String>());

    // 跳转按钮默认配图
    public String defButtonImg;
    // banner默认配图
    public String defBannerImg;

    // 入口延迟
    public long entranceDelay = 0;

    private static GameCenterSetting loadSetting() {
        GameCenterSetting setting = new GameCenterSetting();
        Context miniAppContext = AppbrandApplicationImpl.getInst().getMiniAppContext().getApplicationContext();
        // 宿主配置
        JSONObject jsonObject = SettingsDao.getJsonObject(miniAppContext, ConfigKey.BDP_MORE_GAME_CENTER);
        // Without host settings the defaults are returned with fromSettings false, so the next
        // getInstance call tries again.
        if (jsonObject == null) {
            return setting;
        }
        setting.fromSettings = true;
        setting.gameCenterId = jsonObject.optString("tt_game_center_id", setting.gameCenterId);
        // Only the value 1 marks a special center; a missing key or any other number gives false.
        setting.isSpecialCenter = 1 == jsonObject.optInt("mg_is_special_center", 0);

        setting.jumpListMin = jsonObject.optInt("mg_jump_list_min", setting.jumpListMin);
        setting.jumpListMax = jsonObject.optInt("mg_jump_list_max", setting.jumpListMax);
        setting.defButtonImg = jsonObject.optString("mg_default_btn_img", setting.defButtonImg);
        setting.defBannerImg = jsonObject.optString("mg_default_banner_img", setting.defBannerImg);
        setting.guideCacheDuration = jsonObject.optLong("mg_guide_cache_duration", setting.guideCacheDuration);

        JSONArray arr = jsonObject.optJSONArray("mg_built_in_list");
        // Empty entries are skipped and duplicates are kept; each load starts from a fresh list.
        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                String appId = arr.optString(i);
                if (!TextUtils.isEmpty(appId)) {
                    setting.builtInAppIdList.add(appId);
                }
            }
        }
        Logger2.getCachedJson("bdp_mg_host_setting");
        JSONObject localJsonConfig = Logger2.getLocalJsonConfig("bdp_mg_host_setting");
        // A local config wins whenever it exists, even if it lacks the key, in which case the
        // default 0 is used rather than the host value.
        setting.entranceDelay = localJsonConfig != null
                ? localJsonConfig.optLong("mg_entrance_delay", setting.entranceDelay)
                : jsonObject.optLong("mg_entrance_delay", setting.entranceDelay);

        AppBrandLogger.d("_MG_Setting", "loadSetting: " + jsonObject);
        return setting;
    }

    public static GameCenterSetting getInstance() {
        GameCenterSetting current = instance;
        // Fast path without locking; the check is repeated under the lock because another thread
        // may have loaded settings in the meantime.
        if (current != null && current.fromSettings) {
            return current;
        }
        synchronized (GameCenterSetting.class) {
            if (instance == null || !instance.fromSettings) {
                instance = loadSetting();
            } else {
                return instance;
            }
        }
        AppBrandLogger.d("_MG_Setting", "buildSetting: " + instance);
        return instance;
    }

    /**
     * Adds the built-in IDs to the configured maximum, e.g. jumpListMax 10 with 3 built-in IDs
     * gives 13.
     */
    public int getTotalJumpCount() {
        return jumpListMax + builtInAppIdList.size();
    }

    public int getJumpListMin() {
        return jumpListMin;
    }

    public int getJumpListMax() {
        return jumpListMax;
    }

    @Override
    public String toString() {
        // Leaves out guideCacheDuration and entranceDelay.
        return "{" +
                "isFromSettings=" + fromSettings +
                ", gameCenterId='" + gameCenterId + '\'' +
                ", isSpecialCenter=" + isSpecialCenter +
                ", jumpListMin=" + jumpListMin +
                ", jumpListMax=" + jumpListMax +
                ", defButtonImg='" + defButtonImg + '\'' +
                ", defBannerImg='" + defBannerImg + '\'' +
                ", builtInAppIdList=" + Arrays.toString(new ArrayList<>(builtInAppIdList).toArray()) +
                '}';
    }
}
