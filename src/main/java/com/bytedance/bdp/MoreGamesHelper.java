/*
 * Shows the "more games" list to a mini-game, or sends the player to a game center or a single
 * game when the list can't be shown. showMoreGamesDialog checks throttling, the activity and the
 * config, and stores the caller's list. It then shows the list through showListDialog, or shows a
 * loading dialog and fetches plugin info first. When the config or package count is unusable,
 * jump2GameCenter takes over and resolves app info. jump2Game either launches right away or asks
 * for confirmation through JumpConfirmListener, whose DelayedJumpTask finally calls
 * reportAppInfoCheck. Both flows share one loading-dialog reference as a duplicate-request guard,
 * and the source field tags every click report.
 */
package com.bytedance.bdp;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapp.game.more.v1.ui.MGListDialog;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.ResourceUtils;
import com.tt.minigame.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MoreGamesHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when showListDialog succeeds. It is read to refuse a second list while one is
     * visible and by refreshRecText to refresh the visible list.
     */
    private WeakReference<MGListDialog> listDialogRef;
    /**
     * One slot shared by showMoreGamesDialog and jump2GameCenter. A loading dialog still showing
     * from either flow makes the other flow return early too.
     */
    private WeakReference<Dialog> loadingDialogRef;
    /**
     * Overwritten by each showMoreGamesDialog call and read when a report is sent. A report from
     * an earlier dialog therefore carries the value set by the latest call.
     */
    String source = "showMoreGamesModal";

    /**
     * Posted by JumpConfirmListener after a confirmed jump. Running it launches the game and
     * reports the result through the listener's helper, entity and reporter.
     */
    public static class DelayedJumpTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        final JumpConfirmListener listener;

        DelayedJumpTask(JumpConfirmListener listener2) {
            this.listener = listener2;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3142, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3142, new Class[0], Void.TYPE);
            } else {
                // The listener's fromGameCenter flag is not passed on; only the entity and
                // reporter reach reportAppInfoCheck.
                this.listener.helper.reportAppInfoCheck(this.listener.entity, this.listener.reporter);
            }
        }
    }

    /**
     * Resolves the app info for the configured game center and hands it to jump2Game with
     * fromGameCenter set to true. It is also used as the fallback when the list dialog can't be
     * shown.
     */
    public void jump2GameCenter(FragmentActivity activity, final MoreGamesEventReporter reporter) {
        if (PatchProxy.isSupport(new Object[]{activity, reporter}, this, changeQuickRedirect, false, 3135, new Class[]{FragmentActivity.class, MoreGamesEventReporter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, reporter}, this, changeQuickRedirect, false, 3135, new Class[]{FragmentActivity.class, MoreGamesEventReporter.class}, Void.TYPE);
            return;
        }
        // Cached app info skips the loading dialog and the network fetch entirely.
        AppInfoEntity entity = MiniAppConfigManager.getInstance().getAppInfo2();
        if (entity != null) {
            jump2Game(entity, true, reporter);
            return;
        }
        // A loading dialog still showing means a fetch is in flight, so the call is dropped with
        // only a warning and no report.
        if (this.loadingDialogRef != null) {
            Dialog dialog = this.loadingDialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                AppBrandLogger.w("_MG_D.Helper", "jump2GameCenter: isLoading.");
                return;
            }
        }
        // createLoadingDialog may return null. The fetch then still runs, but no guard is
        // recorded, so repeated calls can start parallel fetches.
        final Dialog loading = BdpManager.getInst().getService(DialogService.class).createLoadingDialog(activity, ResourceUtils.getString(R.string.microapp_g_more_game_loading));
        if (loading != null) {
            // Back can cancel the spinner, but cancelling does not stop the fetch. A later success
            // still proceeds to jump2Game.
            loading.setCancelable(true);
            loading.setCanceledOnTouchOutside(false);
            loading.show();
            this.loadingDialogRef = new WeakReference<>(loading);
        }
        String gameId = MiniAppConfigManager.getInstance().getCurrentConfig().gameCenterId;
        AppBrandLogger.d("_MG_D.Helper", "jump2GameCenter: gameCenterId=" + gameId);
        GuideDataManager.fetchAppInfo(gameId, new GuideDataManager.ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3144, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3144, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                AppInfoEntity entity = (AppInfoEntity) data;
                if (loading != null) {
                    loading.dismiss();
                }
                // Runs after the spinner is dismissed, so the confirm modal or the launch does not
                // stack on top of it.
                MoreGamesHelper.this.jump2Game(entity, true, reporter);
            }

            @Override
            public void onFailure(String msg, Throwable ignored) {
                if (PatchProxy.isSupport(new Object[]{msg, ignored}, this, changeQuickRedirect, false, 3143, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg, ignored}, this, changeQuickRedirect, false, 3143, new Class[]{String.class, Throwable.class}, Void.TYPE);
                    return;
                }
                if (reporter != null) {
                    // Code 1 marks a failure. An empty or null message is reported as "empty meta"
                    // so the report never carries a blank reason.
                    reporter.reportClickMoreGamesListItem(1, TextUtils.isEmpty(msg) ? "empty meta" : msg, MoreGamesHelper.this.source);
                }
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });
    }

    /**
     * Whitelisted hosts launch immediately. All others first see a confirm modal whose answer
     * arrives in JumpConfirmListener. The entity must not be null, since its appId is read in the
     * first log line.
     */
    public void jump2Game(AppInfoEntity entity, boolean fromGameCenter, MoreGamesEventReporter reporter) {
        if (PatchProxy.isSupport(new Object[]{entity, new Byte(fromGameCenter ? (byte) 1 : (byte) 0), reporter}, this, changeQuickRedirect, false, 3134, new Class[]{AppInfoEntity.class, Boolean.TYPE, MoreGamesEventReporter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity, new Byte(fromGameCenter ? (byte) 1 : (byte) 0), reporter}, this, changeQuickRedirect, false, 3134, new Class[]{AppInfoEntity.class, Boolean.TYPE, MoreGamesEventReporter.class}, Void.TYPE);
            return;
        }
        AppBrandLogger.d("_MG_D.Helper", "jump2Game: [" + entity.appId + " / " + entity.appName + "]");
        // The whitelist path reports the jump with the last flag true, while the confirm path
        // reports it with false from onConfirmResult.
        if (AppbrandApplication.getInst().getAppInfo().isWhite()) {
            reportAppInfoCheck(entity, reporter);
            BdpProcessUtil.reportJumpToGame(entity.appId, true, fromGameCenter, true);
            AppBrandLogger.d("_MG_D.Helper", "jump2Game: whitelist");
            return;
        }
        AppBrandLogger.d("_MG_D.Helper", "jump2Game: show confirm dialog");
        // The localized template is filled with the app name, and then a mini-game or mini-app
        // suffix is appended according to entity.isGame().
        String confirmText = String.format(ResourceUtils.getString(com.tt.miniapp.R.string.microapp_m_isopening_sth), new Object[]{entity.appName});
        if (entity.isGame()) {
            confirmText = confirmText + ResourceUtils.getString(com.tt.miniapp.R.string.microapp_m_microgame);
        } else {
            confirmText = confirmText + ResourceUtils.getString(com.tt.miniapp.R.string.microapp_m_microapp);
        }
        // The modal is attached to the game activity held by MoreGameManager, not to any activity
        // passed in by the caller.
        BdpManager.getInst().getService(DialogService.class).showModal(MoreGameManager.inst().getGameActivity(), null, "", confirmText, true, ResourceUtils.getString(com.tt.miniapp.R.string.microapp_m_map_dialog_cancel), "", ResourceUtils.getString(com.tt.miniapp.R.string.microapp_m_brand_permission_ok), "", new JumpConfirmListener(this, entity, fromGameCenter, reporter));
    }

    /**
     * Holds the helper, target and reporter a confirm answer needs, since the modal calls back
     * with no arguments. onConfirm and onCancel both funnel into onConfirmResult.
     */
    public static class JumpConfirmListener implements DialogCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final MoreGamesHelper helper;
        final AppInfoEntity entity;
        final boolean fromGameCenter;
        final MoreGamesEventReporter reporter;

        JumpConfirmListener(MoreGamesHelper helper2, AppInfoEntity entity2, boolean fromGameCenter2, MoreGamesEventReporter reporter2) {
            this.helper = helper2;
            this.entity = entity2;
            this.fromGameCenter = fromGameCenter2;
            this.reporter = reporter2;
        }

        private void onConfirmResult(boolean confirmed) {
            if (PatchProxy.isSupport(new Object[]{new Byte(confirmed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3139, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(confirmed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3139, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            // The user's answer is reported before branching, so refusals are recorded as well as
            // confirmations.
            BdpProcessUtil.reportJumpToGame(this.entity.appId, confirmed, this.fromGameCenter, false);
            if (!confirmed) {
                if (this.reporter != null) {
                    // Code 2 marks a user refusal, as opposed to 0 for success and 1 for an error.
                    this.reporter.reportClickMoreGamesListItem(2, "user denied", this.helper.source);
                }
                AppBrandLogger.d("_MG_D.Helper", "jump2Game: confirm dialog cancel");
                return;
            }
            // The launch is posted with a 200 ms delay instead of running inside the modal
            // callback, so it happens after this callback has returned.
            ThreadUtils.postDelayed(new DelayedJumpTask(this), 200L);
            AppBrandLogger.d("_MG_D.Helper", "jump2Game: confirm dialog confirmed");
        }

        @Override
        public void onConfirm() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3140, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3140, new Class[0], Void.TYPE);
            } else {
                onConfirmResult(true);
            }
        }

        @Override
        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3141, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3141, new Class[0], Void.TYPE);
            } else {
                onConfirmResult(false);
            }
        }
    }

    /**
     * Returns a result message built by AppLaunchHelper.buildResultMessage. The flag is true only
     * when the list dialog was shown.
     */
    private String showListDialog(final FragmentActivity activity, boolean isCreateButton, final MoreGamesEventReporter reporter) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(isCreateButton ? (byte) 1 : (byte) 0), reporter}, this, changeQuickRedirect, false, 3131, new Class[]{FragmentActivity.class, Boolean.TYPE, MoreGamesEventReporter.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity, new Byte(isCreateButton ? (byte) 1 : (byte) 0), reporter}, this, changeQuickRedirect, false, 3131, new Class[]{FragmentActivity.class, Boolean.TYPE, MoreGamesEventReporter.class}, String.class);
        }
        AppBrandLogger.d("_MG_D.Helper", "showListDialog.");
        GameCenterSetting setting = MiniAppConfigManager.getInstance().getCurrentConfig();
        List list = MiniAppConfigManager.getInstance().getPackages();
        // The package count must lie within the configured range, both ends included. For example,
        // with a minimum of 3 and 2 packages, the game-center fallback runs and "legal gameId just
        // 2" is returned as a failure.
        if (list.size() < setting.getJumpListMin() || list.size() > setting.getJumpListMax()) {
            AppBrandLogger.d("_MG_D.Helper", "showListDialog: legal games not allowed: " + list.size());
            jump2GameCenter(activity, reporter);
            return AppLaunchHelper.buildResultMessage(false, "legal gameId just " + list.size());
        }
        if (this.listDialogRef != null) {
            MGListDialog listDialog = this.listDialogRef.get();
            if (listDialog != null) {
                // The list counts as showing only if it still has a dialog and is attached to an
                // activity. A stale reference to a closed list therefore does not block a new one.
                boolean dialogShowing = listDialog.getDialog() != null && listDialog.getActivity() != null && listDialog.getDialog().isShowing();
                if (dialogShowing) {
                    AppBrandLogger.d("_MG_D.Helper", "showListDialog：already shown.");
                    return AppLaunchHelper.buildResultMessage(false, "dialog was shown");
                }
            }
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // A fragment can't be shown once the activity's state is saved, because the support
        // library then throws on commit. The method bails out with a result message instead.
        if (activity.isFinishing() || fm == null || fm.isStateSaved()) {
            return AppLaunchHelper.buildResultMessage(false, "activity destroyed");
        }
        // This local value goes into the dialog's arguments; the source field used in reports is
        // set separately by showMoreGamesDialog.
        String from = isCreateButton ? "createMoreGamesButton" : "showMoreGamesModal";
        try {
            boolean landscape = AppbrandApplication.getInst().getAppInfo().isLandScape;
            MGListDialog dialog = new MGListDialog();
            Bundle args = new Bundle();
            args.putBoolean("isLandscape", landscape);
            args.putString("from", from);
            dialog.setArguments(args);
            MGListDialog fragment = dialog.setEventReporter(reporter);
            // Any Throwable from building or showing the dialog is turned into a failure message
            // below instead of reaching the caller.
            fragment.show(activity.getSupportFragmentManager(), "");
            this.listDialogRef = new WeakReference<>(fragment);
            return AppLaunchHelper.buildResultMessage(true, "show dialog");
        } catch (Throwable tr) {
            AppBrandLogger.eWithThrowable("_MG_D.Helper", "showListDialog: exp", tr);
            return AppLaunchHelper.buildResultMessage(false, "show dialog exception");
        }
    }

    /**
     * Public entry point. It returns a result message, either at once or as "requesting meta"
     * while the data loads and the list is shown later from the fetch callback.
     */
    public String showMoreGamesDialog(final FragmentActivity activity, JSONArray jsonList, final boolean isCreateButton, final MoreGamesEventReporter reporter) {
        if (PatchProxy.isSupport(new Object[]{activity, jsonList, new Byte(isCreateButton ? (byte) 1 : (byte) 0), reporter}, this, changeQuickRedirect, false, 3133, new Class[]{FragmentActivity.class, JSONArray.class, Boolean.TYPE, MoreGamesEventReporter.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity, jsonList, new Byte(isCreateButton ? (byte) 1 : (byte) 0), reporter}, this, changeQuickRedirect, false, 3133, new Class[]{FragmentActivity.class, JSONArray.class, Boolean.TYPE, MoreGamesEventReporter.class}, String.class);
        } else if (AppLaunchHelper.shouldThrottle()) {
            return AppLaunchHelper.buildResultMessage(false, "call too fast");
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (activity.isFinishing() || fm == null || fm.isStateSaved()) {
                return AppLaunchHelper.buildResultMessage(false, "activity destroyed");
            }
            AppBrandLogger.d("_MG_D.Helper", "showMoreGamesDialog: " + jsonList);
            // Set before the early returns that follow, so the game-center fallback also reports
            // with this source.
            this.source = isCreateButton ? "createMoreGamesButton" : "showMoreGamesModal";
            Map<String, MoreGameItem> moreGameItemMap = MiniAppConfigManager.getInstance().getPluginInfos();
            if (moreGameItemMap == null || moreGameItemMap.isEmpty()) {
                AppBrandLogger.d("_MG_D.Helper", "showMoreGamesDialog：empty config.");
                // Returns a failure even though the game-center fallback may still jump to a game
                // afterwards.
                jump2GameCenter(activity, reporter);
                return AppLaunchHelper.buildResultMessage(false, "empty config");
            }
            // The caller's list is stored before the readiness check, so both the immediate path
            // and the fetch callback see it.
            MiniAppConfigManager.getInstance().putJsonArray(jsonList);
            if (MiniAppConfigManager.getInstance().isReady()) {
                AppBrandLogger.d("_MG_D.Helper", "showMoreGamesDialog: meta is ready");
                return showListDialog(activity, isCreateButton, reporter);
            }
            // A loading dialog from either flow still on screen means data is already being
            // requested.
            if (this.loadingDialogRef != null) {
                Dialog dialog = this.loadingDialogRef.get();
                if (dialog != null && dialog.isShowing()) {
                    return AppLaunchHelper.buildResultMessage(false, "repeat requesting meta");
                }
            }
            final Dialog loading = BdpManager.getInst().getService(DialogService.class).createLoadingDialog(activity, ResourceUtils.getString(R.string.microapp_g_more_game_loading));
            if (loading != null) {
                loading.setCancelable(true);
                loading.setCanceledOnTouchOutside(false);
                loading.show();
                this.loadingDialogRef = new WeakReference<>(loading);
            }
            AppBrandLogger.d("_MG_D.Helper", "showMoreGamesDialog: request meta again");
            // On success the captured activity is reused. showListDialog rechecks it, since it may
            // have finished by then, and its result message is discarded.
            MiniAppConfigManager.getInstance().fetchPluginInfos(new FetchCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 3138, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 3138, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    Map data = (Map) obj;
                    AppBrandLogger.d("_MG_D.Helper", "showMoreGamesDialog: re requestAllData succeed.");
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    MoreGamesHelper.this.showListDialog(activity, isCreateButton, reporter);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 3137, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 3137, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // A failed fetch only closes the spinner. It sends no report and does not fall
                    // back to the game center.
                    AppBrandLogger.d("_MG_D.Helper", "showMoreGamesDialog: re requestAllData failed.");
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
            });
            // True here means the fetch started, not that the list is shown.
            return AppLaunchHelper.buildResultMessage(true, "requesting meta");
        }
    }

    /**
     * Refetches plugin info and, if the list dialog is visible, makes its adapter redraw with the
     * new data. It never opens a dialog.
     */
    public void refreshRecText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3136, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3136, new Class[0], Void.TYPE);
        } else {
            MiniAppConfigManager.getInstance().fetchPluginInfos(new FetchCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object obj) {
                    boolean dialogShowing;
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 3146, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 3146, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    Map data = (Map) obj;
                    AppBrandLogger.d("_MG_D.Helper", "refreshRecText：succeed");
                    if (MoreGamesHelper.this.listDialogRef != null && MoreGamesHelper.this.listDialogRef.get() != null) {
                        MGListDialog listDialog = MoreGamesHelper.this.listDialogRef.get();
                        if (listDialog.getDialog() == null || listDialog.getActivity() == null) {
                            dialogShowing = false;
                        } else {
                            dialogShowing = listDialog.getDialog().isShowing();
                        }
                        // A list that is closed or detached is skipped, since there is nothing on
                        // screen to redraw.
                        if (dialogShowing) {
                            RecyclerView.Adapter recAdapter = MoreGamesHelper.this.listDialogRef.get().getAdapter();
                            if (recAdapter != null) {
                                recAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 3145, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 3145, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        AppBrandLogger.w("_MG_D.Helper", "refreshRecText：failed");
                    }
                }
            });
        }
    }

    /**
     * Launches the target from the current app. The outcome is reported as code 0 when
     * AppLaunchHelper accepts the returned message and as code 1 otherwise.
     */
    private void reportAppInfoCheck(AppInfoEntity entity, MoreGamesEventReporter reporter) {
        if (PatchProxy.isSupport(new Object[]{entity, reporter}, this, changeQuickRedirect, false, 3132, new Class[]{AppInfoEntity.class, MoreGamesEventReporter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity, reporter}, this, changeQuickRedirect, false, 3132, new Class[]{AppInfoEntity.class, MoreGamesEventReporter.class}, Void.TYPE);
            return;
        }
        String message = AppLaunchHelper.jumpToAppTarget(AppbrandApplicationImpl.getInst().getAppInfo(), entity, null, true);
        if (AppLaunchHelper.isSuccessMessage(message)) {
            if (reporter != null) {
                reporter.reportClickMoreGamesListItem(0, "success", this.source);
            }
        } else {
            if (reporter != null) {
                reporter.reportClickMoreGamesListItem(1, "error appInfo", this.source);
            }
        }
    }
}
