/*
 * Gates the app's red-packet features behind one singleton. Creating it initializes the Polaris
 * library with this app's dependencies and subscribes to global-setting events. After that, the
 * video and push calls reach VideoAwardHelper, and settings and account events reach Polaris, only
 * while RedPacketTestHelper reports red packets enabled.
 */
package com.ss.android.polaris.adapter;

import android.content.SharedPreferences;

import com.bytedance.frameworks.runtime.decouplingframework.ObserverManager;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.depend.PolarisConfig;
import com.bytedance.polaris.depend.UrlConfig;
import com.ss.android.common.util.Singleton;
import com.ss.android.IGlobalSettingObserver;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaLayout;

import org.json.JSONObject;

public class PolarisDependManager {

    /**
     * create() is where the constructor runs, and with it Polaris.init; inst() obtains the
     * instance through this holder.
     */
    private static Singleton<PolarisDependManager> sInstance = new Singleton<PolarisDependManager>() {
        @Override
        public PolarisDependManager create() {
            return new PolarisDependManager();
        }
    };

    /**
     * Only ever set to true, by the settings callback; isConfigUpdate reports it.
     */
    private boolean mHasUpdateConfig;


    private PolarisDependManager() {
        // mObserver is a field initializer, so it is already assigned when this body runs, even
        // though it is declared further down.
        ObserverManager.register(IGlobalSettingObserver.class, mObserver);

        PolarisConfig config = new PolarisConfig.PolarisConfigBuilder(
                AppData.inst().getApp())
                .setFoundationDepend(PolarisDependImpl.inst())
                .setBusinessDepend(PolarisDependImpl.inst())
                .setShareDepend(PolarisShareDependImpl.inst())
                .setUrlConfig(UrlConfig.LITE).setFullScreen(AppData.inst().getAppSettings().isCalendarActivityFullScreen()).build();

        Polaris.init(config);

    }

    public static PolarisDependManager inst() {
        return sInstance.get();
    }

    private boolean isRedPacketEnable() {
        return RedPacketTestHelper.getInstance().isRedPacketEnable();
    }

    public void videoAwardTimeRecordStart(long awardTime) {
        if (isRedPacketEnable()) {
            VideoAwardHelper.getInst().prepare(awardTime);
        }
    }

    public void showPushReward(Article article, boolean showRedPacket, String from) {
        // Both the caller's flag and the global switch must be true.
        if (showRedPacket && isRedPacketEnable()) {
            VideoAwardHelper.getInst().showPushReward(article, from);
        }
    }

    public void updateProgressAndTime(long position, long duration, long lastProgressTime, IMediaLayout layout) {
        if (isRedPacketEnable()) {
            VideoAwardHelper.getInst().updateProgressAndTime(position, duration, lastProgressTime, layout);
        }
    }

    private IGlobalSettingObserver mObserver = new IGlobalSettingObserver() {
        public boolean mFirstTimeOnAccountRefresh = true;

        @Override
        public boolean onGetAppData(JSONObject settings) {
            // Settings reach Polaris only when enabled, but the flag is set either way, so
            // isConfigUpdate means settings arrived, not that Polaris used them.
            if (isRedPacketEnable()) {
                Polaris.tryUpdateAppSetting(settings);
            }
            mHasUpdateConfig = true;
            return false;
            }

        @Override
        public void onGetUserData(JSONObject obj) {

        }

        @Override
        public void checkSettingChanges(boolean newDevice) {

        }

        @Override
        public void onSettingisOk() {

        }

        @Override
        public void onLoadData(SharedPreferences sp) {

        }

        @Override
        public void onSaveData(SharedPreferences.Editor editor) {

        }

        @Override
        public void onLogConfigUpdate() {

        }

        @Override
        public void onAccountRefresh() {
            if (isRedPacketEnable()) {
                // The first callback never reaches Polaris; later ones do only when enabled and
                // logged in.
                if (SpipeData.instance().isLogin() && !mFirstTimeOnAccountRefresh) {
                    Polaris.onAccountRefresh();
                }
            }
            // Cleared on every call, even when disabled, so only the very first call overall is
            // skipped.
            mFirstTimeOnAccountRefresh = false;
        }
    };

    public boolean isConfigUpdate() {
        return mHasUpdateConfig;
    }
}
