/*
 * Drives the entrances into the game center box and the jumps out of it. preload schedules a
 * background download of the box mini app, then on the UI thread preloads the banner image and
 * sets up the fixed entrance button. jump2Box may wait behind a loading dialog for missing
 * metadata. realJump2Box then stores a fresh ticket and launches the box with that ticket in its
 * extraData. jump2Game works the other way: it rebuilds origin and target app info from
 * MGDataManager's read content and launches the target. The dialog and fixed view are held only
 * weakly.
 */
package com.tt.miniapp.game.more.v2;

import core.mini.image.ImageLoadCallback;
import core.mini.app.event.EventParamsBuilder;
import core.mini.app.thread.MainThreadUtil;
import core.mini.app.thread.TaskScheduler;
import core.mini.host.AppbrandHolder;
import core.mini.host.Logger2;
import core.mini.host.util.DeviceUtils;
import core.mini.host.util.HostState;
import core.mini.host.entity.PreloadAppEntity;

import android.app.Dialog;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.ss.android.article.calendar.R;
import com.zalneren.async.Action;
import com.tt.essential.LoaderOptions;
import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapp.game.more.common.MGDataCallback;
import com.tt.miniapp.game.more.common.MGDataManager;
import com.tt.miniapp.game.more.common.MGJumpUtil;
import com.tt.miniapp.game.more.common.MGUtil;
import com.tt.miniapp.game.more.common.entity.MGInfoEntity;
import com.tt.miniapp.game.more.common.entity.MGSettingsEntity;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.AppbrandSupport;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.util.JsonBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class MGBoxHelper {
    public static final String TAG = "_MG_B.Helper";

    /**
     * A layout resource id is used as the tag key, since Android keyed tags need an app resource
     * id. The tag tracks the button image: null means not tried, false means failed once, true
     * means loaded.
     */
    public static volatile int KEY_LOAD_STATUS = R.layout.microapp_m_dialog_more_game;

    /**
     * Used only to tell whether a loading dialog is still showing, so a second one is not opened.
     */
    public WeakReference<Dialog> mLoadingDialogRef;

    /**
     * Set only when the button image loads, so getFixedEntranceView returns null until then.
     */
    public WeakReference<ImageView> mFixedViewRef;

    /**
     * An empty url does nothing, and the callback is never called. With no view given, a throwaway
     * ImageView is made so the image is fetched without being shown. With no callback given, one
     * that only logs is used.
     */
    public static void loadImage2View(final String url, @Nullable final ImageView imageView, ImageLoadCallback loadCallback) {
        if (!TextUtils.isEmpty(url)) {
            ImageView view = imageView;
            if (imageView == null) {
                view = new ImageView(MoreGameManager.inst().getContext());
            }
            if (loadCallback == null) {
                final ImageView targetView = view;
                loadCallback = new ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                        Logger2.info(TAG, "preload: " + url + " succeed." + targetView.hashCode());
                    }

                    @Override
                    public void onFail(Exception e) {
                        Logger2.error(TAG, "preload: " + url + " failed." + targetView.hashCode());
                    }
                };
            }
            HostDependManager.getInst().loadImage(view.getContext(), new LoaderOptions(url).bitmapLoadCallback(loadCallback).into(view));
        }
    }

    /**
     * An empty id, for example when no gameCenterId is configured, skips the preload.
     */
    private void preloadBox(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            final PreloadAppEntity preLoadAppEntity = new PreloadAppEntity();
            preLoadAppEntity.appType = 1;
            preLoadAppEntity.appId = appId;
            preLoadAppEntity.downloadPriority = 2;
            preLoadAppEntity.preloadMode = 2;
            if (!PreloadAppEntity.isValidNetType(preLoadAppEntity.netType)) {
                preLoadAppEntity.netType = 2;
            }
            preLoadAppEntity.netType = 2;
            AppbrandSupport.inst().preloadMiniApp(new ArrayList<PreloadAppEntity>() {{
                add(preLoadAppEntity);
            }}, null);
        }
    }

    @UiThread
    public void jump2Box(final String location) {
        // When MGUtil.disableClick() is true, nothing happens. The check comes before any dialog
        // or fetch.
        if (MGUtil.disableClick()) {
            return;
        }
        Dialog loadingDialog = null;
        boolean allReady = MGDataManager.inst().isAllMetaReady();
        // There are three cases. If all metadata is ready, the jump happens now. If metadata is
        // not ready and there is no data at all, the jump also happens now, without a fetch. If
        // metadata is not ready but some data exists, the data is fetched first and the jump
        // follows.
        if (!allReady && !MGDataManager.inst().getData().isEmpty()) {
            MiniappHostBase hostBase = AppbrandContext.getInst().getCurrentActivity();
            if (hostBase != null) {
                // A loading dialog still showing means an earlier fetch has not answered yet.
                // Returning here avoids a second fetch and a second jump.
                if (mLoadingDialogRef != null) {
                    Dialog shownDialog = mLoadingDialogRef.get();
                    if (shownDialog != null && shownDialog.isShowing()) {
                        return;
                    }
                }
                loadingDialog = HostDependManager.getInst().getLoadingDialog(hostBase, DeviceUtils.getString(R.string.microapp_g_more_game_loading));
                if (loadingDialog != null) {
                    // The back key can dismiss the dialog, but that does not stop the fetch, and
                    // the jump still happens when the fetch answers.
                    loadingDialog.setCancelable(true);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.show();

                    mLoadingDialogRef = new WeakReference<>(loadingDialog);
                }
            }
            // The fetch runs even without an activity or dialog. Success and failure both reach
            // hideLoading, so a failed fetch still leads to the jump.
            final Dialog finalLoadingDialog = loadingDialog;
            MGDataManager.inst().fetchData(new MGDataCallback<Map<String, MGInfoEntity>>() {
                @Override
                public void onSucceed(@NonNull Map<String, MGInfoEntity> data) {
                    Logger2.debug(TAG, "jump2Box: re requestAllData succeed.");
                    hideLoading();
                }

                @Override
                public void onFailed(int code, String info) {
                    Logger2.debug(TAG, "jump2Box: re requestAllData failed.");
                    hideLoading();
                }

                private void hideLoading() {
                    if (finalLoadingDialog != null) {
                        if (finalLoadingDialog.isShowing()) {
                            finalLoadingDialog.dismiss();
                        }
                    }
                    realJump2Box(location);
                }
            });
        } else {
            realJump2Box(location);
        }
    }

    private void realJump2Box(String location) {
        String gameCenterId = MGDataManager.inst().getSetting().gameCenterId;
        // The ticket is derived from the delimiter. Both are written to MGBoxStorageUtil on a
        // background task while the jump goes ahead without waiting. The box gets the ticket in
        // extraData, and callGetMoreGamesInfo reads storage back by ticket and delimiter.
        final String delimiter = MGUtil.buildDelimiter(MoreGameManager.inst().getContext(), gameCenterId);
        final String ticket = MGUtil.buildTicket(delimiter);
        MainThreadUtil.execute(new Action() {
            @Override
            public void act() {
                MGBoxStorageUtil.writeData(ticket, delimiter);
            }
        }, TaskScheduler.Builder.create());
        AppInfoEntity appInfoEntity = MGDataManager.inst().getBoxAppInfo();
        // Without stored box info, a minimal entry holding only the game center id is launched.
        if (appInfoEntity == null) {
            appInfoEntity = new AppInfoEntity();
            appInfoEntity.appId = gameCenterId;
            appInfoEntity.appName = "";
            appInfoEntity.isLandScape = false;
            appInfoEntity.type = 1;
            appInfoEntity.startPage = "";
            appInfoEntity.query = "";
        }
        AppInfoEntity currAppInfo = AppbrandHolder.getInst().getAppInfo();
        // In a debug environment with useCurrentVersion off, "latest" is launched. Every other
        // case uses "current".
        if (EventParamsBuilder.isDebugEnv()) {
            if (!HostState.useCurrentVersion) {
                appInfoEntity.versionType = "latest";
            } else {
                appInfoEntity.versionType = "current";
            }
        } else {
            appInfoEntity.versionType = "current";
        }
        JSONObject jumpParam = new JsonBuilder().put("inner_launch_from", "more_game").put("location", location)
                .put("ticket", ticket).build();
        MGJumpUtil.realJumpTarget(currAppInfo, appInfoEntity, new JsonBuilder().put("extraData", jumpParam).build(), false);
    }

    /**
     * May be called from any thread. The box download is scheduled as a background task, and image
     * and view work goes to the UI thread.
     */
    @AnyThread
    public void preload(@Nullable final ImageView fixedView) {
        final MGSettingsEntity setting = MGDataManager.inst().getSetting();
        MainThreadUtil.execute(new Action() {
            @Override
            public void act() {
                Logger2.debug(TAG, "preload: download box");
                preloadBox(setting.gameCenterId);
            }
        }, TaskScheduler.Builder.create(), true);

        MainThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "preload: bannerImg " + setting.defBannerImg);
                loadImage2View(setting.defBannerImg, null, null);
                initFixedEntrance(fixedView);
            }
        });
    }

    /**
     * A null view is only logged, and nothing is retried later.
     */
    @UiThread
    public void initFixedEntrance(ImageView fixedView) {
        if (fixedView == null) {
            Logger2.error(TAG, "initFixedEntrance: null fixed view");
        } else {
            trySetupFixedView(fixedView);
        }
    }

    private void trySetupFixedView(final ImageView fixedView) {
        // Skips a view whose image has already loaded (tag TRUE). A null or false tag leads to a
        // load attempt.
        if (fixedView != null && !Boolean.TRUE.equals(fixedView.getTag(KEY_LOAD_STATUS))) {
            Logger2.debug(TAG, "trySetupFixedView: " + MGDataManager.inst().getSetting().defButtonImg);
            loadImage2View(MGDataManager.inst().getSetting().defButtonImg, fixedView, new ImageLoadCallback() {

                @Override
                public void onFail(Exception e) {
                    // One retry only. Trace: the tag is null, the load fails, the tag becomes
                    // false, and the load is retried. If that fails too, the tag is no longer
                    // null, so the failure is logged and loading stops.
                    if (fixedView.getTag(KEY_LOAD_STATUS) == null) {
                        fixedView.setTag(KEY_LOAD_STATUS, false);
                        trySetupFixedView(fixedView);
                    } else {
                        Logger2.error(TAG, "trySetupFixedView: onFail");
                    }
                }

                @UiThread
                @Override
                public void onSuccess() {
                    // The tag is set to true first, so later calls to trySetupFixedView skip this
                    // view.
                    fixedView.setTag(KEY_LOAD_STATUS, true);
                    fixedView.setVisibility(View.VISIBLE);
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MoreGameManager.inst().onV2EntranceTrigger("fixed");
                        }
                    };
                    ViewParent parent = fixedView.getParent();
                    // When the parent is a View, the listener goes on the parent and the parent is
                    // shown, which makes the whole container clickable. callOperateMGFixedBtn
                    // hides this same parent.
                    if (parent instanceof View) {
                        View view = (View) parent;
                        view.setVisibility(View.VISIBLE);
                        view.setOnClickListener(clickListener);
                    } else {
                        fixedView.setOnClickListener(clickListener);
                    }
                    mFixedViewRef = new WeakReference<>(fixedView);
                    Logger2.info(TAG, "trySetupFixedView: viewShow");
                }
            });
        }
    }

    public @Nullable
    ImageView getFixedEntranceView() {
        return mFixedViewRef == null ? null : mFixedViewRef.get();
    }

    /**
     * Every outcome is a message string, from MGUtil.mkMsg or from realJumpTarget, that
     * callMGNavTo parses for success. It reads MGDataManager.getReadContent, which must be
     * available on this worker thread.
     */
    @WorkerThread
    public String jump2Game(String location, String appId, String versionType, String query, String extraData) {
        JSONObject data = MGDataManager.inst().getReadContent();
        if (data == null) {
            return MGUtil.mkMsg(false, "cannot get data");
        }
        String originInfoStr = data.optString("originInfo");
        AppInfoEntity originInfo = MGUtil.str2AppInfo(originInfoStr);
        if (originInfo == null) {
            return MGUtil.mkMsg(false, "cannot rebuild originInfo");
        }
        JSONObject targetInfoMap = data.optJSONObject("targetInfoMap");
        // The target must appear as a key in targetInfoMap. An appId that is absent from the map
        // fails before any launch option is read.
        if (targetInfoMap == null || !targetInfoMap.has(appId)) {
            return MGUtil.mkMsg(false, "cannot get targetInfo");
        }
        String targetInfoStr = targetInfoMap.optString(appId);
        AppInfoEntity targetInfo = MGUtil.str2AppInfo(targetInfoStr);
        if (targetInfo == null) {
            return MGUtil.mkMsg(false, "cannot rebuild targetInfo");
        }
        JSONObject launchOpt = MGDataManager.inst().getLaunchOption(appId);
        // versionType comes from the argument first, then the launch option, then "current". For
        // example, an empty argument with a launch option of "latest" gives "latest", and when
        // both are empty the result is "current".
        if (TextUtils.isEmpty(versionType)) {
            versionType = launchOpt.optString("versionType");
        }
        String v = versionType;
        targetInfo.versionType = v;
        if (TextUtils.isEmpty(v)) {
            targetInfo.versionType = "current";
        }
        // Parameters start from the stored launch option, and a non-empty query argument replaces
        // its query. A non-empty extraData argument replaces the launch option's extraData
        // entirely rather than merging with it. In both cases location is added to extraData.
        JsonBuilder param = new JsonBuilder(launchOpt);
        if (!TextUtils.isEmpty(query)) {
            param.put("query", query);
        }
        JsonBuilder exData;
        if (!TextUtils.isEmpty(extraData)) {
            exData = new JsonBuilder(extraData);
        } else {
            exData = new JsonBuilder(launchOpt.optJSONObject("extraData"));
        }
        param.put("extraData", exData.put("location", location).build());
        return MGJumpUtil.realJumpTarget(originInfo, targetInfo, param.build(), false);
    }
}
