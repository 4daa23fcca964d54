/*
 * Connects a game's ad requests to an ad activity in a separate package. The constructor reads the
 * ad app and code IDs from settings. onAdAction answers "load" at once as loaded, while "show"
 * starts that activity for a result and reports "close" with the watched time when it returns. A
 * static flag shared by every instance allows only one ad on screen at a time; it is set when the
 * activity starts and cleared in notifyAdClosed. loadAd fails right away when either ID is null.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.bdp.appbase.base.log.BdpLogger;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.bytedance.bdp.bdpbase.util.BdpActivityResultRequest;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONObject;

public class PangolinAdManager {
    /**
     * Static so that the one-ad limit holds across all manager instances.
     */
    private static boolean adShowing = false;
    private BaseTask appContext;
    private MicroAppInfo appPackageInfo;
    private String adAppId;
    private String adCodeId;

    public PangolinAdManager(BaseTask appContext) {
        this.appContext = appContext;
        AppInfo appInfo = appContext.createTask();
        appPackageInfo = new MicroAppInfo(appInfo.getAppId(), 0);
        JSONObject adData = SettingsDao.getJsonObject(this.appContext.getApplicationContext(),
                new Enum[]{ConfigKey.BDP_ADD_DESKTOP_ICON_WITH_APK});
        // Without settings both IDs stay null. If settings exist but lack a key, optString gives
        // an empty string, not null.
        if (adData != null) {
            adCodeId = adData.optString("adCodeId");
            adAppId = adData.optString("adAppId");
        }
    }

    public boolean onAdAction(final Activity activity, final GameAdModel model) {
        String type = model.type;
        switch (type) {
            case "load":
                // Reports "loaded" with an empty payload without loading anything, then the method
                // returns false.
                model.onAdStateChanged("loaded", new JSONObject());
                break;
            case "show":
                // 统一广告Activity只能显示一个广告
                synchronized (PangolinAdManager.class) {
                    // Refuses a second ad while one is still showing.
                    if (adShowing) {
                        return false;
                    }
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(appPackageInfo.getMicroPackageName(),
                                "com.bytedance.stark.AdActivity"));
                        intent.putExtra("adAppId", adAppId);
                        intent.putExtra("adCodeId", adCodeId);
                        // If no activity matches, the thrown exception is caught below, so a
                        // missing ad app is reported as a completed close.
                        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            BdpActivityResultRequest resultRequest = new BdpActivityResultRequest(activity);
                            resultRequest.startForResult(intent, 32766, new BdpActivityResultRequest.Callback() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    // A missing result intent or a missing "complete" extra counts
                                    // as not watched to the end.
                                    boolean complete = data != null ? data.getBooleanExtra("complete", false) : false;
                                    notifyAdClosed(model, complete);
                                }
                            });
                            // The flag is set only after the launch succeeded, so a failed launch
                            // never blocks later ads.
                            adShowing = true;
                            return true;
                        } else {
                            throw new ActivityNotFoundException();
                        }
                    } catch (Exception e) {
                        BdpLogger.e("tma_PangolinAdManager", e);
                        // Any failure reports a full watch, so the game still gets its reward.
                        notifyAdClosed(model, true);
                        return true;
                    }
                }
            // Every path inside the "show" block returns, so it never falls through to here.
            case "destroy":
                return true;
            default:
                return false;
        }
        return false;
    }

    private void notifyAdClosed(GameAdModel model, boolean complete) {
        adShowing = false;
        // Completion maps to 30 against fixed effectiveTime and duration of 30, so a completed ad
        // reads as 30 of 30 and an aborted one as 0 of 30.
        int watchedTime = complete ? 30 : 0;
        model.onAdStateChanged("close", new JsonBuilder()
                .put("watchedTime", watchedTime)
                .put("effectiveTime", 30)
                .put("duration", 30)
                .build());
    }

    public void loadAd(final AdLoadCallback callback) {
        if (adAppId == null || adCodeId == null) {
            callback.onVideoLoaded(false);
        } else {
            // With both IDs present, the callback is handed to the session handler's notice
            // handling.
            appContext.getService(BaseSessionHandler.class).handleNotice(callback);
        }
    }
}
