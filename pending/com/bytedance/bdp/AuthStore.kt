/*
 * Handles a launch request for an app that cannot be opened directly. It tells the caller whether
 * the app needs an update or is not installed, then asks the user to confirm a download if the
 * launch parameters allow one. execute reports the result, stores the callback, checks the
 * download service for an existing task and posts DownloadConfirmTask. On confirm, the dialog
 * either queues a redownload or checks the storage permission before queuing the start task.
 * Failures reach the caller only after execute has stored the callback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback
import com.tt.miniapp.R
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.util.ResourceUtils
import org.json.JSONObject
import java.util.HashSet

class AuthStore(
    appContext: BaseAppContext,
    appParam: LaunchParam,
    authOnStart: Boolean
) : LaunchStrategy(appContext, appParam, authOnStart) {

    private val appContext: BaseAppContext = appContext
    private val appParam: LaunchParam = appParam
    /**
     * Set only by execute, and only when downloading is enabled. While it is null, download
     * failures are logged and reported but reach no caller.
     */
    private var callback: ObtainCallback? = null

    override fun execute(callback: ObtainCallback?) {
        val message: String
        if (isInstalled()) {
            message = "need update"
            callback?.onResult(ObtainResult.NEED_UPDATE, message)
        } else {
            message = "app not install"
            callback?.onResult(ObtainResult.NOT_INSTALL, message)
        }
        // The launch is reported as failed in both branches, before the download decision is made.
        ObtainEventReporter.reportLaunchResult("fail", message)
        if (!appParam.downloadEnabled) {
            return
        }
        // Stored only after the download check passes, so DownloadFailCallback can later send
        // DOWNLOAD_FAIL to this same caller.
        this.callback = callback
        val taskStatus: JSONObject? = this.appContext.getService(DownloadTask::class.java).buildResult(buildTaskModel(false))
        // A null status from the download service counts as idle, which leads to the first-time
        // download prompt.
        val status = if (taskStatus != null) taskStatus.optString("status") else "idle"
        // A task that is already running or about to run means the download is offered again
        val redownload = when (status) {
            "active", "connected", "prepare", "retry", "start" -> true
            else -> false
        }
        TaskExecutor.postTask(DownloadConfirmTask(this, redownload))
    }

    /**
     * The download URL is also used as the guid, so every model built for one set of launch
     * parameters names the same download. Passing true adds an operation field set to cancel.
     */
    private fun buildTaskModel(cancel: Boolean): LaunchTaskModel {
        val jSONObject = JSONObject()
        jSONObject.put("guid", this.appParam.downloadUrl)
        jSONObject.put("app_name", this.appParam.appName)
        jSONObject.put("pkg_name", this.appParam.packageName)
        jSONObject.put("download_url", this.appParam.downloadUrl)
        if (cancel) {
            jSONObject.put("operation", "cancel")
        }
        val jSONObject2 = JSONObject()
        jSONObject2.put("product_type", "launch_app")
        jSONObject.put("extra", jSONObject2)
        return LaunchTaskModel.fromJson(jSONObject)
    }

    companion object {
        @JvmStatic
        fun cancelTask(strategy: AuthStore) {
            // Hands a model for this strategy's download to the download service, with a
            // DownloadFailListener bound to the same strategy.
            strategy.appContext.getService(DownloadTask::class.java).handle(strategy.buildTaskModel(false), DownloadFailListener(strategy))
        }

        @JvmStatic
        fun downloadWithPermission(strategy: AuthStore) {
            val context = strategy.appContext.getApplicationContext()
            // Without write access to external storage, starting the download is left to the
            // permission listener. With access, DownloadStartTask is queued at once.
            if (!PermissionChecker.getInstance().hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                val permissionService = strategy.appContext.getService(PermissionService::class.java)
                val permissions = HashSet<String>()
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
                permissionService.requestPermissions(permissions, StoragePermissionListener(strategy))
            } else {
                TaskExecutor.postTaskToQueue(DownloadStartTask(strategy))
            }
        }
    }

    abstract inner class CancelTaskCallback : FailCallback {
        override fun onFail(code: Int, message: String?) {
            AppBrandLogger.d("ObtainAppStrategy", "cancel task fail", "code:" + code + "message:" + message)
            // A failed cancel is logged and then cancelTask runs again for the same strategy.
            cancelTask(this@AuthStore)
        }
    }

    abstract inner class DownloadFailCallback : FailCallback {
        override fun onFail(code: Int, message: String?) {
            // For code 3 and a null message this gives code:3message:null, which is logged, sent
            // to the callback and reported.
            val str = "code:" + code + "message:" + message
            AppBrandLogger.d("ObtainAppStrategy", "onDownloadFail", str)
            callback?.onResult(ObtainResult.DOWNLOAD_FAIL, str)
            ObtainEventReporter.reportDownloadResult("fail", str)
        }
    }

    class DownloadConfirmTask(private val authStore: AuthStore, private val redownload: Boolean) : Runnable {

        override fun run() {
            val format = if (redownload) {
                String.format(ResourceUtils.getString(R.string.microapp_m_download_launch_app_again), authStore.appParam.appName)
            } else {
                String.format(ResourceUtils.getString(R.string.microapp_m_ensure_download_launch_app), authStore.appParam.appName)
            }
            val string2 = if (redownload) ResourceUtils.getString(R.string.microapp_m_download_again) else ResourceUtils.getString(R.string.microapp_m_download)
            val service = BdpManager.getInst().getService(DialogService::class.java)
            // The non-null assertion throws if no activity is current when this task runs.
            val currentActivity = authStore.appContext.getCurrentActivity()!!
            service.showDialog(currentActivity, null, "", format, true, ResourceUtils.getString(R.string.microapp_m_map_dialog_cancel), "", string2, "", DownloadConfirmListener())
        }

        inner class DownloadConfirmListener : DialogCallback {
            override fun onConfirm() {
                if (redownload) {
                    TaskExecutor.postTaskToQueue(RedownloadTask(authStore))
                } else {
                    downloadWithPermission(authStore)
                }
                // The reported pop-up event matches the branch taken above.
                ObtainEventReporter.reportDownloadPopUp(if (redownload) {
                    "redownload"
                } else {
                    "download"
                })
            }

            override fun onCancel() {
                // Cancelling only reports the event; no download task is started or queued.
                ObtainEventReporter.reportDownloadPopUp("cancel")
            }
        }
    }
}
