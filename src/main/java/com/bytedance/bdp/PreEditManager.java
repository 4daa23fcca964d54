/*
 * Single shared instance that answers requests for a pre-edited share video. It lazily loads a
 * settings JSON from the host process and serves only users whose settings carry a non-empty
 * effect object. If the requested path belongs to the pending pre-edit task, it shows a loading
 * dialog, keeps the result callback and arms a timeout that cancels the task and returns an empty
 * result. Otherwise it returns the finished file next to the source video, or an empty string.
 * clearState resets the pending task, its path and both callbacks together.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.monitor.AppBrandMonitor;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.miniapphost.util.ResourceUtils;
import com.tt.minigame.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public enum PreEditManager implements PreEditService {
    INSTANCE;
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shown and dismissed through tasks posted to the main thread; clearState does not reset it.
     */
    Dialog loadingDialog;
    private String pendingPath;
    /**
     * isCurrentTask compares first with request paths, and second is the id passed to
     * PreEditTaskManager.cancel.
     */
    private Pair<String, Integer> pendingTask;
    private PreEditErrorListener errorCallback;
    private PreEditService.ResultCallback resultCallback;
    /**
     * Cached after the first successful load; a null result is retried on the next call.
     */
    private JSONObject preEditConfig;

    /**
     * Returns null when the host has no getVideoPreEditSettings handler, the cross-process call
     * returns nothing, jsonData is empty, or the text is not valid JSON.
     */
    private JSONObject loadPreEditConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7218, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7218, new Class[0], JSONObject.class);
        } else if (!AppbrandContext.getInst().isDataHandlerExist("getVideoPreEditSettings")) {
            return null;
        } else {
            CrossProcessDataEntity fetchToGetVideoPreEditSettingsFromHost = CrossProcessHelper.callHostProcess("getVideoPreEditSettings", null);
            if (fetchToGetVideoPreEditSettingsFromHost == null) {
                return null;
            }
            String jsonData = fetchToGetVideoPreEditSettingsFromHost.getString("jsonData");
            if (TextUtils.isEmpty(jsonData)) {
                return null;
            }
            try {
                return new JSONObject(jsonData);
            } catch (JSONException e) {
                AppBrandLogger.eWithThrowable("PreEditManager", "", e);
                return null;
            }
        }
    }

    public void getPreEditResult(final String str, PreEditService.ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{str, callback}, this, changeQuickRedirect, false, 7219, new Class[]{String.class, PreEditService.ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, callback}, this, changeQuickRedirect, false, 7219, new Class[]{String.class, PreEditService.ResultCallback.class}, Void.TYPE);
            return;
        }
        if (this.preEditConfig == null) {
            this.preEditConfig = loadPreEditConfig();
        }
        boolean isTargetUser = false;
        JSONObject config = this.preEditConfig;
        JSONObject effect;
        // A config without an effect object, or with an empty one, counts as not a target user, so
        // {"effect":{}} is rejected.
        if (!(config == null || (effect = config.optJSONObject("effect")) == null || TextUtils.isEmpty(effect.toString()) || "{}".equals(effect.toString()))) {
            isTargetUser = true;
        }
        if (!isTargetUser) {
            AppBrandLogger.d("PreEditManager", "getPreEditResult: not target user");
            callback.onResult("");
            return;
        }
        // For the pending task the callback is not answered now. It is parked in resultCallback,
        // and the timeout below answers it if the task is still current.
        if (isCurrentTask(str)) {
            String loadingText = ResourceUtils.getString(R.string.microapp_g_generating_share_content);
            Dialog dialog = null;
            Activity currentActivity = AppbrandContext.getInst().getCurrentActivity();
            if (currentActivity != null && !currentActivity.isFinishing()) {
                dialog = BdpManager.getInst().getService(DialogService.class).createLoadingDialog(currentActivity, loadingText);
                if (dialog != null) {
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
            this.loadingDialog = dialog;
            if (this.loadingDialog != null) {
                ThreadUtils.postOnMain(new ShowDialogTask(this), true);
            }
            this.resultCallback = callback;
            if (this.preEditConfig == null) {
                this.preEditConfig = loadPreEditConfig();
            }
            JSONObject currentConfig = this.preEditConfig;
            // loadingLimit is in seconds and is multiplied by 1000 for the delay, so 8 gives 8000
            // ms. A config lacking the key yields 0, which schedules the timeout at once.
            int loadingLimit = currentConfig == null ? 10000 : currentConfig.optInt("loadingLimit");
            ThreadUtils.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7222, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7222, new Class[0], Void.TYPE);
                        return;
                    }
                    // Acts only if the same task is still pending when the delay ends.
                    // resultCallback is cleared after use, so this path delivers the empty result
                    // at most once.
                    if (PreEditManager.this.isCurrentTask(str)) {
                        if (PreEditManager.this.errorCallback != null) {
                            PreEditManager.this.errorCallback.onError(-1005, "preEdit timeout");
                            AppBrandMonitor.statusRate("mp_vesdk_edit", -2002, new JSONObject());
                        }
                        if (PreEditManager.this.resultCallback != null) {
                            PreEditManager.this.resultCallback.onResult("");
                            PreEditManager.this.resultCallback = null;
                            if (PreEditManager.this.loadingDialog != null && PreEditManager.this.loadingDialog.isShowing()) {
                                ThreadUtils.postOnMain(new DismissTask(PreEditManager.this), true);
                            }
                            PreEditManager.this.cancelTask();
                        }
                        AppBrandLogger.d("PreEditManager", "getPreEditResult，timeout,cancel preprocess");
                    }
                }
            }, loadingLimit * 1000);
            return;
        }
        // The finished video is expected beside the source, so /a/b/in.mp4 maps to
        // /a/b/preEditedShareVideo.mp4. A missing or zero-length file yields an empty result.
        String absolutePath;
        if (TextUtils.isEmpty(str)) {
            absolutePath = "";
        } else {
            absolutePath = new File(new File(str).getParentFile(), "preEditedShareVideo.mp4").getAbsolutePath();
        }
        File file = new File(absolutePath);
        if (!file.exists() || file.length() <= 0) {
            callback.onResult("");
            return;
        }
        AppBrandLogger.d("PreEditManager", "getPreEditResult: preProcess complete = " + absolutePath);
        callback.onResult(absolutePath);
    }

    /**
     * Returns true only when a task is pending and PreEditTaskManager accepts the cancel; the
     * pending output file is then deleted and state cleared. If the cancel fails, state stays as
     * it was.
     */
    public synchronized boolean cancelTask() {
        boolean cancelled = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7220, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7220, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.pendingTask != null && PreEditTaskManager.getInstance().cancel(this.pendingTask.second.intValue())) {
            cancelled = true;
            AppBrandLogger.d("PreEditManager", "cancel task success，oldTask = " + this.pendingTask.first);
            if (!TextUtils.isEmpty(this.pendingPath)) {
                File pendingFile = new File(this.pendingPath);
                if (pendingFile.exists()) {
                    pendingFile.delete();
                }
            }
            clearState();
        }
        return cancelled;
    }

    /**
     * Leaves loadingDialog and preEditConfig as they are.
     */
    private synchronized void clearState() {
        this.pendingTask = null;
        this.pendingPath = null;
        this.errorCallback = null;
        this.resultCallback = null;
    }

    /**
     * True when a task is pending and str equals either the task's path or pendingPath. False
     * whenever no task is pending, even for a null str.
     */
    public synchronized boolean isCurrentTask(String str) {
        boolean isCurrent = true;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 7221, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 7221, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (this.pendingTask == null || (!TextUtils.equals(this.pendingTask.first, str) && !TextUtils.equals(this.pendingPath, str))) {
            isCurrent = false;
        }
        return isCurrent;
    }
}
