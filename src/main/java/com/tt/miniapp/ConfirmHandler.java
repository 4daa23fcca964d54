package com.tt.miniapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bytedance.bdp.ActivityProxyCallback;
import com.bytedance.bdp.AntiAddictionCallback;
import com.bytedance.bdp.AppInfoAdContext;
import com.bytedance.bdp.BaseViewController;
import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.tt.miniapp.ad.context.AdAppContext;
import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapp.view.LaunchLoadingView;
import com.tt.miniapphost.AdHostDelegate;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.TimeMeter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launch side of a screen that runs a mini game in its host activity (MiniGameActivity): the
 * host hands it its lifecycle, the launch tells it how the app info, the package download and its
 * install go, and it times the launch. It is the host's delegate (MiniappHostBase.getAdHostDelegate);
 * the game's own ads go through its ad manager, so the host-delegate ad calls answer "not supported".
 */
public abstract class ConfirmHandler implements AdHostDelegate, AntiAddictionCallback, ActivityProxyCallback, GameAdManager.Callback {
    private static final String TAG = "ConfirmHandler";

    public final FragmentActivity activity;
    public final AppbrandApplicationImpl appContext;
    public LaunchLoadingView loadingView;
    public final TimeMeter launchStartTime = TimeMeter.newAndStart();
    public final TimeMeter installTimer = new TimeMeter();
    public final TimeMeter metaRequestTimer = TimeMeter.newAndStart();
    public final LaunchProfiler launchProfiler = new LaunchProfiler();
    public JSONObject launchProfile;
    public boolean hotLaunch;
    public boolean preloaded;
    /** True while the launch is loading, so leaving reports a cancelled load. */
    public volatile boolean downloadCancelable = true;
    public volatile boolean firstFrameArrived;
    public long firstPaintTime;
    protected volatile boolean isExiting;
    private AdAppContext adAppContext;

    protected ConfirmHandler(FragmentActivity activity) {
        this.activity = activity;
        this.appContext = AppbrandApplicationImpl.getInst();
    }

    public void onCreate(Bundle savedInstanceState) {
        GameLaunchState.setLaunching(true);
    }

    public void onResume() {
    }

    public void onPause() {
        if (activity.isFinishing()) {
            isExiting = true;
        }
    }

    public void onDestroy() {
        isExiting = true;
        GameLaunchState.setLaunching(false);
    }

    public void onNewIntent(Intent intent) {
    }

    /** The app's info is known: the meta request is over and the package download starts. */
    public void onAppInfoRequestSuccess(AppInfoEntity info) {
        metaRequestTimer.stop();
        installTimer.start(android.os.SystemClock.uptimeMillis());
    }

    public abstract void onMiniAppInstallSuccess();

    public abstract void onDownloadProgress(int progress);

    public boolean isExiting() {
        return isExiting;
    }

    /**
     * Shows a message of the runtime on this screen: while the launch still loads, its loading view
     * shows it; true when shown (otherwise the caller shows it in a dialog).
     */
    public boolean handleMessage(String message, boolean forceShow) {
        if (loadingView == null || (!downloadCancelable && !forceShow)) {
            return false;
        }
        loadingView.showMessage(message);
        return true;
    }

    /** A back press this screen takes itself: none while the launch loads (the loading view's back leaves). */
    protected boolean interceptBackPress() {
        return false;
    }

    /** The launch's progress on the loading view: step 0 is the package download. */
    protected void updateProgress(int step, int progress) {
        if (loadingView != null) {
            loadingView.updateProgress(progress);
        }
    }

    /** The game shows (its first frame or its local-test timeout): the launch is over. */
    public void onHostReady() {
        installTimer.stop();
        GameLaunchState.setLaunching(false);
    }

    /** Ends the game screen: the host activity closes. */
    public void release() {
        isExiting = true;
        activity.finish();
    }

    /** Where this launch came from, for the launch record. */
    public String getLaunchInfo() {
        AppInfoEntity info = appContext.getAppInfo();
        return info == null ? null : info.launchFrom;
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    /** The running game as its ads see it. */
    @Override
    public AdAppContext getAppContext() {
        if (adAppContext == null) {
            adAppContext = new AppInfoAdContext(appContext::getAppInfo);
        }
        return adAppContext;
    }

    @Override
    public BaseViewController getViewController() {
        return null;
    }

    @Override
    public void loadAd(GameAdModel model, AdCallback callback) {
        callback.onNotSupported();
    }

    @Override
    public void showAd(GameAdModel model, AdCallback callback) {
        callback.onNotSupported();
    }

    @Override
    public void clickAd(GameAdModel model, AdCallback callback) {
        callback.onNotSupported();
    }

    @Override
    public void closeAd(GameAdModel model, AdCallback callback) {
        callback.onNotSupported();
    }

    @Override
    public void reportAd(GameAdModel model, AdCallback callback) {
        callback.onNotSupported();
    }

    @Override
    public void destroyAd(GameAdModel model, AdCallback callback) {
        callback.onNotSupported();
    }

    @Override
    public void requestAd(int requestType, String adUnitId, JSONObject requestData, String processId, AdCallback callback) {
        callback.onNotSupported();
    }

    /** The launch's timings, reported once it succeeded. */
    public class LaunchProfiler {
        public JSONObject getLaunchProfile() {
            JSONObject profile = new JSONObject();
            try {
                profile.put("launch", launchStartTime.getDuration());
                profile.put("meta", metaRequestTimer.getDuration());
                profile.put("install", installTimer.getDuration());
                profile.put("first_paint", firstPaintTime);
            } catch (JSONException e) {
                AppBrandLogger.e(TAG, e);
            }
            return profile;
        }
    }
}
