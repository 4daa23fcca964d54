/*
 * Process-wide facade over the mini-game box configuration, where each method forwards one call.
 * The game list and box app metadata go to GameListManager, launch options and JSON config to
 * LaunchOptionsManager, and guide bubble data to GuideManager. initialize caches the current
 * GameCenterSetting and, unless a fallback URL exists for the running app, starts the game request
 * and preload.
 */
package com.bytedance.bdp;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置管理
 */
public class MiniAppConfigManager {

    /**
     * Volatile because getCurrentConfig may replace it from any thread; a cached value is kept for
     * good only once it came from settings.
     */
    private volatile GameCenterSetting guideState;
    private final GameListManager appInfoStore = new GameListManager(this);
    private final LaunchOptionsManager jsonStore = new LaunchOptionsManager();
    private final GuideManager guideStore = new GuideManager(this);

    /**
     * The holder class defers creating the singleton until getInstance is first called, and class
     * initialisation makes that creation happen once.
     */
    static class ConfigManagerHolder {
        static MiniAppConfigManager instance = new MiniAppConfigManager();
    }

    public static MiniAppConfigManager getInstance() {
        return ConfigManagerHolder.instance;
    }

    public void initialize() {
        guideState = GameCenterSetting.getInstance();
        // With a fallback URL for the current app id, the game list is neither requested nor
        // preloaded here.
        if (SpringCelebrationHelper.INSTANCE.hasFallbackUrl(AppbrandContext.getInst().getApplicationContext(), AppbrandApplicationImpl.getInst().getAppInfo().appId)) {
            return;
        }
        appInfoStore.requestGames(null);
        appInfoStore.preload();
    }

    private MiniAppConfigManager() {
    }

    public GameCenterSetting getCurrentConfig() {
        GameCenterSetting now = guideState;
        // A config not taken from settings is re-read on every call, so a later settings-backed
        // instance replaces it and is then returned from the cache.
        if (now != null && now.fromSettings) {
            return now;
        }
        guideState = now = GameCenterSetting.getInstance();
        return now;
    }

    /**
     * @return 游戏信息
     */
    public AppInfoEntity getAppInfo2() {
        return appInfoStore.getBoxMeta();
    }

    public void setPreloadNames(List<String> packages) {
        appInfoStore.setGameList(packages);
    }

    /**
     * @param callback 结果回调
     */
    public void fetchPluginInfos(FetchCallback<Map<String, MoreGameItem>> callback) {
        appInfoStore.requestGames(callback);
    }

    public Map<String, MoreGameItem> getPluginInfos() {
        return appInfoStore.getGames();
    }

    public void putJsonArray(JSONArray jsonArray) {
        jsonStore.setLaunchOptions(jsonArray);
    }

    public void putJson(JSONObject jsonObject, String msg) {
        jsonStore.updateConfig(jsonObject, msg);
    }

    public List<MoreGameItem> getPackages() {
        return appInfoStore.getFilteredList();
    }

    public JSONArray getJsonArray() {
        return jsonStore.getLaunchOptions();
    }

    public JSONObject getJsonByKey(String key) {
        return jsonStore.getOptions(key);
    }

    public JSONObject getJsonObject() {
        return jsonStore.getConfig();
    }

    public String getRawString() {
        return jsonStore.getSource();
    }

    public boolean isLoaded() {
        return appInfoStore.isResourceReady();
    }

    public boolean isReady() {
        return appInfoStore.isMetaReady();
    }

    public void fetchGuideInfo(FetchCallback<RedDotInfo> callback) {
        guideStore.fetch(callback);
    }

    public boolean isGuideShown() {
        // Answers through GuideManager.refresh rather than from a flag stored here.
        return guideStore.refresh();
    }

    public RedDotInfo getGuideInfo() {
        return guideStore.getGuide();
    }

    public AppInfoEntity getGuideAppInfo() {
        return guideStore.getAppInfo3();
    }
}
