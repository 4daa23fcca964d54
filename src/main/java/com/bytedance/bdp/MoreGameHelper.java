/*
 * Drives the more-games entry of a mini game: preloading the box plugin and banner images, showing
 * a fixed entry button once its image loads, refreshing a guide from fetched red-dot info, and
 * jumping to the game box. jumpToBox is the entry point for a jump; it either launches at once or
 * first fetches plugin infos behind a loading dialog, then calls launchMoreGame. launchMoreGame
 * writes a salted ticket asynchronously, switches the game to portrait, jumps, reports the result
 * and, for landscape games, restores landscape 1.5 seconds later. Shared state is the guide
 * controller, the weak dialog reference and a tag on the fixed ImageView.
 */
package com.bytedance.bdp;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpBitmapLoadCallback;
import com.tt.essential.LoaderOptions;
import com.tt.miniapp.ConfirmHandler;
import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapp.jsbridge.JsBridgeEvents;
import com.tt.miniapphost.AdHostDelegate;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.AppLogger;
import com.tt.miniapphost.util.JsonBuilder;
import com.tt.miniapphost.util.ResourceUtils;
import com.tt.minigame.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 更多游戏入口: 固定按钮, 引导, 跳转到盒子
 */
public class MoreGameHelper {
    private static final String LOG_TAG = "_MG_B.Helper";

    /**
     * Created on the first setupGuide call with a non-null container and view. Later calls reuse
     * it, even if other views are passed.
     */
    private GuideViewController guideHelper;
    /**
     * Weak so the helper does not keep a dismissed dialog alive; jumpToBox reads it only to skip a
     * second jump while one is loading.
     */
    private WeakReference<Dialog> loadingDialog;

    /**
     * - 构造 ticket, 异步写入存储
     * - 取 最新的跳转启动信息, 跳转到盒子
     *
     * @param location 从哪里启动的
     * @param reporter 事件上报器
     */
    private void launchMoreGame(final String location, final MoreGamesEventReporter reporter) {
        Context context = MoreGameManager.inst().getContext();

        final String appId = MiniAppConfigManager.getInstance().getCurrentConfig().gameCenterId;
        final String ticket = AppLaunchHelper.buildLogTag(context, appId);
        // The salted token keys the stored ticket and is also sent as "ticket" in the launch
        // context, so the box can look the ticket up by it.
        final String token = AppLaunchHelper.encodeSaltedToken(ticket);
        // The write runs on the scheduled pool and the launch below does not wait for it.
        ThreadUtils.execute2(new AsyncTask2() {
            @Override
            public void run() {
                AppDataStorage.writeData(token, ticket);
            }
        }, ThreadPools.scheduledExecutor(), true);

        AppInfoEntity appInfo = MiniAppConfigManager.getInstance().getAppInfo2();
        // Without cached app info, a minimal portrait entry of type 1 is built for the game center
        // id, with empty name, start page and query.
        if (appInfo == null) {
            appInfo = new AppInfoEntity();
            appInfo.appId = MiniAppConfigManager.getInstance().getCurrentConfig().gameCenterId;
            appInfo.appName = "";
            appInfo.isLandScape = false;
            appInfo.type = 1;
            appInfo.startPage = "";
            appInfo.query = "";
        }
        AppInfoEntity sourceInfo = AppbrandApplication.getInst().getAppInfo();
        // "latest" only when local test mode and debug are both on; otherwise "current".
        appInfo.versionType = Logger2.isLocalTestMode() && AppLogger.isDebug() ? "latest" : "current";
        final JSONObject launchCtx = new JsonBuilder()
                .put("inner_launch_from", "more_game")
                .put("location", location)
                .put("ticket", token)
                .build();
        final FragmentActivity lastCur = MoreGameManager.inst().getGameActivity();
        // The game is forced to portrait before the jump; the landscape restore further down
        // depends on this activity reference.
        if (lastCur != null) {
            lastCur.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String backupScheme = AppLaunchHelper.jumpToAppTarget(sourceInfo, appInfo, new JsonBuilder().put("extraData", launchCtx).build(), false);
        final int errCode;
        // Any scheme that isSuccessMessage rejects counts as failure, so errCode is only ever 0 or
        // 1.
        if (AppLaunchHelper.isSuccessMessage(backupScheme)) {
            errCode = 0;
        } else {
            errCode = 1;
        }

        if (reporter != null) {
            reporter.reportClickToMiniGamesBox(errCode, backupScheme);
        }

        // 跳转成功后, 延迟恢复横屏游戏的方向
        if (sourceInfo.isLandScape && errCode == 0 && lastCur != null) {
            final FragmentActivity target = lastCur;
            // After 1500 ms the activity is turned back to landscape unless it is by then exiting,
            // so a closing game is not rotated.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (target instanceof ExitAwareActivity) {
                        if (((ExitAwareActivity) target).isExiting()) {
                            return;
                        }
                    } else if (target instanceof MiniappHostBase) {
                        AdHostDelegate delegate = ((MiniappHostBase) target).getAdHostDelegate();
                        if (delegate instanceof ConfirmHandler && ((ConfirmHandler) delegate).isExiting()) {
                            return;
                        }
                    }

                    target.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }, 1500L);
        }
    }

    /**
     * 异步启动任务:
     * - 盒子插件的预下载
     * - banner 素材的预下载
     */
    public void prepareMoreGame() {
        final GameCenterSetting setting = MiniAppConfigManager.getInstance().getCurrentConfig();
        // The box preloader runs on the scheduled pool, while the banner preload is posted to the
        // main thread.
        ThreadUtils.execute2(new DownloadBoxPreloader(this, setting), ThreadPools.scheduledExecutor(), true);
        ThreadUtils.postOnMain(new BannerPreloadTask(this, setting), true);
    }

    /**
     * @param url      图片地址
     * @param target   imageView, 图片渲染到这里
     * @param callback 事件回调
     */
    static void preloadImage(final String url, ImageView target, final BdpBitmapLoadCallback callback) {
        // An empty or null url returns at once, and the callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (target == null) {
            // With no target, a throwaway ImageView on the manager's context receives the image,
            // so the load still runs.
            target = new ImageView(MoreGameManager.inst().getContext());
        }

        final ImageView finalTarget = target;

        BdpBitmapLoadCallback block;
        // Without a caller callback, results are only logged, tagged with the target's hash code.
        if (callback == null) {
            block = new BdpBitmapLoadCallback() {
                @Override
                public void onSuccess() {
                    AppBrandLogger.i(LOG_TAG, "preload image: " + url + " succeed." + finalTarget.hashCode());
                }

                @Override
                public void onFail(Exception e) {
                    AppBrandLogger.w(LOG_TAG, "preload image: " + url + " failed." + finalTarget.hashCode());
                }
            };
        } else {
            block = callback;
        }

        final Context autoReleaseContext = target.getContext();
        // The image is resized to a square whose side is the capsule height dimension in pixels.
        final int size = autoReleaseContext.getResources().getDimensionPixelSize(com.tt.miniapp.R.dimen.microapp_m_capsule_height);

        HostDependManager.getInst().loadImage(finalTarget.getContext(), new LoaderOptions(url).resize(size, size).bitmapLoadCallback(block).into(finalTarget));
    }

    /**
     * @param guideContainer 容器
     * @see GuideViewController
     */
    public void setupGuide(FrameLayout guideContainer, View clickedView) {
        if (guideContainer == null || clickedView == null) {
            return;
        }

        if (guideHelper == null) {
            guideHelper = new GuideViewController(guideContainer, clickedView);
        }

        // Each call refetches the guide info; the response shows or hides the guide according to
        // showRedDot.
        MiniAppConfigManager.getInstance().fetchGuideInfo(new FetchCallback() {
            @Override
            public void onSuccess(Object data) {
                final RedDotInfo resp = (RedDotInfo) data;
                if (guideHelper != null) {
                    AppBrandLogger.d(LOG_TAG, "refreshGuide: resp show?", resp.showRedDot);
                    if (resp.showRedDot) {
                        guideHelper.showGuide(resp);
                    } else {
                        guideHelper.hideGuide();
                    }
                }
            }

        });
    }

    /**
     * A resource id serves as the tag key, since View.setTag(int, Object) requires an application
     * resource id.
     */
    private static volatile int fixedViewTagKey = R.layout.microapp_m_dialog_more_game;

    /**
     * 加载固定入口图片, 成功后显示入口并绑定点击
     */
    public void setupFixedView(final ImageView imageView) {
        if (imageView == null) {
            return;
        }

        // The tag has three states: null means never tried, FALSE means one load failed, and TRUE
        // means the entry was set up; only TRUE stops a new attempt.
        if (Boolean.TRUE.equals(imageView.getTag(fixedViewTagKey))) {
            return;
        }

        AppBrandLogger.d(LOG_TAG, "trySetupFixedView: " + MiniAppConfigManager.getInstance().getCurrentConfig().defButtonImg);
        MoreGameHelper.preloadImage(MiniAppConfigManager.getInstance().getCurrentConfig().defButtonImg, imageView, new BdpBitmapLoadCallback() {
            @Override
            public void onSuccess() {
                // Checked again because a concurrent setup on the same view may have finished
                // first.
                if (Boolean.TRUE.equals(imageView.getTag(fixedViewTagKey))) {
                    return;
                }

                // The tag is set before the early returns, so dialog-only mode or the hidden flag
                // also stops further setup attempts.
                imageView.setTag(fixedViewTagKey, Boolean.TRUE);
                if (MoreGameManager.inst().isMGOnlyDialog()) {
                    return;
                }
                List<String> hiddenFlags = JsBridgeEvents.getHiddenFlags();
                // The "__HiddenFixedMG" flag from the JS bridge keeps the button hidden even
                // though its image loaded.
                if (hiddenFlags != null && hiddenFlags.contains("__HiddenFixedMG")) {
                    return;
                }
                imageView.setVisibility(View.VISIBLE);

                final View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreGameManager.inst().onV2EntranceTrigger("fixed", new MoreGamesEventReporter(null, null));
                    }
                };

                // clickable view expansion of ImageView
                ViewParent parentView = imageView.getParent();
                // When the parent is a View, it is made visible and takes the click, widening the
                // tap area beyond the image itself.
                if (parentView instanceof View) {
                    View clickParent = (View) parentView;
                    clickParent.setVisibility(View.VISIBLE);
                    clickParent.setOnClickListener(listener);
                } else {
                    imageView.setOnClickListener(listener);
                }

                MoreGameManager.inst().refreshBoxGuide(false);
                AppBrandLogger.i(LOG_TAG, "trySetupFixedView: viewShow");
            }

            @Override
            public void onFail(Exception e) {
                // The first failure (tag null) sets FALSE and retries once. A second failure finds
                // FALSE, not null, so it only logs. Example: fail, then retry, then fail again
                // ends in a warning with the tag left FALSE.
                if (imageView.getTag(fixedViewTagKey) == null) {
                    // 只失败一次时 retry
                    imageView.setTag(fixedViewTagKey, Boolean.FALSE);
                    setupFixedView(imageView);
                } else {
                    AppBrandLogger.w(LOG_TAG, "trySetupFixedView: onFail");
                }
            }
        });
    }

    /**
     * 尝试拉起小盒, 必要时先更新插件信息
     */
    public void jumpToBox(final String location, final MoreGamesEventReporter reporter) {
        // Repeated taps within the throttle window are dropped.
        if (AppLaunchHelper.shouldThrottle()) {
            return;
        }

        MiniAppConfigManager instance = MiniAppConfigManager.getInstance();
        // The fetch is skipped when the config is ready or there are no plugin infos.
        if (instance.isReady() || instance.getPluginInfos().isEmpty()) {
            launchMoreGame(location, reporter);
            return;
        }

        FragmentActivity context = MoreGameManager.inst().getGameActivity();
        final Dialog loading;
        if (context != null) {
            // A loading dialog still showing means a fetch is in flight, so this tap is ignored.
            if (loadingDialog != null) {
                Dialog shown = loadingDialog.get();
                if (shown != null && shown.isShowing()) {
                    return;
                }
            }
            DialogService service = BdpManager.getInst().getService(DialogService.class);
            // The service may return null. The dialog can be closed with back but not by touching
            // outside it; closing it does not stop the fetch or the launch that follows.
            loading = service.createLoadingDialog(context, ResourceUtils.getString(R.string.microapp_g_more_game_loading));
            if (loading != null) {
                loading.setCancelable(true);
                loading.setCanceledOnTouchOutside(false);
                loading.show();
                loadingDialog = new WeakReference<>(loading);
            }
        } else {
            // With no game activity no dialog is shown, but the fetch and the launch still happen.
            loading = null;
        }

        // Success and failure both end in onDataReady, so the jump is attempted even when the
        // refresh fails.
        instance.fetchPluginInfos(new FetchCallback() {
            @Override
            public void onSuccess(Object o) {
                AppBrandLogger.d(LOG_TAG, "jump2Box: re requestAllData succeed.");
                onDataReady();
            }

            @Override
            public void onFail(int code, String msg) {
                AppBrandLogger.d(LOG_TAG, "jump2Box: re requestAllData failed.");
                onDataReady();
            }


            private void onDataReady() {
                // Dismissed only if still showing, since the user may already have closed it.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                launchMoreGame(location, reporter);
            }
        });
    }

}
