/*
 * Opens the more-games list dialog for a mini game, or falls back to launching a game-center mini
 * app, and reports launch outcomes to JS through MGDialogJsUtil. showMoreGamesDialog first checks
 * click throttling and activity state. It then shows the list at once when MGDataManager has all
 * metadata; otherwise it shows a loading dialog, fetches, and shows the list from the fetch
 * callback. showListDialog sends the user to the game center when the filtered game count is
 * outside the settings range. jump2Game launches directly when the current app is whitelisted and
 * otherwise asks for confirmation first, and the two weak dialog references are the shared state
 * that blocks duplicate dialogs and requests.
 */
package com.tt.miniapp.game.more.v1;

import lib.report.event.game.more.MoreGameReporter;
import lib.core.app.thread.MainThreadUtil;
import lib.core.host.Logger2;
import lib.core.host.AppbrandHolder;
import lib.core.host.ModalUtils;
import lib.core.host.util.DeviceUtils;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ss.android.article.calendar.R;
import com.zalneren.async.Schedulers;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.game.more.common.MGDataCallback;
import com.tt.miniapp.game.more.common.MGDataManager;
import com.tt.miniapp.game.more.common.MGJumpUtil;
import com.tt.miniapp.game.more.common.MGRequestUtil;
import com.tt.miniapp.game.more.common.MGUtil;
import com.tt.miniapp.game.more.common.entity.MGInfoEntity;
import com.tt.miniapp.game.more.common.entity.MGSettingsEntity;
import com.tt.miniapp.game.more.v1.ui.MGListDialog;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.host.HostDependManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Both dialog references are weak, so a cleared reference is treated like a dialog that is not
 * showing.
 */
public class MGDialogHelper {

    public static final String TAG = "_MG_D.Helper";
    // 更多游戏弹窗
    public WeakReference<MGListDialog> mGameDialog;
    // loading框
    public WeakReference<Dialog> mLoadingDialogRef;

    /**
     * Returns an MGUtil.mkMsg result immediately. When metadata must be fetched first it reports
     * success with "requesting meta", and the list appears later from the callback, or not at all
     * if the fetch fails.
     */
    @UiThread
    public String showMoreGamesDialog(FragmentActivity activity, JSONArray launchOptions, boolean fromButton) {
        if (MGUtil.disableClick()) {
            return MGUtil.mkMsg(false, "call too fast");
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A fragment manager whose state is already saved would throw when a DialogFragment is
        // shown, so this check and a finishing activity both end the call early.
        if (activity.isFinishing() || fragmentManager == null || fragmentManager.isStateSaved()) {
            return MGUtil.mkMsg(false, "activity destroyed");
        }
        Logger2.i(TAG, "showMoreGamesDialog: " + launchOptions);

        final Map<String, MGInfoEntity> data = MGDataManager.inst().getData();
        if (data == null || data.isEmpty()) {
            // 跳转游戏中心
            Logger2.i(TAG, "showMoreGamesDialog：empty config.");
            // With no configured games at all there is no list to show, so the user goes straight
            // to the game center while the caller still gets a failure message.
            jump2GameCenter(activity);
            return MGUtil.mkMsg(false, "empty config");
        }

        // Launch options are handed to the data manager before either path below shows the list.
        MGDataManager.inst().initLaunchOptions(launchOptions);

        if (MGDataManager.inst().isAllMetaReady()) {
            Logger2.i(TAG, "showMoreGamesDialog: meta is ready");
            return showListDialog(activity, fromButton);
        }

        // While an earlier loading dialog is still on screen a fetch is in flight, so a second
        // request is refused; once the user cancels that dialog with back, a new request is
        // allowed.
        if (mLoadingDialogRef != null) {
            final Dialog loading = mLoadingDialogRef.get();
            if (loading != null && loading.isShowing()) {
                return MGUtil.mkMsg(false, "repeat requesting meta");
            }
        }

        // The host may return no loading dialog; the fetch then still runs, just without a
        // spinner.
        final Dialog loadingDialog = HostDependManager.getInst().getLoadingDialog(activity, DeviceUtils.getString(R.string.microapp_g_more_game_loading));
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            mLoadingDialogRef = new WeakReference<>(loadingDialog);
        }
        Logger2.i(TAG, "showMoreGamesDialog: request meta again");
        // On success the list is shown from the callback, and showListDialog rechecks the activity
        // because it may have finished meanwhile; on failure the spinner is hidden and nothing
        // else is reported.
        MGDataManager.inst().fetchData(new MGDataCallback<Map<String, MGInfoEntity>>() {
            @Override
            public void onSucceed(@NonNull Map<String, MGInfoEntity> recTextMap) {
                Logger2.i(TAG, "showMoreGamesDialog: re requestAllData succeed.");
                hideLoading();
                showListDialog(activity, fromButton);
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                Logger2.i(TAG, "showMoreGamesDialog: re requestAllData failed.");
                hideLoading();
            }

            // Checks isShowing so a dialog the user already cancelled is not dismissed again.
            private void hideLoading() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        return MGUtil.mkMsg(true, "requesting meta");
    }

    private String showListDialog(@NonNull FragmentActivity activity, boolean fromButton) {
        Logger2.i(TAG, "showListDialog.");

        final MGSettingsEntity setting = MGDataManager.inst().getSetting();
        final List<MGInfoEntity> legals = MGDataManager.inst().getFilteredList();
        final int legalSize = legals.size();
        // With the default range 1 to 10, a filtered list of 0 or 11 games opens the game center
        // instead, while 5 games show the dialog.
        if (legalSize < setting.jumpListMin || legalSize > setting.jumpListMax) {
            // 直接打开游戏中心
            Logger2.i(TAG, "showListDialog: legal games not allowed: " + legalSize);
            jump2GameCenter(activity);
            return MGUtil.mkMsg(false, "legal gameId just " + legalSize);
        }

        // A second call while the list is on screen is refused rather than stacking dialogs.
        if (mGameDialog != null) {
            MGListDialog gameDialog = mGameDialog.get();
            if (gameDialog != null && gameDialog.isShowing()) {
                // 已show
                Logger2.i(TAG, "showListDialog：already shown.");
                return MGUtil.mkMsg(false, "dialog was shown");
            }
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (activity.isFinishing() || fragmentManager == null || fragmentManager.isStateSaved()) {
            return MGUtil.mkMsg(false, "activity destroyed");
        }
        try {
            // The current app's landscape flag is passed to the dialog; any exception while
            // creating or showing it is caught and returned as a failure message.
            DialogFragment dialog = MGListDialog.newInst(AppbrandHolder.getInst().getAppInfo().isLandScape);
            dialog.show(activity.getSupportFragmentManager(), "");
            mGameDialog = new WeakReference<>((MGListDialog) dialog);
            // Recording the source here makes every later list-item and close event sent to JS
            // carry it.
            final String from = fromButton ? MGDialogJsUtil.FROM_CREATE_MORE_GAMES_BUTTON : MGDialogJsUtil.FROM_SHOW_MORE_GAMES_MODAL;
            MGDialogJsUtil.initFrom(from);
            return MGUtil.mkMsg(true, "show dialog");
        } catch (Throwable t) {
            Logger2.i(TAG, "showListDialog: exp", t);
            return MGUtil.mkMsg(false, "show dialog exception");
        }
    }

    /**
     * 拉起游戏
     */
    public void jump2Game(@NonNull final AppInfoEntity appInfo, boolean isGameCenter) {
        Logger2.i(TAG, "jump2Game: [" + appInfo.appId + " / " + appInfo.appName + "]");
        // When the current app's info reports isWhite, the target launches without confirmation
        // and is reported with the last flag true. Otherwise a confirm modal is shown, and the
        // report is made once the user answers.
        if (AppbrandHolder.getInst().getAppInfo().isWhite()) {
            realJump2Game(appInfo);
            MoreGameReporter.report(appInfo.appId, true, isGameCenter, true);
            Logger2.i(TAG, "jump2Game: whitelist");
        } else {
            Logger2.i(TAG, "jump2Game: show confirm dialog");
            // The message is the formatted opening text for the app name, followed by a mini-game
            // or mini-app suffix chosen by isGame.
            String modalContent = String.format(DeviceUtils.getString(R.string.microapp_m_isopening_sth), appInfo.appName);
            String suffix = appInfo.isGame() ? DeviceUtils.getString(R.string.microapp_m_microgame) : DeviceUtils.getString(R.string.microapp_m_microapp);
            modalContent += suffix;
            HostDependManager.getInst().showModal(AppbrandContext.getInst().getCurrentActivity()
                    , null
                    , ""
                    , modalContent
                    , true
                    , DeviceUtils.getString(R.string.microapp_m_map_dialog_cancel)
                    , ""
                    , DeviceUtils.getString(R.string.microapp_m_brand_permission_ok)
                    , ""
                    , new ModalUtils.ModalCallback<Integer>() {
                        @Override
                        public void onNativeModuleCall(final Integer integer) {
                            // Only 1 counts as confirmation; any other button code is treated as a
                            // refusal and sent to JS as ACTION_CANCEL.
                            final boolean agree = integer.intValue() == 1;
                            MoreGameReporter.report(appInfo.appId, agree, isGameCenter, false);
                            if (!agree) {
                                MGDialogJsUtil.notifyUserAction(MGDialogJsUtil.ACTION_CANCEL, "user denied");
                                Logger2.i(TAG, "jump2Game: confirm dialog cancel");
                            } else {
                                // The launch runs on the main thread 200 ms later instead of
                                // inside the modal callback itself.
                                MainThreadUtil.runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        realJump2Game(appInfo);
                                    }
                                }, 200L);
                                Logger2.i(TAG, "jump2Game: confirm dialog confirmed");
                            }
                        }
                    });
        }
    }

    private void realJump2Game(AppInfoEntity appInfo) {
        // realJumpTarget returns an empty message on success; any non-empty message is reported to
        // JS as a failure with a fixed text instead of that message.
        String msg = MGJumpUtil.realJumpTarget(AppbrandApplicationImpl.getInst().getAppInfo(), appInfo, null);
        if (TextUtils.isEmpty(msg)) {
            MGDialogJsUtil.notifyUserAction(MGDialogJsUtil.ACTION_SUCCEED, "success");
        } else {
            MGDialogJsUtil.notifyUserAction(MGDialogJsUtil.ACTION_FAILED, "error appInfo");
        }
    }

    /**
     * Re-fetches the data and, only if the list dialog is still showing, tells its adapter to
     * redraw with the new data; a failed fetch is only logged.
     */
    public void refreshRecText() {
        MGDataManager.inst().fetchData(new MGDataCallback<Map<String, MGInfoEntity>>() {
            @Override
            public void onSucceed(@NonNull Map<String, MGInfoEntity> recTextMap) {
                Logger2.i(TAG, "refreshRecText：succeed");
                if (mGameDialog != null && mGameDialog.get() != null
                        && mGameDialog.get().isShowing()) {
                    final RecyclerView.Adapter adapter = mGameDialog.get().getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                Logger2.w(TAG, "refreshRecText：failed");
            }
        });
    }

    public void jump2GameCenter(FragmentActivity activity) {
        // A cached game-center app from the data manager is launched at once, skipping the
        // metadata request.
        final AppInfoEntity boxApp = MGDataManager.inst().getBoxAppInfo();
        if (boxApp != null) {
            jump2Game(boxApp, true);
            return;
        }

        // A loading dialog already on screen means a request is running, so this call returns
        // without notifying JS.
        if (mLoadingDialogRef != null) {
            Dialog loading = mLoadingDialogRef.get();
            if (loading != null && loading.isShowing()) {
                Logger2.w(TAG, "jump2GameCenter: isLoading.");
                return;
            }
        }
        final Dialog loadingDialog = HostDependManager.getInst().getLoadingDialog(activity, DeviceUtils.getString(R.string.microapp_g_more_game_loading));
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            mLoadingDialogRef = new WeakReference<>(loadingDialog);
        }

        // The target id comes from the settings entity, so it is the settings value when present
        // and the built-in default otherwise.
        final String gameCenterId = MGDataManager.inst().getSetting().gameCenterId;
        Logger2.i(TAG, "jump2GameCenter: gameCenterId=" + gameCenterId);
        // Both callbacks post their dialog work to the UI scheduler, so dismissing the spinner and
        // showing the confirm modal happen there whichever thread the callback arrives on.
        MGRequestUtil.requestMeta(gameCenterId, new MGRequestUtil.MetaCallback() {
            @Override
            public void onSucceed(@NonNull final AppInfoEntity appInfo) {
                Schedulers.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        jump2Game(appInfo, true);
                    }
                });

            }

            @Override
            public void onFailed(String errorMsg, Throwable t) {
                // Failure is reported to JS at once, with "empty meta" when no message is given,
                // and only the dismissal waits for the UI thread.
                MGDialogJsUtil.notifyUserAction(MGDialogJsUtil.ACTION_FAILED, TextUtils.isEmpty(errorMsg) ? "empty meta" : errorMsg);
                Schedulers.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

}
